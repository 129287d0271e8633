/*
 * Sends a camera pan/tilt/zoom control command for one device to the video platform's REST
 * endpoint. It builds the URL from the VideoInfo host and project id and adds a Bearer
 * Authorization header. It posts sourceType, cmd and speed as a JSON body through VHttpUtil's
 * no-retry client. The outcome is only logged; nothing is reported back to the caller.
 */
package com.gardevik.videolib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.gardevik.videolib.beans.VideoInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 一些通用方法的整理，偏向于静态方法
 */
public class CloudCommonUtil {
    private final static String TAG = "CloudCommonUtil";

    public static void controlByService(VideoInfo mVideoBean,String serDeviceUid ,String token,
                                        String operation, String speedTemp) {
        // An empty host is replaced with the default platform address, and the default is written
        // into the passed VideoInfo, so later calls with the same bean reuse it.
        if(TextUtils.isEmpty(mVideoBean.host)){
            mVideoBean.host = "https://video-platform.example:38001";
        }
        if(TextUtils.isEmpty(mVideoBean.host)){
            Log.e(TAG, "controlByService: host is null" );
            return;
        }
        String url = mVideoBean.host + "/ivs/api/ptz/projects/" + mVideoBean.projectId + "/devices/" + serDeviceUid;
        //设备控制接口封装
        HashMap<String, String> headMap = new HashMap<>();
        // The prefix is added only when missing, so "abc" becomes "Bearer abc" while "Bearer abc"
        // passes unchanged; a null token stays null, and VHttpUtil then logs and skips that
        // header.
        if (token != null && !token.startsWith("Bearer ")) {
            token = "Bearer " + token;
        }
        headMap.put("Authorization", token);
        headMap.put("Content-Type", "application/json");
        HashMap<String, String>  bodyMap = new HashMap<>();
        bodyMap.put("sourceType", mVideoBean.sourceType);
        bodyMap.put("cmd", operation);
        bodyMap.put("speed",speedTemp );
        // The retrying client would resend any response lacking a non-empty result.pullLiveUrl up
        // to four times, so this uses the no-retry instance to send the command only once from the
        // application side.
        VHttpUtil.getNoRetryInstance().doPost(url, headMap, bodyMap, new VHttpUtil.NetCallBack() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A returnCode of 0 is success; any other code is logged with the server's
                    // errorString, and a malformed body lands in the catch below.
                    int code = jsonObject.getInt("returnCode");
                    if (code != 0) {
                        Log.e(TAG, "requestCode:" + code + "," + jsonObject.getString("errorString"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onFailure: ",e );
            }
        });

    }




}
