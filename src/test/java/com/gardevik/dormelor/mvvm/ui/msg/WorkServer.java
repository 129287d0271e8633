package com.gardevik.dormelor.mvvm.ui.msg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.http.HttpManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server with the demo user's session, and the app's HTTP client pointed at it with that session's
 * token (as the login would leave it).
 */
public class WorkServer {
    public final ServerState state = ServerState.seeded();
    public final WorkCalls.Data data = WorkCalls.data(state);
    private StubServer server;

    public WorkServer start() throws IOException {
        ServerState.Session session = new ServerState.Session();
        session.userId = "2001";
        session.tenantId = "1001";
        session.tenantToken = "token-2001";
        state.sessions.put("bind-2001", session);
        server = new StubServer(state).start(0);
        HttpManager.setInterceptors(chain -> chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + session.tenantToken).build()));
        HttpManager.getInstance().setServiceUrl(server.url());
        return this;
    }

    public void stop() {
        HttpManager.setInterceptors();
        server.stop();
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
        long end = System.currentTimeMillis() + 5000;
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
