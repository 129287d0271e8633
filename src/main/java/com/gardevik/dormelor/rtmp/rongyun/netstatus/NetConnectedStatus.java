/*
 * State set when the network returns after an outage. NetStatusUtil replaces it with
 * ConnectingRongYun on the next online poll, so it lasts about one 500 ms tick.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.view.View;

public class NetConnectedStatus implements NetStatus {
    private long createTime;

    public NetConnectedStatus() {
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        return "网络已连接";
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getNetStatusCode() {
        return NetStatusCode.NET_CONNECTED_STATUS;
    }

    @Override
    public int visible() {
        return View.VISIBLE;
    }
}
