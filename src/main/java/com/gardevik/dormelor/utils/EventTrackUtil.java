/*
 * Builds event records for QR scans, logins, watermark camera use, app launches, API calls and
 * login duration, and hands each to ShareUtil.onEvent with the current activity. Several records
 * join a list of fields with " | " into one string stored under the event name. For those,
 * getBaseInfo supplies the leading service host, device label and tenant, taken from a mini app
 * when one is given and otherwise from the global service address and selected tenant. The event
 * methods do their work inside a map on Schedulers.io(), so the caller returns at once. The login
 * timing methods instead share static start-time and type state and run on the calling thread:
 * loginEventStart, then loginEventComplete or loginEventCancel.
 */
package com.gardevik.dormelor.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.gardevik.base.AppManager;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.lib_camera.ui.GLCCameraConfig;
import com.gardevik.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventTrackUtil {

    private static final String TAG = "EventTrackUtil";
    /**
     * 启动登录过程的时间戳
     */
    private static long sLoginStartTime = -1;
    /**
     * 登录的方式
     */
    private static String sLoginType;

    /**
     * Delegates with no mini app, so the base fields come from the global service address and the
     * selected tenant.
     */
    public static void qrCodeEvent(final String source, final String qrCodeType, final String productCode, final String appCode) {
        qrCodeEvent(source, qrCodeType, productCode, appCode, null);
    }

    public static void qrCodeEvent(final String source, final String qrCodeType, final String productCode, final String appCode, final ICTPMiniAppInfo miniAppInfo) {
        // Observable.just supplies a dummy item only so the map body runs once.
        // subscribeOn(Schedulers.io()) moves the lookups and the onEvent call off the caller's
        // thread, and the other event methods use the same pattern.
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                List<String> businessList = getBaseInfo(miniAppInfo);
                // These fields follow the three base fields in this order: source, code type,
                // product code, app code. That gives seven values under the "qrCode" key.
                businessList.add(source);
                businessList.add(qrCodeType);
                businessList.add(productCode);
                businessList.add(appCode);
                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "qrCode", getEventMap("qrCode", businessList));
                return s;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void loginEvent(final String loginType, final String userId) {
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Unlike getBaseInfo, the third field here is the login type and the fourth is the
                // user id, not the tenant.
                List<String> businessList = new ArrayList<>();
                businessList.add(CommonUtils.getHostWithScheme(CloudTAddress.getServiceURL()));
                businessList.add("phone");
                businessList.add(loginType);
                businessList.add(userId);
                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "login", getEventMap("login", businessList));
                return s;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void droitongEvent(final String userId) {
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                Map<String, String> droitongEvent = new HashMap<>();
                // The key is the site domain with dots and colons turned into underscores, so
                // "a.b:8080" becomes "a_b_8080". The value is the bare user id rather than a
                // joined string.
                droitongEvent.put(CloudTAddress.getSiteDomain().replaceAll("\\.", "_").replaceAll(":", "_").replaceAll(":", "_"), userId);
                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "Droitong", droitongEvent);
                return s;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void watermarkEvent(final String source, final GLCCameraConfig cameraConfig) {
        watermarkEvent(source, cameraConfig, null);
    }

    public static void watermarkEvent(final String source, final GLCCameraConfig cameraConfig, final ICTPMiniAppInfo miniAppInfo) {
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                List<String> businessList = getBaseInfo(miniAppInfo);
                businessList.add(source);
                // Flags are written as "1" or "0", and a null mode also becomes "0", so every slot
                // has a value.
                businessList.add(cameraConfig.useCategory ? "1" : "0");
                Integer mode = cameraConfig.getMode();
                businessList.add(mode == null ? "0" : String.valueOf(mode));
                businessList.add(cameraConfig.enableRemark ? "1" : "0");
                businessList.add(cameraConfig.getProductCode());
                businessList.add(cameraConfig.appCode);

                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "watermarkCamera", getEventMap("watermarkCamera", businessList));
                return s;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 应用启动事件
     *
     * @param productCode 产品编码
     * @param appCode     应用编码
     * @param appName     应用名称
     */
    public static void openAppEvent(final boolean insert, final boolean fullScreen, final String productCode, final String appCode, final String appName) {
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                List<String> businessList = getBaseInfo(null);
                businessList.add(insert ? "1" : "0");
                businessList.add(fullScreen ? "1" : "0");
                businessList.add(productCode);
                businessList.add(appCode);

                // appRun holds the joined base fields, the insert and full-screen flags, and the
                // product and app codes. The keys below add combined app, product and tenant
                // strings built by plain concatenation, so a null part appears as the text "null"
                // without passing through getEventMap.
                Map<String, String> eventMap = getEventMap("appRun", businessList);

                TenantTable selectedTenant = TenantDBHelper.getInstance().getSelectedTenant();
                eventMap.put("app", appCode + " | " + appName);
                eventMap.put("appProduct", appCode + " | " + appName + " | " + productCode);
                // The tenant keys are added only when a tenant is selected; otherwise the map
                // carries just appRun, app and appProduct.
                if (selectedTenant != null) {
                    eventMap.put("appTenant", appCode + " | " + appName + " | " + productCode + " | " + selectedTenant.getTenantId() + " | " + selectedTenant.getName());
                    eventMap.put("productTenant", productCode + " | " + selectedTenant.getTenantId() + " | " + selectedTenant.getName());
                    eventMap.put("tenant", selectedTenant.getTenantId() + " | " + selectedTenant.getName());
                }

                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "appRun", eventMap);
                return s;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void apiCallEvent(final String api, final ICTPMiniAppInfo miniAppConfig) {
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                String serviceUrl = CommonUtils.getHostWithScheme(CloudTAddress.getServiceURL());
                // This event alone labels the device as "pad" or "phone" from SystemUtils.isPad;
                // the others always send "phone".
                String phone = SystemUtils.isPad() ? "pad" : "phone";
                String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
                String tenantName = TenantDBHelper.getInstance().getSelectedTenant() != null ? TenantDBHelper.getInstance().getSelectedTenant().getName() : "unknown";
                // Placeholder values, used when there is no mini app config or the config has no
                // app table.
                String productCode = "ctp-test-temp", appCode = "local.test", appName = "Dynamic test";
                // A mini app config replaces the service host and tenant even when its app table
                // is null. In that case the product and app fields keep the placeholders above.
                if (miniAppConfig != null) {
                    serviceUrl = CommonUtils.getHostWithScheme(miniAppConfig.getServiceURL());
                    tenantId = miniAppConfig.getTenantId();
                    tenantName = miniAppConfig.getTenantName();
                    AppTable appTable = miniAppConfig.getAppTable();
                    if (appTable != null) {
                        productCode = appTable.getProductCode();
                        appCode = appTable.getAppId();
                        appName = appTable.getAppName();
                    }
                }
                Map<String, String> apiCallEvent = new HashMap<>();
                // Each key holds a different slice of the same data joined by getEventValue, so
                // empty parts show as "null".
                apiCallEvent.put("apiCall", getEventValue(serviceUrl, phone, tenantId, productCode, appCode, api));
                apiCallEvent.put("api", api);
                apiCallEvent.put("apiApp", getEventValue(appCode, appName, productCode, api));
                apiCallEvent.put("apiProduct", getEventValue(productCode, api));
                apiCallEvent.put("apiTenant", getEventValue(tenantId, tenantName, api));

                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "apiCall", apiCallEvent);
                return s;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns a new mutable list of host, "phone" and tenant id, which callers append to. A null
     * argument means the global service address and selected tenant are used.
     */
    public static List<String> getBaseInfo(ICTPMiniAppInfo miniAppInfo) {
        List<String> businessList = new ArrayList<>();
        if (miniAppInfo != null) {
            businessList.add(CommonUtils.getHostWithScheme(miniAppInfo.getServiceURL()));
            businessList.add("phone");
            businessList.add(miniAppInfo.getTenantId());
        } else {
            businessList.add(CommonUtils.getHostWithScheme(CloudTAddress.getServiceURL()));
            businessList.add("phone");
            businessList.add(TenantDBHelper.getInstance().getSelectedTenantId());
        }
        return businessList;
    }

    /**
     * 登录过程开始
     *
     * @param loginType 登录方式
     */
    public static void loginEventStart(String loginType) {
        loginEventStart(loginType, true);
    }

    /**
     * 登录过程开始
     *
     * @param loginType  登录方式
     * @param updateTime 是否重新计时
     */
    public static void loginEventStart(String loginType, boolean updateTime) {
        // Passing false keeps an earlier start time, so the login type can change mid-flow while
        // the measured duration still runs from the first start.
        if (updateTime) {
            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not
            // skew the measured duration.
            sLoginStartTime = SystemClock.elapsedRealtime();
        }
        sLoginType = loginType;
    }

    /**
     * 登录过程取消
     */
    public static void loginEventCancel() {
        sLoginStartTime = -1;
    }

    public static void loginEventComplete() {
        if (sLoginStartTime > 0) {
            // Example: 12345 ms elapsed gives 12.345 seconds, formatted as "12.3". Anything over
            // 60 seconds is sent as "60+", and Locale.US keeps the decimal separator a point.
            float spendTime = (SystemClock.elapsedRealtime() - sLoginStartTime) / 1000f;
            String spendTimeStr;
            if (spendTime > 60) {
                spendTimeStr = "60+";
            } else {
                spendTimeStr = String.format(Locale.US, "%.1f", spendTime);
            }
            String env;
            // env is "release" for the official cloud, "test" for the other named cloud and
            // "private" for anything else.
            if (CloudTAddress.isOfficialCloud()) {
                env = "release";
            } else if (CloudTAddress.isXMGLCloud()) {
                env = "test";
            } else {
                env = "private";
            }

            Map<String, String> eventMap = new HashMap<>();
            // The same duration is filed under the login type, the environment, their pair and
            // "total", so it can be grouped any of these ways. The type is also recorded per
            // environment and overall.
            eventMap.put(sLoginType, spendTimeStr);
            eventMap.put(env, spendTimeStr);
            eventMap.put(env + "-" + sLoginType, spendTimeStr);
            eventMap.put("total", spendTimeStr);
            eventMap.put(env + "-loginType", sLoginType);
            eventMap.put("all-loginType", sLoginType);
            eventMap.put("env", env);


            Log.e(TAG, "loginComplete: " + env + " | " + sLoginType + " | " + spendTimeStr);
            ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "loginTime", eventMap);
            // Clearing the start time means a second complete call without a new start reports
            // nothing.
            sLoginStartTime = -1;
        }
    }

    /**
     * Joins the values with " | ", writing "null" for null or empty entries, and returns a
     * one-entry map keyed by the event name. For example, ["h", "phone", null, "x"] becomes "h |
     * phone | null | x".
     */
    private static Map<String, String> getEventMap(String key, List<String> businessList) {
        StringBuilder eventValue = new StringBuilder();
        for (int i = 0; i < businessList.size(); i++) {
            String value = businessList.get(i);
            value = TextUtils.isEmpty(value) ? "null" : value;
            eventValue.append(value);
            if (i != businessList.size() - 1) {
                eventValue.append(" | ");
            }
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(key, eventValue.toString());
        return eventMap;
    }

    /**
     * Uses the same joining rule as getEventMap but returns the string, so one event can hold
     * several joined values.
     */
    private static String getEventValue(String... businessList) {
        StringBuilder eventValue = new StringBuilder();
        for (int i = 0; i < businessList.length; i++) {
            String value = businessList[i];
            value = TextUtils.isEmpty(value) ? "null" : value;
            eventValue.append(value);
            if (i != businessList.length - 1) {
                eventValue.append(" | ");
            }
        }
        return eventValue.toString();
    }
}
