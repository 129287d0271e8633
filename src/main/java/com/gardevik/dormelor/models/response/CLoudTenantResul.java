/*
 * Tenant-binding result that classifies the inherited errorCode by exact string match against
 * "3014", "3015" and "3016". Any other code, including null, makes all three checks false.
 */
package com.gardevik.dormelor.models.response;

public class CLoudTenantResul extends BaseResultModel {
    /*
    1. 共享返回:              product_code, tenant_name, tenant_id
    2. 已有其他的云塔租户:      "errorCode":"3014"
    3. 我已经绑过其他的租户：  "errorCode":"3015"
    4. 此云塔租户已经有其他账户绑过：  "errorCode":"3016"
     */
    public String product_code;
    public String tenant_id;
    public String tenant_name;


    public boolean isAlreadyBind() {
        return "3014".equals(errorCode);
    }

    public boolean isMeBindAnother() {
        return "3015".equals(errorCode);
    }

    public boolean isPlatformBindAnother() {
        return "3016".equals(errorCode);
    }

}
