package com.gardevik.utils;

import okhttp3.OkHttpClient;

/**
 * Stetho for the callers of this name, which chain on the builder; the work is done by
 * com.gardevik.dormelor.StethoUtils.
 */
public class StethoUtils {
    public static OkHttpClient.Builder configureStethoInterceptor(OkHttpClient.Builder builder) {
        com.gardevik.dormelor.StethoUtils.configureStethoInterceptor(builder);
        return builder;
    }
}
