/*
 * Result whose nested data object carries a token type, a tenant token, an org-integration flag
 * and a data string.
 */
package com.gardevik.dormelor.models.response;

public class ChangeTenantResultModel extends BaseResultModel {

    public ChangeTenantData data;

    public static class ChangeTenantData {
        public String token_type; // 一直不变为bearer
        public String tenantToken; // 数据表t_user_token的切换后的tenant_id对应的数据的token
        public Boolean enable_org_integrate;
        public String data; // 较早的登录校验: 加密的用户数据
    }
}
