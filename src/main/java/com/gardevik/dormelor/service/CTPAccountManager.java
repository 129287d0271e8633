/*
 * Keeps a remember-password flag and one encoded password per account in a private
 * SharedPreferences file, each password under the key pwd_ followed by the account name. The
 * single instance reads the preferences through the application context on every call and holds no
 * state of its own. Writes use apply(), which updates memory at once and commits to disk
 * asynchronously.
 */
package com.gardevik.dormelor.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.utils.CryptoUtils;

/**
 * 记住密码：开关及各账号的密码，密码以 3DES（CryptoUtils 默认密钥）加密保存
 */
public class CTPAccountManager {

    private static final String PREFS = "ctp_account";
    private static final String KEY_REMEMBER = "remember_info";
    private static final String KEY_PASSWORD_PREFIX = "pwd_";

    private static final CTPAccountManager INSTANCE = new CTPAccountManager();

    public static CTPAccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return DormeLorApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isRememberInfo() {
        return prefs().getBoolean(KEY_REMEMBER, false);
    }

    public void setRememberInfo(boolean remember) {
        prefs().edit().putBoolean(KEY_REMEMBER, remember).apply();
    }

    public void saveAccount(String account, String password) {
        // An empty or null account is ignored, so nothing is ever written under the bare prefix.
        if (!TextUtils.isEmpty(account)) {
            prefs().edit().putString(KEY_PASSWORD_PREFIX + account, CryptoUtils.desEncode(password)).apply();
        }
    }

    /** 保存的密码，未保存时为空串 */
    public String getPassword(String account) {
        String sealed = TextUtils.isEmpty(account) ? null : prefs().getString(KEY_PASSWORD_PREFIX + account, null);
        // A null result from desDecode also falls through to the empty string below.
        String password = sealed == null ? null : CryptoUtils.desDecode(sealed);
        return password == null ? "" : password;
    }

    public void removeAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            prefs().edit().remove(KEY_PASSWORD_PREFIX + account).apply();
        }
    }
}
