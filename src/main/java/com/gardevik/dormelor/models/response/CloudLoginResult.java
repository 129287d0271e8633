/*
 * Login result holding a user id, a nested LoginData of tokens and profile fields, and an opaque
 * extraData string. getBindId gets a bind id from extraData in three steps: it decodes extraData
 * through CryptoUtils with a caller-supplied key and iv, parses the output as JSON, and reads the
 * bindId field.
 */
package com.gardevik.dormelor.models.response;

import android.text.TextUtils;

import com.gardevik.dormelor.utils.CryptoUtils;

import org.json.JSONObject;

public class CloudLoginResult extends BaseResultModel {
    public String userId;//目前只有得到账单的时候会把userId带过来
    /**
     * userToken: 暂定为有效期一天的加密token
     * tenantId: 云塔租户id
     * userName: 用户昵称
     * account: 登录帐号
     * mobileNumber: 手机号码
     * email: 邮箱账号
     * tenantName: 当前所在租户
     */
    public LoginData data;
    public String extraData;
    //结合extraData得到bindId


    public String getBindId(String key, String iv) {
        // Every failure path ends with this empty string: empty extraData, an empty decode result,
        // a JSON parse error (its stack trace is printed), or a missing bindId field, which
        // optString also reports as empty.
        String bindId = "";
        if (!TextUtils.isEmpty(extraData)) {
            String json = CryptoUtils.desDecode(key, iv, extraData);
            JSONObject jsonObject = null;
            try {
                if (!TextUtils.isEmpty(json)) {
                    jsonObject = new JSONObject(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                bindId = jsonObject.optString("bindId");
            }
        }
        return bindId;
    }


    public static class LoginData {
        public String account_cloud_token;//云塔token
        public String account_cloud_id;//云塔UserId
        public String account;
        public String userToken;
        public String tenantId;
        public String userName;
        public String mobileNumber;
        public String email;
        public String tenantName;
    }
}
