/*
 * Retrofit declarations for the workflow backlog: lists, details, approval actions, batch
 * operations, comments and business-task queries. Methods returning Response<…> let callers read
 * the HTTP status and error body; those returning a bare type emit only the parsed body. Paths
 * starting with "/" resolve from the host root of the base URL, while those starting with "api/"
 * resolve relative to the base URL's path, so the two forms differ whenever the base URL has a
 * path segment. @Path parameters marked encoded=true are inserted unescaped, so ids must already
 * be URL-safe.
 */
package com.gardevik.dormelor.mvvm.net.api;

import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogModuleEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BacklogOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.FlowCustomOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadUrlBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveOptionAnswerEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ConfirmParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.ApproveFeatureEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.BatchApproveParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate.CirculateParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.BacklogNodeEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackParamEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackNode;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface V2BacklogApi {
    /**
     * 获取flow模块详情(从formid获取flow)
     *
     * @param formId
     */
    @GET("/api/flow-app/v4/flow-modules/getByFormId")
    Observable<String> getFlowModuleDetail(@Query("formId") String formId);

    /**
     * 【待办列表】通过产品编码、菜单权限查询模块id和名称
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/product/v4/modules/by-product-and-menu-code")
    Observable<Response<BacklogModuleEntity>> getBacklogModuleDetail(@Query("productCode") String productCode,
                                                                     @Query("menuAuthCode") String menuAuthCode);

    /**
     * 【待办信息】根据产品模块ID查询模块名称
     *
     * @param moduleId 模块ID
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/product/v4/modules/{param}/no-isolation")
    Observable<Response<BacklogModuleEntity>> getBacklogModuleDetail(@Path(encoded = true, value = "param") String moduleId);

    /**
     * 获取工作流详情
     *
     * @param param 工作流ID
     */
    @GET("/api/flow-app/v4/flow-modules/{param}")
    Observable<String> getTaskDetail(@Path("param") String param);

    /**
     * 获取待处理个数
     */
    @GET("/api/task/v4/service/tasks/count")
    Observable<Integer> getBacklogBusinessNum(@Query("state") String state);

    /**
     * Wrapped in Response, so callers check isSuccessful and the body, which may be null, rather
     * than relying on an error signal for a non-2xx status.
     */
    @GET("/api/task/v4/task-categories/list")
    Observable<Response<List<BacklogMenuBean>>> getTaskMenuList();

    /**
     * The code=risk query is fixed in the annotation, so this always fetches the same category.
     * Retrofit keeps a literal query string in the relative URL and sends it unchanged.
     */
    @GET("/api/task/v4/task-categories/get-by-code?code=risk")
    Observable<BacklogMenuBean> getTaskWarnInfo();

    /**
     * status is an int and is always sent as a query parameter. Because it is primitive, it cannot
     * be omitted the way a null String query would be.
     */
    @GET("/api/risk-warning/v4/tasks/count")
    Observable<Integer> getBacklogWarnNum(@Query("status") int status);

    /**
     * 获取待办列表
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("api/flow-app/v4/flow/runtime/tasks/my-tasks-app")
    Observable<Response<BacklogListEntity>> getBacklogList(@Query("start") int start,
                                                           @Query("size") int size,
                                                           @Query("keyword") String keyword,
                                                           @Query("order") String order,
                                                           @Query("useIntegrateData") boolean useIntegrateData);

    /**
     * 获取待办列表
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("api/flow-app/v4/flow/runtime/tasks/my-tasks")
    Observable<Response<BacklogListEntity>> getBacklogListOld(@Query("start") int start,
                                                              @Query("size") int size,
                                                              @Query("useIntegrateData") boolean useIntegrateData);

    /**
     * 获取历史待办列表
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/flow-app/v4/flow/history/process-instances/assigned-process-instances-app")
    Observable<Response<BacklogListEntity>> getBacklogHistoryList(@Query("start") int start,
                                                                  @Query("size") int size,
                                                                  @Query("keyword") String keyword,
                                                                  @Query("order") String order,
                                                                  @Query("useIntegrateData") boolean useIntegrateData);

    /**
     * 获取历史待办列表
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/flow-app/v4/flow/history/process-instances/assigned-process-instances")
    Observable<Response<BacklogListEntity>> getBacklogHistoryListOld(@Query("start") int start,
                                                                     @Query("size") int size,
                                                                     @Query("useIntegrateData") boolean useIntegrateData);

    /**
     * 获取历史待办某一项的跟踪
     *
     * @param param 工作流ID
     */
    @GET("/api/flow-engine/v4/history/process-instances/{param}/activity-instances")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<List<BacklogTrackNode>> getBacklogHistoryNodes(@Path(encoded = true, value = "param") String param);

    /**
     * 获取某一个用户的待办的详情
     *
     * @param param 工作流ID
     */
    @GET("/api/flow-engine/v4/runtime/tasks/{param}")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<Response<BacklogDetailEntity>> getBacklogDetail(@Path(encoded = true, value = "param") String param);

    /**
     * 获取某一个用户的待阅的详情
     *
     * @param param 工作流ID
     */
    @GET("/api/flow-engine/v4/runtime/task-circulations/{param}")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<Response<BacklogDetailEntity>> getNeedReadBacklogDetail(@Path(encoded = true, value = "param") String param);

    /**
     * 获取我的已经完成的待办详情
     *
     * @param param 工作流ID
     */
    @GET("/api/flow-engine/v4/history/process-instances/{param}")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<Response<BacklogDetailEntity>> getDoneBacklogDetail(@Path(encoded = true, value = "param") String param);

    /**
     * 获取待阅列表
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/flow-engine/v4/runtime/task-circulations/my-un-read")
    Observable<Response<BacklogListEntity>> getNeedReadBacklogList(@Query("start") int start,
                                                                   @Query("size") int size);

    /**
     * 获取我创建的列表
     *
     * @param start
     * @param size
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/flow-app/v4/flow/history/process-instances/my-process-instances-app")
    Observable<Response<BacklogListEntity>> getMyCreatedBacklogList(@Query("start") int start,
                                                                    @Query("size") int size,
                                                                    @Query("keyword") String keyword,
                                                                    @Query("order") String order,
                                                                    @Query("state") String state,
                                                                    @Query("useIntegrateData") boolean useIntegrateData);

    /**
     * 获取我创建的列表
     *
     * @param start
     * @param size
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/flow-app/v4/flow/history/process-instances/my-process-instances")
    Observable<Response<BacklogListEntity>> getMyCreatedBacklogListOld(@Query("start") int start,
                                                                       @Query("size") int size,
                                                                       @Query("useIntegrateData") boolean useIntegrateData);

    /**
     * 获取系统设定的评审意见
     *
     * @param orgId
     */
    @GET("/api/flow-app/v4/flow-common-opinions")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<List<BacklogOpinionEntity>> getOpinions(@Query("orgId") String orgId);

    /**
     * 获取评论列表
     *
     * @param domainId
     */
    @GET("/api/flow-app/v4/postscripts/list")
    Observable<List<CommentBean>> getCommentList(@Query("domainId") String domainId);

    /**
     * 回复评论
     *
     * @param params
     */
    @POST("/api/flow-app/v4/postscripts")
    Observable<Response<String>> replyComment(@Body Map<String, Object> params);

    /**
     * 删除评论
     *
     * @param commentId
     */
    @DELETE("/api/flow-app/v4/postscripts/{commentId}")
    Observable<Response<String>> deleteComment(@Path("commentId") String commentId);

    /**
     * 获取当前版本
     */
    @GET("/api/flow-app/v4/postscripts/version/current")
    Observable<String> getTaskVersionInfo();


    /**
     * 提交意见
     *
     * @param params
     */
    @POST("/api/basic-watermark/v4/watermark-opinion")
    Observable<Response<String>> feedback(@Body Map<String, Object> params);


    /**
     * 获取审批节点
     *
     * @param id
     */
    @GET("/api/flow-engine/v4/runtime/tasks/my-tasks/{param}/next-task-nodes")
    Observable<List<NodeApproverEntity>> getFeaturesInfo(@Path("param") String id);

    /**
     * 审批某一个待办
     *
     * @param id
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/tasks/{param}/complete")
    Observable<Response<Void>> approveBacklog(@Path(encoded = true, value = "param") String id, @Body ConfirmParam param);

    /**
     * 审核时获取意见的选项
     *
     * @param taskId
     */
    @GET("/api/flow-engine/v4/runtime/tasks/{id}/approve-form-fields/{formItemId}/datasource")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<List<ApproveOptionAnswerEntity>> getApproveOptionAnswers(@Path(encoded = true, value = "id") String taskId, @Path(encoded = true, value = "formItemId") String formItemId);

    /**
     * 检索分支功能
     *
     * @param id
     */
    @GET("/api/flow-engine/v4/runtime/tasks/my-tasks/{param}/select-branch")
    Observable<List<ApproveFeatureEntity>> getOperateFeatures(@Path("param") String id);

    /**
     * 提交
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/tasks/my-tasks/{param}/assignee")
    Observable<Response<Void>> turn(@Path(encoded = true, value = "param") String taskId, @Body TurnParam param);

    /**
     * 流程监控中指定任务处理人
     *
     * @param taskId
     */
    @POST("/api/flow-app/v4/flow-monitors/runtime/tasks/{taskId}/assignee")
    Observable<Response<Void>> assignee(@Path("taskId") String taskId, @Body Map<String, String> params);

    /**
     * 检索分支功能(预定义)
     */
    @GET("/api/flow-engine/v4/runtime/tasks/my-tasks/{param}/predefine/task-nodes")
    Observable<Response<List<NodeApproverEntity>>> preDefine(@Path("param") String id, @Query("optType") String optType);

    /**
     * 提交（预定义）
     */
    @POST("/api/flow-engine/v4/runtime/process-instances/{param}/predefine")
    Observable<Response<String>> preDefineSubmit(@Path("param") String id, @Body List<Object> preDefineOpinions);

    /**
     * 后加签
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/tasks/{param}/add-after-sign-task")
    Observable<Response<Void>> addAfterSign(@Path(encoded = true, value = "param") String id, @Body AddSignParamEntity param);

    /**
     * 前加签
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/tasks/{param}/add-before-sign-task")
    Observable<Response<Void>> addBeforeSign(@Path(encoded = true, value = "param") String id, @Body AddSignParamEntity param);

    /**
     * 完成待阅
     *
     * @param id
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/task-circulations/{circulationRecordId}/complete")
    Observable<Response<Void>> read(@Path(encoded = true, value = "circulationRecordId") String id, @Body ReadParam param);

    /**
     * 转阅
     *
     * @param param
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/task-circulations")
    Observable<Response<Void>> circulate(@Body CirculateParam param);

    /**
     * 撤回
     */
    @POST("api/flow-app/v4/flow/history/process-instances/{id}/revert")
    Observable<Response<Void>> revert(@Path("id") String id, @Query("type") String type, @Body Map<String, String> params);

    /**
     * 获取前置节点(退回)
     *
     * @param id
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @GET("/api/flow-engine/v4/runtime/tasks/{param}/before-tasks")
    Observable<List<BacklogNodeEntity>> getPreviousNodes(@Path(encoded = true, value = "param") String id);

    /**
     * 退回到某一个节点
     *
     * @param processInstanceId
     */
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    @POST("/api/flow-engine/v4/runtime/tasks/{param}/rollback")
    Observable<Response<Void>> rollback(@Path(encoded = true, value = "param") String processInstanceId, @Body RollbackParamEntity param);

    /**
     * 删除流程
     *
     * @param processInstanceId
     */
    @DELETE("/api/flow-engine/v4/history/process-instances/{processInstanceId}/delete")
    Observable<Response<String>> deleteFlowTask(@Path("processInstanceId") String processInstanceId);

    /**
     * 获取自定义操作
     *
     * @param actNo
     * @param taskId
     */
    @POST("/api/flow-app/v4/flow-operation-settings/list-by-type-task-def")
    Observable<List<FlowCustomOperation>> getTaskOperationList(@Query("processDefinitionId") String actNo, @Query("taskDefinitionKey") String taskId, @Body List<String> showTypes);

    /**
     * 获取自定义顶级操作
     */
    @POST("/api/flow-app/v4/flow-operation-settings/list-by-type-tenant")
    Observable<List<FlowCustomOperation>> getTaskOperationList(@Body List<String> showTypes);

    /**
     * 终止我发起的流程
     *
     * @param processInstanceId
     */
    @POST("api/flow-app/v4/flow/history/process-instances/{id}/terminate-my-process-instance")
    Observable<Response<Void>> terminate(@Path("id") String processInstanceId, @Body Map<String, String> params);

    /**
     * 获取使用过的操作
     *
     * @param id
     */
    @GET("api/flow-app/v4/flow/history/process-instances/{id}/operates")
    Observable<List<BacklogOperation>> getTaskOperations(@Path("id") String id, @Query("type") String type);

    /**
     * 转办
     *
     * @param processInstanceId
     */
    @POST("/api/flow-app/v4/flow/history/process-instances/{id}/reassign")
    Observable<Response<Void>> reassign(@Path("id") String processInstanceId, @Query("type") String type, @Body Map<String, String> params);

    /**
     * Batch form of bindSignature at a separate path. The body is an arbitrary map serialised as
     * JSON, so its keys must match what the server expects, and the reply is passed back as a raw
     * String.
     */
    @POST("/api/flow-engine/v4/signature/batch-add")
    Observable<String> bindSignatureBatch(@Body Map<String, Object> params);

    /**
     * Posts a single signature binding as an untyped JSON map. The String result is the unparsed
     * response body, so the caller does any interpretation.
     */
    @POST("/api/flow-engine/v4/signature")
    Observable<String> bindSignature(@Body Map<String, Object> params);

    /**
     * 批量审批
     *
     * @param param
     */
    @POST("/api/flow-app/v4/flow/runtime/tasks/batch-complete")
    Observable<BatchBean> batchApprove(@Body BatchApproveParam param);

    /**
     * 批量撤回
     *
     * @param param
     */
    @POST("/api/flow-app/v4/flow/history/process-instances/revert")
    Observable<BatchBean> batchRevert(@Body Map<String, Object> param);

    /**
     * 批量驳回
     *
     * @param param
     */
    @POST("/api/flow-app/v4/flow/runtime/tasks/reject")
    Observable<BatchBean> batchRollback(@Body Map<String, Object> param);

    /**
     * 批量终止
     *
     * @param param
     */
    @POST("/api/flow-app/v4/flow/history/process-instances/terminate")
    Observable<BatchBean> batchTerminate(@Body Map<String, Object> param);

    /**
     * 获取任务依赖列表
     *
     * @param taskId
     */
    @GET("/api/flow-engine/v4/runtime/tasks/{param}/before-tasks")
    @Headers({"Charset: utf-8", "Content-Type: application/json"})
    Observable<List<Object>> getBeforeTasks(@Path("param") String taskId);

    /**
     * 获取已办列表
     */
    @GET("/api/task/v4/service/tasks/list-done")
    Observable<BusinessBean> getBusinessTaskDone(@Query("tenantId") String tenantId,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("keyword") String keyword,
                                                 @Query("actualBeginTimeAfter") String actualBeginTimeAfter,
                                                 @Query("actualBeginTimeBefore") String actualBeginTimeBefore,
                                                 @Query("actualEndTimeAfter") String actualEndTimeAfter,
                                                 @Query("actualEndTimeBefore") String actualEndTimeBefore);

    /**
     * 获取我发出的
     */
    @GET("/api/task/v4/service/tasks/list-sent")
    Observable<BusinessBean> getBusinessTaskSend(@Query("tenantId") String tenantId,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("keyword") String keyword,
                                                 @Query("createTimeAfter") String createTimeAfter,
                                                 @Query("createTimeBefore") String createTimeBefore);

    /**
     * 获取发给我的
     */
    @GET("/api/task/v4/service/tasks/list-todo")
    Observable<BusinessBean> getBusinessTaskTodo(@Query("tenantId") String tenantId,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("keyword") String keyword,
                                                 @Query("planBeginTimeAfter") String planBeginTimeAfter,
                                                 @Query("planBeginTimeBefore") String planBeginTimeBefore,
                                                 @Query("planEndTimeAfter") String planEndTimeAfter,
                                                 @Query("planEndTimeBefore") String planEndTimeBefore);

    /**
     * 获取任务上传文件路径
     *
     * @param model
     */
    @POST()
    Observable<BaseEntity<UploadUrlBean>> getUploadUrl(@Url String url, @Body Map<String, Object> model);
}
