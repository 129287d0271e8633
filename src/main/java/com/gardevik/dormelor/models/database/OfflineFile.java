/*
 * Holds one saved file's row: where it came from (file id, source URL, media type, save id), what
 * it belongs to (server, user, tenant, app, org and project ids, a type and five tags), and its
 * upload state (flag, headers, target URLs, last time, error message). Every field is a reference
 * type and may be null, and each accessor only reads or assigns its field.
 */
package com.gardevik.dormelor.models.database;

/**
 * A file an offline mini-app saved, waiting for upload (greenDAO entity of OFFLINE_FILE).
 */
public class OfflineFile {

    /**
     * Boxed Long; null until assigned.
     */
    private Long id;
    /**
     * fileId and saveId are separate strings; nothing in this class ties one to the other.
     */
    private String fileId;
    private String sourceFileUrl;
    private String mediaType;
    private String saveId;
    private String serverId;
    private String userId;
    private String tenantId;
    private String appId;
    private String orgId;
    private String projectId;
    private String type;
    /**
     * Five free-form tag strings; nothing here checks their content.
     */
    private String tag1;
    private String tag2;
    private String tag3;
    private String tag4;
    private String tag5;
    /**
     * Boxed, so null means no time was set; unboxing it into a long throws NullPointerException.
     */
    private Long lastTime;
    /**
     * Three states: null, true and false. A test such as if (file.getUploaded()) unboxes and
     * throws NullPointerException on null, while Boolean.TRUE.equals(file.getUploaded()) treats
     * null as false.
     */
    private Boolean uploaded;
    /**
     * Headers are held as one string; this class neither parses nor checks their format.
     */
    private String uploadHeaders;
    private String gcloudUploadUrl;
    /**
     * Kept as plain text beside the flag; setting one does not change the other.
     */
    private String errorMsg;
    private String productType;
    private String moduleName;
    /**
     * Nullable like uploaded; the accessor is named getIsPublic because the field itself is
     * isPublic.
     */
    private Boolean isPublic;
    /**
     * Stored beside gcloudUploadUrl as its own string; setting one leaves the other unchanged.
     */
    private String gcloudFetchUploadUrl;

    /**
     * Leaves every field null, both Boolean flags included.
     */
    public OfflineFile() {
    }

    /**
     * Twenty-six positional arguments in field order; most are Strings, so two swapped arguments
     * still compile. Keep this order in step with the fields when one is added or moved.
     */
    public OfflineFile(Long id, String fileId, String sourceFileUrl, String mediaType, String saveId, String serverId, String userId, String tenantId, String appId, String orgId, String projectId, String type, String tag1, String tag2, String tag3, String tag4, String tag5, Long lastTime, Boolean uploaded, String uploadHeaders, String gcloudUploadUrl, String errorMsg, String productType, String moduleName, Boolean isPublic, String gcloudFetchUploadUrl) {
        this.id = id;
        this.fileId = fileId;
        this.sourceFileUrl = sourceFileUrl;
        this.mediaType = mediaType;
        this.saveId = saveId;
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
        this.uploaded = uploaded;
        this.uploadHeaders = uploadHeaders;
        this.gcloudUploadUrl = gcloudUploadUrl;
        this.errorMsg = errorMsg;
        this.productType = productType;
        this.moduleName = moduleName;
        this.isPublic = isPublic;
        this.gcloudFetchUploadUrl = gcloudFetchUploadUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSourceFileUrl() {
        return this.sourceFileUrl;
    }

    public void setSourceFileUrl(String sourceFileUrl) {
        this.sourceFileUrl = sourceFileUrl;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSaveId() {
        return this.saveId;
    }

    public void setSaveId(String saveId) {
        this.saveId = saveId;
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

    public Long getLastTime() {
        return this.lastTime;
    }

    /**
     * Null is allowed and no range check is made.
     */
    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns the boxed value as stored, null included.
     */
    public Boolean getUploaded() {
        return this.uploaded;
    }

    /**
     * Accepts null, which makes getUploaded return null again.
     */
    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getUploadHeaders() {
        return this.uploadHeaders;
    }

    public void setUploadHeaders(String uploadHeaders) {
        this.uploadHeaders = uploadHeaders;
    }

    public String getGcloudUploadUrl() {
        return this.gcloudUploadUrl;
    }

    public void setGcloudUploadUrl(String gcloudUploadUrl) {
        this.gcloudUploadUrl = gcloudUploadUrl;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Overwrites any earlier message; no history is kept.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getProductType() {
        return this.productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Same null rule as getUploaded.
     */
    public Boolean getIsPublic() {
        return this.isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getGcloudFetchUploadUrl() {
        return this.gcloudFetchUploadUrl;
    }

    public void setGcloudFetchUploadUrl(String gcloudFetchUploadUrl) {
        this.gcloudFetchUploadUrl = gcloudFetchUploadUrl;
    }

}
