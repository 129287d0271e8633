package com.gardevik.dormelor.mvvm.ui.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.gardevik.base.ContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The work screens' tests: the demo user logged in through LoginManager (the app's Rx chains run in
 * place), and pages opened as startContainerActivity opens them.
 */
public final class WorkScreens {
    private WorkScreens() {
    }

    /** The stand-in server with the demo user's session; the app's Rx chains run in place. */
    public static WorkServer start() throws Exception {
        WorkServer server = new WorkServer().start();
        inPlace();
        return server;
    }

    /** The app's Rx chains run in place, on the calling thread. */
    public static void inPlace() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    public static void stop(WorkServer server) {
        server.stop();
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    public static ContainerActivity open(Class<?> fragment, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, fragment.getCanonicalName());
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        return show(intent);
    }

    /** The page the last one started, opened. */
    public static ContainerActivity follow() {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next != null && ContainerActivity.class.getName().equals(next.getComponent().getClassName()));
        return show(next);
    }

    private static ContainerActivity show(Intent intent) {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The first view of the type under the root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String fragmentOf(Intent intent) {
        return intent.getStringExtra(ContainerActivity.FRAGMENT);
    }
}
