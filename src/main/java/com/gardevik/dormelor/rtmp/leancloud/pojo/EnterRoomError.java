package com.gardevik.dormelor.rtmp.leancloud.pojo;

import cn.rongcloud.rtc.base.RTCErrorCode;

/**
 * A failed room join as it is posted to LeanCloud: who, the RTC error, and the phone it happened on.
 */
public class EnterRoomError extends MachineInfo {
    String userId;
    int errorCode;
    String errorReason;

    public EnterRoomError(RTCErrorCode rtcErrorCode, String userId) {
        this.userId = userId;
        if (rtcErrorCode != null) {
            this.errorCode = rtcErrorCode.getValue();
            this.errorReason = rtcErrorCode.getReason();
        }
    }

    public String getUserId() {
        return userId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
