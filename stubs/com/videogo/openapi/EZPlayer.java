// Stand-in for the Ezviz open SDK player (EZPlayer, native): it decodes nothing and, with no cloud to reach, reports each play as failed to its handler.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.util.Calendar;

public class EZPlayer {
    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;

    EZPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String code) {
    }

    public boolean startRealPlay() {
        return fail(EZConstants.MSG_REALPLAY_PLAY_FAIL);
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean startPlayback(Calendar start, Calendar end) {
        return fail(EZConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean stopPlayback() {
        return true;
    }

    public boolean openSound() {
        return false;
    }

    public boolean closeSound() {
        return true;
    }

    /** No frame was decoded: nothing to capture (non-zero = failure). */
    public int capturePicture(String path) {
        return -1;
    }

    public Calendar getOSDTime() {
        return null;
    }

    public boolean release() {
        handler = null;
        return true;
    }

    private boolean fail(int what) {
        if (handler != null) {
            ErrorInfo info = new ErrorInfo();
            info.errorCode = EZOpenSDK.ERROR_NETWORK;
            info.description = deviceSerial + "/" + channelNo;
            handler.obtainMessage(what, info).sendToTarget();
        }
        return true;
    }
}
