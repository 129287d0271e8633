// Stand-in for the Hikvision iVMS-8700 mobile SDK: playback of one window, which needs a logged-in platform.
package com.hikvision.sdk.net.business;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.CustomRect;

import java.util.Calendar;

/**
 * Every call here fails: queries and playback report onFailure and controls return false, -1 or
 * nothing, whereas the SDK finds and plays the platform's recordings.
 */
public class PlayBackBusiness {
    public void getCameraInfo(String url, String cameraIndexCode, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public void queryRecordSegment(Double version, CameraInfo cameraInfo, Calendar start, Calendar end, int type,
                                   String expand, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public void startPlayBack(SurfaceView view, String cameraIndexCode, Calendar start, Calendar end,
                              OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public boolean pause() {
        return false;
    }

    public boolean resume() {
        return false;
    }

    public boolean setVideoWindow(SurfaceHolder holder) {
        return false;
    }

    public boolean stopPlayBack() {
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

    public void setPlaybackSpeed(int speed) {
    }

    public long getOSDTime() {
        return -1;
    }
}
