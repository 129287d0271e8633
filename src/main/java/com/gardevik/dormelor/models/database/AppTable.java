/*
 * A plain record of one mini-app: tenant and user keys, display fields, links for opening the app,
 * its logout and its session, and further optional fields for another server, menu codes, a pad
 * variant and an opening page. An instance is built empty for the setters, with all twenty-six
 * values, or with the first sixteen values and the other ten left null. The helper methods read
 * only the instance's own fields: isError compares identity with the shared ERROR instance,
 * isCrossServerApp checks trdDomain, and cloneAppTable copies every field into a new object.
 */
package com.gardevik.dormelor.models.database;

/**
 * A mini-app of a tenant's workbench (greenDAO entity of APP_TABLE).
 */
public class AppTable {

    /**
     * Stands for "no app" where a stream cannot carry null (compared by identity).
     */
    public static final AppTable ERROR = new AppTable();

    /**
     * Null on a new empty instance and on ERROR; both field-taking constructors take it as their
     * first argument.
     */
    private Long id;
    private String tenantId;
    private String appId;
    private String appName;
    private String appURL;
    private String appIconURL;
    private String appType;
    private String appVersion;
    private String groupName;
    /**
     * A boxed Boolean, as is external: null is possible besides true and false, so unboxing either
     * without a check throws NullPointerException.
     */
    private Boolean selected;
    private String userId;
    private Boolean external;
    private String logoutUrl;
    private String sessionUrl;
    private String productCode;
    private String appCategoryId;
    /**
     * The sixteen-value constructor leaves trdDomain, trdTenantId and trdType null; only the full
     * constructor or the setters fill them. A non-empty trdDomain is what isCrossServerApp tests.
     */
    private String trdDomain;
    private String trdTenantId;
    private String trdType;
    private String menuAuthorities;
    private String bindMenuAuthCode;
    private String padUrl;
    private String padVersion;
    /**
     * A boxed Integer, so null stands for no value; unboxing it unchecked throws
     * NullPointerException.
     */
    private Integer countDown;
    private String openingPageImgUrl;
    private String openingPageUrl;

    /**
     * Leaves every field null. ERROR is built this way, and callers can fill the fields through
     * the setters.
     */
    public AppTable() {
    }

    /**
     * Takes all twenty-six values in field order. Most of them are Strings, so two swapped
     * arguments compile without warning and land in the wrong fields.
     */
    public AppTable(Long id, String tenantId, String appId, String appName, String appURL, String appIconURL, String appType, String appVersion, String groupName, Boolean selected, String userId, Boolean external, String logoutUrl, String sessionUrl, String productCode, String appCategoryId, String trdDomain, String trdTenantId, String trdType, String menuAuthorities, String bindMenuAuthCode, String padUrl, String padVersion, Integer countDown, String openingPageImgUrl, String openingPageUrl) {
        this.id = id;
        this.tenantId = tenantId;
        this.appId = appId;
        this.appName = appName;
        this.appURL = appURL;
        this.appIconURL = appIconURL;
        this.appType = appType;
        this.appVersion = appVersion;
        this.groupName = groupName;
        this.selected = selected;
        this.userId = userId;
        this.external = external;
        this.logoutUrl = logoutUrl;
        this.sessionUrl = sessionUrl;
        this.productCode = productCode;
        this.appCategoryId = appCategoryId;
        this.trdDomain = trdDomain;
        this.trdTenantId = trdTenantId;
        this.trdType = trdType;
        this.menuAuthorities = menuAuthorities;
        this.bindMenuAuthCode = bindMenuAuthCode;
        this.padUrl = padUrl;
        this.padVersion = padVersion;
        this.countDown = countDown;
        this.openingPageImgUrl = openingPageImgUrl;
        this.openingPageUrl = openingPageUrl;
    }

    public AppTable(Long id, String tenantId, String appId, String appName, String appURL, String appIconURL, String appType, String appVersion, String groupName, Boolean selected, String userId, Boolean external, String logoutUrl, String sessionUrl, String productCode, String appCategoryId) {
        // Delegates to the full constructor with the last ten fields, trdDomain through
        // openingPageUrl, set to null. An app built this way is not cross-server until trdDomain
        // is set.
        this(id, tenantId, appId, appName, appURL, appIconURL, appType, appVersion, groupName, selected, userId, external, logoutUrl, sessionUrl, productCode, appCategoryId,
                null, null, null, null, null, null, null, null, null, null);
    }

