/*
 * Holds fixed company and app display names and fills them into text placeholders.
 */
package com.gardevik.utils.constant;

import android.text.TextUtils;

public class PackConstants {

    public static final String COMPANY_NAME = "示例科技";

    public static final String APP_NAME = "数字项目平台";


    /**
     * Replaces every %s with COMPANY_NAME; null, empty or placeholder-free text comes back
     * unchanged.
     */
    public static String replaceCompanyName(String data) {
        if (!TextUtils.isEmpty(data) && data.contains("%s")) {
            return data.replace("%s", COMPANY_NAME);
        }
        return data;
    }

    /**
     * Same rule, replacing %c with APP_NAME.
     */
    public static String replaceAppName(String data) {
        if (!TextUtils.isEmpty(data) && data.contains("%c")) {
            return data.replace("%c", APP_NAME);
        }
        return data;
    }
}
