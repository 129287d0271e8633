// Stand-in for the Ezviz open SDK (EZOpenSDK, native P2P/cloud); the Ezviz cloud is not reachable from here.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

public class EZOpenSDK {
    /** Error code the SDK reports when its cloud cannot be reached. */
    public static final int ERROR_NETWORK = 120001;
    private static EZOpenSDK instance;
    private String accessToken;

    public static boolean initLib(Application application, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return false;
        }
        instance = new EZOpenSDK();
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int channelNo) {
        return new EZPlayer(deviceSerial, channelNo);
    }

    public boolean setVideoLevel(String deviceSerial, int channelNo, int videoLevel) throws BaseException {
        throw new BaseException("cloud not reachable", ERROR_NETWORK);
    }

    public boolean controlPTZ(String deviceSerial, int channelNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throw new BaseException("cloud not reachable", ERROR_NETWORK);
    }
}
