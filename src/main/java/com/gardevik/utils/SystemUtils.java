/*
 * Device and system queries and actions, reading the application from BaseApplication or a passed
 * context: device kind checks, a short vibration, the notification setting, and pinning a launcher
 * shortcut. The shortcut work is wrapped in an Rx Observable, so it runs only when subscribed and
 * emits one status string.
 */
package com.gardevik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.gardevik.base.BaseApplication;

import io.reactivex.Observable;

/**
 * 系统信息与能力
 */
public class SystemUtils {

    /**
     * A HarmonyOS NEXT device (it reports its OS in the "harmony" brand of Build).
     */
    public static boolean isDroitong() {
        // True when the os.name system property matches the first marker, ignoring case, or when
        // Build.DISPLAY contains the second; the null check keeps contains off a missing display
        // string.
        return "HarmonyOS".equalsIgnoreCase(System.getProperty("os.name"))
                || Build.DISPLAY != null && Build.DISPLAY.contains("HarmonyOS NEXT");
    }

    /**
     * A tablet: the screen's size class is large or more.
     */
    public static boolean isPad() {
        // Masking leaves only the size class, whose values rise from small through normal and
        // large to xlarge, so both large and xlarge pass.
        int size = BaseApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void vibrateOnce() {
        Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing when the service is missing or the device has no vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 50 ms at the default strength; before Android 8.0 the older millisecond overload
                // is used instead.
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50);
            }
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Pins a launcher shortcut. Emits "success", "exist" (one with the id is pinned already),
     * "not supported" (the launcher can't pin) or, when the request fails, "no permission".
     */
    public static Observable<String> addDesktopShortcut(Activity activity, String id, String name, Bitmap icon,
                                                        Intent intent, String errorMessage) {
        // fromCallable runs the body on each subscription, on whatever scheduler the subscriber
        // picks; nothing happens before that.
        return Observable.fromCallable(() -> {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                return "not supported";
            }
            // Only pinned shortcuts are compared, by id; a match returns before any new request is
            // made.
            for (ShortcutInfoCompat info : ShortcutManagerCompat.getShortcuts(activity, ShortcutManagerCompat.FLAG_MATCH_PINNED)) {
                if (info.getId().equals(id)) {
                    return "exist";
                }
            }
            // Sets the action on the caller's own intent object, since a shortcut intent must
            // carry one.
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, id)
                    .setShortLabel(name)
                    .setIcon(IconCompat.createWithBitmap(icon))
                    .setIntent(intent)
                    .build();
            return ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null) ? "success" : "no permission";
        });
    }
}
