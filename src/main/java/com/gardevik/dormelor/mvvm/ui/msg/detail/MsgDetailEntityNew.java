package com.gardevik.dormelor.mvvm.ui.msg.detail;

import java.util.List;

/**
 * One page of messages and the unread count of the list asked for.
 */
public class MsgDetailEntityNew {
    private List<MsgDetailEntity> records;
    private Integer unreadNum;

    public List<MsgDetailEntity> getRecords() {
        return records;
    }

    public void setRecords(List<MsgDetailEntity> records) {
        this.records = records;
    }

    public Integer getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(Integer unreadNum) {
        this.unreadNum = unreadNum;
    }
}
