/*
 * Initialises the Dahua SDK through one shared instance and skips Init once it has succeeded. A
 * failed Init leaves the flag false, so a later init call tries again.
 */
package com.gardevik.playlib.dahuatech;

import com.company.NetSDK.INetSDK;

/**
 * 大华 NetSDK 的初始化与日志
 */
public class NetSDKLib {
    private static final NetSDKLib INSTANCE = new NetSDKLib();
    private boolean inited;

    public static NetSDKLib getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!inited) {
            inited = INetSDK.Init(null);
        }
    }

    public void openLog(String logPath) {
        INetSDK.LogOpen(logPath);
    }
}
