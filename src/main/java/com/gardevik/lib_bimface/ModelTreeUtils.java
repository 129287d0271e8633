/*
 * Performs a blocking OkHttp GET that sends endpoint, tenant and bearer-token headers. It returns
 * the response body as text whatever the HTTP status, or null when the call throws an IOException.
 */
package com.gardevik.lib_bimface;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 调用的静态类
 */
public class ModelTreeUtils {

    public static String getModelTreeAndSiteList(String url, String token, String tenant) {

        try {
            Request request = new Request.Builder()
                    .url(url)//网址
                    .addHeader("endpoint", "APP")
                    .addHeader("x-tenant-id", tenant)
                    .addHeader("Authorization", "Bearer " + token)
                    .build();
            OkHttpClient client = new OkHttpClient();
            // execute() blocks the calling thread until the response arrives, so callers must run
            // this off the main thread.
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }
}
