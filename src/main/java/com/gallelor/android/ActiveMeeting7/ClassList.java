/*
 * Rebuilds roomList from one room-list message each time onRoomList runs, so the list always holds
 * only the latest message's rooms. The parser walks one byte position through the buffer: it reads
 * a 4-byte count, then for each room three 4-byte fields and two length-prefixed strings. The
 * string helper decodes those strings with the native server decoder. If that decoder throws, the
 * helper falls back to the platform charset.
 */
package com.gallelor.android.ActiveMeeting7;

import com.belrelor.android.Natives.ConfigMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms the server offers after login. The list arrives as a little-endian count, then per room
 * its id, online count, member count, and name and password (each a length and the bytes).
 */
public class ClassList {

    public static class ClassInfo {
        public int roomid;
        public String roomName = "";
        public String roomPass;
        public int nOnlineUser;
        public int nTotalUser;
        public int nTOnline;
    }

    public List<ClassInfo> roomList = new ArrayList<>();

    /**
     * Any earlier list is dropped first, so a message shorter than the 4-byte count leaves
     * roomList empty.
     */
    public void onRoomList(byte[] data, int len) {
        roomList.clear();
        if (len < 4) {
            return;
        }
        byte[] b4 = new byte[4];
        int pos = 0;
        System.arraycopy(data, pos, b4, 0, 4);
        pos += 4;
        int count = UDPServer.toIntegerLE(b4);
        // The loop ends after count rooms, or earlier when fewer than the 12 fixed bytes remain.
        // For example, with len 16 and pos 4 after the count, 4 + 12 = 16 still admits one room.
        for (int i = 0; i < count && pos + 12 <= len; i++) {
            ClassInfo info = new ClassInfo();
            info.roomid = UDPServer.toIntegerLE2(data, pos);
            info.nOnlineUser = UDPServer.toIntegerLE2(data, pos + 4);
            info.nTotalUser = UDPServer.toIntegerLE2(data, pos + 8);
            // The second online count starts as a copy of the online user count.
            info.nTOnline = info.nOnlineUser;
            pos += 12;
            int nameLen = UDPServer.toIntegerLE2(data, pos);
            pos += 4;
            info.roomName = string(data, pos, nameLen);
            pos += nameLen;
            int pwdLen = UDPServer.toIntegerLE2(data, pos);
            pos += 4;
            // A zero password length stores null rather than an empty string, so null marks a room
            // with no password.
            info.roomPass = pwdLen > 0 ? string(data, pos, pwdLen) : null;
            pos += pwdLen;
            roomList.add(info);
        }
    }

    /**
     * The byte range pos..pos+len is decoded by the native server-string converter. Any exception
     * from it falls back to new String over the same range in the platform default charset.
     */
    private static String string(byte[] data, int pos, int len) {
        try {
            return ConfigMethod.getStringFromeServerString(data, pos, len);
        } catch (Exception e) {
            return new String(data, pos, len);
        }
    }
}
