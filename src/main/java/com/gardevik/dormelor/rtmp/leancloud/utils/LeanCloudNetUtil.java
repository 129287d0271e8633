/*
 * Sends a UTF-8 JSON body to a URL over HttpURLConnection with the LeanCloud id and key headers,
 * then reads the whole response as UTF-8 text. postJsonRequest is the public entry point. It turns
 * any exception, such as a malformed URL or an I/O failure, into an empty string.
 */
package com.gardevik.dormelor.rtmp.leancloud.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public class LeanCloudNetUtil {

    /**
     * @param uri   请求地址
     * @param value json格式参数内容
     * @return 响应内容，失败时为空字符串
     */
    public static String postJsonRequest(String uri, final String value) {
        try {
            return jsonRequest(uri, value, "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a caller cannot tell a failure from an empty
        // response body.
        return "";
    }

    private static String jsonRequest(String uri, final String value, final String method) throws Exception {
        URL url = new URL(uri);
        // The casts below assume an http or https URL; any other scheme throws ClassCastException,
        // which postJsonRequest catches.
        final URLConnection urlConnection = url.openConnection();
        // Must be set before getOutputStream, or the connection refuses to give an output stream.
        urlConnection.setDoOutput(true);
        ((HttpURLConnection) urlConnection).setRequestMethod(method);
        urlConnection.addRequestProperty("Accept-Charset", "utf-8");
        urlConnection.addRequestProperty("Content-Type", "application/json");
        urlConnection.addRequestProperty("X-LC-Id", Constant.LEAN_CLOUD_X_LC_ID);
        urlConnection.addRequestProperty("X-LC-Key", Constant.LEAN_CLOUD_X_LC_KEY);
        OutputStream out = null;
        InputStream inputStream = null;
        try {
            // The body is written and flushed before getInputStream, which sends the request and
            // waits for the response.
            out = urlConnection.getOutputStream();
            out.write(value.getBytes(Charset.forName("UTF-8")));
            out.flush();
            inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[2048];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // 循环读取，每次最多 2048 字节
            int len;
            // A return of -1 means end of stream; each pass appends only the len bytes actually
            // read.
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // All bytes read until end of stream are decoded.
            return new String(bytes.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            // The nested finally ensures disconnect runs even when closing a stream throws.
            try {
                if (out != null) {
                    out.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
    }

}
