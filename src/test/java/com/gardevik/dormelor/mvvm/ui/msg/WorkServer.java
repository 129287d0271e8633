package com.gardevik.dormelor.mvvm.ui.msg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.dormelor.mvvm.manager.LoginManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The stand-in server, the app pointed at it through its private-cloud setting, and the demo user logged in
 * through the app's own login.
 */
public class WorkServer {
    public final ServerState state = ServerState.seeded();
    public final WorkCalls.Data data = WorkCalls.data(state);
    private StubServer server;

    public WorkServer start() throws IOException {
        server = StubServerRule.serve(state);
        // the demo user logs in as the login screen does, the chain run in place
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        } finally {
            RxAndroidPlugins.reset();
            RxJavaPlugins.reset();
        }
        return this;
    }

    public void stop() {
        // the server stays up for the next test of this class loader
    }

    public WorkCalls.Process process(String name) {
        for (WorkCalls.Process p : data.processes.values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new AssertionError("no process " + name);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000; // roomy: loaded CI machines answer slowly
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
