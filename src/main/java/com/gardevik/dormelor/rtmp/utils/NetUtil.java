/*
 * Posts JSON bodies through the OkHttpClient of a shared mini-app info object, fetches a
 * configuration block from a token endpoint, and measures upload speed by timing a zero-filled
 * POST. setMiniAppInfo must run before post or requestConfigParam, because post reads the client
 * from the static field it sets. All requests block the calling thread.
 */
package com.gardevik.dormelor.rtmp.utils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;
import com.gardevik.dormelor.service.cloudt.ProductCodeHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NetUtil {

    private static final String SAFE_BASE_PATH_PRE = "safe_base_path_pre";

    /**
     * Result of the upload test: elapsed time rounded up to whole seconds, and throughput in K per
     * second.
     */
    public static class NetTestResult{
        public int usedTimeBySecond;
        public int speedByK;

        public NetTestResult(int usedTimeBySecond, int speedByK) {
            this.usedTimeBySecond = usedTimeBySecond;
            this.speedByK = speedByK;
        }
    }

    /**
     * Shared static state set by setMiniAppInfo; until then it is null, and post throws a
     * NullPointerException.
     */
    private static ICTPMiniAppInfo miniAppInfo;

    /**
     * 请求配置参数
     */
    public static JSONObject requestConfigParam(String tokenRequestUrl,
                                                String projectId,
                                                String userId,
                                                String name,
                                                String portraitUri) {
        try {
            Map<String, Object> paramMap = new HashMap<>(8);
            paramMap.put("projectId", projectId);
            paramMap.put("userId", userId);
            paramMap.put("name", name);
            paramMap.put("portraitUri", portraitUri);
            Map<String, Object> paramDomainSessionLinkDO = new HashMap<>(8);
            paramDomainSessionLinkDO.put("clientType", "app");
            paramMap.put("domainSessionLinkDO", paramDomainSessionLinkDO);
            // Any failure, including a network error or a non-JSON reply, is caught below and
            // turns into a null result.
            ResponseBody body = post(tokenRequestUrl, paramMap);
            String s = body.string();
            JSONObject json = new JSONObject(s);
            // Only the data object is returned; a reply without it also yields null.
            JSONObject data = json.optJSONObject("data");
            // 响应中含有令牌，只记录是否拿到数据
            LogUtil.log("getToken", data != null);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ResponseBody post(String url, Map<String, Object> params) throws Exception {
        OkHttpClient httpClient = NetUtil.getMiniAppInfo().getOkHttpClient();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        JSONObject object = new JSONObject();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // Only one level of nested Map is turned into a JSONObject here; deeper values are
            // handed to JSONObject.put unchanged.
            if (value instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) value;
                JSONObject json = new JSONObject();
                for (String k : map.keySet()) {
                    Object val = map.get(k);
                    json.put(k, val);
                }
                object.put(key, json);
            } else {
                object.put(key, value);
            }
        }
        RequestBody body = RequestBody.create(type, object.toString());
        // The current time in milliseconds is appended as query parameter t, so url must carry no
        // query string of its own, or a second ? is added.
        Request request = new Request.Builder()
                .url(url + "?t=" + System.currentTimeMillis())
                .post(body)
                .build();
        if (ProductCodeHelper.getProductCode() != null) {
            request = request.newBuilder()
                    .header("x-product-code", ProductCodeHelper.getProductCode())
                    .build();
        }
        // execute runs synchronously. The caller owns the returned body and must read or close it,
        // as requestConfigParam does with string().
        return httpClient.newCall(request).execute().body();
    }

    /**
     *  测试网络上传速度
     */
    public static void testUpSpeed(int byteSize, MyConsumer<NetTestResult> netTestResultMyConsumer) {
        HttpURLConnection connection = null;
        try {
            LogUtil.log("testnetspeed", "Hello world!");
            long start = System.currentTimeMillis();
            URL url = new URL("https://speed-test.example/safety/business-support-service/net_speed_test/permission/test_up");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Content-Type", "application/octet-stream");
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            byte[] bytes = new byte[byteSize];
            try {
                outputStream.write(bytes, 0, bytes.length);
            } finally {
                outputStream.close();
            }
            // Reading the response code waits for the server's reply, so the timing covers the
            // upload plus the response.
            int responseCode = connection.getResponseCode();
            LogUtil.log("testnetspeed", "测速接口响应码：" + responseCode);
            long end = System.currentTimeMillis();
            long millisecond = end - start;
            LogUtil.log("testnetspeed", millisecond / 1000 + "秒");
            // Integer math: 2,000,000 bytes over 4000 ms gives 2,000,000/1024 = 1953 K, then
            // 1953*1000/4000 = 488 k/s.
            LogUtil.log("testnetspeed", byteSize / 1024 * 1000L / millisecond + " k/s");

            if (netTestResultMyConsumer!=null) {
                // Seconds are rounded up, so 4001 ms reports 5. The consumer is not called when
                // the request fails.
                netTestResultMyConsumer.accept(new NetTestResult((int) Math.ceil(millisecond / 1000d), (int) (byteSize / 1024 * 1000 / millisecond)));
            }

        } catch (IOException e) {
            LogUtil.log("testnetspeed:onError: ", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    public static ICTPMiniAppInfo getMiniAppInfo() {
        return miniAppInfo;
    }

    /**
     * 设置请求网络的小程序信息
     */
    public static void setMiniAppInfo(ICTPMiniAppInfo miniAppInfo, String safeBasePathPre) {
        NetUtil.miniAppInfo = miniAppInfo;
        DormeLorApplication.setSharedPreferencesValue(SAFE_BASE_PATH_PRE, safeBasePathPre);
    }

    /**
     * 获取请求前缀
     */
    public static String getSafeBasePathPre() {
        return DormeLorApplication.getSharedPreferencesValue(SAFE_BASE_PATH_PRE);
    }
}
