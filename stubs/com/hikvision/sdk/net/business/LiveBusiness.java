// Stand-in for the Hikvision iVMS-8700 mobile SDK: live view of one window, which needs a logged-in platform.
package com.hikvision.sdk.net.business;

import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.CustomRect;

public class LiveBusiness {
    public void startLive(String url, String cameraIndexCode, SurfaceView view, int streamType, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public boolean stopLive() {
        return false;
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
        business.onFailure();
    }

    public void stopPtzControl(String cameraCode, int speed, OnVMSNetSDKBusiness business) {
        business.onFailure();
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
