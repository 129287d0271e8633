package cn.com.lanrator.vo;

/**
 * Room the Meet API returned for a third-party id: resCode 200 when found; cid is the third-party id it was asked for.
 */
public class RoomVo {
    public int resCode;
    public int roomId;
    public String roomPwd;
    public String cid;
}
