/*
 * Looks up the product code from the current mini app's app record, answering null when there is
 * no mini app info or that info has no app record.
 */
package com.gardevik.dormelor.service.cloudt;

import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.rtmp.utils.NetUtil;

public class ProductCodeHelper {

    public ProductCodeHelper() {
    }

    public static String getProductCode() {
        ICTPMiniAppInfo appInfo = NetUtil.getMiniAppInfo();
        if(appInfo==null)
            return null;
        AppTable table = appInfo.getAppTable();
        if(table==null)
            return null;
        return table.getProductCode();
    }
}
