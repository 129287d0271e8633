/*
 * A plain record holding one category's watermarks as a single String, with the category's id and
 * name beside it. It carries the same server, user, tenant, organization, app and source tags as
 * the category record. Unlike those tags, the three category fields are public, so they can be
 * read or written directly as well as through their getters and setters, and both ways reach the
 * same value. It is filled by the empty constructor plus setters or by the ten-value constructor
 * in field order.
 */
package com.gardevik.dormelor.models.database;

/**
 * The watermarks of one category last loaded, kept for offline use (greenDAO entity).
 */
public class CTPWatermarkListOfflineTable {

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
     * A primitive int, so an empty instance starts at 0 rather than null, and 0 cannot be told
     * apart from a value never set.
     */
    private int source;
    /**
     * A public field; the getter and setter below read and write this same field, so direct access
     * and accessors always agree.
     */
    public String categoryId;
    public String categoryName;
    /**
     * The category's whole watermark list in one String; its format is decided by the code that
     * writes it.
     */
    public String watermarkList;

    public CTPWatermarkListOfflineTable() {
    }

    /**
     * Ten arguments in field order, most of them Strings, so two swapped values compile without
     * warning and land in the wrong fields.
     */
    public CTPWatermarkListOfflineTable(Long id, String serverId, String userId, String tenantId, String orgId, String appId, int source, String categoryId, String categoryName, String watermarkList) {
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.orgId = orgId;
        this.appId = appId;
        this.source = source;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.watermarkList = watermarkList;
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

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getWatermarkList() {
        return this.watermarkList;
    }

    public void setWatermarkList(String watermarkList) {
        this.watermarkList = watermarkList;
    }

}
