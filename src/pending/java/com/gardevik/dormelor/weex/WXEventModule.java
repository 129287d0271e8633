/*
 * Serves Weex script pages with native operations: it stores named offline dictionary entries
 * (version plus data) through TenantDBHelper, closes the hosting Activity with a file URL result,
 * reports user, tenant and device context, and opens mini apps or Weex pages. The dictionary
 * methods read their arguments from the first element of the JSONArray. They resolve the selected
 * tenant and app through getTenantIdAndAppId and use the lower-cased site domain as part of each
 * key. Results go back through the callback with "code" 0 on success, or 2001 on an empty name or
 * any caught exception. Here dictionary rows are keyed by site domain, tenant and app, or by site
 * domain alone when "global" is true, with no user id in any key.
 */
package com.gardevik.dormelor.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.OfflineDict;
import com.gardevik.dormelor.models.database.OfflineDictGlobal;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.localehelper.LocaleHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXEventModule extends WXModule {

    /**
     * Gives {tenantId, appId} for the selected tenant, with appId "-1" when no app is selected, so
     * that value becomes the app part of the dictionary key.
     */
    private String[] getTenantIdAndAppId() {
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        AppTable appTable = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
        String appId = "-1";
        if (null != appTable) {
            appId = appTable.getAppId();
        }
        return new String[]{tenantId, appId};
    }

    /**
     * Stores one entry: if a row with this name exists in the chosen scope, its version and data
     * are replaced and saved; otherwise a new row is inserted. The argument parsing sits outside
     * the try block, so failures there propagate instead of producing 2001.
     */
    @JSMethod(uiThread = false)
    public void updateOfflineDict(JSONArray array, JSCallback callback) {
        JSONObject jsonObject = array.getJSONObject(0);
        String name = jsonObject.getString("name");
        String version = jsonObject.getString("version");
        String data = jsonObject.getString("data");
        // A missing "global" reads as false, selecting the per-tenant, per-app scope.
        boolean global = jsonObject.getBooleanValue("global");
        try {
            // A null or empty name yields 2001 and no database work.
            if (TextUtils.isEmpty(name)) {
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 2001);
                callback.invoke(resultMap);
            } else {
                String[] resultArr = getTenantIdAndAppId();
                String appId = resultArr[1];
                String sitDomain = CloudTAddress.getSiteDomain();
                // The domain is lower-cased in every method, so a row written here is found by
                // later reads however getSiteDomain capitalises it.
                sitDomain = sitDomain.toLowerCase();
                if (!global) {
                    // The per-app key is name, site domain, tenant id and app id.
                    OfflineDict offlineDict = TenantDBHelper.getInstance().getOfflineDictByName(name, sitDomain, resultArr[0], appId);
                    if (offlineDict != null) {
                        offlineDict.setVersion(version);
                        offlineDict.setData(data);
                        TenantDBHelper.getInstance().updateOfflineDict(offlineDict);
                    } else {
                        TenantDBHelper.getInstance().insertOfflineDict(sitDomain, resultArr[0], appId, name, version, data);
                    }
                } else {
                    // The global row is matched only by name and site domain; the insert still
                    // records the tenant and app ids.
                    OfflineDictGlobal offlineDictGlobal = TenantDBHelper.getInstance().getOfflineDictGlobalByName(name, sitDomain);
                    if (offlineDictGlobal != null) {
                        offlineDictGlobal.setVersion(version);
                        offlineDictGlobal.setData(data);
                        TenantDBHelper.getInstance().updateOfflineDictGlobal(offlineDictGlobal);
                    } else {
                        TenantDBHelper.getInstance().insertOfflineDictGlobal(sitDomain, resultArr[0], appId, name, version, data);
                    }
                }
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 0);
                callback.invoke(resultMap);
            }
        } catch (Exception e) {
            Map<String, Object> resultMap = new HashMap<>(1);
            resultMap.put("code", 2001);
            callback.invoke(resultMap);
        }

    }


    /**
     * Removes several entries at once: "name" must be a JSON array of names, which are gathered
     * into keys and passed to one delete call for the scope. For example,
     * {"name":["x"],"global":true} deletes the global row x. An empty array still reports 0.
     */
    @JSMethod(uiThread = false)
    public void removeOfflineDict(JSONArray array, JSCallback callback) {
        JSONObject jsonObject = array.getJSONObject(0);
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("name");
            boolean global = jsonObject.getBooleanValue("global");
            // When "name" is absent or not an array, jsonArray is null and the answer is 2001.
            if (jsonArray == null) {
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 2001);
                callback.invoke(resultMap);
            } else {
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    String dataItem = jsonArray.getString(i);
                    keys.add(dataItem);
                }
                String[] resultArr = getTenantIdAndAppId();
                String appId = resultArr[1];
                String sitDomain = CloudTAddress.getSiteDomain();
                sitDomain = sitDomain.toLowerCase();

                if (!global) {
                    TenantDBHelper.getInstance().DeleteOfflineDictByName(sitDomain, resultArr[0], appId, keys);
                } else {
                    TenantDBHelper.getInstance().DeleteOfflineDictGlobalByName(sitDomain, keys);
                }
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 0);
                callback.invoke(resultMap);
            }
        } catch (Exception e) {
            Map<String, Object> resultMap = new HashMap<>(1);
            resultMap.put("code", 2001);
            callback.invoke(resultMap);
        }

    }

    /**
     * Returns the data stored for one name; it runs on the UI thread, while the write, delete and
     * version calls do not.
     */
    @JSMethod(uiThread = true)
    public void getOfflineDict(JSONArray array, JSCallback callback) {
        JSONObject jsonObject = array.getJSONObject(0);
        String name = jsonObject.getString("name");
        boolean global = jsonObject.getBooleanValue("global");
        try {
            if (TextUtils.isEmpty(name)) {
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 2001);
                callback.invoke(resultMap);
            } else {
                String[] resultArr = getTenantIdAndAppId();
                String sitDomain = CloudTAddress.getSiteDomain();
                sitDomain = sitDomain.toLowerCase();
                String data = null;
                if (!global) {
                    OfflineDict offlineDict = TenantDBHelper.getInstance().getOfflineDictByName(name, sitDomain, resultArr[0], resultArr[1]);
                    // With no matching row, "data" stays null and code is still 0, so a missing
                    // entry shows up as null data rather than as an error.
                    if (null != offlineDict) {
                        data = offlineDict.getData();
                    }
                    Map<String, Object> resultMap = new HashMap<>(1);
                    resultMap.put("code", 0);
                    resultMap.put("data", data);
                    callback.invoke(resultMap);
                } else {
                    OfflineDictGlobal offlineDictGlobal = TenantDBHelper.getInstance().getOfflineDictGlobalByName(name, sitDomain);
                    if (null != offlineDictGlobal) {
                        data = offlineDictGlobal.getData();
                    }
                    Map<String, Object> resultMap = new HashMap<>(1);
                    resultMap.put("code", 0);
                    resultMap.put("data", data);
                    callback.invoke(resultMap);
                }
            }
        } catch (Exception e) {
            Map<String, Object> resultMap = new HashMap<>(1);
            resultMap.put("code", 2001);
            callback.invoke(resultMap);
        }

    }

    /**
     * Looks up the same key as getOfflineDict but places the version under "data"; that value is
     * null when nothing is stored.
     */
    @JSMethod(uiThread = false)
    public void getOfflineDictVersion(JSONArray array, JSCallback callback) {
        JSONObject jsonObject = array.getJSONObject(0);
        String name = jsonObject.getString("name");
        boolean global = jsonObject.getBooleanValue("global");
        try {
            if (TextUtils.isEmpty(name)) {
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 2001);
                callback.invoke(resultMap);
            } else {
                String[] resultArr = getTenantIdAndAppId();
                String appId = resultArr[1];
                String sitDomain = CloudTAddress.getSiteDomain();
                sitDomain = sitDomain.toLowerCase();
                String version = null;
                if (!global) {
                    OfflineDict offlineDict = TenantDBHelper.getInstance().getOfflineDictByName(name, sitDomain, resultArr[0], appId);
                    if (null != offlineDict) {
                        version = offlineDict.getVersion();
                    }
                } else {
                    OfflineDictGlobal offlineDictGlobal = TenantDBHelper.getInstance().getOfflineDictGlobalByName(name, sitDomain);
                    if (null != offlineDictGlobal) {
                        version = offlineDictGlobal.getVersion();
                    }
                }
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("code", 0);
                resultMap.put("data", version);
                callback.invoke(resultMap);
            }
        } catch (Exception e) {
            Map<String, Object> resultMap = new HashMap<>(1);
            resultMap.put("code", 2001);
            callback.invoke(resultMap);
        }
    }

    //关闭当前application
    @JSMethod(uiThread = true)
    public void done(String doneResult) {
        // The Weex context is cast to Activity, which it must be. "fileUrl" and RESULT_OK are set
        // only for a non-empty argument, and finish runs either way, so an empty value leaves
        // Android's default RESULT_CANCELED unless a result was set before.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        if (!TextUtils.isEmpty(doneResult)) {
            Intent intent = new Intent();
            intent.putExtra("fileUrl", doneResult);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    //获取用户信息，租户信息
    @JSMethod(uiThread = true)
    public void getConTextInfo(JSCallback jsCallback) {
        try {
            String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
            // Finds the tenant by id alone; a null record makes getName below throw, which the
            // catch reports as 2001.
            TenantTable tenantInfo = TenantDBHelper.getInstance().getTenantById(tenantId);
            AppTable appTable = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
            String appId = "-1";
            if (null != appTable) {
                appId = appTable.getAppId();
            }
            String tenantName = tenantInfo.getName();
            String loginUserId = DormeLorApplication.getUserId_2();
            String loginUserName = DormeLorApplication.getLoginUserName();
            String cloudToken = DormeLorApplication.getCloudToken();
            String cloudUserId = DormeLorApplication.getCloudUserId();
            String loginUserTelNumber = DormeLorApplication.getLoginUserTelNumber();
            String managerId = tenantInfo.getManagerId();
            String serverId = CloudTAddress.getServiceURL();
            // The service URL, lower-cased, is what script receives as serverId.
            serverId = serverId.toLowerCase();
            Map<String, Object> resultMap = new HashMap<>(18);
            resultMap.put("kind", DormeLorApplication.getContext().getString(R.string.customized_app_kind));
            resultMap.put("userId", loginUserId);
            resultMap.put("userName", loginUserName);
            resultMap.put("tenantId", tenantId);
            resultMap.put("tenantName", tenantName);
            resultMap.put("serverId", serverId);
            resultMap.put("appId", appId);
            resultMap.put("managerId", managerId);
            resultMap.put("mobilePhone", loginUserTelNumber);
            resultMap.put("appVersion", DormeLorApplication.getAppVersion());
            resultMap.put("language", LocaleHelper.getInstance().getAppLanguageString(mWXSDKInstance.getContext()));
            resultMap.put("email", DormeLorApplication.getUserEmail());
            // The device text is maker and model joined by a hyphen, such as "maker-m1".
            resultMap.put("device_description", Build.MANUFACTURER + "-" + Build.MODEL);
            resultMap.put("gcloudToken", cloudToken);
            resultMap.put("gcloudUserId", cloudUserId);
            // The status bar height of 30 and safe-area bottom of 0 are constants, not device
            // measurements, and the key spellings are the ones script expects.
            int statusBarHight = 30;

            resultMap.put("statusBarHight", statusBarHight);
            int safeAreaBotom = 0;
            resultMap.put("safeAreaBotom", safeAreaBotom);
            // The notification flag is converted to 1 or 0 for script.
            resultMap.put("notificationRedDot", DormeLorApplication.getJpushNotifiReadPoint() ? 1 : 0);
            jsCallback.invoke(resultMap);
        } catch (Exception ex) {
            Map<String, Object> resultMap = new HashMap<>(1);
            resultMap.put("code", 2001);
            jsCallback.invoke(resultMap);

        }

    }

    @JSMethod(uiThread = true)
    public void callApp(JSONObject callObj, JSCallback jsCallback) {
        String url = callObj.getString("url");
        String appId = callObj.getString("appId");
        String title = callObj.getString("title");
        if (null != url && url.startsWith("offline://app/")) {
            int start = url.indexOf("app/") + 4;
            int end = url.indexOf("/index.html");
            // When "/index.html" is absent, end is -1, which is less than start, so the supplied
            // appId stays.
            appId = end >= start ? url.substring(start, end) : appId;
        }
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        AppTable appTable = TenantDBHelper.getInstance().getAppItemByAppId(tenantId, appId);
        // With no app entry for this tenant and id, script gets code 2001 with an empty message.
        if (null == appTable) {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("code", 2001);
                resultJson.put("message", "");
                jsCallback.invoke(resultJson);
            } catch (Exception ex) {

            }
        } else {
            // Whether the app opens full screen comes from its stored URL containing
            // "full_screen=1".
            MiniAppConfig config = new MiniAppConfig.Builder()
                    .setTenantId(tenantId)
                    .setAppId(appId)
                    .setUrl(url)
                    .setTitle(title)
                    .setFullScreen(appTable.getAppURL().contains("full_screen=1"))
                    .build();
            config.startApp(mWXSDKInstance.getContext());
        }

    }

    @JSMethod(uiThread = true)
    public void showWeexView(JSONObject options, JSCallback jsCallback) {
        String bundleUrl = options.getString("url");
        String title = options.getString("title");
        Boolean isFullScreen = options.getBoolean("fullScreen");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("bundleUrl", bundleUrl);
        intent.putExtra("pageName", title);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.setClass(mWXSDKInstance.getContext(), WXFragmentActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
