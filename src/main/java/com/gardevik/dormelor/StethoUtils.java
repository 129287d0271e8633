/*
 * Hooks Stetho into the app and into an OkHttp client builder through reflection, so this code
 * compiles without Stetho on the classpath. Both methods return at once while sUseStetho is false,
 * and the flag starts false.
 */
package com.gardevik.dormelor;

import android.content.Context;

import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class StethoUtils {
    private static boolean sUseStetho = false;

    public static void init(Context context) {
        if (!sUseStetho) {
            return;
        }
        try {
            Class<?> stethoClass = Class.forName("com.facebook.stetho.Stetho");
            Method initializeWithDefaults = stethoClass.getMethod(
                    "initializeWithDefaults", Context.class);
            // The receiver is null because initializeWithDefaults is a static method.
            initializeWithDefaults.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configureStethoInterceptor(OkHttpClient.Builder builder) {
        if (!sUseStetho) {
            return;
        }
        try {
            Class<?> stethoClass = Class.forName(
                    "com.facebook.stetho.okhttp3.StethoInterceptor");
            // newInstance needs a public no-argument constructor. Any reflection failure,
            // including a missing class, is caught and only printed.
            Interceptor interceptor = (Interceptor) stethoClass.newInstance();
            builder.addNetworkInterceptor(interceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
