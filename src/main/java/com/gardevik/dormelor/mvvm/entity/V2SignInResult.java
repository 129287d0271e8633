/*
 * Wraps a CloudLoginResult with the login type and request sequence, and derives success, an error
 * message and bind-required checks from it. FAIL, CANCEL and EXIT_APP are shared instances with no
 * login result. Only CANCEL has isCancel set, so FAIL and EXIT_APP can be told apart only by
 * identity.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.text.TextUtils;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.utils.AssetsUtil;

/**
 * v2 实体
 */
public class V2SignInResult {

    public static final V2SignInResult FAIL = new V2SignInResult();

    public static final V2SignInResult CANCEL = new V2SignInResult();

    public static final V2SignInResult EXIT_APP = new V2SignInResult();

    public boolean isCancel;

    static {
        CANCEL.isCancel = true;
    }

    public CloudLoginResult loginResult;

    public String loginType; //登录类型

    /**
     * loginResult为null
     * errorMessage为null
     * success为false
     */
    public V2SignInResult() {
        loginResult = null;
        isCancel = false;
    }

    public int sequence;//请求token接口的序号

    /**
     * 登录成功后返回的应用级别 id
     */
    public String bindId;

    /**
     * @param loginResult 登录结果 CloudLoginResult 子类或null
     * @param loginType   登录方式
     * @param key         获取 bindId 时使用的AES密钥
     * @param iv          获取 bindId 时使用的AES偏移量
     * @param sequence    请求序号
     */
    public V2SignInResult(CloudLoginResult loginResult, String loginType, String key, String iv, int sequence) {
        this.loginResult = loginResult;
        this.loginType = loginType;
        this.sequence = sequence;
        // bindId is derived at construction only on success and when loginType is not "app_sso",
        // otherwise it stays null; key and iv go straight to getBindId.
        if (getSuccess() && !"app_sso".equals(loginType)) {
            //登录成功时提前获取bindId
            this.bindId = this.loginResult.getBindId(key, iv);
        }
    }

    /**
     * @return true 成功
     */
    public boolean getSuccess() {
        // Needs a non-null result whose success is Boolean true and whose error message is null or
        // empty; a true success flag with an error message still fails.
        boolean success = loginResult != null && loginResult.success != null && loginResult.success
                && (TextUtils.isEmpty(loginResult.getErrorMsg()));
        return success;
    }

    /**
     * @return 报错信息
     */
    public String getErrorMessage() {
        String error = loginResult != null ? loginResult.getErrorMsg() : null;
        // Falls back to the localized sign-in failure string when there is no result or its
        // message is empty, so callers get that string instead of an empty one.
        return TextUtils.isEmpty(error) ? AssetsUtil.getString(R.string.v2_signin_fail) : error;
    }

    /**
     * @return 第三方用户需要绑定
     */
    public boolean isTrdUserNeedBind() {
        // Compares the code string, so a null loginResult or errorCode gives false.
        return loginResult != null && "2128".equals(loginResult.errorCode);
    }

    /**
     * @return T6绑定流程 T6
     */
    public boolean isT6UserNeedBind() {
        return loginResult != null && "2028".equals(loginResult.errorCode);
    }
}
