/*
 * Steps the default camera stream's zoom up or down in 0.5 increments between 1.0 and the smaller
 * of the device maximum and 10. The factor is tracked in this instance, so scale() with no
 * argument re-applies it to the stream and getCurrentScaleFactor reports it. scale(type) routes to
 * focusPlus or focusMinus.
 */
package com.gardevik.dormelor.rtmp.camera;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;

import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import java.util.Objects;

public class ZoomFocus {
    public static final String ZOOM_IN = "zoom_in";
    public static final String ZOOM_OUT = "zoom_out";
    private static float MAX_SCALE_FACTOR = 10.0f;
    private static float SCALE_STEP = 0.5f;
    // 当前放缩因子
    private float currentScaleFactor = 1.0f;


    public void scale(String type) {
        RCRTCCameraOutputStream rcrtcCameraOutputStream = RCRTCEngine.getInstance().getDefaultVideoStream();
        // If zoom is unsupported, nothing changes; an unrecognised type string is also ignored.
        if (!rcrtcCameraOutputStream.isCameraZoomSupported()) {
            LogUtil.log("focus", "不支持缩放");
        } else {
            LogUtil.log("focus", "支持缩放");
            if (Objects.equals(type, ZoomFocus.ZOOM_IN)) {
                focusPlus(rcrtcCameraOutputStream);
            } else if (Objects.equals(type, ZoomFocus.ZOOM_OUT)) {
                focusMinus(rcrtcCameraOutputStream);
            }
        }
    }

    public void scale() {
        // 恢复缩放
        RCRTCCameraOutputStream rcrtcCameraOutputStream = RCRTCEngine.getInstance().getDefaultVideoStream();
        rcrtcCameraOutputStream.setCameraZoomFactor(currentScaleFactor);
    }

    private void focusPlus(RCRTCCameraOutputStream rcrtcCameraOutputStream) {
        // 设备允许的最大缩放因子不超过10
        if (this.currentScaleFactor >= getCameraMaxZoomFactor(rcrtcCameraOutputStream)) {
            RtmpToastUtils.showLongOnCenter("已放到最大");
        } else {
            // Example: with a device maximum of 4.2 and a current factor of 4.0, this gives
            // min(4.5, 4.2) = 4.2; the next press finds 4.2 >= 4.2 and only shows the toast.
            this.currentScaleFactor = Math.min(
                    this.currentScaleFactor + SCALE_STEP,
                    getCameraMaxZoomFactor(rcrtcCameraOutputStream)
            );
            rcrtcCameraOutputStream.setCameraZoomFactor(this.currentScaleFactor);
            LogUtil.log("放大因子", String.valueOf(this.currentScaleFactor));
        }
    }

    private float getCameraMaxZoomFactor(RCRTCCameraOutputStream rcrtcCameraOutputStream) {
        return Math.min(
                rcrtcCameraOutputStream.getCameraMaxZoomFactor(),
                MAX_SCALE_FACTOR
        );
    }

    private void focusMinus(RCRTCCameraOutputStream rcrtcCameraOutputStream) {
        if (this.currentScaleFactor <= 1.0f) {
            RtmpToastUtils.showLongOnCenter("已缩到最小");
        } else {
            // Clamped at 1.0: from 1.2 the step gives max(0.7, 1.0) = 1.0, so capped values off
            // the 0.5 grid still land on the minimum.
            this.currentScaleFactor = Math.max(this.currentScaleFactor - SCALE_STEP, 1.0f);
            rcrtcCameraOutputStream.setCameraZoomFactor(currentScaleFactor);
            LogUtil.log("缩小因子", String.valueOf(this.currentScaleFactor));
        }
    }

    public float getCurrentScaleFactor() {
        return this.currentScaleFactor;
    }
}
