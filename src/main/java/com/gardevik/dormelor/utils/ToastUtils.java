package com.gardevik.dormelor.utils;

import android.content.Context;

/**
 * The app's callers of this name toast through com.gardevik.utils.ToastUtils.
 */
public class ToastUtils extends com.gardevik.utils.ToastUtils {

    public static void showShort(Context context, int resId) {
        showShort(context, context.getText(resId));
    }

    public static void showLong(Context context, int resId) {
        showLong(context, context.getText(resId));
    }
}
