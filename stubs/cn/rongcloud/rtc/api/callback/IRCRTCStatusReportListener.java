// Stand-in for RongCloud RTC SDK (periodic transport statistics).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.report.RCRTCLiveAudioState;
import cn.rongcloud.rtc.api.report.StatusReport;

import java.util.HashMap;
import java.util.List;

/**
 * RCRTCEngine never calls these; no statistics are produced.
 */
public abstract class IRCRTCStatusReportListener {
    public void onConnectionStats(StatusReport statusReport) {
    }

    public void reportLiveAudioStates(List<RCRTCLiveAudioState> list) {
    }

    public void onAudioReceivedLevel(HashMap<String, String> audioLevelMap) {
    }

    public void onAudioInputLevel(String level) {
    }
}
