/*
 * State shown once the RongCloud connection succeeds. It holds a fixed title and code
 * CONNECTED_RONG_YUN, keeps the bar always visible, and records its creation time in milliseconds.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.view.View;

public class ConnectedRongYun implements NetStatus {
    private long createTime;

    public ConnectedRongYun() {
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        return "已经连接到音视频服务器";
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getNetStatusCode() {
        return NetStatusCode.CONNECTED_RONG_YUN;
    }

    @Override
    public int visible() {
        return View.VISIBLE;
    }
}
