/*
 * An OkHttp interceptor that logs each request and response when debug is on. Each message has the
 * method or status line, the url, the headers and any text body. Both request and response logging
 * can be turned off separately. Every message is cut to maxLength characters and handed to the
 * printer with the configured priority and tag.
 */
package com.gardevik.http.interceptor.logging;

import com.gardevik.http.interceptor.logging.printer.IPrinter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络日志拦截器：打印请求和响应（行、头、文本体），日志过长时截断到 maxLength
 */
public class LoggingInterceptor implements Interceptor {

    private final boolean isDebug;
    private final boolean logRequest;
    private final String tag;
    private final Priority priority;
    private final boolean logResponse;
    private final int maxLength;
    private final IPrinter printer;

    public LoggingInterceptor(boolean isDebug, boolean logRequest, String tag, Priority priority,
                              boolean logResponse, int maxLength, IPrinter printer) {
        this.isDebug = isDebug;
        this.logRequest = logRequest;
        this.tag = tag;
        this.priority = priority;
        this.logResponse = logResponse;
        this.maxLength = maxLength;
        this.printer = printer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With debug off the request passes through untouched and nothing is read.
        if (!isDebug) {
            return chain.proceed(request);
        }
        if (logRequest) {
            StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                    .append('\n').append(request.headers());
            if (request.body() != null && isText(request.body().contentType())) {
                Buffer buffer = new Buffer();
                // Copies the body into a separate Buffer for the log. The request sent below is
                // not changed.
                request.body().writeTo(buffer);
                sb.append(buffer.readUtf8());
            }
            print(sb.toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (logResponse) {
            StringBuilder sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url())
                    .append(" (").append((System.nanoTime() - start) / 1000000).append("ms)\n").append(response.headers());
            ResponseBody body = response.body();
            if (body != null && isText(body.contentType())) {
                // peekBody copies the body without consuming it, so the caller can still read the
                // real response.
                sb.append(response.peekBody(Long.MAX_VALUE).string());
            }
            print(sb.toString());
        }
        return response;
    }

    private boolean isText(MediaType type) {
        return type == null || "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("x-www-form-urlencoded");
    }

    private void print(String msg) {
        // With maxLength 4000, a 5000-character message prints its first 4000 characters.
        if (msg.length() > maxLength) {
            msg = msg.substring(0, maxLength);
        }
        // Without a printer the message is dropped.
        if (printer != null) {
            printer.print(priority, tag, msg);
        }
    }
}
