/*
 * Declares, as a Retrofit interface, the account and profile endpoints the app calls: reading and
 * editing user info, avatar and signature, binding a phone or email, checking and changing
 * passwords, two forget-password flows, job info, agreement status and logout. Each method returns
 * an RxJava Observable, so no request runs until a caller subscribes. Methods whose type wraps
 * Response hand back the HTTP status and headers with the body. The others emit only the parsed
 * body and report a non-2xx status as a stream error. Paths starting with a slash resolve from the
 * host root and skip any path in the base URL, while the rest are relative to it. modifySignature
 * takes a full URL at call time instead of a fixed path.
 */
package com.gardevik.dormelor.mvvm.net.api;

import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.UserAgreement;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.ModifyPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.PwdResetMethodEntity;
import com.gardevik.dormelor.mvvm.entity.ResetPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.StringPwdEntiy;
import com.gardevik.dormelor.mvvm.net.entity.UserJobInfo;
import com.gardevik.dormelor.mvvm.ui.my.info.ModifyUserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoByUserIdEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureUploadUrlEntity;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetTypeEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 用户相关网络请求统一处理
 */
public interface V2UserApi {


    /**
     * 获取用户信息
     */

    @GET("api/tenant-user/v4/users/get-AccountInfo-ByCloudToken")
    Observable<Response<BaseEntity<UserInfoEntity>>> getUserInfo
    (@Header("GCloudToken") String token);

    /**
     * The leading slash sends this to the host root rather than under the base URL path. The list
     * comes back wrapped in BaseEntity, with no Response access to the HTTP status.
     */
    @GET("/app/v3/products")
    Observable<BaseEntity<List<AppEntity>>> getProductListByTenantId
            (@Query("tenantId") String tenantId);

    /**
     * Sends no GCloudToken header, unlike bindPhone on the same bind path. Its result carries only
     * the BaseEntity status, with no typed data.
     */
    @GET("api/tenant-user/v4/app/users/bind/send-sms-code")
    Observable<BaseEntity> getSmsCode(@Query("mobile") String mobile, @Query("regionCode") String regionCode);

    /**
     * Every value, including the password and code, travels in the query string of the PUT rather
     * than in a body. mobile and regionCode are the same pair sent to getSmsCode.
     */
    @PUT("api/tenant-user/v4/app/users/bind/mobile")
    Observable<BaseEntity> bindPhone(@Query("mobile") String mobile,
                                     @Query("pwd") String pwd,
                                     @Query("code") String code,
                                     @Query("regionCode") String regionCode,
                                     @Header("GCloudToken") String token);

    /**
     * Unlike bindPhone, no verification code is sent: only the email, the password and the token.
     */
    @PUT("api/tenant-user/v4/app/users/bind/email")
    Observable<BaseEntity> bindEmail(@Query("email") String email,
                                     @Query("pwd") String pwd,
                                     @Header("GCloudToken") String token);

    /**
     * The password goes in the query string, and the check's outcome is read from the BaseEntity
     * body, not from a Response status.
     */
    @GET("api/tenant-user/v4/app/users/check-password")
    Observable<BaseEntity> psdVerify(@Query("password") String password,
                                     @Header("GCloudToken") String token);


    /**
     * 重置密码第一步
     *
     * @param identity 手机号或邮箱
     * @param tenantId 若为手机号传空，若为邮箱传登录账户所属的企业账户
     */
    @GET("api/tenant-user/v4/users/forget-password/find-pwd-resetMethod")
    Observable<Response<PwdResetMethodEntity>> getPwdResetMethod(@Query("identity") String identity,
                                                                 @Query("tenantId") String tenantId);


    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     */
    @GET("api/tenant-user/v4/users/forget-password/send-pwd-smsCode")
    Observable<Response<StringPwdEntiy>> getPasswordSmsCode(@Query("mobile") String mobile);


    /**
     * 重置密码第二步
     * 验证手机验证码
     *
     * @param mobile  手机号
     * @param smsCode 验证码
     */
    @GET("api/tenant-user/v4/users/forget-password/verify-pwd-smsCode")
    Observable<Response<StringPwdEntiy>> verifySmsCode(@Query("mobile") String mobile,
                                                       @Query("verifyCode") String smsCode);


    /**
     * 重置密码第三步
     * 保存新密码
     */
    @POST("api/tenant-user/v4/users/forget-password/reset-pwd-cloudAccount")
    Observable<Response<StringPwdEntiy>> resetPassword(@Body ResetPasswordEntity resetPasswordEntity);


    /**
     * 获取用户信息
     */

    @GET("api/tenant-user/v4/users/{userId}")
    Observable<UserInfoByUserIdEntity> getUserInfoByUserId(@Path("userId") String userId);

