/*
 * Keeps the platform login data and login address in one eagerly created process-wide instance.
 * Both fields start null and are set and read with no checks or synchronization.
 */
package com.gardevik.playlib;

import com.hikvision.sdk.net.bean.LoginData;

/**
 * 平台登录后的数据（登录信息、登录地址），退出登录时清空
 */
public class TempDatas {
    private static final TempDatas INS = new TempDatas();
    private LoginData loginData;
    private String loginAddr;

    public static TempDatas getIns() {
        return INS;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public String getLoginAddr() {
        return loginAddr;
    }

    public void setLoginAddr(String loginAddr) {
        this.loginAddr = loginAddr;
    }
}
