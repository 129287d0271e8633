// Stand-in for the Dahua device network SDK (NetSDK, native): the devices it reaches are the ones it holds (addDevice;
// one seeded at 127.0.0.1:37777), each with its user, password and channel count. A live view's data callback gets
// the channel's stream on the SDK's own thread.
package com.company.NetSDK;

import java.util.LinkedHashMap;
import java.util.Map;

public class INetSDK {
    /** Error codes of a failed login, as the SDK reports them. */
    public static final int NET_LOGIN_ERROR_PASSWORD = -2147483548;
    public static final int NET_LOGIN_ERROR_USER = -2147483547;
    public static final int NET_LOGIN_ERROR_CONNECT = -2147483541;
    /** Error of a call with a handle that is not (or no longer) valid. */
    public static final int NET_INVALID_HANDLE = -2147483644;
    /** Error of a live view of a channel that cannot be opened (the device does not have it). */
    public static final int NET_OPEN_CHANNEL_ERROR = -2147483643;
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private static final Map<Long, Device> logins = new LinkedHashMap<>();
    private static final Map<Long, Long> previews = new LinkedHashMap<>();
    private static long nextHandle = 1;
    private static boolean inited;
    private static int lastError;

    /** A device on the network: its account and its channels (numbered from 0). */
    public static class Device {
        public final String user;
        public final String password;
        public final int channels;

        Device(String user, String password, int channels) {
            this.user = user;
            this.password = password;
            this.channels = channels;
        }
    }

    static {
        addDevice("127.0.0.1", 37777, "admin", "dh123456", 4);
    }

    /** Puts a device on the network at that address and port (replacing one that was there). */
    public static synchronized Device addDevice(String ip, int port, String user, String password, int channels) {
        Device device = new Device(user, password, channels);
        DEVICES.put(ip + ":" + port, device);
        return device;
    }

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

    /** Logs in to the device held at that address (its channel count goes to deviceInfo); 0 on failure. */
    public static synchronized long LoginEx2(String ip, int port, String user, String password, NET_DEVICEINFO_Ex deviceInfo) {
        Device device = DEVICES.get(ip + ":" + port);
        if (device == null) {
            lastError = NET_LOGIN_ERROR_CONNECT;
            return 0;
        }
        if (!device.user.equals(user)) {
            lastError = NET_LOGIN_ERROR_USER;
            return 0;
        }
        if (!device.password.equals(password)) {
            lastError = NET_LOGIN_ERROR_PASSWORD;
            return 0;
        }
        deviceInfo.nChanNum = device.channels;
        logins.put(nextHandle, device);
        return nextHandle++;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return logins.remove(loginHandle) != null || failed(NET_INVALID_HANDLE);
    }

    public static int GetLastError() {
        return lastError;
    }

    /** Starts the live view of a channel of that login; 0 on failure. */
    public static synchronized long RealPlayEx(long loginHandle, int channel, int streamType) {
        Device device = logins.get(loginHandle);
        if (device == null || channel < 0 || channel >= device.channels) {
            lastError = device == null ? NET_INVALID_HANDLE : NET_OPEN_CHANNEL_ERROR;
            return 0;
        }
        previews.put(nextHandle, loginHandle);
        return nextHandle++;
    }

    public static synchronized boolean StopRealPlayEx(long realHandle) {
        return previews.remove(realHandle) != null || failed(NET_INVALID_HANDLE);
    }

    /** The live view's data (type 0, the raw stream) reaches the callback on the SDK's thread. */
    public static synchronized boolean SetRealDataCallBackEx(long realHandle, CB_fRealDataCallBackEx callBack, int flag) {
        if (!previews.containsKey(realHandle)) {
            return failed(NET_INVALID_HANDLE);
        }
        new Thread(() -> {
            byte[] data = new byte[1024];
            callBack.invoke(realHandle, 0, data, data.length, 0);
        }, "NetSDK-realplay-" + realHandle).start();
        return true;
    }

    private static boolean failed(int error) {
        lastError = error;
        return false;
    }
}
