/*
 * State shown while connecting to the media server. Each getTitle call changes the run of trailing
 * dots, so polling makes the text look animated.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.view.View;

public class ConnectingRongYun implements NetStatus{
    private long createTime;
    private int pointCount;

    public ConnectingRongYun(){
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        // The count cycles 1 to 9 and then 0. Starting from 0 the first title has one dot, and 9
        // wraps to (9+1)%10 = 0, giving no dots.
        pointCount = (pointCount + 1) % 10;
        return "正在尝试连接音视频服务器" + getProgressPoint();
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    private String getProgressPoint() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pointCount; i++) {
            sb.append(".");
        }
        return  sb.toString();
    }

    @Override
    public int getNetStatusCode() {
        return NetStatusCode.CONNECTING_RONG_YUN;
    }

    @Override
    public int visible() {
        return View.VISIBLE;
    }
}
