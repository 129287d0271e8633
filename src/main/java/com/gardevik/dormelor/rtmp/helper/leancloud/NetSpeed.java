/*
 * Reduces a RongCloud status report to one number, the highest packet-loss rate among its outgoing
 * video streams, which NetPredicate samples. The stream map is kept only for toString.
 */
package com.gardevik.dormelor.rtmp.helper.leancloud;

import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;

import java.util.HashMap;
import java.util.Map;

public class NetSpeed {

    long packetLostRate;
    HashMap<String, StatusBean> statusVideoSends;

    /**
     * Starts from 0 and keeps the maximum, so streams at 2 and 7 give 7. A null or empty map
     * leaves the rate at 0.
     */
    public NetSpeed(StatusReport statusReport) {
        statusVideoSends = statusReport.statusVideoSends;
        if(statusVideoSends != null){
            for (Map.Entry<String, StatusBean> entry : statusVideoSends.entrySet()) {
                if(entry.getValue().packetLostRate > packetLostRate) {
                    packetLostRate = entry.getValue().packetLostRate;
                }
            }
        }

    }

    public NetSpeed() {
    }

    public long getPacketLostRate() {
        return packetLostRate;
    }

    public void setPacketLostRate(long packetLostRate) {
        this.packetLostRate = packetLostRate;
    }

    /**
     * Gives an empty string when there is no map. Otherwise it gives ",statusVideoSends:" followed
     * by "key-rate;" for each stream, in the map's iteration order.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        if (statusVideoSends != null) {
            builder.append(",statusVideoSends:");
            for (Map.Entry<String, StatusBean> entry : statusVideoSends.entrySet()) {
                builder.append(entry.getKey() + "-" + entry.getValue().packetLostRate + ";");
            }
        }
        return builder.toString();
    }

    public void sendToLeanCloud(){

    }
}
