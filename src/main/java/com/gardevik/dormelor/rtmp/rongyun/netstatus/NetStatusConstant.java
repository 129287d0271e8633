/*
 * Outage length before giving up, in milliseconds: 3 × 60 × 1000 = 180000.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

public class NetStatusConstant {
    public final static int GAME_OVER_MINUTES = 3 * 60 * 1000;//网络持续不可用超过3分钟后，判定无法连接
}