    /**
     * 获取用户签名信息
     */

    @GET("api/tenant-user/v4/open-api/tenant-users/{userId}")
    Observable<Response<UserSignatureEntity>> getUserSignature(@Path("userId") String userId);

    /**
     * 修改用户签名
     */
    @Multipart
    @POST
    Observable<Response<String>> modifySignature(@Url String url, @Part List<MultipartBody.Part> partList);


    /**
     * 修改用户头像
     */
    @Multipart
    @POST("api/tenant-user/v4/users/update-cloudAccount-userAvatar")
    Observable<Response<BaseEntity<String>>> modifyUserAvatar(@Header("GCloudToken") String GCloudToken,
                                                              @Part List<MultipartBody.Part> partList);


    /**
     * 修改用户信息
     */

    @PUT("api/tenant-user/v4/users/modify-cloudAccount-extInfo")
    Observable<Response<BaseEntity<String>>> modifyUserInfo(@Header("GCloudToken") String GCloudToken,
                                                            @Body ModifyUserInfoEntity entity);


    /**
     * Unlike modifyPasswordOf7J, the passwords travel in the request body and the call carries the
     * token header. The Response wrapper lets callers read the HTTP status.
     */
    @POST("api/tenant-user/v4/users/modify-pwd-cloudAccount")
    Observable<Response<StringPwdEntiy>> modifyPassword(@Header("GCloudToken") String GCloudToken,
                                                        @Body ModifyPasswordEntity entity);


    /**
     * Takes no arguments and no token header. The entity is emitted as the body alone, so HTTP
     * failures arrive as stream errors.
     */
    @GET("api/tenant-user/v4/users/generate-upload-param")
    Observable<UserSignatureUploadUrlEntity> generateSignatureUploadUrl();


    /**
     * Absolute path into the flow service rather than the user service. The map is sent as the
     * request body, and the reply is emitted as a plain String.
     */
    @POST("/api/flow-app/v4/flow-monitors/runtime/tasks/{taskId}/hasten")
    Observable<String> urgedHandle(@Path("taskId") String taskId, @Body() Map<String, Object> map);

    /**
     * 获取用户岗位信息
     */
    @GET("/api/org-permission/v4/jobs/list-by-user-id")
    Observable<List<UserJobInfo>> getJobInfo(@Query("userId") String userId);

    /**
     * Absolute path with no parameters; the parsed PsdRulesBean is emitted directly.
     */
    @GET("/api/tenant-user/v4/users/password-config")
    Observable<PsdRulesBean> checkPsd();

    /**
     * Shares its path with updateUserAgreement: this GET reads the state and the POST below writes
     * it.
     */
    @GET("api/portal/account/user/agreement")
    Observable<UserAgreement> getUserAgreement();

    /**
     * Same path as getUserAgreement but sent as a POST, passing only identity as a query
     * parameter.
     */
    @POST("api/portal/account/user/agreement")
    Observable<BaseResultModel> updateUserAgreement(@Query("identity") String identity);

    /**
     * 获取密码修改的验证方式
     */
    @GET("api/tenant-user/v4/users/forget-password/find-reset-type")
    Observable<Response<BaseEntity<List<ResetTypeEntity>>>> getPwdResetMethod2(@Query("identity") String identity,
                                                                               @Query("tenantId") String tenantId,
                                                                               @Query("verifyCode") String verifyCode);

    /**
     * 发送验证码2
     */
    @GET("api/tenant-user/v4/users/forget-password/send-reset-verify-code")
    Observable<Response<StringPwdEntiy>> getPasswordSmsCode2(@Query("type") String type);

    /**
     * 重置密码第二步2
     * 验证验证码
     */
    @GET("api/tenant-user/v4/users/forget-password/verify-reset-verify-code")
    Observable<Response<StringPwdEntiy>> verifyResetCode(@Query("type") String type,
                                                         @Query("verifyCode") String verifyCode);


    /**
     * 保存新密码2
     */
    @POST("api/tenant-user/v4/users/forget-password/reset-password")
    Observable<Response<StringPwdEntiy>> resetPassword2(@Body ResetPasswordEntity resetPasswordEntity);


    /**
     * 退出登陆
     */
    @FormUrlEncoded
    @POST("app/v3/logout")
    Observable<BaseResultModel> loginOut(@Field("bindId") String bindId, @Field("deviceId") String deviceId);

    /**
     * The old, new and confirmation passwords all go in the query string, and no GCloudToken
     * header is declared, unlike modifyPassword.
     */
    @PUT("identification/account/idass/rest-password")
    Observable<Response<StringPwdEntiy>> modifyPasswordOf7J(@Query("oldPassword") String oldPassword,@Query("newPassword") String newPassword,@Query("confirmPassword") String confirmPassword);

}
