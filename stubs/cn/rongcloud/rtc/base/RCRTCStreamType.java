// Stand-in for RongCloud RTC SDK (normal or tiny video stream of a subscription).
package cn.rongcloud.rtc.base;

public enum RCRTCStreamType {
    NORMAL, TINY
}
