package com.gardevik.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * description: 基类-全局 Application 的持有者 <br>
 * The app's own Application hands itself in through setApplication; from then on every activity
 * is tracked in AppManager's stack.
 */
public class BaseApplication {

    private static Application sInstance;

    /**
     * Called more than once (an io thread and the main thread both do it at start): the activity
     * callbacks are registered for the first application only.
     */
    public static synchronized void setApplication(Application application) {
        if (application == null || sInstance == application) {
            return;
        }
        sInstance = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }
        });
    }

    public static Application getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("BaseApplication.setApplication was not called");
        }
        return sInstance;
    }
}
