/*
 * Returns the app's version name, cached in a static field after the first non-empty lookup.
 */
package com.gardevik.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;

import java.lang.reflect.Field;

public class CTPPackageUtils {
    private static String sAppVersionName;

    public static String getAppVersionName() {
        // A null or empty cached value does not short-circuit, so a failed lookup is repeated on
        // every later call.
        if (!TextUtils.isEmpty(sAppVersionName)) {
            return sAppVersionName;
        }
        PackageManager manager = BaseApplication.getInstance().getPackageManager();

        try {
            sAppVersionName = manager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            sAppVersionName = null;
        }
        // Fallback when PackageManager gives null or empty: reads the VERSION_NAME field of the
        // BuildConfig class in the app's package by reflection. Any failure there leaves the
        // result as it was.
        if (TextUtils.isEmpty(sAppVersionName)) {
            try {
                Class clazz = Class.forName(BaseApplication.getInstance().getPackageName() + ".BuildConfig");
                Field field = clazz.getDeclaredField("VERSION_NAME");
                field.setAccessible(true);
                sAppVersionName = field.get(clazz).toString();
            } catch (Exception e) {

            }
        }

        return sAppVersionName;
    }

}
