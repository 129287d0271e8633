// Stand-in for the Hikvision device network SDK (HCNetSDK, native); no device is reachable from here.
package com.hikvision.netsdk;

public class HCNetSDK {
    /** Error code of a failed connection to the device. */
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private boolean inited;
    private int lastError;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public boolean NET_DVR_Init() {
        inited = true;
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        inited = false;
        return true;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDel) {
        return inited;
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack cb) {
        return inited;
    }

    /** No device answers here: the login fails with a connection error. */
    public int NET_DVR_Login_V30(String ip, int port, String user, String pwd, NET_DVR_DEVICEINFO_V30 info) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return userId >= 0;
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack cb) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_StopRealPlay(int handle) {
        return handle >= 0;
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object config) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return false;
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Object config) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return false;
    }

    public boolean NET_DVR_GetXMLAbility(int userId, int type, byte[] in, int inLen, byte[] out, int outLen, INT_PTR written) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return false;
    }

    public boolean NET_DVR_GetAddrInfoByServer(int type, Object cond, Object result) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return false;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public String NET_DVR_GetErrorMsg(INT_PTR code) {
        code.iValue = lastError;
        return lastError == 0 ? "NET_DVR_NOERROR" : "NET_DVR_NETWORK_FAIL_CONNECT";
    }
}
