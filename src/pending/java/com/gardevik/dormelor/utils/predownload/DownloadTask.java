package com.gardevik.dormelor.utils.predownload;

import com.gardevik.dormelor.models.database.AppTable;

/**
 * One file for {@link DownloadManager}: where it comes from, where it goes, and its state
 * ({@link Downloader}'s STATUS_ values). Tasks with the same id are one download.
 */
public class DownloadTask {
    private final String id;
    private String url;
    private String desPathDir;
    private String fileName;
    private String serverId;
    private AppTable appTable;
    private volatile int status = Downloader.STATUS_WAITING;

    public DownloadTask(String id) {
        this.id = id;
    }

    /**
     * An offline app's package on the server at baseUrl (the site host), unpacked after download
     * into apps/&lt;host&gt;/&lt;appId&gt;.
     */
    public DownloadTask(AppTable appTable, String host, String baseUrl) {
        this(host.toLowerCase() + "/" + appTable.getAppId());
        this.appTable = appTable;
        this.serverId = host.toLowerCase();
        this.fileName = appTable.getAppId() + ".zip";
        this.url = baseUrl + "mobile-apps/offline-apps/" + appTable.getAppId() + ".zip?v=" + appTable.getAppVersion();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesPathDir() {
        return desPathDir;
    }

    public void setDesPathDir(String desPathDir) {
        this.desPathDir = desPathDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getServerId() {
        return serverId;
    }

    public AppTable getAppTable() {
        return appTable;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
