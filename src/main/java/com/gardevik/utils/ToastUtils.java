/*
 * Shows toasts from any thread: each public overload ends in show, which drops null or empty text,
 * builds the toast with the application context, and either runs at once on the main thread or is
 * posted to it through a main-looper Handler. A gravity of -1 keeps the system's default toast
 * position.
 */
package com.gardevik.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.gardevik.base.BaseApplication;

/**
 * 吐司工具: every call may come from any thread; the toast is shown on the main thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread whatever thread called.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, -1);
    }

    public static void showShort(int resId) {
        // The resource text is read on the caller's thread before show decides where to run.
        showShort(BaseApplication.getInstance().getText(resId));
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, -1);
    }

    /**
     * Same as showShort, since show already switches to the main thread.
     */
    public static void showShortSafe(CharSequence text) {
        showShort(text);
    }

    public static void showShortSafe(int resId) {
        showShort(resId);
    }

    public static void showLong(CharSequence text) {
        show(BaseApplication.getInstance(), text, Toast.LENGTH_LONG, -1);
    }

    public static void showLong(int resId) {
        showLong(BaseApplication.getInstance().getText(resId));
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG, -1);
    }

    public static void showLongOnCenter(CharSequence text) {
        show(BaseApplication.getInstance(), text, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    private static void show(final Context context, final CharSequence text, final int duration, final int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = () -> {
            // The application context keeps the toast from holding an activity that may be gone by
            // the time a posted run happens.
            Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
            if (gravity != -1) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }
}
