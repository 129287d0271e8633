/*
 * Gson maps the snake_case keys app_server_id, tenant_id, cloud_host, cloud_scheme and user_id
 * onto these fields; port, type, token and credence keep their own names.
 */
package com.gardevik.dormelor.mvvm.entity;

import com.google.gson.annotations.SerializedName;

public class ScanParamEntity {

    @SerializedName("app_server_id")
    public String serverId;

    @SerializedName("tenant_id")
    public String tenantId;


    @SerializedName("cloud_host")
    public String host;

    public Integer port;
    public String type;
    public String token;
    public String credence;

    @SerializedName("cloud_scheme")
    public String scheme;

    @SerializedName("user_id")
    public String userId;
}
