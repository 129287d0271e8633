/*
 * Static shortcuts that resolve strings, drawables, colors and dimensions through the
 * BaseApplication singleton, so callers need no Context of their own.
 */
package com.gardevik.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;

public class AssetsUtil {
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return BaseApplication.getInstance().getString(resId, args);
    }

    public static Drawable getDrawable(int resId) {
        return BaseApplication.getInstance().getResources().getDrawable(resId);
    }

    /**
     * Accepts input that starts with "#" or "0x", rewriting "0x" to "#", so "0xFF0000" becomes
     * "#FF0000". Returns null for empty input, any other prefix, or a string Color.parseColor
     * rejects.
     */
    public static Integer getColor(String color) {
        Integer i = null;
        if (!TextUtils.isEmpty(color)
                && (color.startsWith("#") ||
                color.startsWith("0x"))) {
            String colorStr = color.replace("0x", "#");
            try {
                i = Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static Integer getColor(int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }

    public static float getDimen(int resId) {
        return BaseApplication.getInstance().getResources().getDimension(resId);
    }
}
