// Stand-in for the Hikvision device network SDK (HCNetSDK, native): the DVRs/NVRs it reaches are the ones it holds
// (addDevice; one seeded at 127.0.0.1:8000), each with its user, password, named channels and stream resolutions. A
// live view sends the channel's stream header and a frame to the data callback on the SDK's own thread.
package com.hikvision.netsdk;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves logins, channel settings and address lookups from an in-memory table filled by addDevice,
 * instead of reaching devices over the network as the native SDK does, so any address or DDNS name
 * not registered there fails with NET_DVR_NETWORK_FAIL_CONNECT.
 */
public class HCNetSDK {
    /** Error codes as the SDK reports them. */
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_CHANNEL_ERROR = 4;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_NOSUPPORT = 23;
    public static final int NET_DVR_USERNOTEXIST = 47;
    private static final int NET_DVR_GET_PICCFG_V30 = 1002;
    private static final int NET_DVR_GET_COMPRESSCFG_V30 = 1040;
    private static final int NET_DVR_SET_COMPRESSCFG_V30 = 1041;
    private static final int NET_DVR_SYSHEAD = 1;
    private static final int NET_DVR_STREAMDATA = 2;
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private final Map<Integer, Device> logins = new LinkedHashMap<>();
    private final Map<Integer, RealPlayCallBack> previews = new LinkedHashMap<>();
    private int nextId;
    private boolean inited;
    private int lastError;

    /** A device on the network: where it answers, its account, its channels (from channel 1) and resolutions. */
    public static class Device {
        public final String name;
        public final String user;
        public final String password;
        public final List<String> channels;
        /** Resolution index (the value of byResolution) to "width*height". */
        public final Map<Integer, String> resolutions = new LinkedHashMap<>();
        final Map<Integer, Byte> channelResolution = new LinkedHashMap<>();

        Device(String name, String user, String password, String... channels) {
            this.name = name;
            this.user = user;
            this.password = password;
            this.channels = new ArrayList<>(Arrays.asList(channels));
            resolutions.put(6, "320*240");
            resolutions.put(19, "1280*720");
            resolutions.put(27, "1920*1080");
        }
    }

    static {
        addDevice("Site NVR", "127.0.0.1", 8000, "admin", "hik12345", "Gate", "Yard");
    }

    /** Puts a device on the network at that address and port (replacing one that was there). */
    public static Device addDevice(String name, String ip, int port, String user, String password, String... channels) {
        Device device = new Device(name, user, password, channels);
        synchronized (DEVICES) {
            DEVICES.put(ip + ":" + port, device);
        }
        return device;
    }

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

