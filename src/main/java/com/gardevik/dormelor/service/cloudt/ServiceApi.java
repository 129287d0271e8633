package com.gardevik.dormelor.service.cloudt;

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
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative, so the Retrofit base URL must end with a slash for them to resolve beneath
 * it.
 */
public interface ServiceApi {
    @GET("safety/business-support-service/online/user/{userId}")
    Call<Result<String>> getUserNameByUserId(@Path("userId") String userId);


    @GET("safety/business-support-service/room/getRoomById")
    Call<Result<RongCloudRoom>> getRoomById(@Query("projectId") String projectId, @Query("roomId") String roomId);

    @GET("safety/business-support-service/room/recordVideoDefinition")
    Call<Result<Integer>> setVideoDefinition(@Query("videoDefinition") String videoDefinition, @Query("roomCode") String roomCode);


    @POST("safety/business-support-service/video/user/update/video")
    Call<Result<Integer>> updateUserIsSendVideoStream(@Body VideoUser videoUser);


    @POST("safety/business-support-service/room/user/update/mute_state")
    Call<Result<Integer>> updateUserMuteState(@Body UserMuteStateParam muteStateParam);

    /**
     * Unlike the other calls, this one returns a bare list instead of the Result wrapper.
     */
    @Multipart
    @POST("safety/business-support-service/oss/upload/safe/VRGlasses")
    Call<List<UploadScreenShotReturn>> uploadScreenShot(@Part MultipartBody.Part part);

    /**
     * The product code goes in the x-product-code header. Retrofit leaves the header out when the
     * value is null, which ProductCodeHelper can return.
     */
    @POST("safety/business-support-service/video/save_picture")
    Call<Result<Long>> relativeScreenShotAndRoom(@Body ScreenShotAndRoom screenShotAndRoom, @Header("x-product-code") String productCode);

    @POST("safety/business-support-service/labor_cfg/query")
    Call<Result<FaceInfoSpecification>> laborCfgQuery(@Query("pid") String pid);

    /**
     * imageId is sent as the uid query parameter and t as cType, alongside the multipart file
     * part.
     */
    @Multipart
    @POST("safety/business-support-service/dist/dist_face_by_file")
    Call<com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result> recognizeByImg(@Query("uid") String imageId, @Query("cType") int t, @Part MultipartBody.Part part);
}
