/*
 * Wraps synchronous Retrofit calls to the safety backend. Each method builds a ServiceApi for the
 * current base URL, runs the call with execute() on the calling thread, and unwraps the Result
 * envelope. Because execute() blocks and performs network I/O, these methods must not run on the
 * Android main thread. Lookups give null, or 0 in setVideoDefinition, instead of throwing on
 * network errors. The two update methods retry by calling themselves, sleep one second between
 * tries, and count attempts on the VideoUser they receive.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.util.Log;

import com.gardevik.dormelor.rtmp.helper.param.UserMuteStateParam;
import com.gardevik.dormelor.rtmp.helper.param.VideoUser;
import com.gardevik.dormelor.rtmp.helper.result.Result;
import com.gardevik.dormelor.rtmp.helper.result.RongCloudRoom;
import com.gardevik.dormelor.rtmp.utils.NetUtil;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.http.HttpManager;

import java.io.IOException;

import retrofit2.Response;

public class NetTask {
    public static String getUserNameByUserId(String userId) {
        ServiceApi serviceApi = getServiceApi();
        Result<String> result = null;
        try {
            // Data comes back from any non-null body without checking isSuccess. Retrofit gives a
            // null body for non-2xx responses, so those fall through to null.
            Response<Result<String>> response = serviceApi.getUserNameByUserId(userId).execute();
            result = response.body();
            if (result != null) {
                return result.getData();
            }
        } catch (Exception e) {
            Log.e("waj", "用userId从安全服务器换userName失败", e);
        }
        return null;
    }

    public static RongCloudRoom getRoomById(String projectId, String roomId) {
        ServiceApi serviceApi = getServiceApi();
        Result<RongCloudRoom> result = null;
        try {
            Response<Result<RongCloudRoom>> response = serviceApi.getRoomById(projectId, roomId).execute();
            result = response.body();
            if (result != null) {
                return result.getData();
            }
        } catch (Exception e) {
            // Network failures are logged and turned into null, which callers see the same way as
            // a missing room.
            LogUtil.log("getRoomById", e);
            LogUtil.log("重新连接", "网络问题发生异常，返回null值");
        }
        return null;
    }

    public static void updateUserMuteState(UserMuteStateParam userMuteStateParam, VideoUser videoUser) {
        // The counter goes up before each request and is never reset here. Starting from 0, the
        // attempts take counts 1 through 6, so the request runs at most six times before the 6 < 6
        // check stops it.
        videoUser.setRetry(videoUser.getRetry()+1);
        ServiceApi serviceApi = getServiceApi();
        Result<Integer> result = null;
        try {
            Response<Result<Integer>> response = serviceApi.updateUserMuteState(userMuteStateParam).execute();
            result = response.body();
            if (result != null && result.isSuccess()) {
                Integer data = result.getData();
                // A data value below 1 is treated as nothing updated and triggers a retry.
                // Unboxing a null data throws, which lands in the catch and ends the retries.
                if (data < 1 && videoUser.getRetry() < 6) {
                    // Blocks the calling thread for one second. An interrupt throws here and also
                    // ends the retries through the catch.
                    Thread.sleep(1 * 1000);
                    updateUserMuteState(userMuteStateParam, videoUser);
                } else {
                    Log.e("waj", "调用安全后端的/room/user/updateMuteState接口成功: " + data);
                }
            } else {
                // With a null body, the HTTP status code is logged in place of the server message.
                Log.e("waj", "调用安全后端的/room/user/updateMuteState接口失败: " + (result != null ? result.getMessage() : "empty body, HTTP " + response.code()));
            }
        } catch (Exception e) {
            Log.e("waj", "调用安全后端的/room/user/update/mute_state接口时出错", e);
        }
    }

    public static void updateUserIsSendVideoStream(VideoUser videoUser) {
        // Uses the same retry scheme and the same counter on VideoUser as updateUserMuteState.
        // Calling both on one object without resetting the counter leaves fewer attempts for the
        // second call.
        videoUser.setRetry(videoUser.getRetry()+1);
        ServiceApi serviceApi = getServiceApi();
        Result<Integer> result = null;
        try {
            Response<Result<Integer>> response = serviceApi.updateUserIsSendVideoStream(videoUser).execute();
            result = response.body();
            if (result != null && result.isSuccess()) {
                Integer data = result.getData();
                if (data < 1 && videoUser.getRetry() < 6) {
                    Thread.sleep(1 * 1000);
                    updateUserIsSendVideoStream(videoUser);
                } else {
                    Log.e("waj", "调用安全后端的/room/user/video接口成功: " + data);
                }
            } else {
                Log.e("waj", "调用安全后端的/room/user/video接口失败: " + (result != null ? result.getMessage() : "empty body, HTTP " + response.code()));
            }
        } catch (Exception e) {
            Log.e("waj", "调用安全后端的/room/user/update/video接口时出错", e);
        }
    }

    public static FaceInfoSpecification laborCfgQuery(String projectId) {
        ServiceApi serviceApi = getServiceApi();
        Result<FaceInfoSpecification> result = null;
        try {
            Response<Result<FaceInfoSpecification>> response = serviceApi.laborCfgQuery(projectId).execute();
            // Unlike the lookups above, this one checks both the HTTP status and the envelope's
            // isSuccess before returning data.
            if (response.isSuccessful()) {
                result = response.body();
                if (result != null && result.isSuccess()) {
                    return result.getData();
                }
            }
        } catch (Exception e) {
            Log.e("waj", "调用安全后端的safety/business-support-service/labor_cfg/query接口时出错", e);
        }
        return null;
    }

    public static Integer setVideoDefinition(String videoDefinition, String roomId) {
        ServiceApi serviceApi = getServiceApi();
        Result<Integer> result = null;
        try {
            // Only IOException is caught here; runtime exceptions from the call reach the caller.
            Response<Result<Integer>> response = serviceApi.setVideoDefinition(videoDefinition, roomId).execute();
            if (response.isSuccessful()) {
                result = response.body();
                if (result != null && result.isSuccess()) {
                    return result.getData();
                }
                // 0 stands both for a rejected request and for a failed status, so callers cannot
                // tell these apart from a genuine result of 0.
                return 0;
            }
        } catch (IOException e) {
            Log.e("waj", "safety/business-support-service/room/setVideoDefinition接口时出错", e);
        }
        return 0;
    }

    public static ServiceApi getServiceApi() {
        // A ServiceApi is created on each call. Its base URL is the service URL joined directly to
        // NetUtil's prefix with no separator, so a changed URL or prefix applies from the next
        // request onward.
        String url = HttpManager.getInstance().getServiceUrl();
        String safeBasePathPre = NetUtil.getSafeBasePathPre();
        return HttpManager.getInstance().getRetrofitByUrl(String.format("%s%s", url, safeBasePathPre)).create(ServiceApi.class);
    }
}
