/*
 * A plain record of one offline mini-app's installed version, tagged with appId and serverId, with
 * a name and an icon link for display and two Boolean flags. All eight fields are object types, so
 * any of them can be null. They are filled either by the empty constructor plus setters or by the
 * eight-value constructor in field order.
 */
package com.gardevik.dormelor.models.database;

/**
 * The installed version and upload settings of an offline mini-app (greenDAO entity of APP_VERSION_TABLE).
 */
public class AppVersionTable {

    /**
     * Null until set; the full constructor takes it first.
     */
    private Long id;
    private String appId;
    private String serverId;
    /**
     * Held as a String; how versions are compared or ordered is left to the code that reads it.
     */
    private String version;
    private String appName;
    private String appIconURL;
    /**
     * autoUpload and optNetwork are boxed Booleans, so null is a third state besides true and
     * false, and unboxing without a check throws NullPointerException.
     */
    private Boolean autoUpload;
    private Boolean optNetwork;

    public AppVersionTable() {
    }

    /**
     * Arguments follow field order. Six are Strings and two are Booleans, so a swapped pair of the
     * same type compiles without warning.
     */
    public AppVersionTable(Long id, String appId, String serverId, String version, String appName, String appIconURL, Boolean autoUpload, Boolean optNetwork) {
        this.id = id;
        this.appId = appId;
        this.serverId = serverId;
        this.version = version;
        this.appName = appName;
        this.appIconURL = appIconURL;
        this.autoUpload = autoUpload;
        this.optNetwork = optNetwork;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconURL() {
        return this.appIconURL;
    }

    public void setAppIconURL(String appIconURL) {
        this.appIconURL = appIconURL;
    }

    public Boolean getAutoUpload() {
        return this.autoUpload;
    }

    public void setAutoUpload(Boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    public Boolean getOptNetwork() {
        return this.optNetwork;
    }

    public void setOptNetwork(Boolean optNetwork) {
        this.optNetwork = optNetwork;
    }

}
