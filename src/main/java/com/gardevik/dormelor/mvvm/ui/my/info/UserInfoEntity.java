/*
 * Holds a user's profile as public mutable fields, with a few getters that turn raw values into
 * display text. Gender codes "m" and "f" map to localized labels, and empty contact fields show a
 * dash.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

import android.text.TextUtils;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class UserInfoEntity {

    public String globalId;
    public Boolean enterpriseUser;
    public Boolean isNewUser;
    public String accountName;
    public String qq;
    public String strId;

    public String id;
    public String mobile;
    public Boolean mobileVerified;
    public String email;
    public Boolean emailVerified;
    public String username;
    public String fullname;
    public String nickname;
    public String displayName;
    public String gender;
    public String birthday;
    public String createTime;
    public Boolean verified;
    public String company;
    public String passwordStrength;
    public String passwordMobile;

    public List<String> avatarPath;
    public Boolean defaultAvatar;
    public String avatarETag;
    public String regionCode;

    /**
     * Only "m" and "f" map to a localized string resource; any other code, including null, gives
     * an empty string.
     */
    public String getLocaleGender() {
        if ("m".equals(gender)) {
            return AssetsUtil.getString(R.string.mcf2108540b75fd08fd4fff8d27d67ff7);
        } else if ("f".equals(gender)) {
            return AssetsUtil.getString(R.string.maa5cee1c8411d1ebe29b02f23e51c109);
        }
        return "";
    }

    /**
     * Comparing from the literal keeps this null-safe, so a null gender gives false.
     */
    public boolean isWoman(){
        return "f".equals(gender);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both show "-"; getEmail and getQQ follow the
     * same rule.
     */
    public String getMobile() {
        return TextUtils.isEmpty(mobile) ? "-" : mobile;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email) ? "-" : email;
    }

    public String getQQ() {
        return TextUtils.isEmpty(qq) ? "-" : qq;
    }
}
