package cn.com.lanrator.vo;

/**
 * Meet-manager address (DBCALL) or the live-update url with its disable flag.
 */
public class IaMeetManagerVo {
    public String address;
    public int method;
    public String exten_address;
    public String url;
    public int m_isDisable;
}
