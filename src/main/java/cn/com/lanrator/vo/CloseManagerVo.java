package cn.com.lanrator.vo;

/**
 * Answer of the DBCALL camera-off placeholder call (method 900158): the image address.
 */
public class CloseManagerVo {
    public int code;
    public int method;
    public String address;
    public String exten_address;
    public String url;
    public int m_isDisable;
}
