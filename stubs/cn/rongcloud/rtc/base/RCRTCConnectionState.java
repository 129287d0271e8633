// Stand-in for RongCloud RTC SDK (connection state events).
package cn.rongcloud.rtc.base;

public enum RCRTCConnectionState {
    CONNECTED, DISCONNECTED
}
