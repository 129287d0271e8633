// Stand-in for RongCloud RTC SDK (one transport statistics report).
package cn.rongcloud.rtc.api.report;

import java.util.HashMap;

public class StatusReport {
    public HashMap<String, StatusBean> statusVideoSends = new HashMap<>();
    public HashMap<String, StatusBean> statusVideoRcvs = new HashMap<>();
    public HashMap<String, StatusBean> statusAudioRcvs = new HashMap<>();
    public long bitRateSend;
    public long bitRateRcv;
    public int rtt;
    public String networkType;
    public String ipAddress;
    public String availableReceiveBandwidth;
    public String availableSendBandwidth;
    public String packetsDiscardedOnSend;
}
