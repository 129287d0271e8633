/*
 * Reads screen sizes in pixels from the default display's metrics, reached through the application
 * context's window service.
 */
package com.gardevik.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gardevik.base.BaseApplication;

public class ScreenUtils {

    /*
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        DisplayMetrics s = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(s);
        return s.heightPixels;
    }



    /*
     * 获取屏幕真实的高度
     */
    public static int getRealScreenHeight() {
        DisplayMetrics s = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(s);
        return s.heightPixels;
    }

    /*
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        // Width from the same metrics as getScreenHeight.
        DisplayMetrics s = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(s);
        return s.widthPixels;
    }
}
