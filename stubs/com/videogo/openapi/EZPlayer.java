// Stand-in for the Ezviz open SDK player (EZPlayer, native): a live view of a channel of the account's device plays
// (reported to its handler; no picture is decoded), else it fails with the cloud's error; the account holds no recordings.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.util.Calendar;

public class EZPlayer {
    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;
    private String verifyCode;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int channelNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String code) {
        verifyCode = code;
    }

    public boolean startRealPlay() {
        try {
            EZOpenSDK.Device device = sdk.device(deviceSerial, channelNo);
            if (device.verifyCode != null && !device.verifyCode.equals(verifyCode)) {
                boolean none = verifyCode == null || verifyCode.isEmpty();
                return fail(EZConstants.MSG_REALPLAY_PLAY_FAIL,
                        none ? EZOpenSDK.ERROR_VERIFY_CODE_NEEDED : EZOpenSDK.ERROR_VERIFY_CODE_WRONG);
            }
        } catch (BaseException e) {
            return fail(EZConstants.MSG_REALPLAY_PLAY_FAIL, e.errorCode);
        }
        if (handler != null) {
            handler.obtainMessage(EZConstants.MSG_REALPLAY_PLAY_SUCCESS).sendToTarget();
        }
        return true;
    }

    public boolean stopRealPlay() {
        return true;
    }

    /** The account holds no recordings: a playback fails (no error code). */
    public boolean startPlayback(Calendar start, Calendar end) {
        return fail(EZConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL, 0);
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

    private boolean fail(int what, int errorCode) {
        if (handler != null) {
            ErrorInfo info = new ErrorInfo();
            info.errorCode = errorCode;
            info.description = deviceSerial + "/" + channelNo;
            handler.obtainMessage(what, info).sendToTarget();
        }
        return true;
    }
}
