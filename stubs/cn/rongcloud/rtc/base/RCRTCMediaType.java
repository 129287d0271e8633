// Stand-in for RongCloud RTC SDK (media type of a stream).
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO, VIDEO
}
