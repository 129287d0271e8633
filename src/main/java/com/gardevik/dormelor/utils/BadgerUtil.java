/*
 * Sends the launcher badge broadcast for this app: setBadger uses the application instance as its
 * context and hands off to addBadger. addBadger finds the app's launch activity, clamps the count
 * and broadcasts it with that activity's package and class names.
 */
package com.gardevik.dormelor.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gardevik.base.BaseApplication;

/**
 * Puts the unread count on the launcher icon, through the badge broadcast that launchers supporting
 * badges listen for (0 clears it).
 */
public class BadgerUtil {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadger(int count) {
        addBadger(BaseApplication.getInstance(), count);
    }

    public static void addBadger(Context context, int count) {
        // With no launch intent, or one without a component, nothing is sent, because the extras
        // need the activity's class name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // A negative count is sent as 0.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
