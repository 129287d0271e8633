/*
 * Logs into a Dahua device by address and keeps the result. That is the login handle, a fresh
 * device info that the SDK fills in, and, on failure, the SDK's last error.
 */
package com.gardevik.playlib.dahuatech;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

/**
 * 按 IP 登录大华设备：保存登录句柄、设备信息与失败时的错误码
 */
public class IPLoginModule {
    private long mLoginHandle;
    private NET_DEVICEINFO_Ex mDeviceInfo;
    private int mErrorCode;

    public boolean login(String address, String port, String username, String password) {
        mDeviceInfo = new NET_DEVICEINFO_Ex();
        // Integer.parseInt throws on a non-numeric port, and a handle of 0 means the login failed.
        mLoginHandle = INetSDK.LoginEx2(address, Integer.parseInt(port), username, password, mDeviceInfo);
        if (mLoginHandle == 0) {
            // Set only on failure, so errorCode still returns the last failure's code after a
            // later success.
            mErrorCode = INetSDK.GetLastError();
            return false;
        }
        return true;
    }

    public long getLoginHandle() {
        return mLoginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return mDeviceInfo;
    }

    public int errorCode() {
        return mErrorCode;
    }
}
