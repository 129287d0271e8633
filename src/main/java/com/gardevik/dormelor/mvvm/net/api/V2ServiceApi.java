/*
 * Retrofit endpoints behind the workbench and tenant features: organization trees and permission
 * checks, apps per group or organization, and tenant lists, switching and participants. They also
 * cover app version and upgrade info, splash and watermark settings, file upload, and banner and
 * app ordering. Some calls carry fixed marker headers such as USE_SRC_TENANT_TOKEN or
 * NOT_USE_NEW_TENANT_TOKEN_KEY. Overloads of getChildInfo and enterParticipant instead take
 * Authorization, and for getChildInfo a source tenant id, as explicit arguments. The report call's
 * annotation holds an absolute URL, so it bypasses the base URL. Methods with a @Url argument take
 * the whole address from the caller.
 */
package com.gardevik.dormelor.mvvm.net.api;

import com.gardevik.dormelor.models.request.AuthenticateParamInfo;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.models.response.ChangeTenantResultModel;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.models.response.VersionResultModel;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.AppUpgradeInfoEntity;
import com.gardevik.dormelor.mvvm.entity.BaseListEntity;
import com.gardevik.dormelor.mvvm.entity.CheckSessionResult;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.entity.Project;
import com.gardevik.dormelor.mvvm.entity.SplashInfoEntity;
import com.gardevik.dormelor.mvvm.entity.TenantThemeSettingHeader;
import com.gardevik.dormelor.mvvm.net.entity.V2ServiceConfigEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactListBean;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean;
import com.gardevik.dormelor.mvvm.ui.work.orgtree.ProjectStatus;
import com.gardevik.dormelor.mvvm.widget.systemwatermarkview.SystemWatermarkConfig;
import com.gardevik.dormelor.service.GardevikIO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * V2版本接口
 *
 */
public interface V2ServiceApi {

    String APP_UPGRADE_URL = "api/mobile-service/v4/mobiles/version-warn/last-by-app-system";


    /**
     * 通用GET请求
     *
     */
    @GET
    Observable<Object> callGet(@Url String url);

    /**
     * api/uaa/user/tenant-token/repeat?tenantId={}
     * <p>
     * 跨租户授权，获取租户token
     */
    @GET("/api/uaa/user/tenant-token/repeat")
    Observable<String> authCrossTenant(@Query("tenantId") String tenantId);

    /**
     * 搜索有权限的组织
     */
    @Headers({"USE_SRC_TENANT_TOKEN:use"})
    @POST("api/org-permission/v4/orgs/list-auth-org")
    Observable<Response<String>> getSearchListInfo(@Body Map<String, Object> body);

    // 根据租户查询有权限的根组织
    @Headers({"USE_SRC_TENANT_TOKEN:use"})
    @POST("api/org-permission/v4/orgs/list-auth-root-orgs-by-tenant-ids")
    Observable<String> getRootOrgByTenant(@Body Map<String, Object> body);

    /**
     * 查询有权限的下级组织
     */
    @Headers({"USE_SRC_TENANT_TOKEN:use"})
    @POST("api/org-permission/v4/orgs/list-auth-descendant-by-org-ids")
    Observable<Response<String>> getChildInfo(@Body Map<String, Object> body);

    /**
     * 查询有权限的下级组织，跨租户时传入token和源租户ID
     */
    @POST("api/org-permission/v4/orgs/list-auth-descendant-by-org-ids")
    Observable<Response<String>> getChildInfo(@Body Map<String, Object> body,
                                              @Header("Authorization") String token,
                                              @Header("x-src-tenant-id") String srcTenantId);


    /**
     * 获取组织树
     */
    @POST("/api/org-permission/v4/orgs/list-by-parent-ids")
    Observable<Response<String>> getOrgTreeById(@Body Map<String, Object> body);

    /**
     * 查询当前用户所有组织类型的权限, org-permission/v4/orgs/list-auth-items-by-org-ids
     *
     * @param params
     */
    @POST("api/org-permission/v4/orgs/list-auth-items-by-org-ids")
    Observable<Map<String, List<String>>> getAuthByOrg(@Body List<Map<String, Object>> params);


    //根据parentId查询所有的应用
    @GET("/api/workbench/v4/mobile-portal-menus/module-list")
    Observable<List<AppOfOrgEntity>> getAppListAllByGroupId(@Query("parentId") String parentId);

    //获取当前组织下并且当前用户有权限的所有应用
    @GET("/api/workbench/v4/mobile-portal-menus/auth-module-list")
    Observable<List<AppOfOrgEntity>> getAppListByGroupId(@Query("parentId") String parentId,
                                                         @Query("orgId") String orgId);