    /**
     * Writes no log in this stub and only reports whether NET_DVR_Init was called, while the
     * native SDK writes logs to files in dir.
     */
    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDel) {
        return inited;
    }

    /**
     * The callback is stored nowhere and never called here, unlike the native SDK, which calls it
     * on exceptions such as a lost connection or a failed preview.
     */
    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack cb) {
        return inited;
    }

    /** Logs in to the device held at that address; its channels go to info. */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String pwd, NET_DVR_DEVICEINFO_V30 info) {
        Device device;
        synchronized (DEVICES) {
            device = DEVICES.get(ip + ":" + port);
        }
        if (device == null) {
            return fail(NET_DVR_NETWORK_FAIL_CONNECT, -1);
        }
        if (!device.user.equals(user) || !device.password.equals(pwd)) {
            return fail(NET_DVR_PASSWORD_ERROR, -1);
        }
        info.byChanNum = (byte) device.channels.size();
        info.byStartChan = 1;
        logins.put(nextId, device);
        lastError = 0;
        return nextId++;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return logins.remove(userId) != null || fail(NET_DVR_USERNOTEXIST, false);
    }

    /** Starts the channel's stream: its header, then a frame, reach the callback on the SDK's thread. */
    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack cb) {
        if (channel(userId, info.lChannel) == null) {
            return -1;
        }
        final int handle = nextId++;
        previews.put(handle, cb);
        // Sends one header and one frame and then ends, while the native SDK keeps delivering
        // stream data until NET_DVR_StopRealPlay.
        new Thread(() -> {
            byte[] header = new byte[40];
            cb.fRealDataCallBack(handle, NET_DVR_SYSHEAD, header, header.length);
            byte[] frame = new byte[1024];
            if (live(handle)) cb.fRealDataCallBack(handle, NET_DVR_STREAMDATA, frame, frame.length);
        }, "HCNetSDK-realplay-" + handle).start();
        return handle;
    }

    private synchronized boolean live(int handle) {
        return previews.containsKey(handle);
    }

    public synchronized boolean NET_DVR_StopRealPlay(int handle) {
        return previews.remove(handle) != null || fail(NET_DVR_USERNOTEXIST, false);
    }

    /** Picture settings (the channel's name) and compression settings (its resolution) of a channel. */
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object config) {
        Device device = channel(userId, channel);
        if (device == null) {
            return false;
        }
        if (command == NET_DVR_GET_PICCFG_V30 && config instanceof NET_DVR_PICCFG_V30) {
            byte[] name = device.channels.get(channel - 1).getBytes(Charset.forName("GB2312"));
            byte[] out = ((NET_DVR_PICCFG_V30) config).sChanName;
            System.arraycopy(name, 0, out, 0, Math.min(name.length, out.length));
        } else if (command == NET_DVR_GET_COMPRESSCFG_V30 && config instanceof NET_DVR_COMPRESSIONCFG_V30) {
            ((NET_DVR_COMPRESSIONCFG_V30) config).struNetPara.byResolution =
                    device.channelResolution.getOrDefault(channel, (byte) 19);
        } else {
            return fail(NET_DVR_NOSUPPORT, false);
        }
        return true;
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Object config) {
        Device device = channel(userId, channel);
        if (device == null) {
            return false;
        }
        if (command != NET_DVR_SET_COMPRESSCFG_V30 || !(config instanceof NET_DVR_COMPRESSIONCFG_V30)) {
            return fail(NET_DVR_NOSUPPORT, false);
        }
        byte resolution = ((NET_DVR_COMPRESSIONCFG_V30) config).struNetPara.byResolution;
        if (!device.resolutions.containsKey((int) resolution)) {
            return fail(NET_DVR_NOSUPPORT, false);
        }
        device.channelResolution.put(channel, resolution);
        return true;
    }

    /** The encoding abilities: the sub stream's resolutions, as XML, written to out. */
    public synchronized boolean NET_DVR_GetXMLAbility(int userId, int type, byte[] in, int inLen, byte[] out, int outLen, INT_PTR written) {
        Device device = logins.get(userId);
        if (device == null) {
            return fail(NET_DVR_USERNOTEXIST, false);
        }
        StringBuilder xml = new StringBuilder("<AudioVideoCompressInfo><VideoCompressInfo><ChannelList><ChannelEntry>"
                + "<SubChannelList><VideoResolutionList>");
        for (Map.Entry<Integer, String> resolution : device.resolutions.entrySet()) {
            xml.append("<VideoResolutionEntry><Index>").append(resolution.getKey()).append("</Index><Resolution>")
                    .append(resolution.getValue()).append("</Resolution></VideoResolutionEntry>");
        }
        byte[] bytes = xml.append("</VideoResolutionList></SubChannelList></ChannelEntry></ChannelList>"
                + "</VideoCompressInfo></AudioVideoCompressInfo>").toString().getBytes(Charset.forName("UTF-8"));
        if (bytes.length > outLen) {
            return fail(NET_DVR_NOSUPPORT, false);
        }
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        written.iValue = bytes.length;
        return true;
    }

    /** Address lookup: the resolve server answers with itself; a device is found by its name (DDNS). */
    public boolean NET_DVR_GetAddrInfoByServer(int type, Object cond, Object result) {
        if (cond instanceof NET_DVR_QUERY_COUNTRYID_COND && result instanceof NET_DVR_QUERY_COUNTRYID_RET) {
            byte[] server = ((NET_DVR_QUERY_COUNTRYID_COND) cond).szSvrAddr;
            System.arraycopy(server, 0, ((NET_DVR_QUERY_COUNTRYID_RET) result).szResolveSvrAddr, 0, server.length);
            return true;
        }
        if (cond instanceof NET_DVR_QUERY_DDNS_COND && result instanceof NET_DVR_QUERY_DDNS_RET) {
            String name = new String(((NET_DVR_QUERY_DDNS_COND) cond).szDevNickName).trim();
            synchronized (DEVICES) {
                for (Map.Entry<String, Device> held : DEVICES.entrySet()) {
                    if (held.getValue().name.equals(name)) {
                        NET_DVR_QUERY_DDNS_RET ret = (NET_DVR_QUERY_DDNS_RET) result;
                        String[] address = held.getKey().split(":");
                        System.arraycopy(address[0].getBytes(), 0, ret.szDevIP, 0, address[0].length());
                        ret.wCmdPort = (short) Integer.parseInt(address[1]);
                        return true;
                    }
                }
            }
        }
        return fail(NET_DVR_NETWORK_FAIL_CONNECT, false);
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /**
     * Gives a fixed text holding the code, not the native SDK's description of the error.
     */
    public String NET_DVR_GetErrorMsg(INT_PTR code) {
        code.iValue = lastError;
        return "NET_DVR error " + lastError;
    }

    /** The device of that login, if the channel is one of its channels (else the SDK's error). */
    private Device channel(int userId, int channel) {
        Device device = logins.get(userId);
        if (device == null) {
            return fail(NET_DVR_USERNOTEXIST, null);
        }
        return channel >= 1 && channel <= device.channels.size() ? device : fail(NET_DVR_CHANNEL_ERROR, null);
    }

    private <T> T fail(int error, T result) {
        lastError = error;
        return result;
    }
}
