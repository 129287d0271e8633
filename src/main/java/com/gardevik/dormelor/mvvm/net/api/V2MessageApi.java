/*
 * Retrofit endpoints for the message center: categories, paged message lists keyed by product
 * code, type, page direction and an anchor message id, and unread lists per group. It also covers
 * marking messages read, deleting them, expanding short links, and fetching site messages, where
 * five variants differ only in their path prefix. It can also look up workflow states for
 * messages. Calls that return Response<T> hand the caller non-2xx replies with their status code.
 * The others emit an error for those replies. Paths starting with "/" resolve from the host root
 * and drop any path on the base URL, while the categories path without a slash resolves under the
 * base URL.
 */
package com.gardevik.dormelor.mvvm.net.api;

import com.gardevik.dormelor.mvvm.entity.MsgDeleteEntity;
import com.gardevik.dormelor.mvvm.ui.msg.GSiteMsgEntity;
import com.gardevik.dormelor.mvvm.ui.msg.MsgCategoryEntity;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntityNew;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ExtMsgStateBean;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgStatusBean;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * V2版本接口
 *
 */


public interface V2MessageApi {

    /**
     * 获取消息分类
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("api/message/v4/app/message-categories/list")
    Observable<Response<List<MsgCategoryEntity>>> getMsgCategoryList();


    /**
     * 根据消息分类获取消息列表
     */
    @Streaming
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/message/v4/app/messages/page")
    Observable<Response<List<MsgDetailEntity>>> getMsgListOfPage(@Query("productCode") String productCode,
                                                                 @Query("pageType") String pageType,
                                                                 @Query("messageTypeId") String messageTypeId,
                                                                 @Query("id") String messageId,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 根据消息分类获取消息列表
     *
     * @param productCode   产品类型Code
     * @param pageType      页面标示:all/up/down , all[iniqID源, 然后逐条切换iniqID为前面的消息ID] up[最新一批源：iniqID为服务器时间戳] down[iniqID为空时，返回从处新最旧的消息]
     * @param messageTypeId 消息分类类型ID
     * @param messageId     消息ID,依据 pageType 的变化，值依次为分页获取源
     * @param pageSize      分页查询的个数
     * @return 消息体
     */
    @Streaming
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/message/v4/app/messages/page-new")
    Observable<Response<MsgDetailEntityNew>> getMsgListOfPageNew(@Query("productCode") String productCode,
                                                                 @Query("pageType") String pageType,
                                                                 @Query("messageTypeId") String messageTypeId,
                                                                 @Query("id") String messageId,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 根据消息分类获取消息列表
     *
     * @param productCode   产品类型Code
     * @param readStatus    已读状态
     * @param pageType      页面标示:all/up/down , all[iniqID源, 然后逐条切换iniqID为前面的消息ID] up[最新一批源：iniqID为服务器时间戳] down[iniqID为空时，返回从处新最旧的消息]
     * @param messageTypeId 消息分类类型ID
     * @param messageId     消息ID,依据 pageType 的变化，值依次为分页获取源
     * @param pageSize      分页查询的个数
     * @return 消息体
     */
    @GET("/api/message/v4/app/v2/messages/page")
    Observable<Response<MsgDetailEntityNew>> getMsgDetailsAll(@Query("productCode") String productCode,
                                                              @Query("readStatus") Boolean readStatus,
                                                              @Query("pageType") String pageType,
                                                              @Query("messageTypeId") String messageTypeId,
                                                              @Query("id") String messageId,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("messageGroupId") String messageGroupId);

    // 获取分组未读消息
    @GET("/api/message/v4/app/messages/list-group-unread")
    Observable<Response<List<MsgDetailEntity>>> getMsgListUnRead(@Query("productCode") String productCode,
                                                                 @Query("messageTypeId") String messageTypeId,
                                                                 @Query("id") String messageId,
                                                                 @Query("messageGroupId") String messageGroupId);


    /**
     * 获取未读消息
     *
     * @param productCode   产品类型Code
     * @param pageType      页面标示:all/up/down , all[iniqID源, 然后逐条切换iniqID为前面的消息ID] up[最新一批源：iniqID为服务器时间戳] down[iniqID为空时，返回从处新最旧的消息]
     * @param messageTypeId 消息分类类型ID
     * @param messageId     消息ID,依据 pageType 的变化，值依次为分页获取源
     * @param pageSize      分页查询的个数
     * @return 消息体
     */
    @GET("/api/message/v4/app/v2/messages/page-unread")
    Observable<Response<MsgDetailEntityNew>> getMsgDetailsUnRead(@Query("productCode") String productCode,
                                                                 @Query("pageType") String pageType,
                                                                 @Query("messageTypeId") String messageTypeId,
                                                                 @Query("id") String messageId,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 全部设置已读
     */
    @PUT("/api/message/v4/messages/all")
    Observable<Response<String>> readAllMsg();


    /**
     * The list comes back as the body directly, not inside a Response. So a non-2xx reply reaches
     * the subscriber as an error, not as a status it can inspect. Unlike the older category call,
     * this path has a leading slash and resolves from the host root.
     */
    @GET("/api/message/v4/app/message-categories/list-new")
    Observable<List<MsgCenterBean>> getMsgTypeAllList();

    /**
     * Takes no parameters and sends no fixed headers. Like the call above, it returns the body
     * directly, so an HTTP failure ends the stream with an error.
     */
    @GET("/api/message/v4/tenant-message-templates/tree-product-types")
    Observable<List<ProductFilterBean>> getProductType();



    //短链接转换
    @GET
    Observable<Response<String>> getShortUrlFull(@Url String url);

    //获取超级站消息
    @GET("/field/api/msg/user/message/list")
    Observable<GSiteMsgEntity> getGsiteMsgInfo(@Query("project_id") String projectId,
                                               @Query("user_id") String userId);

    //获取超级站消息
    @GET("/ibdua/api/gsite-inter/msg/user/message/list")
    Observable<GSiteMsgEntity> getGsiteMsgInfo2(@Query("project_id") String projectId,
                                                @Query("user_id") String userId);

    //获取超级站消息
    @GET("/ibdua/pre/api/gsite-inter/msg/user/message/list")
    Observable<GSiteMsgEntity> getGsiteMsgInfoGlobal(@Query("project_id") String projectId,
                                                     @Query("user_id") String userId);


    //获取超级站消息
    @GET("/gsite/api/gsite-inter/msg/user/message/list")
    Observable<GSiteMsgEntity> getGsiteMsgInfoUk(@Query("project_id") String projectId,
                                                 @Query("user_id") String userId);


    //获取超级站消息
    @GET("/gsite/ukpre/api/gsite-inter/msg/user/message/list")
    Observable<GSiteMsgEntity> getGsiteMsgInfoUkPre(@Query("project_id") String projectId,
                                                    @Query("user_id") String userId);

    //根据消息分组查询第一条消息
    @GET("/api/message/v4/app/v2/messages/first")
    Observable<Response<MsgDetailEntityNew>> getFirstUnRead(@Query("messageGroupId") String messageGroupId,
                                                            @Query("productCode") String productCode,
                                                            @Query("messageTypeId") String messageTypeId,
                                                            @Query("readStatus") boolean readStatus);

    //批量设置消息为已读
    @PUT("/api/message/v4/app/v2/messages/read-by-ids")
    Observable<Response<String>> setMsgStatusRead(@Body List<String> ids);

    //批量删除消息
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/message/v4/app/messages/delete-by-ids-app")
    Observable<Response<Void>> deleteMsgByIds(@Body MsgDeleteEntity params);

    //根据消息获取消息状态
    @POST("/api/flow-engine/v4/history/tasks/task-message-states")
    Observable<List<MsgStatusBean>> getMsgStatus(@Body List<Map<String, Object>> list);

    //获取消息状态（外部表单状态）
    @POST("/api/flow-engine/v4/integrate/process-instances/list")
    Observable<List<ExtMsgStateBean>> getMsgStatusExtFlow(@Body List<ExtMsgStateBean> list);
}
