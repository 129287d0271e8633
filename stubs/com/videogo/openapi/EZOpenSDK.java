// Stand-in for the Ezviz open SDK (EZOpenSDK, native P2P/cloud): the Ezviz cloud's accounts are the ones it holds
// (addDevice; one seeded, access token "ezviz-demo-token"), each with its devices by serial: channel count, the
// verification code of an encrypted stream, video level and the PTZ commands got. The access token set names the account.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    /** Error codes as the SDK reports them: a bad access token, a channel or device the account does not have. */
    public static final int ERROR_ACCESSTOKEN = 110002;
    public static final int ERROR_CHANNEL_NOT_EXIST = 120001;
    public static final int ERROR_DEVICE_NOT_EXIST = 120002;
    /** A stream that needs the device's verification code, and one given the wrong code. */
    public static final int ERROR_VERIFY_CODE_NEEDED = 400035;
    public static final int ERROR_VERIFY_CODE_WRONG = 400036;
    private static final Map<String, Map<String, Device>> ACCOUNTS = new LinkedHashMap<>();
    private static EZOpenSDK instance;
    private String accessToken;

    /** A device of an account. */
    public static class Device {
        public final int channels;
        public final String verifyCode;
        public int videoLevel;
        public final List<String> ptzCommands = new ArrayList<>();

        Device(int channels, String verifyCode) {
            this.channels = channels;
            this.verifyCode = verifyCode;
        }
    }

    static {
        addDevice("ezviz-demo-token", "S1", 1, null);
        addDevice("ezviz-demo-token", "S2", 1, "ABCDEF");
    }

    /** Adds a device to the account of that access token (verifyCode null: the stream is not encrypted). */
    public static synchronized Device addDevice(String accessToken, String deviceSerial, int channels, String verifyCode) {
        Device device = new Device(channels, verifyCode);
        ACCOUNTS.computeIfAbsent(accessToken, token -> new LinkedHashMap<>()).put(deviceSerial, device);
        return device;
    }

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
        return new EZPlayer(this, deviceSerial, channelNo);
    }

    public boolean setVideoLevel(String deviceSerial, int channelNo, int videoLevel) throws BaseException {
        device(deviceSerial, channelNo).videoLevel = videoLevel;
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int channelNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        Device device = device(deviceSerial, channelNo);
        synchronized (device) {
            device.ptzCommands.add(command + " " + action);
        }
        return true;
    }

    /** The account's device with that channel, or the error the cloud answers. */
    Device device(String deviceSerial, int channelNo) throws BaseException {
        Map<String, Device> account;
        synchronized (EZOpenSDK.class) {
            account = ACCOUNTS.get(accessToken);
        }
        if (account == null) {
            throw new BaseException("access token not valid", ERROR_ACCESSTOKEN);
        }
        Device device = account.get(deviceSerial);
        if (device == null) {
            throw new BaseException("no such device", ERROR_DEVICE_NOT_EXIST);
        }
        if (channelNo < 1 || channelNo > device.channels) {
            throw new BaseException("no such channel", ERROR_CHANNEL_NOT_EXIST);
        }
        return device;
    }
}
