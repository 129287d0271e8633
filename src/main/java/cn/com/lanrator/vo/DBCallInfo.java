package cn.com.lanrator.vo;

/**
 * A DBCALL server the MCU announced: what it serves (action) and where.
 */
public class DBCallInfo {
    public String action;
    public String serverip;
    public String serverport;
}
