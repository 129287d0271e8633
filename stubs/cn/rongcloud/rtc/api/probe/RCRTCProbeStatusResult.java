// Stand-in for RongCloud RTC SDK (one line of a network probe).
package cn.rongcloud.rtc.api.probe;

public class RCRTCProbeStatusResult {
    public String qualityLevel;

    public RCRTCProbeStatusResult(String qualityLevel) {
        this.qualityLevel = qualityLevel;
    }
}
