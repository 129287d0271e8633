/*
 * Holds one attachment row tying a record id to a file id, scoped by server, user, tenant and app
 * id strings, with a Long key and a getter and setter for each field.
 */
package com.gardevik.dormelor.models.database;

/**
 * Links an offline record to one of its files (greenDAO entity of OFFLINE_ATTACHMENT).
 */
public class OfflineAttachment {

    /**
     * Boxed Long, so an unset key reads as null.
     */
    private Long id;
    private String recordId;
    private String fileId;
    private String serverId;
    private String userId;
    private String tenantId;
    private String appId;

    /**
     * The no-argument form leaves every field null.
     */
    public OfflineAttachment() {
    }

    /**
     * All six arguments after id are Strings passed by position, so a swapped pair compiles
     * silently; keep the order equal to the field order when a field is added.
     */
    public OfflineAttachment(Long id, String recordId, String fileId, String serverId, String userId, String tenantId, String appId) {
        this.id = id;
        this.recordId = recordId;
        this.fileId = fileId;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appId = appId;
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

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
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

}
