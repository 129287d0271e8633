package cn.com.lanrator.vo;

/**
 * A phone-book contact: id, name, mobile number, order, note and whether it is online.
 */
public class TelPhoneInfo {
    public int id;
    public String cls_phone_name;
    public String cls_phone;
    public int order_index;
    public String memo;
    public int is_onLine;
}
