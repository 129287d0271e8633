/*
 * Holds one saved record's row: its record id, the server, user, tenant, app, org and project ids
 * it belongs to, a type and five tags, two payload strings, and its upload state (flag, target URL
 * and method, error count and message, response body, last time). All fields are boxed or
 * reference types, and the accessors only assign and return them without checks.
 */
package com.gardevik.dormelor.models.database;

/**
 * A record an offline mini-app saved, waiting for upload (greenDAO entity of OFFLINE_RECORD).
 */
public class OfflineRecord {

    /**
     * Boxed Long; null until set.
     */
    private Long id;
    private String recordId;
    private String serverId;
    private String userId;
    private String tenantId;
    private String appId;
    private String orgId;
    private String projectId;
    private String type;
    /**
     * Five tag strings; this class puts no meaning or format on them.
     */
    private String tag1;
    private String tag2;
    private String tag3;
    private String tag4;
    private String tag5;
    private Long lastTime;
    /**
     * data and jsonData are two independent strings; writing one leaves the other as it was.
     */
    private String data;
    /**
     * Null, true or false; unboxing null, as in if (record.getUploaded()), throws
     * NullPointerException.
     */
    private Boolean uploaded;
    private String errorMsg;
    /**
     * Target URL stored as given, without validation.
     */
    private String uploadUrl;
    /**
     * Boxed Integer that starts null in the no-argument constructor, so getErrorCount() + 1 throws
     * NullPointerException until a count is stored.
     */
    private Integer errorCount;
    /**
     * Method kept as a string; no value is checked here.
     */
    private String uploadMethod;
    private String jsonData;
    /**
     * Holds the whole response body as text, with no length limit in this class.
     */
    private String uploadResponseBody;

    /**
     * Leaves every field null, errorCount and uploaded included.
     */
    public OfflineRecord() {
    }

    /**
     * Twenty-three positional arguments in field order, mostly Strings, so a swapped pair still
     * compiles; keep it in step with the fields.
     */
    public OfflineRecord(Long id, String recordId, String serverId, String userId, String tenantId, String appId, String orgId, String projectId, String type, String tag1, String tag2, String tag3, String tag4, String tag5, Long lastTime, String data, Boolean uploaded, String errorMsg, String uploadUrl, Integer errorCount, String uploadMethod, String jsonData, String uploadResponseBody) {
        this.id = id;
        this.recordId = recordId;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appId = appId;
        this.orgId = orgId;
        this.projectId = projectId;
        this.type = type;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tag4 = tag4;
        this.tag5 = tag5;
        this.lastTime = lastTime;
        this.data = data;
        this.uploaded = uploaded;
        this.errorMsg = errorMsg;
        this.uploadUrl = uploadUrl;
        this.errorCount = errorCount;
        this.uploadMethod = uploadMethod;
        this.jsonData = jsonData;
        this.uploadResponseBody = uploadResponseBody;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Null when unset; unboxing it into a long throws.
     */
    public Long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the stored Boolean, null included.
     */
    public Boolean getUploaded() {
        return this.uploaded;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Replaces the earlier message; no history is kept.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Returns null when no count was stored.
     */
    public Integer getErrorCount() {
        return this.errorCount;
    }

    /**
     * Any int is accepted, negatives included; null resets it to unset.
     */
    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public String getUploadMethod() {
        return this.uploadMethod;
    }

    public void setUploadMethod(String uploadMethod) {
        this.uploadMethod = uploadMethod;
    }

    public String getJsonData() {
        return this.jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getUploadResponseBody() {
        return this.uploadResponseBody;
    }

    public void setUploadResponseBody(String uploadResponseBody) {
        this.uploadResponseBody = uploadResponseBody;
    }

}
