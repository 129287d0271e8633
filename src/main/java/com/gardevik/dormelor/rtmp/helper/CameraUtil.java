package com.gardevik.dormelor.rtmp.helper;

import android.hardware.Camera;

/**
 * Finds the phone's cameras for the call screen.
 */
public class CameraUtil {

    /**
     * The id of the first rear-facing camera, or -1 when the phone has none.
     */
    public static int getRearCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }
}