    //根据组织id，查询该组织下所有的应用
    @GET("api/product/v4/applications/mobile-list-by-org")
    Observable<List<AppOfOrgEntity>> getProductListOfOrg(@Query("orgId") String orgId);

    //根据组织id，查询组织信息
    @GET("api/org-permission/v4/orgs/{orgId}")
    Observable<OrgEntity> getOrgInfo(@Path("orgId") String orgId);

    // 查询组织成员
    @GET("/api/org-permission/v4/orgs/{orgId}/members/list-pages")
    Observable<Response<ContactListBean>> getOrgContacts(@Path("orgId") String orgId,
                                                         @Query("includeChildren") boolean includeChildren,
                                                         @Query("keyword") String keyword,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize);

    // 查询项目信息
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("api/org-permission/v4/orgs/{param}/projects")
    Observable<Response<Project>> getProjectInfo(@Path("param") String orgId);

    // 查询项目状态字典
    @Headers({"Charset: utf-8", "Content-Type: application/json", "x-product-code: pmpp", "USE_SRC_TENANT_TOKEN:use"})
    @GET("/api/general-dictionary/v4/dict-items/list-by-dict-full-code")
    Observable<Response<List<ProjectStatus>>> getProjectStatus(@Query("dictFullCode") String dictFullCode);

    /**
     * Returns the entity as the body directly, so a non-2xx reply ends the stream with an error.
     * If appCode is null, Retrofit omits the query parameter instead of sending an empty value.
     */
    @GET("api/product/v4/applications/by-app-code")
    Observable<AppEntity> getAppInfo(@Query("appCode") String appCode);

    // 获取默认有权限的组织
    @Headers({"USE_SRC_TENANT_TOKEN:use"})
    @GET("api/org-permission/v4/orgs/default-auth-org?enable=1")
    Observable<Response<OrgEntity>> getValidRootInfo();

    /**
     * Hits the same path and fixed query as getValidRootInfo but without the USE_SRC_TENANT_TOKEN
     * header. Only the headers differ between the two calls. The enable=1 parameter is written
     * into the path, so callers cannot change it.
     */
    @GET("api/org-permission/v4/orgs/default-auth-org?enable=1")
    Observable<Response<OrgEntity>> getValidRootInfo2();

    // 获取服务环境配置
    @GET("api/tenant-user/v4/env-configs/intranet")
    Observable<V2ServiceConfigEntity> getServiceConfig();

    //获取存储空间信息
    @POST("api/file-system/v4/fs/adapter-v2-ent/signature-upload-params")
    Observable<String> getUploadFileSpaceInfo(@Body List<String> fileNames);


    //通用上传文件，带appToken，超级站做反向代理接口
    @Headers({"NOT_USE_NEW_TENANT_TOKEN_KEY:no"})
    @PUT
    Observable<Response<String>> uploadFile(@Url String url, @Body RequestBody file);

    //通用上传文件（POST）
    @Headers({"NOT_USE_NEW_TENANT_TOKEN_KEY:no"})
    @POST
    Observable<Response<String>> uploadFileByPost(@Url String url, @Body RequestBody file);


    //获取app更新信息
    @GET(APP_UPGRADE_URL)
    Observable<AppUpgradeInfoEntity> versionUpdateInfo(@Query("appSystem") String appSystem);

    /**
     * Takes the same appSystem query as versionUpdateInfo but hits a different path. It yields the
     * raw body as a String, so turning it into a model is up to the caller.
     */
    @GET("api/mobile-service/v4/mobiles/version-warn/check-last-version")
    Observable<String> getLatestVersionInfo(@Query("appSystem") String appSystem);

    //根据版本ID获取版本信息，预览使用
    @GET("api/mobile-service/v4/mobiles/version-warn/preview/{id}")
    Observable<AppUpgradeInfoEntity> getVersionPreViewInfo(@Path("id") String id);


    //根据ID获取闪屏页配置信息，预览使用
    @GET("api/mobile-service/v4/mobiles/open-page/preview/{id}")
    Observable<SplashInfoEntity> getPreviewSplashInfoById(@Path("id") String id);

    //根据租户ID获取所有的闪屏页编辑的配置信息
    @POST("api/mobile-service/v4/mobiles/open-page/list-pages")
    Observable<BaseListEntity<SplashInfoEntity>> getSplashInfo(@Body Map<String, Object> body);

    //获取当前登录用户在当前企业的系统水印配置信息
    @GET("api/report-center/v4/mark/{id}/detail")
    Observable<SystemWatermarkConfig> getSystemWatermarkDetail(@Path("id") String id);


    /**
     * ****************************获取登录用户当前tenantId下租户列表***************************************
     * *****************************************************************************
     */

