/*
 * Codes that NetStatusUtil compares to choose the next state; each of the six matches one
 * NetStatus class.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

public class NetStatusCode {
    public static final int NOT_NET_STATUS = 0;
    public static final int NET_CONNECTED_STATUS = 10;
    public static final int CONNECTING_RONG_YUN = 20;
    public static final int CONNECTED_RONG_YUN = 30;
    public static final int NORMAL_NET_STATUS = 40;
    public static final int MULTI_CONNECT_RONG_YUN_FAIL_STATUS = 50;
}
