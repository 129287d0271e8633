/*
 * A plain record that keeps one loaded set of watermark categories as a single String in data. The
 * record is tagged with server, user, tenant, organization and app ids and a source number. Those
 * tags are its only structure, and the stored text is kept as given. It is filled either by the
 * empty constructor plus setters or by the full constructor in field order.
 */
package com.gardevik.dormelor.models.database;

/**
 * The watermark categories last loaded, kept for offline use (greenDAO entity).
 */
public class CTPWatermarkCategoryOfflineTable {

    /**
     * Null until set; the full constructor takes it first.
     */
    private Long id;
    private String serverId;
    private String userId;
    private String tenantId;
    private String orgId;
    private String appId;
    /**
     * A primitive int, so an empty instance holds 0, and 0 cannot be told apart from a value never
     * set.
     */
    private int source;
    /**
     * The whole category set as one String; its format is decided by the code that writes it.
     */
    private String data;

    public CTPWatermarkCategoryOfflineTable() {
    }

    /**
     * Arguments follow field order. Six of the eight are Strings, so a swapped pair compiles
     * without warning.
     */
    public CTPWatermarkCategoryOfflineTable(Long id, String serverId, String userId, String tenantId, String orgId, String appId, int source, String data) {
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.orgId = orgId;
        this.appId = appId;
        this.source = source;
        this.data = data;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
