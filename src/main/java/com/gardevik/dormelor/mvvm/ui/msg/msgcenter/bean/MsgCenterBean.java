package com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean;

import java.io.Serializable;

/**
 * A message group of the message centre (e.g. "10002" the flow to-dos) with its unread count and
 * latest message.
 */
public class MsgCenterBean implements Serializable {
    public String messageGroupId;
    public String messageGroupName;
    public String iconUrl;
    public int unreadNum;
    public String lastMessageTitle;
    public Long lastMessageTime;
}
