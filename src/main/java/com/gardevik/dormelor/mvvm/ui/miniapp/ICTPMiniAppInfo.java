/*
 * Supplies a mini-app with its server address, tenant, user identity, organisation and HTTP
 * clients. Almost every default method first asks isProxy(). When getMiniAppInfo() returns another
 * instance the call is forwarded to it; otherwise the value comes from the app-wide login and
 * tenant state or from a fixed placeholder. An implementation can either delegate everything to
 * another object or override only the methods it needs, as SandboxInfo does by returning itself.
 * Some defaults build on others, so getTenantId, getUserId and getServiceURL also steer the tenant
 * lookups, isV2 and the fallback Retrofit.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * CTP小程序插件实体类的通用方法接口定义
 */
public interface ICTPMiniAppInfo {

    /**
     * 获取云服务EndPoint
     * @return
     */
    default String getServiceURL() {
        if (isProxy()) {
            return getMiniAppInfo().getServiceURL();
        }
        return CloudTAddress.getServiceURL();
    }

    /**
     * 获取租户站点地址
     * @return
     */
    default String getHost() {
        if (isProxy()) {
            return getMiniAppInfo().getHost();
        }
        return CloudTAddress.getSiteDomain();
    }

    /**
     * 获取tenant token,v2必传
     * @return
     */
    default String getTenantToken() {
        if (isProxy()) {
            return getMiniAppInfo().getTenantToken();
        }
        // Without a delegate this is the tenant token held by LoginManager for the logged-in
        // session, and isV2 depends on whether it is empty.
        return LoginManager.getInstance().mTenantToken;
    }

    /**
     * 获取当前用户Id
     * @return
     */
    default String getUserId() {
        if (isProxy()) {
            return getMiniAppInfo().getUserId();
        }
        return DormeLorApplication.getUserId_2();
    }

    /**
     * 获取当前登录账号
     * @return
     */
    default String getAccount() {
        if (isProxy()) {
            return getMiniAppInfo().getAccount();
        }
        return CommonSp.getLoginResponseAccount();
    }

    /**
     * 返回当前用户的姓名
     */
    default String getUserName() {
        if (isProxy()) {
            return getMiniAppInfo().getUserName();
        }
        return DormeLorApplication.getLoginUserName();
    }

    /**
     * 获取Tenant Id
     * @return
     */
    default String getTenantId() {
        if (isProxy()) {
            return getMiniAppInfo().getTenantId();
        }
        return ProductManager.getInstance().getCurrentTenantId();
    }

    /**
     * 获取租户名字
     * @return
     */
    default String getTenantName() {
        if (isProxy()) {
            return getMiniAppInfo().getTenantName();
        }
        // Looks up the local tenant row by the current tenant id and user id; if there is no row,
        // the name is null.
        TenantTable table = TenantDBHelper.getInstance().getTenantById(getTenantId(),getUserId());
        if (table != null) {
            return table.getName();
        }
        return null;
    }

    /**
     * 获取当前小程序应用 id
     * @return
     */
    default String getAppId() {
        if (isProxy()) {
            return getMiniAppInfo().getAppId();
        }
        // "-1" is returned when there is no delegate; getProductCode and getTenantIdAndAppId use
        // the same placeholder.
        return "-1";
    }

    /**
     * 获取当前小程序产品生命标识
     * @return
     */
    default String getProductCode() {
        if (isProxy()) {
            return getMiniAppInfo().getProductCode();
        }
        return "-1";
    }

    /**
     * 获取当前小程序的租户 id 和应用 id
     * @return String[0]租户id，String[1]应用id
     */
    default String[] getTenantIdAndAppId() {
        if (isProxy()) {
            return getMiniAppInfo().getTenantIdAndAppId();
        }
        // Index 0 is the tenant id and index 1 the app id, both "-1" here.
        return new String[]{"-1", "-1"};
    }

    /**
     * 获取小程序应用对象
     * @return
     */
    default AppTable getAppTable() {
        if (isProxy()) {
            return getMiniAppInfo().getAppTable();
        }
        // Without a delegate there is no app row, so callers must handle null.
        return null;
    }

    /**
     * 获取当前组织
     */
    default OrgEntity getCurrentOrg() {
        if (isProxy()) {
            return getMiniAppInfo().getCurrentOrg();
        }
        return OrgManager.getInstance().getCurrentOrg().getValue();
    }
    /**
     * 获取gglobal token
     * @return
     */
    default String getCloudToken() {
        if (isProxy()) {
            return getMiniAppInfo().getCloudToken();
        }
        return DormeLorApplication.getCloudToken();
    }

