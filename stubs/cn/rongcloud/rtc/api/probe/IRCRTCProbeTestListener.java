// Stand-in for RongCloud RTC SDK (network probe results).
package cn.rongcloud.rtc.api.probe;

import cn.rongcloud.rtc.base.RTCErrorCode;

import java.util.List;

public interface IRCRTCProbeTestListener {
    void onRTCProbeStatus(List<RCRTCProbeStatusResult> list);

    void onRTCProbeInterrupted(RTCErrorCode errorCode);

    void onRTCProbeCompete();
}
