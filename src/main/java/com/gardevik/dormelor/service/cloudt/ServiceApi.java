/*
 * Declares the Retrofit endpoints the app calls, as paths relative to whatever base URL the
 * builder gets (ServiceCommon.getService() uses the service URL). One group under the
 * business-support path covers rooms, video state, screenshots and face recognition, and mostly
 * answers Result wrappers. The other group covers login, tenants, account, version and messages.
 * Methods that answer Call<String> hand back the raw body, which ServiceCommon parses into a model
 * itself. The marker headers some methods declare are read by ServiceCommon.HeaderInterceptor to
 * pick the Authorization token, and are stripped before the request leaves.
 */
package com.gardevik.dormelor.service.cloudt;

import com.gardevik.dormelor.models.request.AuthenticateParamInfo;
import com.gardevik.dormelor.models.request.LoginParamsModel;
import com.gardevik.dormelor.models.request.MsgDelParams;
import com.gardevik.dormelor.models.response.AuthResultModel;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.models.response.ChangeTenantResultModel;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.models.response.ConversationList;
import com.gardevik.dormelor.models.response.LoginResultModel;
import com.gardevik.dormelor.models.response.MulityTextPicMsg;
import com.gardevik.dormelor.models.response.MulityTextPicMsgList;
import com.gardevik.dormelor.models.response.ResetPasswordResultModel;
import com.gardevik.dormelor.models.response.SmsResultModel;
import com.gardevik.dormelor.models.response.SmsVerifyResultModel;
import com.gardevik.dormelor.models.response.TokenResultModel;
import com.gardevik.dormelor.models.response.UserAgreement;
import com.gardevik.dormelor.models.response.VersionResultModel;
import com.gardevik.dormelor.rtmp.helper.FaceInfoSpecification;
import com.gardevik.dormelor.rtmp.helper.param.ScreenShotAndRoom;
import com.gardevik.dormelor.rtmp.helper.param.UserMuteStateParam;
import com.gardevik.dormelor.rtmp.helper.param.VideoUser;
import com.gardevik.dormelor.rtmp.helper.result.Result;
import com.gardevik.dormelor.rtmp.helper.result.RongCloudRoom;
import com.gardevik.dormelor.rtmp.helper.result.UploadScreenShotReturn;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServiceApi {
    /**
     * The user id is placed into the path itself; the answer is a Result wrapping a String.
     */
    @GET("safety/business-support-service/online/user/{userId}")
    Call<Result<String>> getUserNameByUserId(@Path("userId") String userId);


    /**
     * Both ids travel as query parameters of a GET, so they appear in the URL.
     */
    @GET("safety/business-support-service/room/getRoomById")
    Call<Result<RongCloudRoom>> getRoomById(@Query("projectId") String projectId, @Query("roomId") String roomId);

    /**
     * A GET that changes state: the definition and the room code are sent only as query
     * parameters, and the answer is a Result<Integer>.
     */
    @GET("safety/business-support-service/room/recordVideoDefinition")
    Call<Result<Integer>> setVideoDefinition(@Query("videoDefinition") String videoDefinition, @Query("roomCode") String roomCode);


    /**
     * The VideoUser is written as a JSON body by the Gson converter, because the string converter
     * only takes String bodies.
     */
    @POST("safety/business-support-service/video/user/update/video")
    Call<Result<Integer>> updateUserIsSendVideoStream(@Body VideoUser videoUser);


    /**
     * Like the video update, the mute-state parameter object goes out as a JSON body.
     */
    @POST("safety/business-support-service/room/user/update/mute_state")
    Call<Result<Integer>> updateUserMuteState(@Body UserMuteStateParam muteStateParam);

    /**
     * The caller builds the multipart part, including its name and file body; the answer is a bare
     * list, not a Result wrapper.
     */
    @Multipart
    @POST("safety/business-support-service/oss/upload/safe/VRGlasses")
    Call<List<UploadScreenShotReturn>> uploadScreenShot(@Part MultipartBody.Part part);

    /**
     * The product code goes in the x-product-code header; ProductCodeHelper.getProductCode() can
     * supply it, and Retrofit omits a header whose value is null.
     */
    @POST("safety/business-support-service/video/save_picture")
    Call<Result<Long>> relativeScreenShotAndRoom(@Body ScreenShotAndRoom screenShotAndRoom, @Header("x-product-code") String productCode);

    /**
     * A POST with no body; pid is sent only as a query parameter.
     */
    @POST("safety/business-support-service/labor_cfg/query")
    Call<Result<FaceInfoSpecification>> laborCfgQuery(@Query("pid") String pid);

    /**
     * The image id is sent as the uid query parameter next to the part; the answer type is a
     * different Result class from the imported one, hence the full name.
     */
    @Multipart
    @POST("safety/business-support-service/dist/dist_face_by_file")
    Call<com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result> recognizeByImg(@Query("uid") String imageId, @Query("cType") int t, @Part MultipartBody.Part part);

    // The V1 login, tenant and account calls (the V2 APIs call the same paths where they have them).
    // Those that ServiceCommon parses itself answer the raw body, so a Retrofit with only the
    // string converter (the login tasks') can make them.

    @GET("app/v3/app/config/version?tag=android&product-type=tplus")
    Call<VersionResultModel> getVersion();

    @GET("app/v3/app/config/version?tag=android&product-type=cloud")
    Call<VersionResultModel> getCloudVersion();

    /**
     * Both values are query parameters, so the mobile number appears in the URL of this GET.
     */
    @GET("api/tenant-user/v4/users/forget-password/send-pwd-smsCode")
    Call<SmsResultModel> getSMSCode(@Query("mobile") String mobile, @Query("type") String type);

    /**
     * The mobile number is sent as a form field, not in the URL.
     */
    @FormUrlEncoded
    @POST("cas/identity/v3/user/register/sms")
    Call<SmsResultModel> getRegistSms(@Field("mobile") String mobile);

    @GET("api/tenant-user/v4/users/forget-password/verify-pwd-smsCode")
    Call<SmsVerifyResultModel> verifyCode(@Query("verifyCode") String verifyCode);

    /**
     * All three values are form fields of one POST; the verify code is the one verifyCode checked.
     */
    @FormUrlEncoded
    @POST("api/tenant-user/v4/users/forget-password/reset-pwd-cloudAccount")
    Call<ResetPasswordResultModel> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("verifyCode") String verifyCode);

    @FormUrlEncoded
    @POST("app/v3/logout")
    Call<String> logout(@Field("bindId") String bindId);

    @GET("api/portal/account/user/agreement")
    Call<UserAgreement> getUserAgreement();

    @POST("api/portal/account/user/agreement")
    Call<BaseResultModel> updateUserAgreement(@Query("identity") String identity);

    /**
     * The marker header makes HeaderInterceptor add no tenant token, so the login request carries
     * only what the body holds.
     */
    @Headers({ServiceCommon.NOT_USE_NEW_TENANT_TOKEN_HEAD})
    @POST("identification/app")
    Call<CloudLoginResult> appLogin(@Body AuthenticateParamInfo authenticateParamInfo);

    /**
     * This overload sends form fields; the other validateUser sends a JSON LoginParamsModel and
     * answers a different model.
     */
    @FormUrlEncoded
    @POST("cas/identity/v3/user/validate")
    Call<CloudBindUserInfo> validateUser(@Field("account") String account, @Field("smsCode") String smsCode,
                                         @Field("deviceId") String deviceId, @Field("accessId") String accessId);

    @POST("cas/identity/validate")
    Call<ChangeTenantResultModel> validateUser(@Body LoginParamsModel loginParamsModel);

    @GET("cas/identity/token")
    Call<TokenResultModel> getToken();

    @POST("cas/identity/login")
    Call<LoginResultModel> login(@Body LoginParamsModel loginParamsModel);

    @GET("cas/identity/auth")
    Call<AuthResultModel> getAuth(@Query("ticket") String ticket);

    /**
     * Answers the raw body, which queryCloudTenants parses as a CloudTenantList; the marker header
     * keeps a tenant token off the request.
     */
    @Headers({ServiceCommon.NOT_USE_NEW_TENANT_TOKEN_HEAD})
    @GET("app/v3/tenants")
    Call<String> getTenants();

    /**
     * The tenant id is a query parameter of a bodiless POST; internalChangeTenant parses the raw
     * answer as a ChangeTenantResultModel to get the tenant token.
     */
    @POST("app/v3/tenant")
    Call<String> changeTenant(@Query("tenantId") String tenantId);

    @GET("app/v3/tenant")
    Call<String> tenantContext();

    /**
     * Raw body, parsed by queryTenantProducts as a RenterPruductList for the given tenant.
     */
    @GET("app/v3/products")
    Call<String> getProducts(@Query("tenantId") String tenantId);

    /**
     * Both values are form fields; _internalCheckSession fills them from the stored bind id and
     * the selected tenant.
     */
    @FormUrlEncoded
    @POST("app/v3/check-session")
    Call<BaseResultModel> checkSession(@Field("bindId") String bindId, @Field("tenantId") String tenantId);

    /**
     * The String body passes through the string converter as plain text, and the fixed
     * Content-Type labels it JSON, so the caller must pass JSON text.
     */
    @Headers({"Content-Type: application/json"})
    @POST("app/v3/apply-3rd-tenant")
    Call<CLoudTenantResul> applyTenant(@Body String tenant);

    /**
     * Answers the message categories; the group ids used by getMsgList come from here.
     */
    @GET("api/message/v4/app/message-categories/list")
    Call<ConversationList> getgroupMsgStat();

    /** A page of a message group's newest messages (the V2 message page, the group as its message type). */
    @GET("api/message/v4/app/messages/page")
    Call<MulityTextPicMsgList> getMsgList(@Query("pageSize") String pageSize, @Query("messageTypeId") String groupId);

    /** The page of a group's messages older than lastMsgId. */
    @GET("api/message/v4/app/messages/page")
    Call<MulityTextPicMsgList> getMsgListById(@Query("pageSize") String pageSize, @Query("messageTypeId") String groupId,
                                              @Query("id") String lastMsgId);

    /** One message; the server marks it read. */
    @GET("api/message/v4/app/messages/{msgId}")
    Call<MulityTextPicMsg> getMsg(@Path("msgId") String msgId);

    /** Deletes the messages (the V2 delete-by-ids call). */
    @POST("api/message/v4/app/messages/delete-by-ids-app")
    Call<BaseResultModel> deleteMsg(@Body MsgDelParams params);

    /**
     * A PUT with no body: both values are query parameters.
     */
    @PUT("api/tenant-user/v4/users/modify-cloudAccount-extInfo")
    Call<BaseResultModel> resetUserName(@Query("userName") String userName, @Query("userId") String userId);
}
