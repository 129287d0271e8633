/*
 * Converts dp to pixels at the system density, rounding: 10 dp at 1.5 gives 15.
 */
package com.gardevik.utils;

import android.content.res.Resources;

/**
 * 单位换算
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
