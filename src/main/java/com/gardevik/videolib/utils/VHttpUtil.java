/*
 * Wraps OkHttp in two lazily created singletons that share timeouts, a cookie jar and the Stetho
 * hook. The getInstance client has an application interceptor that repeats a request until its
 * JSON reports returnCode 0 with a non-empty result.pullLiveUrl. The getNoRetryInstance client
 * sends each request once at that level. doGet and the doPost overloads build requests from header
 * maps and a Gson-serialised body, then enqueue them asynchronously. NetCallBack receives the raw
 * body string on an OkHttp background thread, not the main thread.
 */
package com.gardevik.videolib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.dormelor.StethoUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class VHttpUtil {
    private OkHttpClient okHttpClient;
    private final static String TAG = "HttpUtil";
    /**
     * When true, the interceptor logs request headers, the URL and the final response body.
     */
    private boolean toLog = false;

    /**
     * The no-argument constructor builds the retrying instance.
     */
    private VHttpUtil() {
        this(true);
    }

    public static VHttpUtil getInstance() {
        return Inner.httpUtil;
    }

    public static VHttpUtil getNoRetryInstance() {
        return Inner.noRetryHttpUtil;
    }

    /**
     * retryOnConnectionFailure is OkHttp's own transport-level retry and applies to both
     * instances, independent of the interceptor's loop.
     */
    private VHttpUtil(boolean retry) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(12, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .cookieJar(new JavaNetCookieJar())
                .retryOnConnectionFailure(true);
        StethoUtils.configureStethoInterceptor(builder);
        if(retry){
            builder.addInterceptor(getAppInterceptor());//添加app拦截器，我这里用作重试的操作
        }
        okHttpClient = builder.build();
    }

    /**
     * Holder idiom: both instances are created together the first time either getter touches
     * Inner, and JVM class initialisation ensures each is built only once across threads.
     */
    private static class Inner {
        private static VHttpUtil httpUtil = new VHttpUtil();
        private static VHttpUtil noRetryHttpUtil = new VHttpUtil(false);
    }

    private Interceptor getAppInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = null;
                Request request = chain.request();
                if (toLog) {
                    for (String name : request.headers().toMultimap().keySet()) {
                        Log.e(TAG, "header: {" + name + " : " + request.headers().toMultimap().get(name) + "}");
                    }
                    Log.e(TAG, "url: " + request.url().uri().toString());
                }
                String responseString = null;
                // 尝试请求4次（初始请求+重试3次）
                int tryCount = 0;
                int returnCode = -1;
                // The loop exits once returnCode is 0 or after the fourth attempt. If every
                // attempt fails, tryCount goes 1, 2, 3, 4, giving four calls to proceed with three
                // one-second pauses between them.
                while (true) {
                    if (returnCode == 0 || tryCount > 3) break;
                    if (tryCount > 0) {
                        // 如果是重试的话，需要间隔一下
                        try {
                            // The pause blocks the OkHttp thread running this call; an interrupt
                            // is only printed and the retry goes ahead.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (response != null) {
                        // OkHttp refuses a second chain.proceed while the previous response is
                        // still open, so it is closed before each retry.
                        response.close();
                    }
                    response = chain.proceed(request);
                    tryCount++;

                    if (response == null || response.body() == null) {
                        continue;
                    }
                    //不要用response.body().string();会把内容置空
                    BufferedSource source = response.body().source();
                    // Buffering the whole body and reading from a copy leaves the original source
                    // unconsumed, so the caller's later body().string() still gets the full
                    // content.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer().clone();
                    Charset UTF8 = Charset.forName("UTF-8");
                    responseString = buffer.clone().readString(UTF8);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Success needs both returnCode 0 and a non-empty result.pullLiveUrl. A
                        // missing result or pullLiveUrl throws and resets the code to -1, so any
                        // endpoint whose replies lack that field is always sent four times.
                        returnCode = jsonObject.getInt("returnCode");
                        JSONObject result = jsonObject.getJSONObject("result");
                        String pullLiveUrl = result.getString("pullLiveUrl");
                        if (TextUtils.isEmpty(pullLiveUrl)) {
                            returnCode = -1;
                        }
                    } catch (Exception e) {
                        // 解析失败时继续重试
                        returnCode = -1;
                    }
                }
                if (toLog) {
                    // 给到请求返回内容
                    Log.e(TAG, "response: " + responseString);
                }

                // The last response is returned even if every attempt failed, so the caller sees
                // it through onResponse rather than onFailure.
                return response;
            }
        };
    }


    public interface NetCallBack {
        void onSuccess(String response);

        void onFailure(Exception e);
    }

    /**
     * headMap is iterated directly and must be non-null, unlike doPost's header map. Null values
     * are logged and skipped.
     */
    public void doGet(String mUrl, Map<String, String> headMap, NetCallBack netCallBack) {
        final Request.Builder requestBuilder = new Request.Builder()
                .url(mUrl)
                .get();
        for (Map.Entry<String, String> entry : headMap.entrySet()) {
            if (entry.getValue() != null) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            } else {
                Log.e(TAG, "doPost: header error," + entry.getKey() + " is null");
            }
        }
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                netCallBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked, so error responses with a body are also
                // delivered through onSuccess.
                String responseString = response.body().string();
                netCallBack.onSuccess(responseString);
            }
        });
    }

    /**
     * The token is used exactly as given; no "Bearer " prefix is added here.
     */
    public Call doPost(String mUrl, String token, Map<String, String> parms, final NetCallBack netCallBack) {
        return doPost(mUrl, token, null, parms, netCallBack);
    }

    public void doPost(String mUrl, Map<String, String> requestHeader, Map<String, String> parms, final NetCallBack netCallBack) {
        doPost(mUrl, null, requestHeader, parms, netCallBack);
    }

    public Call doPost(String mUrl, String token, Map<String, String> requestHeader, Map<String, String> parms, final NetCallBack netCallBack) {
        // Gson turns the map into a flat JSON object of strings. For example, cmd=up and speed=5
        // becomes {"cmd":"up","speed":"5"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(parms));
        final Request.Builder requestBuilder = new Request.Builder()
                .url(mUrl)
                .post(body);
        // The token header and a Content-Type header are added only for a non-empty token.
        // addHeader appends, so a key that also appears in requestHeader is sent twice.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader("Authorization", token)
                    .addHeader("Content-Type", "application/json");
        }
        if (requestHeader != null) {
            for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                if (entry.getValue() != null) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                } else {
                    Log.e(TAG, "doPost: header error," + entry.getKey() + " is null");
                }
            }
        }
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCallBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                netCallBack.onSuccess(responseString);
            }
        });
        // The returned Call lets the caller cancel the request before its callback runs.
        return call;
    }
}
