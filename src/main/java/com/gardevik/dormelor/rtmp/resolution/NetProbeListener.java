/*
 * Runs a network probe through the RongCloud RTC engine and writes its progress to the log.
 * netProbe registers the listener before it starts the test, so status reports from the start are
 * received. Each status callback logs every result's quality level, completion is logged with a
 * timestamp, and an interruption is ignored. Results reach only the log, not the callers.
 */
package com.gardevik.dormelor.rtmp.resolution;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.probe.IRCRTCProbeTestListener;
import cn.rongcloud.rtc.api.probe.RCRTCProbeStatusResult;
import cn.rongcloud.rtc.base.RTCErrorCode;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 网络探测监听
 */
public class NetProbeListener {

    public static void netProbe() {
        setProbeListener();
        startNetProbe();
    }

    private static void startNetProbe() {
        RCRTCEngine.getInstance().startRTCProbeTest(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.log("网络探测成功", "");
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                LogUtil.log("网络探测失败", rtcErrorCode.toString());
            }
        });
    }

    private static void setProbeListener() {
        RCRTCEngine.getInstance().setRTCProbeTestListener(new IRCRTCProbeTestListener() {

            @Override
            public void onRTCProbeStatus(List<RCRTCProbeStatusResult> list) {
                // One timestamp is taken per callback, so every result in a batch is logged under
                // the same time.
                String date = DateUtils.DateToString(new Date(), "HH:mm:ss");
                for (RCRTCProbeStatusResult item : list) {
                    LogUtil.log(date, item.qualityLevel.toString());
                }
            }

            @Override
            public void onRTCProbeInterrupted(RTCErrorCode rtcErrorCode) {
            }

            @Override
            public void onRTCProbeCompete() {
                LogUtil.log(DateUtils.DateToString(new Date(), "HH:mm:ss"), "探测完成");
            }
        });
    }


}
