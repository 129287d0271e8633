// Stand-in for RongCloud RTC SDK (statistics of one stream).
package cn.rongcloud.rtc.api.report;

public class StatusBean {
    public String id;
    public long bitRate;
    public long packetLostRate;

    @Override
    public String toString() {
        return "StatusBean{id=" + id + ", bitRate=" + bitRate + ", packetLostRate=" + packetLostRate + "}";
    }
}
