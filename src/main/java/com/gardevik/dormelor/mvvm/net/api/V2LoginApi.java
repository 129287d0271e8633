/*
 * Retrofit endpoints for signing in: a credential login that posts a JSON body, SMS codes for
 * login and for registration, user validation with an SMS code, and a GET to any full URL. Each
 * method returns an RxJava Observable, so no request is sent until something subscribes.
 */
package com.gardevik.dormelor.mvvm.net.api;

import com.gardevik.dormelor.models.request.AuthenticateParamInfo;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.models.response.SmsResultModel;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * V2版本接口
 *
 */
public interface V2LoginApi {


    /**
     * 登录认证
     *
     */
    @Headers({"NOT_USE_NEW_TENANT_TOKEN_KEY:no"})
    @POST("identification/app")
    Observable<CloudLoginResult> login(@Body AuthenticateParamInfo authenticateParamInfo);


    /**
     * 登录接口的短信验证码接口
     *
     */
    @Headers({"NOT_USE_NEW_TENANT_TOKEN_KEY:no"})
    @POST("cas/identity/loginSmsCode")
    Observable<BaseEntity> getLoginSmsCode(@Query("mobile") String mobile, @Query("captchaCode") String captchaCode);

    /**
     * Sends the mobile number as a form field in the request body. The login SMS call above sends
     * its number as a query parameter on a POST instead. If the argument is null, Retrofit leaves
     * the field out of the body.
     */
    @FormUrlEncoded
    @Headers({"Charset: utf-8", "Content-Type: application/x-www-form-urlencoded"})
    @POST("cas/identity/v3/user/register/sms")
    Observable<SmsResultModel> getRegistSms(@Field("mobile") String mobile);

    /**
     * All four values are sent as form fields in the body. Retrofit drops any field whose argument
     * is null, so the server may receive fewer than four.
     */
    @FormUrlEncoded
    @Headers({"Charset: utf-8", "Content-Type: application/x-www-form-urlencoded"})
    @POST("cas/identity/v3/user/validate")
    Observable<CloudBindUserInfo> validateUser(@Field("account") String account, @Field("smsCode") String
            smsCode, @Field("deviceId") String deviceId, @Field("accessId") String accessId);

    @GET
    Observable<String> trdAuth(@Url String url, @QueryMap Map<String, Object> params);


}
