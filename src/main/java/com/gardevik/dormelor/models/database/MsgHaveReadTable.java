/*
 * Holds one read-message row: a Long key and message, group and user id strings, each exposed
 * through a getter and setter.
 */
package com.gardevik.dormelor.models.database;

/**
 * A message the user has opened, with its group.
 */
public class MsgHaveReadTable {

    private Long id;
    private String msgId;
    private String groupId;
    private String userid;

    public MsgHaveReadTable() {
    }

    /**
     * Sets only the key; the three id strings stay null.
     */
    public MsgHaveReadTable(Long id) {
        this.id = id;
    }

    /**
     * The three strings are passed by position, so swapping two still compiles; keep their order
     * matching the fields.
     */
    public MsgHaveReadTable(Long id, String msgId, String groupId, String userid) {
        this.id = id;
        this.msgId = msgId;
        this.groupId = groupId;
        this.userid = userid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
