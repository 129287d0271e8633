/*
 * A plain record of one location entry. It holds a uuid, start and end times, a date string, and
 * ids for the server, user, tenant, app, organization and project it belongs to. It also holds
 * latitude and longitude as Strings, five free tag slots, and an upload flag with an error
 * message. Every field is an object type, so each one can be null. The full constructor takes all
 * twenty values in field order, and the empty constructor leaves them for the setters.
 */
package com.gardevik.dormelor.models.database;

/**
 * A location fix recorded for a mini-app's track (greenDAO entity of GPSRECORD).
 */
public class GPSRecord {

    /**
     * Null until set; the full constructor takes it first.
     */
    private Long id;
    private String uuid;
    /**
     * startTime and endTime are boxed Longs and are null until set, so unboxing either one
     * unchecked throws NullPointerException.
     */
    private Long startTime;
    private Long endTime;
    /**
     * A String kept beside the numeric times; nothing in this class keeps it consistent with
     * startTime or endTime.
     */
    private String date;
    private String serverId;
    private String userId;
    private String tenantId;
    private String appId;
    private String orgId;
    private String projectId;
    /**
     * lat and lng are held as text, so turning them into numbers is left to the reader, and a
     * malformed value only shows up at that point.
     */
    private String lat;
    private String lng;
    /**
     * Five untyped slots whose meaning is set by the code that fills them; this class gives them
     * none.
     */
    private String tag1;
    private String tag2;
    private String tag3;
    private String tag4;
    private String tag5;
    /**
     * A boxed Boolean, so null is a third state besides true and false; check for null before
     * unboxing.
     */
    private Boolean uploaded;
    /**
     * Set independently of uploaded; this class does not keep the two consistent with each other.
     */
    private String errorMsg;

    public GPSRecord() {
    }

    /**
     * Twenty arguments in field order, most of them Strings, so two swapped values compile without
     * warning and land in the wrong fields.
     */
    public GPSRecord(Long id, String uuid, Long startTime, Long endTime, String date, String serverId, String userId, String tenantId, String appId, String orgId, String projectId, String lat, String lng, String tag1, String tag2, String tag3, String tag4, String tag5, Boolean uploaded, String errorMsg) {
        this.id = id;
        this.uuid = uuid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.date = date;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appId = appId;
        this.orgId = orgId;
        this.projectId = projectId;
        this.lat = lat;
        this.lng = lng;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tag4 = tag4;
        this.tag5 = tag5;
        this.uploaded = uploaded;
        this.errorMsg = errorMsg;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTag1() {
        return this.tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return this.tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag3() {
        return this.tag3;
    }

    public void setTag3(String tag3) {
        this.tag3 = tag3;
    }

    public String getTag4() {
        return this.tag4;
    }

    public void setTag4(String tag4) {
        this.tag4 = tag4;
    }

    public String getTag5() {
        return this.tag5;
    }

    public void setTag5(String tag5) {
        this.tag5 = tag5;
    }

    public Boolean getUploaded() {
        return this.uploaded;
    }

    /**
     * Stores only the flag; errorMsg keeps whatever value it had.
     */
    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
