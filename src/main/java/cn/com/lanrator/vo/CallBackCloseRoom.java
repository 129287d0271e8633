package cn.com.lanrator.vo;

/**
 * Room schedule from DBCALL: validity window, name, id, period and the normal-user password.
 */
public class CallBackCloseRoom {
    public String IA_START_VALID_TIME;
    public String IA_END_VALID_TIME;
    public String IA_ROOMNAME;
    public int IA_ROOMID;
    public int IA_MEETING_PERIOD;
    public String IA_R_PWD_NORMAL;
}
