// Stand-in for the Hikvision iVMS-8700 mobile SDK: player of recorded files (native decoder, not available here).
package com.hikvision.sdk.net.local;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

/**
 * play always fails here and other calls return false, 0 or -1, whereas the SDK plays the file.
 */
public class LocalFileControl {
    public void play(String cameraIndex, SurfaceView view, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public void stop() {
    }

    public boolean pause() {
        return false;
    }

    public boolean resume() {
        return false;
    }

    public long getTotalTime() {
        return 0;
    }

    public long getPlayedTime() {
        return 0;
    }

    public boolean setAudio(boolean enable) {
        return false;
    }

    public boolean setCurrentFrame(double seekTime) {
        return false;
    }

    public int capture(String cameraIndex, String time) {
        return -1;
    }

    public void setVideoHolder(SurfaceHolder holder) {
    }
}
