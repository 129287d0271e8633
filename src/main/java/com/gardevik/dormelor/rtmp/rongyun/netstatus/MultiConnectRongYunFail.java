/*
 * Final failure state, entered by NetStatusUtil after three minutes without network. Its creation
 * time drives the three-second wait before the activity is finished, as the title announces.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.view.View;

public class MultiConnectRongYunFail implements NetStatus{
    private long createTime;

    public MultiConnectRongYunFail(){
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        return "无法连接到音视频服务器，即将在3秒后退出通话";
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getNetStatusCode() {
        return NetStatusCode.MULTI_CONNECT_RONG_YUN_FAIL_STATUS;
    }

    @Override
    public int visible() {
        return View.VISIBLE;
    }
}
