/*
 * Holds one shared-dictionary row with the same eight fields as OfflineDict: a Long key, server,
 * user, tenant and app id strings, and name, version and data strings, each with a getter and
 * setter.
 */
package com.gardevik.dormelor.models.database;

/**
 * A dictionary shared by the user's offline mini-apps on one server (greenDAO entity of OFFLINE_DICT_GLOBAL).
 */
public class OfflineDictGlobal {

    /**
     * This class and OfflineDict share no supertype, so a field added to one is not seen by the
     * other.
     */
    private Long id;
    private String serverId;
    private String userId;
    private String tenantId;
    private String appId;
    private String name;
    private String version;
    /**
     * Stored as a single unparsed string.
     */
    private String data;

    public OfflineDictGlobal() {
    }

    /**
     * Same positional order as OfflineDict's constructor: id, serverId, userId, tenantId, appId,
     * name, version, data; every argument after id is a String, so a swap compiles unnoticed.
     */
    public OfflineDictGlobal(Long id, String serverId, String userId, String tenantId, String appId, String name, String version, String data) {
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appId = appId;
        this.name = name;
        this.version = version;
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

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
