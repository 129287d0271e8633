// Stand-in for RongCloud RTC SDK (error codes reported to the result callbacks).
package cn.rongcloud.rtc.base;

/**
 * The SDK defines far more error codes than these six.
 */
public enum RTCErrorCode {
    RongRTCCodeOK(0, "success"),
    RongRTCCodeIMError(50000, "IM not connected"),
    RongRTCCodeNotInRoom(50002, "not in room"),
    RongRTCCodeParameterError(50003, "parameter error"),
    RongRTCCodeSubscribeNotExistResources(50004, "resource does not exist"),
    RongRTCCodeNetworkUnavailable(50005, "network unavailable");

    private final int value;
    private final String reason;

    RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }
}
