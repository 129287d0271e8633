/*
 * Declares Retrofit endpoints for a watermark backend, each returning an RxJava Observable that
 * issues its request when subscribed. Relative paths resolve against the base URL of the Retrofit
 * instance that builds this interface, while downloadImage takes a full URL instead. Several calls
 * add fixed charset, JSON content-type and USE_NEW_TENANT_TOKEN_KEY headers, which Retrofit sends
 * unchanged. getNearbyLocation alone wraps its result in Response, so it exposes status code and
 * headers rather than failing the stream on a non-2xx reply.
 */
package com.gardevik.lib_camera.net;

import com.gardevik.http.BaseResponse;
import com.gardevik.lib_camera.entities.GLCCameraTrackInfo;
import com.gardevik.lib_camera.ui.GLCLocationInfo;
import com.gardevik.lib_camera.ui.GLCWatermarkListEntity;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.ui.edit.position.PositionResult;
import com.gardevik.lib_camera.ui.select.WatermarkListByCategoryEntity;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CameraService {

    /**
     * The first argument is sent as the "code" query parameter and the second as "productCode", so
     * callers must pass them in that order; Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("api/basic-watermark/v4/watermarks/list-page-code-app")
    Observable<GLCWatermarkListEntity> getWatermarkList(@Query("code") String productCode, @Query("productCode") String appCode);

    /**
     * No-argument overload on a separate path that sends only the fixed headers and no query
     * parameters.
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json", "USE_NEW_TENANT_TOKEN_KEY:use"})
    @GET("api/basic-watermark/v4/watermarks/list-page-product-code-app")
    Observable<GLCWatermarkListEntity> getWatermarkList();

    /**
     * The location string goes out as a query parameter, and the reply is read into
     * GLCLocationInfo, whose isValid then decides whether the time, weather and position it holds
     * are usable.
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json", "USE_NEW_TENANT_TOKEN_KEY:use"})
    @GET("api/basic-watermark/v4/watermark-template-items/check")
    Observable<GLCLocationInfo> getLocationInfo(@Query("location") String location);

    /**
     * @param applicationCodes 产品应用code
     * @param categoryType     产品分类
     */
    @GET("api/basic-watermark/v4/watermark-category/list-by-applications-category-type-app")
    Observable<List<CameraCategoryEntity>> getWatermarkCategoryList(@Query("applicationCodes") String applicationCodes, @Query("categoryType") String categoryType, @Query("orgType") String orgType);

    /**
     * 拍照结果上传事件
     *
     * @param entity
     * @return BaseResponse
     */
    @POST("api/basic-watermark/v4/watermark-user-log")
    Observable<BaseResponse> reportTrackInfo(@Body GLCCameraTrackInfo entity);

    /**
     * 获取水印详情
     *
     * @param id
     * @param location
     * @param productCode
     * @return WatermarkEntity
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json", "USE_NEW_TENANT_TOKEN_KEY:use"})
    @GET("api/basic-watermark/v4/watermarks/id")
    Observable<WatermarkEntity> getWatermarkDetail(@Query("id") Long id, @Query("location") String location, @Header("x-product-code") String productCode);

    @Streaming
    @GET
    Observable<ResponseBody> downloadImage(@Url String fileUrl);

    /**
     * Posts the id list as the request body and reads the reply as a list of watermark entities.
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json", "USE_NEW_TENANT_TOKEN_KEY:use"})
    @POST("api/basic-watermark/v4/watermarks/list-by-ids")
    Observable<List<WatermarkEntity>> getWatermarkDetailByIdes(@Body List<Long> ids);

    /**
     * 获取附近地点
     */
    @GET("api/basic-watermark/v4/watermark-template-items/get-place-around-by-location")
    Observable<Response<PositionResult>> getNearbyLocation(@Query("latitude") String latitude,
                                                           @Query("longitude") String longitude,
                                                           @Query("range") String range,
                                                           @Query("keywords") String key);

    /**
     * Category ids travel as one pre-joined string rather than a list, so the caller does the
     * joining before the call.
     */
    @GET("api/basic-watermark/v4/watermarks/list-by-category-ids-app")
    Observable<List<WatermarkListByCategoryEntity>> getWatermarkListByCategory(@Query("categoryIds") String categoryIds, @Query("orgId") String orgId);

}