    /**
     * 获取gid
     * @return
     */
    default String getCloudUserId() {
        if (isProxy()) {
            return getMiniAppInfo().getCloudUserId();
        }
        return DormeLorApplication.getCloudUserId();
    }

    /**
     * 获取当前用户手机号
     * @return
     */
    default String getUserMobilePhone() {
        if (isProxy()) {
            return getMiniAppInfo().getUserMobilePhone();
        }
        return DormeLorApplication.getLoginUserTelNumber();
    }

    /**
     * 获取当前邮箱地址
     * @return
     */
    default String getUserEmail() {
        if (isProxy()) {
            return getMiniAppInfo().getUserEmail();
        }
        return DormeLorApplication.getUserEmail();
    }

    /**
     * 获取当前租户管理员的Id
     * @return
     */
    default String getManagerId() {
        if (isProxy()) {
            return getMiniAppInfo().getManagerId();
        }
        TenantTable table = TenantDBHelper.getInstance().getTenantById(getTenantId(), getUserId());
        if (table != null) {
            return table.getManagerId();
        }
        return null;
    }

    /**
     * 当前登录用户是否是租户管理员
     * @return
     */
    default Boolean isTenantAdmin() {
        if (isProxy()) {
            return getMiniAppInfo().isTenantAdmin();
        }
        TenantTable table = TenantDBHelper.getInstance().getTenantById(getTenantId(), getUserId());
        if (table != null) {
            // The Boolean is null when no tenant row exists, so unboxing it straight into a
            // boolean would throw a NullPointerException.
            return table.getTenantAdmin();
        }
        return null;
    }

    /**
     * 小程序单独OkHttpClient
     * @return
     */
    default OkHttpClient getOkHttpClient() {
        if (isProxy()) {
            return getMiniAppInfo().getOkHttpClient();
        }
        return ServiceCommon.defaultOkHttpClient();
    }

    /**
     * 小程序单独Retrofit
     * @return
     */
    default Retrofit getRetrofit() {
        if (isProxy()) {
            return getMiniAppInfo().getRetrofit();
        }
        // HttpManager supplies a Retrofit for the URL from getServiceURL(), so an implementation
        // that overrides that method also changes the base address here.
        return HttpManager.getInstance().getRetrofit(getServiceURL());
    }

    /**
     * 是否是V2返回true
     * @return
     */
    default boolean isV2() {
        // This method is not forwarded itself, but it calls getTenantToken(), which is, so a
        // delegate's token decides the result; a null or empty token means not V2.
        return !TextUtils.isEmpty(getTenantToken());
    }

    /**
     * 是否是跨服务器访问
     * @return
     */
    default boolean isCrossServer() {
        if (isProxy()) {
            return getMiniAppInfo().isCrossServer();
        }
        // Without a delegate the mini-app always counts as running on the current server and
        // tenant.
        return false;
    }

    /**
     * 是否是跨租户访问
     * @return
     */
    default boolean isCrossTenant() {
        if (isProxy()) {
            return getMiniAppInfo().isCrossTenant();
        }
        return false;
    }

    default int containerType() {
        if (isProxy()) {
            return getMiniAppInfo().containerType();
        }
        return 0;
    }

    /**
     * 是否代理到其他实例 如：SandboxInfo
     * @return
     */
    default boolean isProxy() {
        // getMiniAppInfo() is called twice, so it should return the same object each time; both
        // null and this count as not proxied. Example: SandboxInfo returns itself, so isProxy() is
        // false, and defaults it leaves unchanged, such as getProductCode, give "-1".
        return getMiniAppInfo() != null && getMiniAppInfo() != this;
    }

    /**
     * Asks the server, through the global HttpManager rather than getRetrofit(), for access to the
     * given tenant and emits the response's tenantToken field. optString yields "" when the field
     * is absent, and a body that is not JSON makes the stream fail with the parse exception.
     */
    default Observable<String> authCrossTenant(String visitToTenantId){
        return HttpManager.getInstance().create(V2ServiceApi.class)
                .authCrossTenant(visitToTenantId)
                .map(json -> new JSONObject(json).optString("tenantToken"));
    }

    /**
     * Returns the object to delegate to, or null or this to use the values defined here and in
     * overrides.
     */
    ICTPMiniAppInfo getMiniAppInfo();
}
