/*
 * Downloads a URL into a file with one shared OkHttp client, adding either a bearer token or a map
 * of headers. The calling thread blocks until the whole body is copied to disk, so calls belong
 * off the main thread.
 */
package com.gardevik.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 同步下载: fetches a url into a file on the calling thread.
 */
public class GLCDownloadUtils {

    /**
     * One client serves every call, so connections and threads are pooled and reused rather than
     * rebuilt for each download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * @param auth a token (sent as "Authorization: Bearer …"), or a map of request headers, or null
     */
    public static void downloadCallback(String url, String path, Object auth) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        // A map takes precedence over a token, and its keys and values pass through
        // String.valueOf, so a null becomes the text "null". Null, an empty string or any other
        // type adds no header.
        if (auth instanceof Map) {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) auth).entrySet()) {
                builder.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        } else if (auth instanceof String && !TextUtils.isEmpty((String) auth)) {
            builder.addHeader("Authorization", "Bearer " + auth);
        }
        // Closing the response releases the connection. A non-2xx code throws before the target
        // file is created or touched.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code() + " " + url);
            }
            File file = new File(path);
            FileUtils.createOrExistsDir(file.getParentFile());
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
