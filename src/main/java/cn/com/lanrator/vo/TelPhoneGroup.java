package cn.com.lanrator.vo;

import java.util.ArrayList;

/**
 * A group of the phone book the meeting can dial: id, name, level and its contacts.
 */
public class TelPhoneGroup {
    public int cls_id;
    public String cls_name;
    public int grade;
    public ArrayList<TelPhoneInfo> m_ArrayTelPhone;
}
