/*
 * Passes a preview coordinate to the default camera stream's focus call when the camera reports
 * focus support, and otherwise only logs that focus is unsupported.
 */
package com.gardevik.dormelor.rtmp.camera;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

public class FocusPosition {

    public static void focusPosition(float x, float y) {
        // 焦点设置
        RCRTCCameraOutputStream rcrtcCameraOutputStream = RCRTCEngine.getInstance().getDefaultVideoStream();
        if (rcrtcCameraOutputStream.isCameraFocusSupported()) {
            LogUtil.log(x + "", y + "");
            rcrtcCameraOutputStream.setCameraFocusPositionInPreview(x, y);
        } else {
            LogUtil.log("对焦", "不支持");
        }
    }
}
