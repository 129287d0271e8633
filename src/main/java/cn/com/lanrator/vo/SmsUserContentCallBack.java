package cn.com.lanrator.vo;

/**
 * Answer of the SMS invitation call: msg is "success" when sent.
 */
public class SmsUserContentCallBack {
    public String msg;
}
