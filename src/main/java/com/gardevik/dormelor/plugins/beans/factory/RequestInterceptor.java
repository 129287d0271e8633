/*
 * Sets headers on each response of the embedded AndServer server: gzip encoding for .gz files, the
 * wasm type for .wasm files, and an allow-any-origin CORS header for all; returning false lets the
 * request continue.
 */
package com.gardevik.dormelor.plugins.beans.factory;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

public class RequestInterceptor implements HandlerInterceptor {

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        // Because of the else-if, app.wasm.gz gets the gzip encoding header but no wasm content
        // type.
        if (request.getURI().endsWith(".gz")){
            response.setHeader("Content-Encoding", "gzip");
        }else if (request.getURI().endsWith(".wasm")){
            response.setHeader("Content-Type", "application/wasm");
        }
        response.setHeader("Access-Control-Allow-Origin", "*");
        // 继续执行
        return false;
    }
}
