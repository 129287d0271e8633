/*
 * Snapshot of one RTC StatusReport. The constructor copies the report's fields and takes
 * packetLostRate as the highest loss rate among the video send streams, which is the value
 * NetPredicate averages. toString builds a multi-line readable dump. The two list helpers render
 * each map's per-stream loss rates as one joined string.
 */
package com.gardevik.dormelor.rtmp.leancloud;

import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetSpeed implements Serializable {
    public HashMap<String,StatusBean> statusAudioRcvs;// 音频接收统计
    public long bitRateSend; // 发送码率
    public long bitRateRcv;// 接收码率
    public int rtt;// 网络延时
    public String networkType;// 类型
    public String ipAddress;
    public String googAvailableReceiveBandwidth; // 可用接收带宽
    public String googAvailableSendBandwidth; // 可用的发送带宽
    public String packetsDiscardedOnSend; //发送的包被丢弃数
    /**
     * Stays 0 when there are no video send stats or every stream's rate is 0 or below.
     */
    private long packetLostRate; // 视频发送统计中最大的丢包率
    /**
     * Holds the same map reference as the report, not a copy of the map.
     */
    HashMap<String, StatusBean> statusVideoSends;// 视频统计(只统计送流)

    public NetSpeed(StatusReport statusReport){
        copyProperties(statusReport);
        // Guards reports without video send stats; the rate then stays 0.
        if (null != this.statusVideoSends) {
            for(Map.Entry<String ,StatusBean> entry : statusVideoSends.entrySet()){
                // Example: streams with loss 2 and 7 give 7. Because the start value is 0, a
                // negative rate is never chosen.
                if (entry.getValue().packetLostRate > packetLostRate) {
                    packetLostRate = entry.getValue().packetLostRate;
                }
            }
        }
    }

    /**
     * Must run before the loop in the constructor, which reads statusVideoSends. The report's
     * availableReceiveBandwidth and availableSendBandwidth land in the goog-prefixed fields.
     */
    private void copyProperties(StatusReport statusReport){
        this.statusVideoSends = statusReport.statusVideoSends;
        this.statusAudioRcvs = statusReport.statusAudioRcvs;
        this.bitRateSend = statusReport.bitRateSend;
        this.bitRateRcv = statusReport.bitRateRcv;
        this.rtt = statusReport.rtt;
        this.networkType = statusReport.networkType;
        this.ipAddress = statusReport.ipAddress;
        this.googAvailableReceiveBandwidth = statusReport.availableReceiveBandwidth;
        this.googAvailableSendBandwidth = statusReport.availableSendBandwidth;
        this.packetsDiscardedOnSend = statusReport.packetsDiscardedOnSend;
    }

    /**
     * Leaves the maps null, the numbers 0 and the strings null.
     */
    public NetSpeed(){}

    public long getPacketLostRate() {
        return packetLostRate;
    }

    public void setPacketLostRate(long packetLostRate) {
        this.packetLostRate = packetLostRate;
    }

    public long getBitRateSend() {
        return bitRateSend;
    }

    public String getGoogAvailableSendBandwidth() {
        return googAvailableSendBandwidth;
    }

    @Override
    public String toString() {
        return "packetLostRate（最大丢包率）= " + this.packetLostRate +
                "\nstatusVideoSends（发送视频丢包率）= " + getStatusVideoSends() +
                "\nstatusAudioRcvs（接收音频丢包率）= " + getStatusAudioRcvs() +
                "\nbitRateSend（发送码率）= " + this.bitRateSend + "kbps" +
                "\nbitRateRcv（接收码率）= " + this.bitRateRcv + "kbps" +
                "\nrtt（往返延时）= " + this.rtt + "ms" +
                "\nnetworkType（网络类型）= " + this.networkType +
                "\ngoogAvailableReceiveBandwidth（可用接收带宽）= " + this.googAvailableReceiveBandwidth +
                "\ngoogAvailableSendBandwidth（可用发送带宽）= " + this.googAvailableSendBandwidth +
                "\npacketsDiscardedOnSend（发送端丢包数）= " + this.packetsDiscardedOnSend;
    }

    public String getStatusVideoSends() {
        StringBuilder sb = new StringBuilder();
        if (null != statusVideoSends) {
            for(Map.Entry<String ,StatusBean> entry : statusVideoSends.entrySet()){
                sb.append(entry.getValue().packetLostRate).append("，");
            }
        }
        // Removes the trailing full-width comma. Example: rates 2 and 7 give "2，7", and a null or
        // empty map gives an empty string. The order follows HashMap iteration.
        return sb.toString().replaceAll("，$", "");
    }

    public String getStatusAudioRcvs() {
        StringBuilder sb = new StringBuilder();
        if (null != statusAudioRcvs) {
            for(Map.Entry<String ,StatusBean> entry : statusAudioRcvs.entrySet()){
                sb.append(entry.getValue().packetLostRate).append("，");
            }
        }
        // Same joining rule as getStatusVideoSends, applied to the audio receive streams.
        return sb.toString().replaceAll("，$", "");
    }
}
