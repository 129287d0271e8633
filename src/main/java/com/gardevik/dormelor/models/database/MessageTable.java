/*
 * A plain record of one group's message content for one user, tagged with groupId and userid, with
 * the content kept as a single String. It has three constructors: empty, id only, or all four
 * values in field order.
 */
package com.gardevik.dormelor.models.database;

/**
 * A group's messages as last shown (JSON of the message list), per user.
 */
public class MessageTable {

    private Long id;
    private String groupId;
    /**
     * Spelled userid with a lower-case i, unlike the userId of the other records; getUserid and
     * setUserid follow that spelling.
     */
    private String userid;
    private String content;

    public MessageTable() {
    }

    /**
     * Sets only the id; groupId, userid and content stay null.
     */
    public MessageTable(Long id) {
        this.id = id;
    }

    /**
     * groupId, userid and content are all Strings, so swapping two of them compiles without
     * warning.
     */
    public MessageTable(Long id, String groupId, String userid, String content) {
        this.id = id;
        this.groupId = groupId;
        this.userid = userid;
        this.content = content;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
