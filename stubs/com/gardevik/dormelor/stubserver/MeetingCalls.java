// Stand-in for the app's backend: the calls of RTC calls (RongCloud token, rooms with their users, mute and video state, screenshots, worker labels, recognition) and the meeting server's DBCALL calls and CUG sign-in.
package com.gardevik.dormelor.stubserver;

import static com.gardevik.dormelor.stubserver.StartCalls.map;

import com.belrelor.android.Natives.NativeFuncs;
import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.cloud.RongCloud;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The safety business service of a call: the RongCloud token of a user (asked from the RongCloud service with this
 * server's app key), rooms with the users in them (mute state, who sends video), the names of online users, the
 * screenshots saved to a room, the worker-label settings of a project and the recognition of a picture (no faces
 * or hazards are known here, so it finds none). Rooms are made by the web side ({@link #addRoom}).
 * The meeting server's DBCALL calls answer for the rooms of the meeting stand-in ({@link NativeFuncs}): a room's
 * schedule, and where the meeting screen uploads a screenshot (kept by room in {@link #meetingPictures}); and the CUG
 * sign-in service of a calling app's cug_start, from {@link ServerState#cugAccounts}.
 */
public class MeetingCalls implements StubServer.Calls {

    static final String SAFE = "safety/business-support-service/";
    /** The RongCloud app key of this backend. */
    public static final String APP_KEY = "standin-appkey";
    /** Where the app asks for a RongCloud token (the web page hands this address to the call action). */
    public static final String TOKEN_PATH = SAFE + "rong_cloud/token";
    /** The meeting server's DBCALL address on this server (the meeting stand-in reports it at sign-in). */
    public static final String DBCALL_PATH = "acenter/dbcall.action";
    static final String MEETING_UPLOAD_PATH = "acenter/upload_img";
    /** The CUG sign-in service (a calling app hands its address to StartMeeting.cug_start). */
    public static final String CUG_PATH = "acenter/cug_auth.action";
    /** DBCALL methods, as ActiveMeeting7Activity asks them: a room's schedule, the screenshot upload address. */
    static final int DBCALL_ROOM_DATA = 900159;
    static final int DBCALL_UPLOAD_IMG_URL = 900160;

    /** A call room: who made it, its settings and its users (userId -> the VideoUser fields). */
    public static class Room {
        public String roomId;
        public String projectId;
        public String roomType = "1";
        public long createTime = System.currentTimeMillis();
        public Long createUserId;
        public int muteState;
        public int enableFaceRecognize;
        public int enableDangerIdentify;
        public String videoDefinition;
        public final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
        public final List<Map<String, Object>> screenshots = new ArrayList<>();
    }

    /** Rooms by id; user names by id (from token requests and seeded users). */
    public static final Map<String, Room> rooms = new LinkedHashMap<>();
    public static final Map<String, String> userNames = new LinkedHashMap<>();
    /** Uploaded pictures by key. */
    public static final Map<String, Integer> uploads = new LinkedHashMap<>();
    /** Sizes of the pictures uploaded to a meeting room, by room id. */
    public static final Map<String, List<Integer>> meetingPictures = new LinkedHashMap<>();

    /** A room made by the web side, with its creator in it. */
    public static Room addRoom(String roomId, String projectId, long creatorId, String creatorName) {
        Room room = new Room();
        room.roomId = roomId;
        room.projectId = projectId;
        room.createUserId = creatorId;
        rooms.put(roomId, room);
        userNames.put(String.valueOf(creatorId), creatorName);
        user(room, creatorId).put("clientType", "web");
        return room;
    }

    private static Map<String, Object> user(Room room, long userId) {
        return room.users.computeIfAbsent(userId, id -> {
            Map<String, Object> user = map("userId", id, "userName", userNames.get(String.valueOf(id)),
                    "clientType", "app", "roomCode", room.roomId, "muteState", 0, "sendVideo", false,
                    "toastMaster", id.equals(room.createUserId));
            return user;
        });
    }

    @Override
    public void register(StubServer server) {
        rooms.clear();
        userNames.clear();
        uploads.clear();
        meetingPictures.clear();
        server.on("POST", DBCALL_PATH, this::dbcall);
        server.on("POST", MEETING_UPLOAD_PATH, this::meetingUpload);
        ServerState state = server.state();
        server.on("POST", CUG_PATH, call -> cugAuth(state, call));
        server.on("POST", TOKEN_PATH, this::token);
        server.on("GET", SAFE + "online/user/{userId}", call -> {
            String name = userNames.get(call.path("userId"));
            return name == null ? result(false, "no such user", null) : result(true, null, name);
        });
        server.on("GET", SAFE + "room/getRoomById", this::roomById);
        server.on("GET", SAFE + "room/recordVideoDefinition", call -> {
            Room room = rooms.get(call.param("roomCode"));
            if (room == null) {
                return result(false, "no such room", 0);
            }
            room.videoDefinition = call.param("videoDefinition");
            return result(true, null, 1);
        });
        server.on("POST", SAFE + "video/user/update/video", this::updateVideo);
        server.on("POST", SAFE + "room/user/update/mute_state", this::updateMute);
        server.on("POST", SAFE + "oss/upload/safe/VRGlasses", this::upload);
        server.on("POST", SAFE + "video/save_picture", this::savePicture);
        server.on("POST", SAFE + "labor_cfg/query", call -> result(true, null, map("name", 1, "teamName", 1,
                "workerTypeName", 1, "enterDate", 1, "enterTrained", 1, "specWorkType", 1)));
        server.on("POST", SAFE + "dist/dist_face_by_file", call -> map("success", true,
                "data", map("faceInfo", new ArrayList<>(), "inspectInfo", new ArrayList<>())));
    }

    private static Map<String, Object> result(boolean success, String message, Object data) {
        return map("success", success, "message", message, "data", data);
    }

    /** {projectId, userId, name, portraitUri} -> the user's RongCloud token and this backend's app key. */
    private Object token(Call call) {
        JsonObject body = call.json();
        String userId = body.has("userId") && !body.get("userId").isJsonNull() ? body.get("userId").getAsString() : "";
        if (userId.trim().isEmpty()) {
            return Reply.json(400, result(false, "userId is required", null));
        }
        if (body.has("name") && !body.get("name").isJsonNull()) {
            userNames.put(userId, body.get("name").getAsString());
        }
        return result(true, null, map("token", RongCloud.issueToken(APP_KEY, userId), "appKey", APP_KEY));
    }

    private Object roomById(Call call) {
        Room room = rooms.get(call.param("roomId"));
        if (room == null) {
            return result(false, "no such room", null);
        }
        // The RTC service tells the backend who is in its room: app users come and go with it.
        List<String> members = RongCloud.members(room.roomId);
        room.users.values().removeIf(user -> "app".equals(user.get("clientType"))
                && !members.contains(String.valueOf(user.get("userId"))));
        for (String member : members) {
            user(room, Long.parseLong(member));
        }
        return result(true, null, map("roomType", room.roomType, "createTime", room.createTime,
                "createUserId", room.createUserId, "muteState", room.muteState,
                "enableFaceRecognize", room.enableFaceRecognize, "enableDangerIdentify", room.enableDangerIdentify,
                "userList", new ArrayList<>(room.users.values())));
    }

    /** A VideoUser: whether it sends video now; one sender per room. Answers how many users changed. */
    private Object updateVideo(Call call) {
        JsonObject body = call.json();
        Room room = body.has("roomCode") ? rooms.get(body.get("roomCode").getAsString()) : null;
        if (room == null || !body.has("userId")) {
            return result(false, "no such room or user", 0);
        }
        boolean sending = body.has("sendVideo") && body.get("sendVideo").getAsBoolean();
        long userId = body.get("userId").getAsLong();
        if (sending) {
            for (Map<String, Object> other : room.users.values()) {
                other.put("sendVideo", false);
            }
        }
        Map<String, Object> user = user(room, userId);
        user.put("sendVideo", sending);
        if (body.has("clientType")) {
            user.put("clientType", body.get("clientType").getAsString());
        }
        return result(true, null, 1);
    }

    /** {projectId, roomId, videoUserList:[{userId, muteState}]}: answers how many users changed. */
    private Object updateMute(Call call) {
        JsonObject body = call.json();
        Room room = body.has("roomId") ? rooms.get(body.get("roomId").getAsString()) : null;
        if (room == null) {
            return result(false, "no such room", 0);
        }
        int changed = 0;
        if (body.has("videoUserList")) {
            for (JsonElement element : body.getAsJsonArray("videoUserList")) {
                JsonObject entry = element.getAsJsonObject();
                user(room, entry.get("userId").getAsLong()).put("muteState", entry.get("muteState").getAsInt());
                changed++;
            }
        }
        return result(true, null, changed);
    }

    /** A multipart picture: kept under a new key, answered as [{key}]. */
    private Object upload(Call call) {
        String file = part(call, "filename=");
        if (file == null) {
            return Reply.json(400, StubServer.error("400", "no file part"));
        }
        String key = "safe/VRGlasses/" + System.nanoTime() + ".jpg";
        uploads.put(key, file.getBytes(StandardCharsets.ISO_8859_1).length);
        List<Map<String, Object>> keys = new ArrayList<>();
        keys.add(map("key", key));
        return keys;
    }

    /** The content of the multipart part whose header holds the marker, or null. */
    private static String part(Call call, String marker) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        String body = new String(call.bytes, StandardCharsets.ISO_8859_1);
        int part = body.indexOf(marker);
        if (at < 0 || part < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        int start = body.indexOf("\r\n\r\n", part) + 4;
        return body.substring(start, body.indexOf("\r\n" + boundary, start));
    }

    /** DBCALL: form data {method, body:{roomid}}, answered "ACTIVECENTERDBCALL" + JSON, or the error head. */
    private Object dbcall(Call call) {
        JsonObject data = JsonParser.parseString(call.param("data")).getAsJsonObject();
        int method = data.get("method").getAsInt();
        JsonObject body = data.has("body") ? data.getAsJsonObject("body") : new JsonObject();
        NativeFuncs.Room room = body.has("roomid") ? NativeFuncs.getRoom(body.get("roomid").getAsInt()) : null;
        if (method == DBCALL_ROOM_DATA && room != null) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Map<String, Object> schedule = map("IA_ROOMID", room.id, "IA_ROOMNAME", room.name,
                    "IA_R_PWD_NORMAL", room.password, "IA_START_VALID_TIME", time.format(room.validFrom),
                    "IA_END_VALID_TIME", time.format(room.validTo), "IA_MEETING_PERIOD", 0);
            return dbcallReply("ACTIVECENTERDBCALL", map("method", method, "arr_mould", StubServer.GSON.toJson(schedule)));
        }
        if (method == DBCALL_UPLOAD_IMG_URL) {
            return dbcallReply("ACTIVECENTERDBCALL", map("method", method,
                    "url", "http://" + call.header("Host") + "/" + MEETING_UPLOAD_PATH));
        }
        return dbcallReply("ACTIVECENTERDBCALLERROR", map("method", method, "error", "unknown method or room"));
    }

    /** CUG sign-in: Base64 uname and pass checked against the accounts; the password to log in with goes back Base64. */
    private static Reply cugAuth(ServerState state, Call call) {
        String name = unbase64(call.param("uname"));
        String password = state.cugAccounts.get(name);
        if (password == null || !password.equals(unbase64(call.param("pass")))) {
            return dbcallReply("ACTIVECENTERDBCALLERROR", map("res", 1));
        }
        return dbcallReply("ACTIVECENTERDBCALL", map("res", 0,
                "pass", Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8))));
    }

    private static String unbase64(String value) {
        return value == null ? "" : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    private static Reply dbcallReply(String head, Object json) {
        return new Reply(200, "text/plain; charset=utf-8",
                (head + StubServer.GSON.toJson(json)).getBytes(StandardCharsets.UTF_8));
    }

    /** A screenshot from the meeting screen: multipart room_id and file; kept with its room. */
    private Object meetingUpload(Call call) {
        String roomId = part(call, "name=\"room_id\"");
        String file = part(call, "filename=");
        if (roomId == null || file == null || NativeFuncs.getRoom(Integer.parseInt(roomId)) == null) {
            return map("code", 400, "msg", "no room or file");
        }
        meetingPictures.computeIfAbsent(roomId, id -> new ArrayList<>()).add(file.length());
        return map("code", 200, "msg", "ok");
    }

    /** A saved screenshot joined to its room; the upload key must be one this server gave out. */
    private Object savePicture(Call call) {
        JsonObject body = call.json();
        String key = body.has("ossKey") ? body.get("ossKey").getAsString() : null;
        Room room = null;
        for (String field : new String[]{"roomId", "roomCode", "uuid"}) {
            if (room == null && body.has(field) && !body.get(field).isJsonNull()) {
                room = rooms.get(body.get(field).getAsString());
            }
        }
        if (key == null || !uploads.containsKey(key) || room == null) {
            return result(false, "unknown picture or room", null);
        }
        Map<String, Object> shot = map("ossKey", key, "productCode", call.header("x-product-code"),
                "body", StubServer.GSON.fromJson(call.body, Map.class));
        room.screenshots.add(shot);
        return result(true, null, (long) room.screenshots.size());
    }
}
