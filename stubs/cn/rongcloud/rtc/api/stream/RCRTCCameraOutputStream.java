// Stand-in for RongCloud RTC SDK (the default camera stream): camera state, switch, zoom and focus; no device captures here.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.core.CameraVideoCapturer;

public class RCRTCCameraOutputStream extends RCRTCVideoOutputStream {
    private static final float MAX_ZOOM = 4.0f;
    private boolean cameraStarted;
    private boolean frontCamera;
    private float zoomFactor = 1.0f;
    private float focusX = -1;
    private float focusY = -1;

    public RCRTCCameraOutputStream(String tag) {
        super(tag);
    }

    public void startCamera(IRCRTCResultDataCallback<Boolean> callback) {
        cameraStarted = true;
        if (callback != null) {
            callback.onSuccess(frontCamera);
        }
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        if (handler != null) {
            handler.onCameraSwitchDone(frontCamera);
        }
    }

    /** Camera 0 is the rear camera, 1 the front one. */
    public void switchCamera(int cameraId, boolean mirror, CameraVideoCapturer.CameraSwitchHandler handler) {
        if (cameraId < 0 || cameraId > 1) {
            if (handler != null) {
                handler.onCameraSwitchError("no camera " + cameraId);
            }
            return;
        }
        frontCamera = cameraId == 1;
        if (handler != null) {
            handler.onCameraSwitchDone(frontCamera);
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Zoom and focus support are fixed at true here, and the largest zoom at 4, whereas the SDK
     * reports what the device's camera offers.
     */
    public boolean isCameraZoomSupported() {
        return true;
    }

    public float getCameraMaxZoomFactor() {
        return MAX_ZOOM;
    }

    public void setCameraZoomFactor(float zoomFactor) {
        this.zoomFactor = Math.max(1.0f, Math.min(zoomFactor, MAX_ZOOM));
    }

    public float getCameraZoomFactor() {
        return zoomFactor;
    }

    public boolean isCameraFocusSupported() {
        return true;
    }

    /**
     * The point is only stored here and no camera refocuses, unlike the SDK, which focuses the
     * live camera there.
     */
    public void setCameraFocusPositionInPreview(float x, float y) {
        focusX = x;
        focusY = y;
    }
}
