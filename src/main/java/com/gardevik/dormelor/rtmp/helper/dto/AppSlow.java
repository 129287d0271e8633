/*
 * Immutable snapshot of send-side figures: packet loss rate, send bit rate, resolution text and
 * the time the object was made.
 */
package com.gardevik.dormelor.rtmp.helper.dto;

import cn.rongcloud.rtc.base.RCRTCParamsType;

import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;

public class AppSlow {
    private final long packetLostRate; // 丢包率
    private final long bitRateSend;    // 码率
    private final String resolution; // 分辨率
    private final String dateTime; // 当前时间

    public AppSlow(long packetLostRate, long bitRateSend,
                   RCRTCParamsType.RCRTCVideoResolution resolution) {
        this.packetLostRate = packetLostRate;
        this.bitRateSend = bitRateSend;
        // Flattens the resolution to width*height text, for example 1280*720; a null resolution
        // throws here.
        this.resolution = resolution.getWidth() + "*" + resolution.getHeight();
        // Taken when the object is built, to minute precision, so two snapshots made in the same
        // minute share a dateTime.
        dateTime = DateUtils.DateToString(new Date(), "yyyy-MM-dd HH:mm");
    }

    public long getPacketLostRate() {
        return packetLostRate;
    }

    public long getBitRateSend() {
        return bitRateSend;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDateTime() {
        return dateTime;
    }
}
