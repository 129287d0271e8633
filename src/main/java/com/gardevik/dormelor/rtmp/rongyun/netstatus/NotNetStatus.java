/*
 * Offline state, always visible. Its creation time anchors the three-minute give-up check in
 * NetStatusUtil. Construction calls NetPredicate.stop(), the counterpart of the start() in
 * NormalNetStatus.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.view.View;

import com.gardevik.dormelor.rtmp.leancloud.NetPredicate;

public class NotNetStatus implements NetStatus {

    private final long createTime;

    public NotNetStatus() {
        this.createTime = System.currentTimeMillis();
        NetPredicate.stop();
    }

    @Override
    public String getTitle() {
        return "网络连接不可用";
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getNetStatusCode() {
        return NetStatusCode.NOT_NET_STATUS;
    }

    @Override
    public int visible() {
        return View.VISIBLE;
    }
}