    /** True for the {@link #ERROR} marker that stands for "no app". */
    public boolean isError() {
        // Compares identity, not equals: an empty instance, or a copy of ERROR made by
        // cloneAppTable, is not the marker.
        return this == ERROR;
    }

    /** An app served by another (hybrid-cloud) server: it runs against trdDomain and trdTenantId. */
    public boolean isCrossServerApp() {
        // Null and "" both count as not cross-server, but a string of spaces counts as
        // cross-server because only isEmpty is checked.
        return trdDomain != null && !trdDomain.isEmpty();
    }

    /** A copy to change (e.g. the pad variant's app id) without touching this table. */
    public AppTable cloneAppTable() {
        // Passes every field, in constructor order, to the full constructor; the fields are
        // Strings and boxed values, which cannot be changed in place, so the copy and this
        // instance can be changed independently through setters. A copy of ERROR is a new object,
        // so isError is false on it.
        return new AppTable(id, tenantId, appId, appName, appURL, appIconURL, appType, appVersion, groupName, selected,
                userId, external, logoutUrl, sessionUrl, productCode, appCategoryId, trdDomain, trdTenantId, trdType,
                menuAuthorities, bindMenuAuthCode, padUrl, padVersion, countDown, openingPageImgUrl, openingPageUrl);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * Changes only this instance; a copy made earlier by cloneAppTable keeps its own appId.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppURL() {
        return this.appURL;
    }

    public void setAppURL(String appURL) {
        this.appURL = appURL;
    }

    public String getAppIconURL() {
        return this.appIconURL;
    }

    public void setAppIconURL(String appIconURL) {
        this.appIconURL = appIconURL;
    }

    public String getAppType() {
        return this.appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * May return null; see the field.
     */
    public Boolean getSelected() {
        return this.selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getExternal() {
        return this.external;
    }

    public void setExternal(Boolean external) {
        this.external = external;
    }

    public String getLogoutUrl() {
        return this.logoutUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public String getSessionUrl() {
        return this.sessionUrl;
    }

    public void setSessionUrl(String sessionUrl) {
        this.sessionUrl = sessionUrl;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getAppCategoryId() {
        return this.appCategoryId;
    }

    public void setAppCategoryId(String appCategoryId) {
        this.appCategoryId = appCategoryId;
    }

    public String getTrdDomain() {
        return this.trdDomain;
    }

    /**
     * A non-empty domain makes isCrossServerApp return true; null or "" makes it return false.
     */
    public void setTrdDomain(String trdDomain) {
        this.trdDomain = trdDomain;
    }

    public String getTrdTenantId() {
        return this.trdTenantId;
    }

    public void setTrdTenantId(String trdTenantId) {
        this.trdTenantId = trdTenantId;
    }

    public String getTrdType() {
        return this.trdType;
    }

    public void setTrdType(String trdType) {
        this.trdType = trdType;
    }

    public String getMenuAuthorities() {
        return this.menuAuthorities;
    }

    public void setMenuAuthorities(String menuAuthorities) {
        this.menuAuthorities = menuAuthorities;
    }

    public String getBindMenuAuthCode() {
        return this.bindMenuAuthCode;
    }

    public void setBindMenuAuthCode(String bindMenuAuthCode) {
        this.bindMenuAuthCode = bindMenuAuthCode;
    }

    public String getPadUrl() {
        return this.padUrl;
    }

    public void setPadUrl(String padUrl) {
        this.padUrl = padUrl;
    }

    public String getPadVersion() {
        return this.padVersion;
    }

    public void setPadVersion(String padVersion) {
        this.padVersion = padVersion;
    }

    /**
     * May return null, for example after the sixteen-value constructor.
     */
    public Integer getCountDown() {
        return this.countDown;
    }

    public void setCountDown(Integer countDown) {
        this.countDown = countDown;
    }

    public String getOpeningPageImgUrl() {
        return this.openingPageImgUrl;
    }

    public void setOpeningPageImgUrl(String openingPageImgUrl) {
        this.openingPageImgUrl = openingPageImgUrl;
    }

    public String getOpeningPageUrl() {
        return this.openingPageUrl;
    }

    public void setOpeningPageUrl(String openingPageUrl) {
        this.openingPageUrl = openingPageUrl;
    }

}
