/*
 * Resolves app icon addresses. A relative path is joined onto the service URL, while values that
 * start with "http", are empty or are null come back unchanged.
 */
package com.gardevik.dormelor.utils;

import android.text.TextUtils;

import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.UrlUtil;

@SuppressWarnings("unused")
public class AppTableUtil {

    /**
     * 根据AppTable获取应用图标地址
     * @param appTable App其中一条信息数据
     * @return 应用图标地址，非http开头时拼接cloudt服务地址前缀
     */
    public static String getAppIcon(AppTable appTable) {
        String appIcon = appTable.getAppIconURL();
        // The check is case sensitive, and "https" addresses also match because they begin with
        // "http".
        if (!TextUtils.isEmpty(appIcon) && !appIcon.startsWith("http")) {
            appIcon = UrlUtil.concat(CloudTAddress.getServiceURL(), appIcon);
        }
        return appIcon;
    }

    /**
     * 没有AppTable对象时，根据图标地址获取
     * @param icon Appicon相关数据
     * @return 应用图标地址，非http开头时拼接cloudt服务地址前缀
     */
    public static String getAppIcon(String icon) {
        String appIcon = icon;
        if (!TextUtils.isEmpty(appIcon) && !appIcon.startsWith("http")) {
            appIcon = UrlUtil.concat(CloudTAddress.getServiceURL(), appIcon);
        }
        return appIcon;
    }
}
