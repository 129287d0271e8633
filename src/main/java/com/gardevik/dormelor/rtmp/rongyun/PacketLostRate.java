/*
 * Packet-loss thresholds for each resolution. Per the field comments, loss above a resolution's
 * threshold lowers the resolution, and loss above threshold_exit leaves the room.
 */
package com.gardevik.dormelor.rtmp.rongyun;

public class PacketLostRate {
    public static final long threshold_1080 = 10;//1080p丢包率门限(丢包率大于门限值降分辨率)
    public static final long threshold_720 = 20;//720p丢包率门限
    public static final long threshold_480 = 40;//480p丢包率门限
    public static final long threshold_360 = 60;//360p丢包率门限
    public static final long threshold_exit = 80;//退出房间门限

    public static final long THRESHOLD_NORMAL = 20;//正常门限
}
