/*
 * Record that ties a user id to one history time, with an optional Long id. It offers no-argument,
 * id-only and full constructors.
 */
package com.gardevik.dormelor.models.database;

/*同步时间表*/
public class MsgTimeQuantTable {
    private Long id;
    /**
     * A primitive long, unlike the boxed id, so it is 0 when built with the no-argument or id-only
     * constructor and can never be null.
     */
    private long historyTime;
    private String userid;

    public MsgTimeQuantTable() {
    }

    public MsgTimeQuantTable(Long id) {
        this.id = id;
    }

    public MsgTimeQuantTable(Long id, long historyTime, String userid) {
        this.id = id;
        this.historyTime = historyTime;
        this.userid = userid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getHistoryTime() {
        return this.historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
