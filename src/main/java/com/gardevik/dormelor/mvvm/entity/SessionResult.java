package com.gardevik.dormelor.mvvm.entity;

/**
 * session验证结果
 */
public enum SessionResult {
    /**
     * Each constant names one session check outcome. KICKED_OUT is kept apart from
     * INVALID_SESSION.
     */
    VALID_SESSION, //成功，当前租户
    RELOGIN_VALID_SESSION, //有session，租户不一致
    RECHANGE_TENANT_VALID_SESSION, // 切换租户后，未选择的租户是之前曾经选择过的租户
    EXTERNAL_VALID_SESSION,//外租session未失效可用
    EXTERNAL_INVALID_SESSION, //外租session失效
    INVALID_SESSION, //没有session
    KICKED_OUT  //被踢
}
