/*
 * Entity for one file download record. It holds who owns the download (server, user, tenant and
 * app ids), where it comes from (url and fileUrl), a cache key and a request header. It also holds
 * whether resuming is supported, the total and downloaded lengths, a suggested file name and a
 * download id. It offers a no-argument constructor, an id-only constructor and a full constructor.
 * Every field is boxed or a String, so any of them may be null.
 */
package com.gardevik.dormelor.models.database;

public class FileDownloadInfo {
    /**
     * Boxed Long, so it can be null; the id-only constructor sets just this field and leaves the
     * rest null.
     */
    private Long id;

    private String serverId;

    private String userId;
    private String tenantId;

    private String appId;

    private String url;
    /**
     * Kept separately from url; the class itself never derives one from the other.
     */
    private String fileUrl;

    private String cacheKey;
    private String header;
    /**
     * Three-state: true, false or null when unknown; callers must handle null before unboxing.
     */
    private Boolean supportResume;
    /**
     * Total length and the length already downloaded are both boxed. Code that computes progress,
     * for example 512 of 2048 giving a quarter, must check for null and for a zero total.
     */
    private Long fileLength;

    private Long currentLength;

    private String suggestFileName;

    /**
     * Integer rather than Long, and nullable like the other fields.
     */
    private Integer downloadId;

    public FileDownloadInfo() {
    }

    public FileDownloadInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order and are stored as given, with no null or range
     * checks.
     */
    public FileDownloadInfo(Long id, String serverId, String userId,
            String tenantId, String appId, String url, String fileUrl, String cacheKey,
            String header, Boolean supportResume, Long fileLength, Long currentLength,
            String suggestFileName, Integer downloadId) {
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appId = appId;
        this.url = url;
        this.fileUrl = fileUrl;
        this.cacheKey = cacheKey;
        this.header = header;
        this.supportResume = supportResume;
        this.fileLength = fileLength;
        this.currentLength = currentLength;
        this.suggestFileName = suggestFileName;
        this.downloadId = downloadId;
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

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getHeader() {
        return this.header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Boolean getSupportResume() {
        return this.supportResume;
    }

    public void setSupportResume(Boolean supportResume) {
        this.supportResume = supportResume;
    }

    public Long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    public Long getCurrentLength() {
        return this.currentLength;
    }

    public void setCurrentLength(Long currentLength) {
        this.currentLength = currentLength;
    }

    public String getSuggestFileName() {
        return this.suggestFileName;
    }

    public void setSuggestFileName(String suggestFileName) {
        this.suggestFileName = suggestFileName;
    }

    public Integer getDownloadId() {
        return this.downloadId;
    }

    public void setDownloadId(Integer downloadId) {
        this.downloadId = downloadId;
    }
}
