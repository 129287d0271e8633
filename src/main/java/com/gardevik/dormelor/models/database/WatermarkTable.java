/*
 * Holds one watermark template row: a Long key and Long template id, the user, tenant, app code,
 * server, org, category and product code strings that scope it, three info strings, and an int
 * source type, all with getters and setters.
 */
package com.gardevik.dormelor.models.database;

/**
 * A watermark template kept for the camera (greenDAO entity of WATERMARK_TABLE).
 */
public class WatermarkTable {

    private Long id;
    /**
     * A second Long beside id; both are boxed and may be null.
     */
    private Long templateId;
    private String userId;
    private String tenantId;
    private String appCode;
    private String serverId;
    private String orgId;
    private String categoryId;
    private String productCode;
    /**
     * The three info fields are opaque strings; this class never parses them.
     */
    private String templateInfo;
    private String itemsDefaultInfo;
    private String itemsInfo;
    /**
     * The only primitive field, so it is never null; the no-argument constructor leaves it 0,
     * which cannot be told apart from unset.
     */
    private int sourceType;

    /**
     * Leaves every object field null and sourceType 0.
     */
    public WatermarkTable() {
    }

    /**
     * Thirteen positional arguments in field order; the last is an int, so passing a null Integer
     * there throws NullPointerException on unboxing.
     */
    public WatermarkTable(Long id, Long templateId, String userId, String tenantId, String appCode, String serverId, String orgId, String categoryId, String productCode, String templateInfo, String itemsDefaultInfo, String itemsInfo, int sourceType) {
        this.id = id;
        this.templateId = templateId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.appCode = appCode;
        this.serverId = serverId;
        this.orgId = orgId;
        this.categoryId = categoryId;
        this.productCode = productCode;
        this.templateInfo = templateInfo;
        this.itemsDefaultInfo = itemsDefaultInfo;
        this.itemsInfo = itemsInfo;
        this.sourceType = sourceType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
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

    public String getAppCode() {
        return this.appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTemplateInfo() {
        return this.templateInfo;
    }

    public void setTemplateInfo(String templateInfo) {
        this.templateInfo = templateInfo;
    }

    public String getItemsDefaultInfo() {
        return this.itemsDefaultInfo;
    }

    public void setItemsDefaultInfo(String itemsDefaultInfo) {
        this.itemsDefaultInfo = itemsDefaultInfo;
    }

    public String getItemsInfo() {
        return this.itemsInfo;
    }

    public void setItemsInfo(String itemsInfo) {
        this.itemsInfo = itemsInfo;
    }

    /**
     * Returns the primitive; there is no null case.
     */
    public int getSourceType() {
        return this.sourceType;
    }

    /**
     * Any int is accepted without a range check.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

}
