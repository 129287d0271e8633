/*
 * Carries launch parameters, an action plus fields for third-party binding and opening an app, and
 * decides which flows they request. A "trdBind" action can ask for both third-party login and app
 * opening at once, while "openApp" asks only for app opening.
 */
package com.gardevik.dormelor.mvvm.ui.login;

import android.text.TextUtils;

public class SplashParam {

    private static final String ACTION_TRD_BIND = "trdBind";
    private static final String ACTION_OPEN_APP = "openApp";
    /**
     * action: 行为
     * - 'openApp'
     * - 'trdBind'
     */
    public String action;


    /**
     * trdBindParam 参数
     */

    /**
     * trdUserId : String
     */
    public String trdUserId;

    /**
     * mobileNumber : String
     */
    public String mobileNumber;

    /**
     * trdBind appKey
     */
    public String appKey;

    //openApp and trdBind
    /**
     * appId : String
     */
    public String appId;
    /**
     * tenantId : String
     */
    public String tenantId;

    /**
     * orgId : String
     */
    public String orgId;

    /**
     * openApp's param
     */
    public String param;

    public String domain;
    /**
     * 第三方登陆授权的额外信息
     */
    public TrdAuthData additionalData;


    public boolean needThirdLogin() {
        // True only for "trdBind" with a non-empty appKey and at least one of trdUserId or
        // mobileNumber; a "trdBind" with only an appId therefore fails here but can still pass
        // needOpenApp.
        return ACTION_TRD_BIND.equals(action) && (!TextUtils.isEmpty(trdUserId) || !TextUtils.isEmpty(mobileNumber)) && !TextUtils.isEmpty(appKey);
    }

    public boolean needOpenApp() {
        // Either action qualifies, but only if appId is non-empty.
        return (ACTION_TRD_BIND.equals(action) || ACTION_OPEN_APP.equals(action)) && !TextUtils.isEmpty(appId);
    }


    /**
     * Extra third-party authorisation data; strongAuth is a string, so callers must compare it as
     * text rather than as a boolean.
     */
    public static class TrdAuthData {
        /**
         * 账号绑定时下发的TokenId（标识）
         */
        public String tokenId;

        /**
         * 是否需要强认证 true为强认证
         */
        public String strongAuth;

        /**
         * 强认证类型
         */
        public String strongAuthDomain;

        /**
         * 预留字段
         */
        public String remoteIp;


        /**
         * 预留字段
         */
        public String zhuYunAppId;
    }
}
