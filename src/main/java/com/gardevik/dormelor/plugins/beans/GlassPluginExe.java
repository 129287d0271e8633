/*
 * Starts smart-glasses video calls from JavaScript actions. startSmartGlasses sends an implicit
 * intent to an external call activity, with room, device and face-recognition extras.
 * startRyPublicGlasses first requests camera and microphone permission. Then, if the RongYun
 * connection is up, it opens GlassCallActivity or SingleCallActivity. initGlassSdk passes the
 * credentials and the callback to GlassUtil, and disconnectRongYun drops that connection.
 * startSmartGlasses and disconnectRongYun send nothing to the callback.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import cn.valvivia.glass.sdk.ALGlassSDK;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dormelor.rtmp.GlassCallActivity;
import com.gardevik.dormelor.rtmp.SingleCallActivity;
import com.gardevik.dormelor.rtmp.helper.GlassUtil;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlassPluginExe extends PluginExe {

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "startSmartGlasses":
                JSONObject startSmartGlassesObj = args.getJSONObject(0);
                String domainName = startSmartGlassesObj.optString("domainName");
                String roomID = startSmartGlassesObj.optString("roomID");
                String UUID = startSmartGlassesObj.optString("UUID");
                String dn = startSmartGlassesObj.optString("deviceNumber");
                // optInt and optBoolean give 0 and false for absent keys, so a missing partitionNo
                // becomes partition 0.
                int partitionNo = startSmartGlassesObj.optInt("partitionNo");
                boolean bFaceRecogntion = startSmartGlassesObj.optBoolean("bFaceRecogntion", false);
                boolean useAlphalongGlass = startSmartGlassesObj.optBoolean("useAlphalongGlass", false);
                CallAppRTC(domainName, roomID, UUID, dn, partitionNo, bFaceRecogntion, useAlphalongGlass);
                break;

            case "startRyPublicGlasses":
                JSONObject startRyPublicGlassesObj = args.getJSONObject(0);
                String glassRTCRoomID = startRyPublicGlassesObj.optString("roomID");
                String glassRTCtokenUri = startRyPublicGlassesObj.optString("tokenUri");
                String glassRTCProjectid = startRyPublicGlassesObj.optString("projectId");
                String glassRTCUserid = startRyPublicGlassesObj.optString("userId");
                String glassRTCName = startRyPublicGlassesObj.optString("name");
                String glassRTCPortraitUri = startRyPublicGlassesObj.optString("portraitUri");

                int glassRTCCameraW = startRyPublicGlassesObj.optInt("cameraW");
                int glassRTCCameraH = startRyPublicGlassesObj.optInt("cameraH");
                int glassRTCScratchDuration = startRyPublicGlassesObj.optInt("scratchDuration");
                boolean glassRTCisUseGlassSdkRecognizeFace = startRyPublicGlassesObj.optBoolean("isUseGlassSdkRecognizeFace");
                int glassRTCCameraFrameFormat = startRyPublicGlassesObj.optInt("cameraFrameFormat");
                boolean glassRTCUseAlphalongGlass = startRyPublicGlassesObj.optBoolean("useAlphalongGlass",false);
                int glassRTCPacketLostRateThreshold = startRyPublicGlassesObj.optInt("packetLostRateThreshold");
                boolean glassRTCisTelephone = startRyPublicGlassesObj.optBoolean("isTelephone");
                String glassRTCRemoteUserId = startRyPublicGlassesObj.optString("remoteUserId");
                boolean glassRTCEnableMicrophone = startRyPublicGlassesObj.optBoolean("enableMicrophone");
                boolean glassRTCEnableCamera = startRyPublicGlassesObj.optBoolean("enableCamera");

                // The lambda captures the parsed values; the call starts only after permission is
                // granted, on the thread that delivers the permission result.
                requestPermission(action,args,callbackContext,()->CallRyGlassRTC(glassRTCRoomID,glassRTCtokenUri,glassRTCProjectid,glassRTCUserid,
                        glassRTCName,glassRTCPortraitUri,glassRTCCameraW,glassRTCCameraH,glassRTCUseAlphalongGlass,
                        glassRTCScratchDuration,glassRTCisUseGlassSdkRecognizeFace,glassRTCCameraFrameFormat,
                        glassRTCPacketLostRateThreshold,glassRTCisTelephone,glassRTCRemoteUserId,glassRTCEnableMicrophone,
                        glassRTCEnableCamera));
                break;
            case "initGlassSdk":
                JSONObject initGlassSdkObject = args.getJSONObject(0);
                String tokenUri = initGlassSdkObject.optString("tokenUri");
                String projectId = initGlassSdkObject.optString("projectId");
                String userId = initGlassSdkObject.optString("userId");
                String name = initGlassSdkObject.optString("name");
                String portraitUri = initGlassSdkObject.optString("portraitUri");
                String subBaseUri = initGlassSdkObject.optString("subBaseUri");
                GlassUtil.initGlassSDK(tokenUri, projectId, userId, name, portraitUri, subBaseUri, GlassUtil.getHandler(this), callbackContext, getMiniAppInfo());
                break;
            case "disconnectRongYun":
                RongYunUtil.disconnectRongYunServer();
                break;
        }

    }

    private void requestPermission(String action,JSONArray args, CallbackContext callbackContext, Runnable runnable) {
        // Observable.just only seeds the chain. RxPermissions emits a single boolean, which is
        // true only when both CAMERA and RECORD_AUDIO are granted.
        Observable.just(action)
                .flatMap(flag -> new RxPermissions((FragmentActivity) cordova.getActivity()).request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        ((Application)cordovaPlugin).callContext = callbackContext;
                        runnable.run();
                    } else {
                        // A denial is reported as error 1302, and any error in the permission
                        // stream as 1300.
                        callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                    }
                }, throwable -> callbackContext.error(getErrorJson(1300, throwable.getMessage())));
    }

    private void CallRyGlassRTC(String roomID, String tokenUri, String projectId, String userId, String name, String portraitUri,
                           int cameraW, int cameraH, boolean useAlphalong, int scratchDuration, boolean isUseGlassSdkRecognizeFace, int cameraFrameFormat,
                           int packetLostRateThreshold, boolean isTelephone,String remoteUserId,boolean enableMicrophone,boolean enableCamera){

        // Without a RongYun connection, only a toast is shown and the stored callback gets no
        // answer from this method.
        if (!RongYunUtil.isConnectRongYun()) {
            ToastUtils.showLongOnCenter("未连接到音视频服务器，无法进行远程呼叫");
            return;
        }

        Intent intent;
        // useAlphalong selects the glasses call screen; otherwise the single-call screen opens
        // with the same extras.
        if (useAlphalong) {
            intent = new Intent(cordova.getActivity(), GlassCallActivity.class);
        } else {
            intent = new Intent(cordova.getActivity(), SingleCallActivity.class);
        }
        intent.putExtra("roomID", roomID);
        intent.putExtra("tokenUri", tokenUri);
        intent.putExtra("projectId", projectId);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("portraitUri", portraitUri);
        intent.putExtra("cameraW", cameraW);
        intent.putExtra("cameraH", cameraH);
        intent.putExtra("scratchDuration", scratchDuration);
        intent.putExtra("isUseGlassSdkRecognizeFace", isUseGlassSdkRecognizeFace);
        intent.putExtra("cameraFrameFormat", cameraFrameFormat);
        intent.putExtra("packetLostRateThreshold", packetLostRateThreshold);
        intent.putExtra("isTelephone", isTelephone);
        intent.putExtra("remoteUserId", remoteUserId);
        intent.putExtra("enableMicrophone", enableMicrophone);
        intent.putExtra("enableCamera", enableCamera);

        //眼镜未连接时关闭麦克风和相机
        if(useAlphalong && !ALGlassSDK.getInstance().isConnected() ){
            // Putting an existing key again replaces the earlier value, so these two lines
            // override the values set above.
            intent.putExtra("enableMicrophone",false);
            intent.putExtra("enableCamera",false);
        }

        cordova.getActivity().startActivity(intent);
    }

    /**
     * partitionNo arrives as an int and is widened to long, so the FACE_RECOGNTION.PARTITIONNO
     * extra is stored as a long.
     */
    private void CallAppRTC(String domainName, String roomID, String UUID, String deviceNumber, long partition_no, boolean bFaceRecogntion,boolean useAlphalongGlass) {
        Intent intent = new Intent();
        intent.setAction("com.bionta.dm.apprtc.CallActivity.Action");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(domainName));
        intent.putExtra("com.bionta.dm.apprtc.ALPHALONGGLASS", useAlphalongGlass);

        // A null or whitespace-only room gets a generated id of the form UUID-N, with N from
        // 400000 to 1399999. For example, UUID "abc" and random 0.25 give 400000 + 250000 =
        // "abc-650000".
        if (roomID == null || roomID.trim().length() <= 0) {
            //random generate a room if it is empty
            roomID = String.format("%s-%d", UUID, (int) (400000 + Math.random() * 1000000));
            intent.putExtra("com.bionta.dm.apprtc.ROOMID", roomID);
        }
        else
        {
            intent.putExtra("com.bionta.dm.apprtc.ROOMID", roomID);

        }

        //append UUID in URL query string
        intent.putExtra("com.bionta.dm.apprtc.URLPARAMETERS", String.format("device=android&uuid=%s&number=%s&peripheral=%s", UUID, deviceNumber, "glass"));
        // The face-recognition flag is passed as given, while the interval, threshold and service
        // extras below are fixed values.
        intent.putExtra("com.bionta.dm.apprtc.FACE_RECOGNTION", bFaceRecogntion);
        intent.putExtra("com.bionta.dm.apprtc.FACE_RECOGNTION.PARTITIONNO", partition_no);
        intent.putExtra("com.bionta.dm.apprtc.FACE_RECOGNTION.INTERVAL", 1000);
        intent.putExtra("com.bionta.dm.apprtc.FACE_RECOGNTION.THRESHOLD", 0.65);
        intent.putExtra("com.bionta.dm.apprtc.FACE_RECOGNTION.SERVICE", "www.bksadan.com:50000");
        intent.putExtra("com.bionta.dm.apprtc.MOBILE_DEVICE_UUID", UUID);

        // The video-call, camera2, capture-to-texture and ordered flags are always true for this
        // call.
        intent.putExtra("com.bionta.dm.apprtc.VIDEO_CALL", true);
        intent.putExtra("com.bionta.dm.apprtc.CAMERA2", true);

        intent.putExtra("com.bionta.dm.apprtc.CAPTURETOTEXTURE", true);
        intent.putExtra("com.bionta.dm.apprtc.ORDERED", true);

        // The intent names no component, so Android resolves it by action and default category; if
        // no activity matches, startActivity throws ActivityNotFoundException, which this method
        // does not catch.
        cordova.getActivity().startActivity(intent);

    }

}
