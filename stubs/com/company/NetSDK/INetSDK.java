// Stand-in for the Dahua device network SDK (NetSDK, native); no device is reachable from here.
package com.company.NetSDK;

public class INetSDK {
    /** Error code of a failed connection to the device (login). */
    public static final int NET_LOGIN_ERROR_CONNECT = -2147483541;
    private static boolean inited;
    private static int lastError;

    public static boolean Init(Object disconnectCallback) {
        inited = true;
        return true;
    }

    public static void Cleanup() {
        inited = false;
    }

    public static boolean LogOpen(String logPath) {
        return inited;
    }

    /** No device answers here: the login fails with a connection error and returns handle 0. */
    public static long LoginEx2(String ip, int port, String user, String password, NET_DEVICEINFO_Ex deviceInfo) {
        lastError = NET_LOGIN_ERROR_CONNECT;
        return 0;
    }

    public static boolean Logout(long loginHandle) {
        return loginHandle != 0;
    }

    public static int GetLastError() {
        return lastError;
    }

    public static long RealPlayEx(long loginHandle, int channel, int streamType) {
        return 0;
    }

    public static boolean StopRealPlayEx(long realHandle) {
        return realHandle != 0;
    }

    public static boolean SetRealDataCallBackEx(long realHandle, CB_fRealDataCallBackEx callBack, int flag) {
        return realHandle != 0;
    }
}
