/*
 * Shows toasts at fixed screen positions and writes each text to the error log. The toast is
 * skipped entirely while the app is in the background.
 */
package com.gardevik.dormelor.rtmp.utils;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.GLCAppUtils;

/**
 * Toast工具类
 */
public class RtmpToastUtils {

    /**
     * 在中间显示长时间Toast
     */
    public static void showLongOnCenter(CharSequence text) {
        // Logging runs before the background check, so messages are logged even when no toast
        // appears; a null text throws here.
        debug(text);
        if (isAppIsInBackground()) {
            return;
        }
        ToastUtils.showLongOnCenter(text);
    }

    /**
     * 在顶部显示Toast
     */
    public static void showLongOnTop(CharSequence text) {
        debug(text);
        if (isAppIsInBackground()) {
            return;
        }
        // Uses the short display duration, anchored to the top edge.
        Toast toast = Toast.makeText(DormeLorApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    /**
     * 在下面显示短时间Toast
     */
    public static void showShort(CharSequence text) {
        debug(text);
        if (isAppIsInBackground()) {
            return;
        }
        Toast toast = Toast.makeText(DormeLorApplication.getContext(), text, Toast.LENGTH_SHORT);
        // Anchored to the bottom and raised 110 pixels off the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 110);
        toast.show();
    }

    /**
     * 显示长时间Toast
     */
    public static void showLong(CharSequence text) {
        debug(text);
        if (isAppIsInBackground()) {
            return;
        }
        ToastUtils.showLong(text);
    }

    /**
     * 在右上角显示Toast
     */
    public static void showLongOnRightTop(String text) {
        // The background check comes first here, so unlike the other methods nothing is logged
        // while the app is in the background.
        if (isAppIsInBackground()) {
            return;
        }
        debug(text);
        if (isAppIsInBackground()) {
            return;
        }
        Toast toast = Toast.makeText(DormeLorApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);
        toast.show();
    }

    /**
     * Logs under the fixed tag used across these utilities; toString fails on null text.
     */
    private static void debug(CharSequence text) {
        Log.e("waj", text.toString());
    }

    private static boolean isAppIsInBackground() {
        return GLCAppUtils.isAppIsInBackground();
    }
}
