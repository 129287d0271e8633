// Stand-in for RongCloud RTC SDK (local audio device events).
package cn.rongcloud.rtc.base;

public enum RCRTCAudioEventCode {
    IN_INTERRUPTION, INTERRUPTION_END
}
