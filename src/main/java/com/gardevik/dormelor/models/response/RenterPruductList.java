/*
 * Turns a product list from a response into AppTable rows for one tenant. The row whose product
 * code matches a given default code is marked selected.
 */
package com.gardevik.dormelor.models.response;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.AppTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 租户产品列表
 */
public class RenterPruductList extends BaseResultModel {

    public List<Pruduct> data;

    public List<AppTable> getAppTable(String tenantId) {
        return getAppTable(tenantId, null);
    }

    /**
     * Returns null when the list is null and an empty list when it is empty. A null or empty
     * default code selects nothing. If several products share that code, each of their rows is
     * selected.
     */
    public List<AppTable> getAppTable(String tenantId, String defaultProductCode) {
        if (data == null) {
            return null;
        }

        List<AppTable> appTableList = new ArrayList<>();
        for (Pruduct temp : data) {
            AppTable appTable = temp.getAppTable(tenantId);

            if(!TextUtils.isEmpty(defaultProductCode) && defaultProductCode.equals(temp.productCode)){
                appTable.setSelected(true);
            }

            appTableList.add(appTable);
        }
        return appTableList;
    }

    public static class Pruduct {
        public String productCode;    //产品编号
        public String appId;        // 应用标识，保证唯一性
        public String code;  //code是对应cloudt的 appId
        public String appName;        // 中文名称
        public String appMobileURL;    // 网址
        public String appIconURL;    // 图标
        public String appType;        // 类型
        public String appVersion;    // 版本号
        public String groupName;    // 所属模块
        public String appCategoryId;
        public Boolean external; //是否为第三方应用
        public String logoutUrl;
        public String sessionUrl;

        /**
         * Builds an unselected row with null as the first argument, the user from
         * DormeLorApplication.getUserId_2() and the id chosen by getAppId.
         */
        public AppTable getAppTable(String tenantId) {
            return new AppTable(null, tenantId, getAppId(),
                    appName, appMobileURL, appIconURL, appType,
                    appVersion, groupName, false,
                    DormeLorApplication.getUserId_2(), external, logoutUrl, sessionUrl,productCode,appCategoryId);
        }

        /**
         * A non-empty code takes precedence, and appId is used only when code is null or empty;
         * for example, code "" with appId "x" gives "x".
         */
        private String getAppId() {
            if (TextUtils.isEmpty(code)) {
                return appId;
            }
            return code;
        }
    }
}
