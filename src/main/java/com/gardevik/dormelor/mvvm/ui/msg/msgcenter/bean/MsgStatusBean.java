package com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean;

import java.io.Serializable;

/**
 * State of the flow task behind a message (todo, done, read, unread, unknown).
 */
public class MsgStatusBean implements Serializable {
    public String messageId;
    public String messageStateCode;
    public String messageStateName;
}
