/*
 * Keeps app settings in one SPUtils store named by NAME, through paired static getters and setters
 * for login data, homepage and workbench choices, recent apps, biometric state and the
 * permission-prompt timer. Most keys are format templates filled at call time with the service
 * URL, the site domain, the user id from DormeLorApplication.getUserId_2 or the tenant id from
 * ProductManager. So the same call reaches another entry after a change of server, user or tenant.
 * The tenant token and login account are stored after CryptoUtils.desEncode. getHomepageAppId
 * falls back to the tenant setting JSON saved by setTenantMobileSetting.
 */
package com.gardevik.dormelor.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.mvvm.entity.TenantMobileSetting;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSp {
    /**
     * Name of the backing store. Every key below lives inside it, so renaming it leaves all
     * earlier values unreachable.
     */
    private static final String NAME = "dormeLor";
    // 协同选人行记住最后一次选中的相关组织id
    private static final String CURRENT_PARTICIPANT_ORG_ID = "current_participant_org_id";
    // 唯一设备id
    private static final String UNIQUE_DEVICE_ID = "unique_device_id";
    // 用户手机号码的国家代码
    private static final String USER_REGION_CODE = "user_region_code";
    // 租户Token
    private static final String TENANT_TOKEN = "tenant_token_%s";
    // 历史输入的登录名
    private static final String INPUT_LOGIN_NAME = "input_login_name";
    // 保存登录成功的登录名
    private static final String LOGIN_RESPONSE_ACCOUNT = "login_response_account";
    // 从服务获取的当前租户上次的需要配置信息
    private static final String TENANT_MOBILE_SETTING = "common_use_app";
    // 应用升级
    private static final String APP_UPGRADE_NOTICE = "app_upgrade_notice_%s_%s";
    // 工作效率页面更多菜单的显示与隐藏
    private static final String MY_MENU_MORE_VISIBLE = "my_menu_more_visible_%s_%s";
    // 配置导航，用户自定义的工作效率页面应用数据
    private static final String NAVIGATION_CUSTOM_DATA = "navigation_custom_data_%s_%s";
    // 配置 homepage 页面
    private static final String PAGE_SETTING = "page_setting_%s_%s_%s";
    // 配置默认显示的待办任务
    private static final String BACKLOG_TASK_CODE = "backlog_code_%s_%s_%s";
    // 更多置顶的图标显示
    private static final String FIRST_OPEN_MORE_MENU = "first_open_more_menu_%s_%s";
    // 每个租户下最近使用的应用
    private static final String RECENT_USE_APP = "recent_use_app_%s_%s";
    // 记录工程圈评论按钮的位置
    private static final String COMMENT_BUTTON_LOCATION = "comment_button_location_%s";
    // 用户登录账号
    private static final String USER_LOGIN_ACCOUNT = "user_login_account_%s";
    // 请求过通用权限的时间
    private static final String REQUESTED_PERMISSION_TIME = "requested_permission_time";
    // 提示生物识别的信息
    private static final String BIOMETRIC_NOTICED = "biometric_noticed_%s";
    // 用户绑定的生物识别信息
    private static final String DEVICE_BIOMETRIC_BIND_INFO = "device_biometric_bind_info_%s";
    // 用户生物识别开启状态
    private static final String BIOMETRIC_ENABLE_STATUS = "biometric_enable_status_%s";
    // 用户是否点击了注册协议
    private static final String LOGIN_POLICY_AGREEMENT = "login_policy_agreement";
    // 流程统一入口框架的记录
    private static final String FLOW_TASK_FRAME_SETTING = "flow_task_frame_%s_%s_%s";

    /**
     * Looks the store up through SPUtils on every call instead of holding it in a field, so each
     * accessor reads and writes the same named instance.
     */
    private static SPUtils getSp() {
        return SPUtils.getInstance(NAME);
    }

    /**
     * 缓存登录获取的Token
     */
    public static void saveTenantToken(String token) {
        // Only the encoded form is written, keyed by the service URL, so each server keeps its own
        // token. getTenantToken must decode it with the same default DES key and IV.
        String des = CryptoUtils.desEncode(token);
        getSp().put(String.format(TENANT_TOKEN, CloudTAddress.getServiceURL()), des);
    }

    /**
     * @return 有效的登录时返回用户的登录Token
     */
    public static String getTenantToken() {
        // A missing or empty entry gives null. A stored value that fails to decode also ends as
        // null, since desDecode returns null on any error.
        String token = getSp().getString(String.format(TENANT_TOKEN, CloudTAddress.getServiceURL()));
        if (!TextUtils.isEmpty(token)) {
            return CryptoUtils.desDecode(token);
        }
        return null;
    }

    /**
     * 获取用户最后一次输入的登录名
     */
    public static String getInputLoginName() {
        return getSp().getString(INPUT_LOGIN_NAME, "");
    }

    /**
     * 保存用户输入的登录名
     *
     * @param inputLoginName 将用户输入的登录名记录下来，方便下次登录的时候，填写在界面上
     */
    public static void setInputLoginName(String inputLoginName) {
        getSp().put(INPUT_LOGIN_NAME, inputLoginName);
    }

    /**
     * 获取用户手机号码的国家代码
     *
     * @return 用户输入手机号码时选择的国家代码
     */
    public static String getUserRegionCode() {
        return getSp().getString(USER_REGION_CODE, "");
    }

    /**
     * 设置用户手机号码的国家代码
     *
     * @param regionCode 国家代码
     */
    public static void setUserRegionCode(String regionCode) {
        getSp().put(USER_REGION_CODE, regionCode);
    }

    /**
     * 获取首页默认显示的应用id
     *
     * @return 返回homepage设置的id信息
     */
    public static String getHomepageAppId() {
        // Prefix for bottom-navigation ids. It is also returned on its own when neither the user
        // nor the tenant setting names a homepage.
        String defaultNav = "gardevik_cloudPlus_homepage_setting_nav_";
        // Lookup order is the user's own choice for this server, user and tenant, then the tenant
        // setting's workbenchDefaultAppCode, then the prefix plus bottomNavigationDefaultCode, and
        // last the bare prefix. For example, with no saved choice, an empty
        // workbenchDefaultAppCode and a bottomNavigationDefaultCode of "msg", the result is the
        // prefix followed by "msg".
        String cacheAppId = getSp().getString(String.format(PAGE_SETTING, CloudTAddress.getServiceURL(),
                DormeLorApplication.getUserId_2(), ProductManager.getInstance().getCurrentTenantId()), "");
        if (TextUtils.isEmpty(cacheAppId)) {
            String cloudSetting = getTenantMobileSetting();
            if (!TextUtils.isEmpty(cloudSetting)) {
                // Starts from TenantMobileSetting.ERROR so that a JSON parse failure, which is
                // swallowed below, still leaves an object whose fields the checks can read.
                TenantMobileSetting setting = TenantMobileSetting.ERROR;
                try {
                    setting = GsonUtils.parse(cloudSetting, TenantMobileSetting.class);
                } catch (Exception ignore) {

                }

                if (!TextUtils.isEmpty(setting.workbenchDefaultAppCode)) {
                    cacheAppId = setting.workbenchDefaultAppCode;
                } else {
                    if (!TextUtils.isEmpty(setting.bottomNavigationDefaultCode)) {
                        cacheAppId = defaultNav + setting.bottomNavigationDefaultCode;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(cacheAppId)) {
            cacheAppId = defaultNav;
        }
        return cacheAppId;
    }

    /**
     * 设置首页默认显示的应用id
     *
     * @param homepage 需要设置的id
     */
    public static void setHomepageAppId(String homepage) {
        getSp().put(String.format(PAGE_SETTING, CloudTAddress.getServiceURL(),
                DormeLorApplication.getUserId_2(), ProductManager.getInstance().getCurrentTenantId()), homepage);
    }

    /**
     * 获取首页需要显示的待办任务
     *
     * @return 待办任务的编码
     */
    public static String getBackLogTaskCode() {
        // Key order here is user, tenant, then service URL, unlike PAGE_SETTING, and
        // setBackLogTaskCode uses the same order. With nothing saved, the code "pmpp_flow" is
        // returned.
        return getSp().getString(String.format(BACKLOG_TASK_CODE, DormeLorApplication.getUserId_2(),
                ProductManager.getInstance().getCurrentTenantId(), CloudTAddress.getServiceURL()), "pmpp_flow");
    }

    /**
     * 设置首页需要显示的待办任务
     *
     * @param code 待办任务的编码
     */
    public static void setBackLogTaskCode(String code) {
        getSp().put(String.format(BACKLOG_TASK_CODE, DormeLorApplication.getUserId_2(),
                ProductManager.getInstance().getCurrentTenantId(), CloudTAddress.getServiceURL()), code);
    }

    /**
     * 保存当前用户最近使用的应用id
     *
     * @param recentUseApp 最近使用的应用的id
     */
    public static void addRecentUseApp(String recentUseApp) {
        // Move-to-front update: [a, b, c] with b added becomes [b, a, c], and a new id d gives [d,
        // a, b, c]. remove drops only the first match, so the list stays free of repeats as long
        // as it is written only here. No length limit is applied.
        List<String> recentUseAppList = getRecentUseApp();
        // 将该id移到列表第1位，如果之前不存在，就直接加到第1位就行
        recentUseAppList.remove(recentUseApp);
        recentUseAppList.add(0, recentUseApp);

        // Stored as a JSON array under a key of user and tenant only, so for the same ids the list
        // is shared across servers.
        getSp().put(String.format(RECENT_USE_APP, DormeLorApplication.getUserId_2(),
                ProductManager.getInstance().getCurrentTenantId()), JSON.toJSONString(recentUseAppList));
    }

    /**
     * 获取当前租户的最近使用的应用id
     *
     * @return 返回最近使用的应用的id
     */
    public static List<String> getRecentUseApp() {
        // Returns a new empty ArrayList when nothing is stored, so addRecentUseApp can add to it.
        // Otherwise it returns the list fastjson parses from the stored array.
        List<String> recentUseAppList = new ArrayList<>();
        String json = getSp().getString(String.format(RECENT_USE_APP, DormeLorApplication.getUserId_2(),
                ProductManager.getInstance().getCurrentTenantId()));
        if (!TextUtils.isEmpty(json)) {
            recentUseAppList = JSON.parseArray(json, String.class);
        }
        return recentUseAppList;
    }

    /**
     * 获取上一次应用升级的时机
     *
     * @param version 需要校验的最新版本
     * @return 返回上一次更新的时间
     */
    public static String getAppUpgradeNoticeInfo(String version) {
        // Keyed by site domain and version, so each new version string starts with nothing
        // recorded.
        String domain = CloudTAddress.getSiteDomain();
        return getSp().getString(String.format(APP_UPGRADE_NOTICE, domain, version));
    }

    /**
     * 设置应用升级最新的提示日期
     *
     * @param version 需要提示的应用版本
     * @param date    提示的时间
     */
    public static void setAppUpgradeNoticeInfo(String version, String date) {
        getSp().put(String.format(APP_UPGRADE_NOTICE, CloudTAddress.getSiteDomain(), version), date);
    }

    /**
     * 保存应用导航模块的信息
     *
     * @param info 用户选择的模块信息(json格式)
     */
    public static void setAppModules(String info) {
        // The key uses the user id, then the site domain, and getAppModules builds the identical
        // key. The JSON is stored and returned unparsed.
        String key = String.format(NAVIGATION_CUSTOM_DATA, DormeLorApplication.getUserId_2(),
                CloudTAddress.getSiteDomain());
        getSp().put(key, info);
    }

    /**
     * 获取用户自定义的应用导航的模块信息
     *
     * @return 返回用户的模块信息(json格式)
     */
    public static String getAppModules() {
        String key = String.format(NAVIGATION_CUSTOM_DATA, DormeLorApplication.getUserId_2(),
                CloudTAddress.getSiteDomain());
        return getSp().getString(key);
    }

    /**
     * 设置工作效率页面的提示
     *
     * @param show true：展示动画，false：不展示动画
     */
    public static void setShowMoreMenu(boolean show) {
        getSp().put(String.format(MY_MENU_MORE_VISIBLE, DormeLorApplication.getUserId_2(),
                CloudTAddress.getSiteDomain()), show);
    }

    /**
     * 获取工作效率页面的提示
     *
     * @return 返回true，展示动画；返回false，隐藏动画
     */
    public static boolean getShowMoreMenu() {
        // Read without an explicit default, unlike isFirstOpenMoreMenu, so an unset flag comes
        // back as SPUtils's own default.
        return getSp().getBoolean(String.format(MY_MENU_MORE_VISIBLE, DormeLorApplication.getUserId_2(),
                CloudTAddress.getSiteDomain()));
    }

    /**
     * 设置首页工作效率页面
     *
     * @param isFirstOpen 用户是否是第一次进来工作效率页面，为true显示，false隐藏
     */
    public static void setFirstOpenMoreMenu(boolean isFirstOpen) {
        getSp().put(String.format(FIRST_OPEN_MORE_MENU, DormeLorApplication.getUserId_2(),
                CloudTAddress.getSiteDomain()), isFirstOpen);
    }

    /**
     * 获取首页是否显示闪动图标
     *
     * @return 用户是否第一次打开工作效率界面，true，闪动图标；false，停止闪动
     */
    public static boolean isFirstOpenMoreMenu() {
        // Defaults to true, so a user who has never opened the page on this domain counts as a
        // first visit until setFirstOpenMoreMenu(false) is called.
        return getSp().getBoolean(String.format(FIRST_OPEN_MORE_MENU, DormeLorApplication.getUserId_2(),
                CloudTAddress.getSiteDomain()), true);
    }

    /**
     * 设置评论按钮的位置
     *
     * @param point 按钮的位置
     */
    public static void setCommentButtonLocation(String point) {
        // Keyed by user id only, so the position is shared across tenants and servers. The point
        // is stored as whatever string the caller formats.
        getSp().put(String.format(COMMENT_BUTTON_LOCATION, DormeLorApplication.getUserId_2()), point);
    }

    /**
     * @return 返回用户上次设置的评论按钮位置
     */
    public static String getCommentButtonLocation() {
        return getSp().getString(String.format(COMMENT_BUTTON_LOCATION, DormeLorApplication.getUserId_2()));
    }

    /**
     * Stored under a fixed key with no user, tenant or server part, so one id serves the whole
     * install.
     */
    public static void setDeviceId(String deviceId) {
        getSp().put(UNIQUE_DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return getSp().getString(UNIQUE_DEVICE_ID);
    }

    /**
     * 设置登录时的账号密码信息
     *
     * @param account 登录的用户名
     * @param psd     登录的密码
     */
    public static void setLoginAccount(String account, String psd) {
        // Builds a JSON object with "account" and "psd", encodes it with the default DES key, and
        // stores it per site domain. For example, account u1 and psd p1 give
        // {"account":"u1","psd":"p1"} before encoding, though HashMap does not fix the field
        // order.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("account", account);
        jsonMap.put("psd", psd);
        String origin = JSON.toJSONString(jsonMap);
        String des = CryptoUtils.desEncode(origin);
        getSp().put(String.format(USER_LOGIN_ACCOUNT, CloudTAddress.getSiteDomain()), des);
    }

    /**
     * Returns the stored text as setLoginAccount wrote it, still in desEncode form. A caller must
     * run CryptoUtils.desDecode and parse the JSON to get the account and psd fields.
     */
    public static String getLoginAccount() {
        return getSp().getString(String.format(USER_LOGIN_ACCOUNT, CloudTAddress.getSiteDomain()));
    }

    /**
     * 清除绑定的生物识别信息
     */
    public static void clearBiometricBindInfo() {
        // Writes an empty string instead of removing the key. getBiometricBindInfo treats empty as
        // no binding and returns null.
        getSp().put(String.format(DEVICE_BIOMETRIC_BIND_INFO, CloudTAddress.getSiteDomain()), "");
    }

    /**
     * 记录生物识别绑定的账号
     *
     * @param account 绑定的账号信息
     */
    public static void setBiometricBindInfo(String account) {
        // The string is stored exactly as passed. getBiometricBindInfo runs it through desDecode,
        // so to be read back it must already be the desEncode form of a JSON object.
        getSp().put(String.format(DEVICE_BIOMETRIC_BIND_INFO, CloudTAddress.getSiteDomain()), account);
    }

    /**
     * 获取记录绑定账号的信息
     *
     * @return map/name/psw
     */
    public static Map<String, String> getBiometricBindInfo() {
        // Returns null when nothing or an empty string is stored, and when decoding or JSON
        // parsing throws, since the exception is swallowed. Otherwise it returns the decoded JSON
        // object as a map.
        Map<String, String> result = null;
        try {
            String psw = getSp().getString(String.format(DEVICE_BIOMETRIC_BIND_INFO, CloudTAddress.getSiteDomain()));
            if (!TextUtils.isEmpty(psw)) {
                result = JSON.parseObject(CryptoUtils.desDecode(psw), HashMap.class);
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 设置生物识别启用的状态
     *
     * @param status 是否启用
     */
    public static void setBiometricStatus(boolean status) {
        // The enable state is keyed per user id, while the noticed flag below is keyed per site
        // domain. An unset state reads as false.
        getSp().put(String.format(BIOMETRIC_ENABLE_STATUS, DormeLorApplication.getUserId_2()), status);
    }

    /**
     * 获取生物识别启用的状态
     *
     * @return 是否启用
     */
    public static boolean getBiometricStatus() {
        return getSp().getBoolean(String.format(BIOMETRIC_ENABLE_STATUS, DormeLorApplication.getUserId_2()), false);
    }

    /**
     * 设置生物识别使用提示的状态
     *
     * @param status 为true，表示已经提示；为false，表示没有提示过
     */
    public static void setBiometricNoticed(boolean status) {
        getSp().put(String.format(BIOMETRIC_NOTICED, CloudTAddress.getSiteDomain()), status);
    }

    /**
     * 获取是否已经提示过生物识别登录
     *
     * @return true：已经提示过；false，没有提示过
     */
    public static boolean isBiometricNoticed() {
        return getSp().getBoolean(String.format(BIOMETRIC_NOTICED, CloudTAddress.getSiteDomain()), false);
    }

    /**
     * Stored under getTenantKey, so each server, user and tenant holds its own copy.
     * getHomepageAppId parses this JSON as TenantMobileSetting.
     */
    public static void setTenantMobileSetting(String mobileSetting) {
        getSp().put(getTenantKey(TENANT_MOBILE_SETTING), mobileSetting);
    }

    public static String getTenantMobileSetting() {
        return getSp().getString(getTenantKey(TENANT_MOBILE_SETTING));
    }

    /**
     * Also tenant-scoped through getTenantKey, so switching tenant loses the remembered
     * organisation until it is set again there.
     */
    public static void setCurrentParticipantOrgId(String id) {
        getSp().put(getTenantKey(CURRENT_PARTICIPANT_ORG_ID), id);
    }

    /**
     * 获取协同选人行记住最后一次选中的组织
     */
    public static String getCurrentParticipantOrgId() {
        return getSp().getString(getTenantKey(CURRENT_PARTICIPANT_ORG_ID));
    }

    /**
     * Appends three placeholders to the base key and fills them with the service URL, user id and
     * tenant id. For example, TENANT_MOBILE_SETTING becomes common_use_app_<url>_<user>_<tenant>.
     * The base key becomes part of the format string, so it must contain no % signs.
     */
    private static String getTenantKey(final String key) {
        return String.format(key + "_%s_%s_%s", CloudTAddress.getServiceURL(), DormeLorApplication.getUserId_2(),
                ProductManager.getInstance().getCurrentTenantId());
    }

    /**
     * 检测是否可以进行权限请求
     *
     * @return true，主界面弹出对话框；false：不进行权限申请窗口
     */
    public static boolean canRequestCommonPermission() {
        // The window is 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days, which still fits an int.
        // With no time saved, the last time reads as 0, so the first check is true. It stays true
        // until updateLastRequestPermissionTime records a request.
        return System.currentTimeMillis() - getLastRequestPermissionTime() > 2 * 24 * 3600 * 1000;
    }

    /**
     * 获取上次请求权限的时间
     *
     * @return 返回上次请求时间，方便判断后，决定是否请求权限
     */
    public static long getLastRequestPermissionTime() {
        return getSp().getLong(REQUESTED_PERMISSION_TIME, 0);
    }

    /**
     * 记录权限请求的时间
     */
    public static void updateLastRequestPermissionTime() {
        getSp().put(REQUESTED_PERMISSION_TIME, System.currentTimeMillis());
    }

    /**
     * 登录成功后，记录登录的用户名
     *
     * @param userName 记录实际账号
     */
    public static void setLoginResponseAccount(String userName) {
        // Unscoped key, so the last successful login name is shared across servers, tenants and
        // users. It reads as an empty string when unset.
        getSp().put(LOGIN_RESPONSE_ACCOUNT, userName);
    }

    public static String getLoginResponseAccount() {
        return getSp().getString(LOGIN_RESPONSE_ACCOUNT, "");
    }

    /**
     * 设置用户是否同意隐私政策
     *
     * @param agree true，同意；false，不同意
     */
    public static void agreeLoginPolicy(boolean agree) {
        getSp().put(LOGIN_POLICY_AGREEMENT, agree);
    }

    /**
     * 用户是否同意隐私政策
     *
     * @return true，同意；false，不同意
     */
    public static boolean isAgreeLoginPolicy() {
        // Unset reads as false, so the policy counts as not agreed until agreeLoginPolicy(true) is
        // stored.
        return getSp().getBoolean(LOGIN_POLICY_AGREEMENT, false);
    }

    /**
     * 设置流程统一入口框架的记录
     *
     * @param type 框架类型
     */
    public static void setFlowTaskFrameType(String type) {
        // Same placeholder order as PAGE_SETTING: service URL, user, tenant. getFlowTaskFrameType
        // formats the key identically and returns an empty string when nothing is set.
        getSp().put(String.format(FLOW_TASK_FRAME_SETTING, CloudTAddress.getServiceURL(),
                DormeLorApplication.getUserId_2(), ProductManager.getInstance().getCurrentTenantId()), type);
    }

    /**
     * 获取流程统一入口框架的记录
     *
     * @return type 框架类型
     */
    public static String getFlowTaskFrameType() {
        return getSp().getString(String.format(FLOW_TASK_FRAME_SETTING, CloudTAddress.getServiceURL(),
                DormeLorApplication.getUserId_2(), ProductManager.getInstance().getCurrentTenantId()), "");
    }
}
