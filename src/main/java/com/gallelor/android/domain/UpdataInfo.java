package com.gallelor.android.domain;

/**
 * The update description on the server: the newest version code, what it brings, and where its apk is.
 */
public class UpdataInfo {
    private int versionCode;
    private String description;
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
