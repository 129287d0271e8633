/*
 * Thread check and dp-to-pixel conversion for the video views.
 */
package com.gardevik.videolib.utils;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;

public class VUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.625 is 26.25, giving 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
