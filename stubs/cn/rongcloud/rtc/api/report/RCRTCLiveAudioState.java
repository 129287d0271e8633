// Stand-in for RongCloud RTC SDK (audio level of a user in a live room).
package cn.rongcloud.rtc.api.report;

public class RCRTCLiveAudioState {
    public String userId;
    public int audioLevel;
}
