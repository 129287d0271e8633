package cn.com.lanrator.vo;

/**
 * Room the Meet API returned for a third-party id: resCode 200 when found.
 */
public class RoomVo {
    public int resCode;
    public int roomId;
    public String roomPwd;
}
