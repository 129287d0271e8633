package cn.com.lanrator.vo;

/**
 * The JSON an app hands to IactiveJoinMeeting.joinMeeting (read by Gson): who joins (account or
 * token, server, room) and the meeting's options.
 */
public class DXJoinMeetingParams {

    public DXParserUserInfo userInfo = new DXParserUserInfo();
    public DXParserMeetingOptions meetingOptions;

    public static class DXParserUserInfo {
        public String ctoken = "";
        public String serverip = "";
        public String username = "";
        public String userpass = "";
        public String nickName = "";
        public int roomid;
        public String roompass = "";
        public boolean anonymous;
    }

    public static class DXParserMeetingOptions {
        public String meetPasswd = "";
    }
}
