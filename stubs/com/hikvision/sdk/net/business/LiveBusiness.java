// Stand-in for the Hikvision iVMS-8700 mobile SDK: live view of one window, of a camera of the logged-in platform
// (its stream plays into the window's surface as far as this host goes: no picture is decoded), and its PTZ.
package com.hikvision.sdk.net.business;

import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.CustomRect;

public class LiveBusiness {
    private String playing;

    /** Plays the camera of that index code, if the logged-in platform has it. */
    public void startLive(String url, String cameraIndexCode, SurfaceView view, int streamType, OnVMSNetSDKBusiness business) {
        if (camera(cameraIndexCode) == null) {
            business.onFailure();
            return;
        }
        playing = cameraIndexCode;
        business.onSuccess(null);
    }

    public boolean stopLive() {
        boolean wasPlaying = playing != null;
        playing = null;
        return wasPlaying;
    }

    public int capture(String time, String path) {
        return -1;
    }

    public int startRecord(String time, String path) {
        return -1;
    }

    public void stopRecord() {
    }

    public boolean startAudio() {
        return false;
    }

    public boolean stopAudio() {
        return false;
    }

    public boolean zoom(boolean enable, CustomRect now, CustomRect size) {
        return false;
    }

    public void sendPtzCommand(String cameraCode, int speed, int command, OnVMSNetSDKBusiness business) {
        if (camera(cameraCode) == null) business.onFailure(); else business.onSuccess(null);
    }

    public void stopPtzControl(String cameraCode, int speed, OnVMSNetSDKBusiness business) {
        if (camera(cameraCode) == null) business.onFailure(); else business.onSuccess(null);
    }

    private static Object camera(String cameraIndexCode) {
        LoginBusiness.Platform platform = LoginBusiness.current();
        return platform == null || cameraIndexCode == null ? null : platform.camera(cameraIndexCode);
    }

    public int getTalkChannels() {
        return 0;
    }

    public void openTalk(int channel, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public void closeTalk() {
    }
}
