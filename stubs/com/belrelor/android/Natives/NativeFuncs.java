// Stand-in for the native meeting library (JNI, MCU client) behind NativeFuncs: an in-process meeting server that answers the calls and fires NativeCallback.
package com.belrelor.android.Natives;

import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeFuncs {

    /** Status codes the library reports through NativeCallback.callbackStatus (the 4xxx ones match AppMessage). */
    public static final int STATUS_LOGIN_FAILED = 1;
    /** Signed in to the MCU: the live-update URL, then the DBCALL server address (as UserLoginTool reads it). */
    public static final int STATUS_MCU_LOGIN = 31;
    public static final int STATUS_LOGIN_SUCCESS = 4001;
    public static final int STATUS_KICKOUT = 4003;
    public static final int STATUS_CHAT = 4010;
    public static final int STATUS_ROOM_LIST = 4025;
    public static final int STATUS_ROOM_NAME = 4026;
    public static final int STATUS_USER_STATUS = 4030;
    public static final int STATUS_MOULD_INFO = 4050;
    public static final int STATUS_USER_LOGIN = 4034;
    public static final int STATUS_USER_LOGOUT = 4035;
    public static final int STATUS_MTCTRL_JSON = 4041;
    /** A participant's video channel opened or closed: {user, channel, open, width, height}. */
    public static final int STATUS_OPEN_CLOSE_VIDEO = 4037;
    /** The screen-share status bit, and the channel and size a shared screen is sent with. */
    static final int ST_SCREENCAST = 1 << 6;
    static final int SCREEN_CHANNEL = 110;
    /** A participant's camera: its channel and the size it is sent at. */
    static final int CAMERA_CHANNEL = 0;
    static final int CAMERA_WIDTH = 640;
    static final int CAMERA_HEIGHT = 480;
    static final int ST_VIDEOCAST = 1 << 3;
    static final int ST_VOICECAST = 1 << 2;
    /** Media packet types on the client's loopback UDP port (as UDPServer reads them). */
    static final int TUT_VID = 2;
    static final int TUT_VOC = 3;
    static final int TUT_SCR = 5;

    /** Gatekeeper string message: another user's message (an invitation). */
    static final int GK_RECEIVED_MESSAGE = 2;

    /** Error codes of a refused login. */
    public static final int ERR_USER = 1;
    public static final int ERR_ROOM_PASSWORD = 9;

    public static class Room {
        public final int id;
        public final String name;
        public final String password;
        public final List<Integer> users = new ArrayList<>();
        public final List<String> chat = new ArrayList<>();
        public final List<String> mtctrl = new ArrayList<>();
        public final List<byte[]> ewb = new ArrayList<>();
        /** What this client sent while cast: its compressed video frames and its voice (16-bit PCM). */
        public final List<byte[]> video = new ArrayList<>();
        public final ByteArrayOutputStream voice = new ByteArrayOutputStream();
        /** The room's screen-layout templates (JSON objects by mould id); a room starts with the default one. */
        public final Map<Integer, String> moulds = new LinkedHashMap<>();
        /** 0: an old-style room (whiteboard, video from each user), 1: a new one (the MCU mixes the video). */
        public int type = 1;
        /** When the room may be used (ms), as its DBCALL schedule tells. */
        public long validFrom = System.currentTimeMillis();
        public long validTo = validFrom + 2 * 3600_000L;
        /** The account that chairs the room: it enters as the room's teacher (user type 1); none by default. */
        public String chair;

        Room(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            moulds.put(0, "{\"mouldid\":0,\"width\":1920,\"height\":1080,\"fps\":25,\"auto\":1,\"autoVCount\":4,"
                    + "\"arr_videoRect\":[],\"arr_stream\":[{\"streamID\":0,\"width\":1920,\"height\":1080,\"bandwidth\":2048}]}");
        }

        String mouldArray() {
            return "[" + String.join(",", moulds.values()) + "]";
        }
    }

    public static class User {
        public final int id;
        public final String name;
        public int status;
        public int type;

        User(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private static final Map<Integer, User> users = new LinkedHashMap<>();
    private static final Map<String, String> accounts = new LinkedHashMap<>();
    private static int nextUserId = 1000;
    private static int msgId = 0;
    private static User me;
    private static Room myRoom;
    /** The client's loopback media port (given at connect), and the video buffers it shares with the library. */
    private static int udpPort;
    private static final List<ByteBuffer> videoBuffers = new ArrayList<>();
    private static int nextVideoBuffer;
    private static int frameIndex;
    /** The meeting server's DBCALL address ("http://host:port/path"), reported at sign-in; none by default. */
    private static String dbcallAddress = "";

    public static synchronized void setDBCallAddress(String address) {
        dbcallAddress = address;
    }

    /** The server's user accounts: name and password. */
    public static synchronized void addAccount(String name, String password) {
        accounts.put(name, password);
    }

    /** The server's state: a room and the participants other clients have in it. */
    public static synchronized Room addRoom(int id, String name, String password) {
        Room room = new Room(id, name, password);
        rooms.put(id, room);
        return room;
    }

    /** A participant enters the room: a client already in it is told, as at its own room login (4034). */
    public static User addUser(int roomId, String name) {
        User user;
        boolean seen;
        synchronized (NativeFuncs.class) {
            user = new User(nextUserId++, name);
            user.status = 1 | 2;
            users.put(user.id, user);
            rooms.get(roomId).users.add(user.id);
            seen = myRoom != null && myRoom.id == roomId;
        }
        if (seen) {
            fire(STATUS_USER_LOGIN, userRecord(user));
        }
        return user;
    }

    public static synchronized Room getRoom(int id) {
        return rooms.get(id);
    }

    public static synchronized User getUser(int id) {
        return users.get(id);
    }

    /** Another participant sends in-meeting control JSON (a vote, say) to this client. */
    public static void postMtctrlJson(int fromUser, String json) {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        fire(STATUS_MTCTRL_JSON, concat(le(fromUser), le(b.length), b));
    }

    public static void init() {
    }

    public static void nativeCreate(String szCreate) {
    }

    public static void nativeInitGlobal(int hid) {
    }

    public static void nativeSetDrawMode(int mode) {
    }

    public static void nativeSetFileDir(byte[] localPath, byte[] filesDir) {
    }

    public static void nativeSetIPVersion(byte[] ip, byte[] version) {
    }

    public static void nativeSetAutoKickOutOld(int b) {
    }

    /** The token is base64 of "un=..&pw=..&rid=..": decoded into out, returns its length. */
    public static int IAToken_Decode(byte[] token, int len, byte[] out, int maxLen) {
        try {
            byte[] plain = android.util.Base64.decode(new String(token, 0, len), android.util.Base64.DEFAULT);
            int n = Math.min(plain.length, maxLen);
            System.arraycopy(plain, 0, out, 0, n);
            return n;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static byte[] nativeGetValidIactiveUrl(String mcu, byte[] url) {
        return url;
    }

    /** Connects and signs in with the "&key=value" parameters; then reports the room list. */
    public static void nativeConnectServer(byte[] params, int clientType, int udpPort) {
        NativeFuncs.udpPort = udpPort;
        Map<String, String> p = parse(new String(params, StandardCharsets.UTF_8));
        String name = p.get("username");
        boolean anonymous = "1".equals(p.get("anonymoususer"));
        if (p.get("srvip") == null || p.get("srvip").isEmpty() || name == null || (name.isEmpty() && !anonymous)) {
            fire(STATUS_LOGIN_FAILED, le(ERR_USER));
            return;
        }
        List<Room> list = new ArrayList<>();
        synchronized (NativeFuncs.class) {
            if (name.contains("|")) {
                name = name.substring(name.indexOf('|') + 1);
            }
            if (!anonymous && !passwordMatches(accounts.get(name), p.get("password"), "1".equals(p.get("EncodeUserPwd")))) {
                fire(STATUS_LOGIN_FAILED, le(ERR_USER));
                return;
            }
            me = new User(nextUserId++, name.isEmpty() ? "guest" : name);
            me.status = 1;
            me.type = 0;
            users.put(me.id, me);
            String rid = p.get("roomid");
            for (Room r : rooms.values()) {
                if (rid == null || rid.isEmpty() || "0".equals(rid) || rid.equals(String.valueOf(r.id))) {
                    list.add(r);
                }
            }
        }
        fire(STATUS_LOGIN_SUCCESS, le(me.id));
        fire(STATUS_MCU_LOGIN, concat(string(""), string(dbcallAddress), le(0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, le(list.size()));
        for (Room r : list) {
            write(out, le(r.id));
            write(out, le(r.users.size()));
            write(out, le(r.users.size()));
            writeString(out, r.name);
            writeString(out, r.password);
        }
        fire(STATUS_ROOM_LIST, out.toByteArray());
    }

    /** Enters a room: 0 when the password matches, else 1. Reports the room and its participants. */
    public static int nativeLoginRoom(int roomId, byte[] pwd, int len) {
        Room room;
        synchronized (NativeFuncs.class) {
            room = rooms.get(roomId);
            String given = pwd == null ? "" : new String(pwd, 0, len, StandardCharsets.UTF_8);
            if (room == null || me == null || (room.password != null && !room.password.isEmpty() && !room.password.equals(given))) {
                return 1;
            }
            myRoom = room;
            me.type = me.name.equals(room.chair) ? 1 : 0;
            if (!room.users.contains(me.id)) {
                room.users.add(me.id);
            }
        }
        fire(STATUS_ROOM_NAME, concat(le(room.id), string(room.name), le(room.type)));
        byte[] moulds = room.mouldArray().getBytes(StandardCharsets.UTF_8);
        fire(STATUS_MOULD_INFO, concat(le(moulds.length), moulds));
        for (int uid : new ArrayList<>(room.users)) {
            fire(STATUS_USER_LOGIN, userRecord(users.get(uid)));
        }
        return 0;
    }

    /** Leaves the room and the server. */
    public static void nativeDisconnectServer() {
        synchronized (NativeFuncs.class) {
            if (myRoom != null && me != null) {
                myRoom.users.remove(Integer.valueOf(me.id));
            }
            myRoom = null;
            me = null;
        }
    }

    public static void nativeChatText(byte[] text, int len, int toUser, boolean bPrivate) {
        synchronized (NativeFuncs.class) {
            if (myRoom != null) {
                myRoom.chat.add((bPrivate ? toUser + ":" : "") + new String(text, 0, len, StandardCharsets.UTF_8));
            }
        }
    }

    /** Sets or clears a status bit of a participant; everyone in the room is told. */
    public static void nativeUserStatus(int userId, int status, boolean bSet) {
        User u = users.get(userId);
        if (u == null) {
            return;
        }
        u.status = bSet ? (u.status | status) : (u.status & ~status);
        fire(STATUS_USER_STATUS, concat(le(userId), le(status), le(bSet ? 1 : 0)));
        if ((status & ST_SCREENCAST) != 0 && u != me) {
            // another participant's shared screen comes (or stops coming) on its channel
            fire(STATUS_OPEN_CLOSE_VIDEO, concat(le(userId), le(SCREEN_CHANNEL), le(bSet ? 1 : 0), le(1920), le(1080)));
        }
        if ((status & ST_VIDEOCAST) != 0 && u != me) {
            // another participant's camera comes (or stops coming) on its channel
            fire(STATUS_OPEN_CLOSE_VIDEO, concat(le(userId), le(CAMERA_CHANNEL), le(bSet ? 1 : 0), le(CAMERA_WIDTH), le(CAMERA_HEIGHT)));
        }
    }

    public static void nativeChangeStatus(int status, int bSet) {
        if (me != null) {
            nativeUserStatus(me.id, status, bSet != 0);
        }
    }

    public static void nativeCastVoice(int status, int bSet) {
        if (me != null) {
            nativeUserStatus(me.id, status, bSet != 0);
        }
    }

    public static void nativeCastUserVoice(int userId, boolean bSet) {
        nativeUserStatus(userId, 1 << 2, bSet);
    }

    public static void nativeCastUserVideo(int userId, int channel, boolean bSet) {
        nativeUserStatus(userId, 1 << 3, bSet);
    }

    public static void nativeOpenCloseVideo(int userId, int channel) {
    }

    public static void nativeKickOutUser(String userIdArray) {
        try {
            org.json.JSONArray arr = new org.json.JSONArray(userIdArray);
            for (int i = 0; i < arr.length(); i++) {
                kickOut(arr.getInt(i));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /** The host removes a participant from the room: the others see it leave, the participant itself is told (4003). */
    public static void kickOut(int userId) {
        boolean mine;
        synchronized (NativeFuncs.class) {
            mine = me != null && me.id == userId;
            if (mine && myRoom != null) {
                myRoom.users.remove(Integer.valueOf(userId));
            }
        }
        if (mine) {
            fire(STATUS_KICKOUT, le(userId));
        } else {
            leave(userId);
        }
    }

    /**
     * Another participant leaves the room: the channels it sent on (its shared screen, its camera) are closed, as
     * when it stops sending them, then the others see it leave.
     */
    public static void leave(int userId) {
        User u;
        synchronized (NativeFuncs.class) {
            u = users.get(userId);
            if (myRoom != null) {
                myRoom.users.remove(Integer.valueOf(userId));
            }
        }
        if (u != null && (u.status & (ST_SCREENCAST | ST_VIDEOCAST)) != 0) {
            nativeUserStatus(userId, u.status & (ST_SCREENCAST | ST_VIDEOCAST), false);
        }
        fire(STATUS_USER_LOGOUT, le(userId));
    }

    /**
     * Another participant invites this client's user to a room: a gatekeeper message (type 2) whose msgcallback
     * carries msgType "inviteMT" and the room's call id, number, name and times.
     */
    public static void invite(int fromUser, int roomId) {
        Room room;
        User from;
        synchronized (NativeFuncs.class) {
            room = rooms.get(roomId);
            from = users.get(fromUser);
        }
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            org.json.JSONObject msg = new org.json.JSONObject().put("Call-ID", fromUser + "-" + roomId + "-" + nativeGetMsgId())
                    .put("roomID", room.id).put("roomName", room.name)
                    .put("startTime", format.format(new java.util.Date(room.validFrom)))
                    .put("endTime", format.format(new java.util.Date(room.validTo)));
            org.json.JSONObject callback = new org.json.JSONObject().put("msgType", "inviteMT").put("msg", msg.toString());
            org.json.JSONObject message = new org.json.JSONObject().put("src_uid", fromUser).put("nick_name", from.name)
                    .put("offline_msg", 0).put("msgcallback", callback.toString());
            NativeCallback.callbackgkOnJniStringStatusCallBack(GK_RECEIVED_MESSAGE, message.toString());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public static void nativeChangeClassStatus(int status, boolean bSet) {
    }

    public static void nativeSetClassStatus(int set, int clear) {
    }

    public static void nativeSetCGlobal_RecallSpeaker(int b) {
    }

    public static void nativeSetCGlobal_RecallPower(int power) {
    }

    public static void nativeSetCGlobal_SetAssPower(int userId, int power, boolean bSet) {
    }

    public static synchronized int nativeGetMsgId() {
        return ++msgId;
    }

    public static void nativeSendMsg(String json) {
    }

    public static void nativeAskOfflineMsg(int msgId) {
    }

    public static void nativeAskUserOnlineStatus(String json) {
    }

    public static void nativeAddUserSubscribe(String json) {
    }

    public static void nativeAskUserDetailsArray(String userIds) {
    }

    public static void nativeSendMtctrlJsonAck(String json, int toUser) {
        synchronized (NativeFuncs.class) {
            if (myRoom != null) {
                myRoom.mtctrl.add(toUser + ":" + json);
            }
        }
    }

    public static void nativeSendMtctrlJsonAckEx(byte[] json, int toUser) {
        nativeSendMtctrlJsonAck(new String(json, StandardCharsets.UTF_8), toUser);
    }

    /** The host sets a layout template; the room keeps it under its mould id. */
    public static void nativeSimpleMC_PostMouldInfo(String json) {
        synchronized (NativeFuncs.class) {
            if (myRoom != null) {
                try {
                    myRoom.moulds.put(new org.json.JSONObject(json).getInt("mouldid"), json);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void nativeChangeProtocol(int rcv, int send) {
    }

    public static void nativeEnableAEC(int enable, int sampleRate, int echoTime) {
    }

    public static void nativeSetAudioAlgorithm(int algorithm) {
    }

    /** My microphone's samples: the room hears them while my voice is cast. */
    public static synchronized void nativeRawVoiceCaptured(byte[] data, int len) {
        if (myRoom != null && me != null && (me.status & ST_VOICECAST) != 0 && len > 0) {
            myRoom.voice.write(data, 0, len);
        }
    }

    public static void nativeOpenCamera(int index, int type, String url, int fps, int width, int height, int bitrate) {
    }

    public static void nativeCloseCamera(int index) {
    }

    /** My compressed video: the room gets my camera while my video is cast, and my shared screen (channel 110). */
    public static synchronized void nativeSendCmpVideo(int width, int height, byte[] data, int len, int type, int channel) {
        if (myRoom != null && me != null && (channel == SCREEN_CHANNEL || (me.status & ST_VIDEOCAST) != 0)) {
            myRoom.video.add(java.util.Arrays.copyOf(data, len));
        }
    }

    public static void nativeSetVideoSurface(Surface surface, boolean bSet, int index) {
    }

    public static long nativeCompressBegin(int width, int height, int fps, int quality, int bitrate, int type, byte[] ext, boolean hw) {
        return 0;
    }

    public static void nativeCompressEnd(long encoder) {
    }

    public static void nativeencodedatacopy(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
        System.arraycopy(src, srcPos, dst, dstPos, len);
    }

    public static void nativeIAJniCacheBuffer_Attach(ByteBuffer buffer, int size) {
    }

    public static synchronized void nativeIAJniCacheVideoBuffer_Attach(ByteBuffer buffer, int size) {
        videoBuffers.add(buffer);
    }

    /**
     * Another participant's H.264 frame on its camera (channel 0) or shared screen (channel 110), as the library hands
     * it on: the frame with its header (channel, index (255 a key frame), time interval, width, height, length) in the
     * next shared video buffer, and a packet naming the sender and the buffer to the client's media port.
     */
    public static void sendVideo(int userId, int channel, int width, int height, boolean keyFrame, byte[] frame) {
        ByteBuffer buffer;
        int index;
        int frameNo;
        synchronized (NativeFuncs.class) {
            if (videoBuffers.isEmpty() || udpPort == 0) {
                return;
            }
            index = nextVideoBuffer++ % videoBuffers.size();
            buffer = videoBuffers.get(index).duplicate().order(java.nio.ByteOrder.LITTLE_ENDIAN);
            frameNo = keyFrame ? 255 : ++frameIndex % 255;
        }
        buffer.clear();
        buffer.putInt(channel).putInt(frameNo).putInt(40).putInt(width).putInt(height).putInt(frame.length).put(frame);
        if (channel == SCREEN_CHANNEL) {
            sendMedia(concat(be(TUT_SCR), be(userId), be(index)));
        } else {
            sendMedia(concat(be(TUT_VID), be(userId), be(index), be(frame.length)));
        }
    }

    /** The others' voice (16-bit PCM, 16 kHz, mixed by the server), as a voice packet to the client's media port. */
    public static void sendVoice(byte[] pcm) {
        sendMedia(concat(be(TUT_VOC), be(pcm.length), pcm));
    }

    private static void sendMedia(byte[] packet) {
        try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
            socket.send(new java.net.DatagramPacket(packet, packet.length, java.net.InetAddress.getLoopbackAddress(), udpPort));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public static void nativeIAJniCacheBuffer_Release(int len) {
    }

    public static void nativeEWBRestoreLastData(byte[] data, int len, int userId) {
    }

    public static void nativeDownloadFile(byte[] fileName, int type) {
    }

    /** Whiteboard data for the room; kept with the room's other whiteboard data. */
    public static void nativeSendEWBData(byte[] data, int len, int userId) {
        synchronized (NativeFuncs.class) {
            if (myRoom != null) {
                myRoom.ewb.add(java.util.Arrays.copyOf(data, len));
            }
        }
    }

    /**
     * Another participant draws on the room's whiteboard (a unit with its page, user, id and type): kept with the
     * room and sent to this client as unit data (message 0).
     */
    public static void postEWBData(byte[] unit) {
        synchronized (NativeFuncs.class) {
            if (myRoom != null) {
                myRoom.ewb.add(unit.clone());
            }
        }
        byte[] data = concat(new byte[4], unit);
        NativeCallback.callbackEWBData(data, data.length, 0);
    }

    public static void nativeShowBitmap(byte[] pixels, int width, int height) {
    }

    public static int nativeViewNvrChannel(int nvrUid, int departmentId, String channelId, int stream, String name) {
        return 1;
    }

    public static void nativeStopViewNvrChannel(int nvrUid, int departmentId, String channelId) {
    }

    public static byte[] nativeGetNvrChannelConfig(int nvrUid) {
        return "[]".getBytes(StandardCharsets.UTF_8);
    }

    public static void nativeSetNvrChannelConfig(int nvrUid, String json) {
    }

    public static void nativeAddNvrProxyUser(int channelSize, int nvrUid) {
    }

    private static void fire(int status, byte[] data) {
        NativeCallback.callbackStatus(data, data.length, status);
    }

    /** The given password against the account's: in clear, or its MD5 in hex when the client says it is encoded. */
    private static boolean passwordMatches(String password, String given, boolean md5) {
        if (password == null || given == null) {
            return false;
        }
        if (!md5) {
            return password.equals(given);
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(given);
        } catch (java.security.NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static byte[] userRecord(User u) {
        return concat(le(u.id), le(u.status), le(0), le(0), le(u.type), le(0), string(u.name));
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String kv : params.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                map.put(kv.substring(0, i), kv.substring(i + 1));
            }
        }
        return map;
    }

    private static byte[] be(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] string(String s) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        return concat(le(b.length), b);
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        write(out, string(s));
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            write(out, p);
        }
        return out.toByteArray();
    }
}
