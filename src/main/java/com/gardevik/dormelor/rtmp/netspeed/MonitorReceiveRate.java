/*
 * Advances a shared 30-step counter on each report that carries received video stats. At the
 * midpoint of each cycle it shows a tip when any received stream's bit rate is 0 or below.
 */
package com.gardevik.dormelor.rtmp.netspeed;

import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

/*
 * 监控接收视频流的码率，判断发送方实际上是否有网络。
 */
public class MonitorReceiveRate {
    /**
     * Static cycle position in the range 0 to 29, shared by every caller.
     */
    private static int index;
    /*
     * 计数循环的周期
     */
    private static final int DURATION = 30;

    public static void monitorReceiveRate(StatusReport statusReport) {
        if (null == statusReport) {
            return;
        }
        // 接收远端摄像头信息为空，则不进行数据采集
        if (null == statusReport.statusVideoRcvs) {
            return;
        }
        // Example: 29 becomes 30 % 30 = 0. The check fires only when the value is 15, and reports
        // without video receive stats do not advance it.
        index = ++index % DURATION;
        // 接受视频流的用户状态监听.
        HashMap<String, StatusBean> statusVideoRcvs = statusReport.statusVideoRcvs;
        Iterator<String> iterator = statusVideoRcvs.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            StatusBean statusBean = statusVideoRcvs.get(key);
            if (statusBean == null) continue;
            long bitRate = statusBean.bitRate;
            // 在视频接收方，周期中点时远端摄像头码率为0，则提示发送视频的用户网络不佳.
            if (index == (DURATION / 2) && bitRate <= 0) {
                LogUtil.log("key:" + key, " statusBean:" + statusBean);
                NetTip.probeSendVideoUserNoNet();
                // Restarting the cycle also means that a second zero-rate stream in the same loop
                // sees index 0 and raises no second tip.
                index = 0;
            }
        }
    }

}
