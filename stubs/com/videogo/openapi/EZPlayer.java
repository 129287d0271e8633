// Stand-in for the Ezviz open SDK player (EZPlayer, native): a live view of a channel of the account's device plays
// (reported to its handler; no picture is decoded, so a capture while it plays is a black frame of the view's size),
// else it fails with the cloud's error; the account holds no recordings.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {
    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;
    private String verifyCode;
    private SurfaceHolder holder;
    private boolean playing;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int channelNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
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
        playing = true;
        if (handler != null) {
            handler.obtainMessage(EZConstants.MSG_REALPLAY_PLAY_SUCCESS).sendToTarget();
        }
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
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

    /**
     * The live view's frame as a JPEG at path (640x360 while the view has no size); non-zero = failure (nothing plays,
     * or the file can't be written).
     */
    public int capturePicture(String path) {
        if (!playing) {
            return -1;
        }
        Rect view = holder == null ? null : holder.getSurfaceFrame();
        boolean sized = view != null && !view.isEmpty();
        Bitmap frame = Bitmap.createBitmap(sized ? view.width() : 640, sized ? view.height() : 360, Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public Calendar getOSDTime() {
        return null;
    }

    public boolean release() {
        playing = false;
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