    //获取租户列表
    @Headers({"Charset: utf-8", "Content-Type: application/json", "NOT_USE_NEW_TENANT_TOKEN_KEY:no"})
    @GET("app/v3/tenants")
    Observable<CloudTenantList> getTenantList();

    //获取租户列表
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("api/tenant-user/v4/tenants/list-cur-user?includeExternal=true")
    Observable<List<CloudTenantList.CloudTenantData>> getTenantListNew();

    /**
     * Has no parameters and no fixed headers. The result depends only on whatever the shared
     * client attaches to every request. The path has no leading slash, so it resolves under the
     * base URL.
     */
    @GET("api/param/v4/theme-settings/header")
    Observable<TenantThemeSettingHeader> getThemeSettingHeader();


    //云端，绑定用户
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("app/v3/apply-3rd-tenant")
    Observable<CLoudTenantResul> bindUser(@Body AuthenticateParamInfo authenticateParamInfo);

    //云端，切换租户绑定的所在租户（获取当前绑定的租户的身份权限）
    @POST("app/v3/tenant")
    Observable<ChangeTenantResultModel> changeTenant(@Query("tenantId") String tenantId);

    //重新认证
    @FormUrlEncoded
    @Headers({"Charset: utf-8", "Content-Type: application/x-www-form-urlencoded"})
    @POST("app/v3/check-session")
    Observable<CheckSessionResult> checkSession(@Field("bindId") String bindId, @Field("tenantId") String tenantId);

    @GET("app/v3/app/config/version?tag=android&product-type=tplus")
    Observable<VersionResultModel> getVersion();

    // 产品数据上报
    @POST("https://report-collector.example/receive")
    Observable<BaseResultModel> gardevikReport(@Body GardevikIO.TrackInfo trackInfo);

    //获取当前登录用户拥有权限的菜单栏
    @GET("api/workbench/v4/mobile-portal-menus/custom-tab-list/v1")
    Observable<List<GAppTab>> getTenantTabList();

    //根据产品code和组织ID查询对应租户下是否勾选该菜单权限
    @GET("/api/org-permission/v4/permission/validate")
    Observable<Response<Boolean>> checkPermission(@Query("orgId") String orgId,
                                                  @Query("productCode") String productCode,
                                                  @Query("menuAuthCode") String menuAuthCode);

    /**
     * 进入参与方，实体类型编码contextTypeCode为participant
     */
    @POST("api/tenant-user/v4/users/extend-context?contextTypeCode=participant")
    Observable<Boolean> enterParticipant(@Body CloudTenantList.Participant participant);


    /**
     * 进入参与方，实体类型编码contextTypeCode为participant
     *
     * @param token ux在改变内外网环境时传的tpp-token,需要用此token访问内网接口传的租户
     */
    @POST("api/tenant-user/v4/users/extend-context?contextTypeCode=participant")
    Observable<Boolean> enterParticipant(@Body CloudTenantList.Participant participant,
                                         @Header("Authorization") String token);

    //获取用户在租户下的所有参与方

    /**
     * @param tenantId
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json", "NOT_CHECK_LOGIN_OF_401:true"})
    @GET("api/tenant-user/v4/users/tenant/entrance")
    Observable<List<CloudTenantList.Participant>> getParticipantList(@Query("tenantId") String tenantId);

    //获取参与方下面组织
    //org-permission/v4/participants/users/cur-user-auth-participant-orgs

    /**
     * @param participantId
     */
    @GET("api/org-permission/v4/participants/users/cur-user-auth-participant-orgs")
    Observable<List<CloudTenantList.ParticipantOrg>> getParticipantOrgList(@Query("participantId") String participantId,
                                                                           @Header("Authorization") String token);

    // 获取外部单点登录的token
    @GET("api/uaa/user/trust-token")
    @Headers({"USE_SRC_TENANT_TOKEN:use"})
    Observable<String> getTrustTenantInfo();

    // 外部单点登录
    @Headers({"NOT_USE_NEW_TENANT_TOKEN_KEY:no"})
    @GET
    Observable<Response<String>> loginExternalSso(@Url String url);

    // 获取默认轮播图
    @GET("/api/workbench/v4/portal-banners/default")
    Observable<BannerBean> getBannerList();

    // 设置轮播图启用状态
    @PUT("/api/workbench/v4/portal-banners/{id}/enable")
    Observable<Response<String>> setBillBoardStatus(@Path("id") String id, @Query("enable") int enable);

    // 应用排序
    @PUT("/api/workbench/v4/mobile-portal-menus/sort")
    Observable<Response<String>> resetAppOrder(@Body List<AppGroupEvent> list);

    // 修改分组或应用
    @PUT("/api/workbench/v4/portal-menus/{portalId}")
    Observable<Response<String>> resetGroupSOrAppS(@Path("portalId") String portalId, @Body Map<String, Object> body);

}
