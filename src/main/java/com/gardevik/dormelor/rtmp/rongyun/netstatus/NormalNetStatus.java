/*
 * Recovered state shown after reconnection. visible() returns VISIBLE only while the milliseconds
 * elapsed since creation stay below remainTime, then GONE. Each construction calls
 * NetPredicate.start(), including the initial instance in NetStatusUtil.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.view.View;

import com.gardevik.dormelor.rtmp.leancloud.NetPredicate;

public class NormalNetStatus implements NetStatus{

    private long createTime;
    private final int remainTime;

    public NormalNetStatus(int remainTime){
        this.remainTime = remainTime;
        this.createTime = System.currentTimeMillis();
        NetPredicate.start();
    }

    @Override
    public int visible() {
        return (System.currentTimeMillis() - createTime) < remainTime ? View.VISIBLE : View.GONE;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getNetStatusCode() {
        return NetStatusCode.NORMAL_NET_STATUS;
    }

    @Override
    public String getTitle() {
        return "视频会议恢复正常";
    }
}
