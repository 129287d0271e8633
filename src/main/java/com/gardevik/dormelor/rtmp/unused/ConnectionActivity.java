/*
 * Glasses connection screen built on the SDK loading activity. It passes each USB state change to
 * the superclass and adds nothing of its own.
 */
package com.gardevik.dormelor.rtmp.unused;

import cn.valvivia.glass.sdk.core.activity.LoadingActivity;
import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;

/**
 *  连接眼镜页面
 */
public class ConnectionActivity extends LoadingActivity {

    @Override
    public void onDeviceStateChange(IDeviceStateListener.UsbState usbState) {
        super.onDeviceStateChange(usbState);
        // No state needs extra handling here
        switch (usbState) {
            case FAILED:
            case BOOTFAILED:
            case ATTACH:
            case DETTACH:
            case PERMISSIONREJECT:
            case CONNECTED:
            default:
                break;
        }
    }
}
