/*
 * Starts LiveVideoActivity for the Cordova "startRtmp" action, with push-stream settings read from
 * the first JSON argument. A lazily created singleton handles the action. It copies each setting,
 * or its default, into a Bundle, starts the activity from the Cordova host Activity, and reports
 * success or the exception message to the callback.
 */
package com.gardevik.dormelor.difference;

import android.content.Intent;
import android.os.Bundle;

import com.gardevik.dormelor.rtmp.unused.LiveVideoActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动直播
 */

public class StartIActiveHandler {
    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * partly built instance.
     */
    private static volatile StartIActiveHandler instance;

    public static StartIActiveHandler getInstance() {
        if (instance == null) {
            synchronized (StartIActiveHandler.class) {
                if (instance == null) {
                    instance = new StartIActiveHandler();
                }
            }
        }
        return instance;
    }

    private StartIActiveHandler() {
    }


    /**
     * Any action other than "startRtmp" falls through without calling the callback at all. Missing
     * keys take their defaults: resolution 2, cameraFacing 0, videoFPS 20, orientation 2,
     * definition 1, audioEnabled true. LiveVideoActivity reads the Bundle under these same key
     * names.
     */
    public void start(String action, JSONArray args, CallbackContext callbackContext, CordovaInterface cordova)    {
        switch (action) {
            case "startRtmp":
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    String url = jsonObject.optString("url");
                    int resolution = jsonObject.optInt("resolution", 2);
                    int cameraFacing = jsonObject.optInt("cameraFacing", 0);
                    int videoFperSecond = jsonObject.optInt("videoFPS", 20);
                    int orientation = jsonObject.optInt("orientation", 2);
                    int definition = jsonObject.optInt("definition", 1);
                    boolean audio = jsonObject.optBoolean("audioEnabled", true);
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", url);
                    mBundle.putInt("resolution", resolution);
                    mBundle.putInt("cameraFacing", cameraFacing);
                    mBundle.putInt("videoFPS", videoFperSecond);
                    mBundle.putInt("orientation", orientation);
                    mBundle.putInt("definition", definition);
                    mBundle.putBoolean("audioEnabled", audio);
                    intent.setClass(cordova.getActivity(), LiveVideoActivity.class);
                    intent.putExtras(mBundle);
                    cordova.getActivity().startActivity(intent);
                    // Success is reported once the activity has been launched, not when streaming
                    // starts. A missing first argument or a non-object entry throws into the
                    // catch, which returns the exception message.
                    callbackContext.success();
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                break;
        }

    }
}
