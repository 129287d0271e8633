/*
 * Holds one tenant row for a user: tenant id, name, type and other descriptive strings, manager id
 * and name, and three Boolean flags for selection, admin rights and disabling. Beyond plain
 * accessors, canEnter combines the admin and disabled flags into an entry decision, and
 * getTenantid forwards to getTenantId.
 */
package com.gardevik.dormelor.models.database;

/**
 * A tenant of the signed-in user; one row is the selected tenant (greenDAO entity of TENANT_TABLE).
 */
public class TenantTable {

    /**
     * Boxed Long; null until set.
     */
    private Long id;
    private String tenantId;
    private String name;
    private String tenantType;
    private String tenantSitDemo;
    private String extAppName;
    /**
     * Nullable Boolean; nothing in this class keeps only one row selected.
     */
    private Boolean selected;
    private String userid;
    private String managerId;
    private String managerName;
    /**
     * Both flags are nullable; canEnter reads a null admin flag as not admin and a null disabled
     * flag as enabled.
     */
    private Boolean tenantAdmin;
    private Boolean disabled;

    public TenantTable() {
    }

    /**
     * Twelve positional arguments, Strings and Booleans interleaved; swapping two of the same type
     * compiles unnoticed, so keep the order in step with the fields.
     */
    public TenantTable(Long id, String tenantId, String name, String tenantType, String tenantSitDemo, String extAppName, Boolean selected, String userid, String managerId, String managerName, Boolean tenantAdmin, Boolean disabled) {
        this.id = id;
        this.tenantId = tenantId;
        this.name = name;
        this.tenantType = tenantType;
        this.tenantSitDemo = tenantSitDemo;
        this.extAppName = extAppName;
        this.selected = selected;
        this.userid = userid;
        this.managerId = managerId;
        this.managerName = managerName;
        this.tenantAdmin = tenantAdmin;
        this.disabled = disabled;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTenantType() {
        return this.tenantType;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    public String getTenantSitDemo() {
        return this.tenantSitDemo;
    }

    public void setTenantSitDemo(String tenantSitDemo) {
        this.tenantSitDemo = tenantSitDemo;
    }

    public String getExtAppName() {
        return this.extAppName;
    }

    public void setExtAppName(String extAppName) {
        this.extAppName = extAppName;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    /**
     * Null leaves the flag unset; no other row is touched.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getManagerId() {
        return this.managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerName() {
        return this.managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public Boolean getTenantAdmin() {
        return this.tenantAdmin;
    }

    public void setTenantAdmin(Boolean tenantAdmin) {
        this.tenantAdmin = tenantAdmin;
    }

    public Boolean getDisabled() {
        return this.disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * The tenant's admin may always enter; others only a tenant that is not disabled.
     */
    public boolean canEnter() {
        // Null-safe check, where null or false falls through. Examples: admin true, disabled true
        // gives true; admin false, disabled true gives false; admin null, disabled null gives
        // true.
        if (tenantAdmin != null && tenantAdmin) {
            return true;
        }
        // A null disabled flag counts as enabled, so a fresh TenantTable() passes, and the
        // primitive result never needs unboxing by callers.
        return disabled == null || !disabled;
    }

    /**
     * The older screens' name for getTenantId.
     */
    public String getTenantid() {
        // Forwards rather than reading the field, so both names always return the same value.
        return getTenantId();
    }
}
