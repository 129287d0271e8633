// Stand-in for RongCloud RTC SDK (local video device events).
package cn.rongcloud.rtc.base;

public enum RCRTCVideoEventCode {
    IN_INTERRUPTION, INTERRUPTION_END
}
