/*
 * Builds the network calls for the message detail screen: most methods create the V2MessageApi
 * service through HttpManager and return its RxJava Observable without subscribing. Status lookup
 * is the one part with its own logic. geMsgStatus splits messages into plain ones and ones
 * carrying extended-flow parameters, sends each group to its own endpoint and merges the two
 * status lists. geMsgStatusExtFlow maps the flow service's answers back to per-message
 * MsgStatusBean entries. The private helpers build the request bodies, and getExtMsgStatusParam
 * writes the selected tenant id and current user id into each message's flow parameters before
 * sending.
 */
package com.gardevik.dormelor.mvvm.ui.msg.detail;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.net.api.V2MessageApi;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ExtMsgStateBean;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgStatusBean;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MsgDetailModel extends BaseModel {

    /**
     * Each call returns a Retrofit Observable, so no request is sent until a caller subscribes.
     */
    public Observable<Response<List<MsgDetailEntity>>> getMsgListOfPage(String productCode, String pageType, String messageTypeId, String id, int pageSize) {
        return HttpManager.getInstance().create(V2MessageApi.class).getMsgListOfPage(productCode, pageType, messageTypeId, id, pageSize);
    }

    public Observable<Response<MsgDetailEntityNew>> getMsgListOfPageNew(String productCode, String pageType, String messageTypeId, String id, int pageSize) {
        return HttpManager.getInstance().create(V2MessageApi.class).getMsgListOfPageNew(productCode, pageType, messageTypeId, id, pageSize);
    }

    public Observable<Response<List<MsgDetailEntity>>> getUnreadMsg(String productCode, String messageTypeId, String id, String messageGroupId) {
        return HttpManager.getInstance().create(V2MessageApi.class).getMsgListUnRead(productCode, messageTypeId, id, messageGroupId);
    }

    public Observable<Response<MsgDetailEntityNew>> getMsgDetailsAll(String productCode, Boolean read, String pageType, String messageTypeId, String id, int pageSize, List<String> ids, String messageGroupId) {
        return HttpManager.getInstance().create(V2MessageApi.class).getMsgDetailsAll(productCode, read, pageType, messageTypeId, id, pageSize, messageGroupId);
    }

    public Observable<Response<MsgDetailEntityNew>> getMsgDetailsUnRead(String productCode, String pageType, String messageTypeId, String id, int pageSize, List<String> ids) {
        return HttpManager.getInstance().create(V2MessageApi.class).getMsgDetailsUnRead(productCode, pageType, messageTypeId, id, pageSize);
    }

    public Observable<List<ProductFilterBean>> getProductType() {
        return HttpManager.getInstance().create(V2MessageApi.class).getProductType();
    }

    public Observable<Response<String>> readMsgByIds(List<String> ids) {
        return HttpManager.getInstance().create(V2MessageApi.class).setMsgStatusRead(ids);
    }

    public Observable<Response<MsgDetailEntityNew>> getFirstUnRead(String messageGroupId, String productCode, String messageType) {
        return HttpManager.getInstance().create(V2MessageApi.class).getFirstUnRead(messageGroupId, productCode, messageType, false);
    }

    /**
     * 分别查询普通消息与扩展流程消息的状态，并合并结果
     */
    public Observable<List<MsgStatusBean>> geMsgStatus(List<MsgDetailEntity> baseEntityArrayList) {
        // Messages whose mobileContentUrl.extendParamers.extFlowStateParams is set go to the
        // flow-status endpoint and all others to the plain one; e.g. three messages with one
        // carrying flow params give a plain request with two entries and a flow request with one.
        List<MsgDetailEntity> pageItemBeanList = new ArrayList<>();
        List<MsgDetailEntity> extFlowItemBeanList = new ArrayList<>();
        for (MsgDetailEntity pageItemBean : baseEntityArrayList) {
            if (pageItemBean.mobileContentUrl != null && pageItemBean.mobileContentUrl.extendParamers != null
                    && pageItemBean.mobileContentUrl.extendParamers.extFlowStateParams != null) {
                extFlowItemBeanList.add(pageItemBean);
            } else {
                pageItemBeanList.add(pageItemBean);
            }
        }
        if (!ObjectUtils.isEmpty(extFlowItemBeanList) && !ObjectUtils.isEmpty(pageItemBeanList)) {
            // With both groups present the two requests are zipped, and the flow request is
            // subscribed on the io scheduler. onErrorReturn turns a failure of either request into
            // an empty list, so one endpoint failing still yields the other's statuses rather than
            // an error.
            return Observable.zip(
                    HttpManager.getInstance().create(V2MessageApi.class).getMsgStatus(getMsgStatusParam(pageItemBeanList))
                            .onErrorReturn(throwable -> Collections.emptyList()),
                    geMsgStatusExtFlow(extFlowItemBeanList).subscribeOn(Schedulers.io())
                            .onErrorReturn(throwable -> Collections.emptyList()),
                    (statusList, extStatusList) -> {
                        // Merging appends the flow statuses onto the plain list object itself;
                        // when one side is empty the other is returned as it is, and two empty
                        // sides give an empty list.
                        if (!ObjectUtils.isEmpty(statusList) && !ObjectUtils.isEmpty(extStatusList)) {
                            statusList.addAll(extStatusList);
                            return statusList;
                        } else if (ObjectUtils.isEmpty(statusList) && !ObjectUtils.isEmpty(extStatusList)) {
                            return extStatusList;
                        } else if (!ObjectUtils.isEmpty(statusList) && ObjectUtils.isEmpty(extStatusList)) {
                            return statusList;
                        } else {
                            return Collections.emptyList();
                        }
                    });
        } else if (!ObjectUtils.isEmpty(extFlowItemBeanList)) {
            // Only flow messages are present, so the plain endpoint is not called.
            return geMsgStatusExtFlow(extFlowItemBeanList);
        }
        // Reached with only plain messages, or with an empty input, in which case the plain
        // request is sent with an empty parameter list.
        return HttpManager.getInstance().create(V2MessageApi.class)
                .getMsgStatus(getMsgStatusParam(pageItemBeanList));
    }

    /**
     * Every message passed here must carry mobileContentUrl.extendParamers.extFlowStateParams,
     * because both the request builder and the matching loop read it without null checks.
     */
    public Observable<List<MsgStatusBean>> geMsgStatusExtFlow(final List<MsgDetailEntity> baseEntityArrayList) {
        return HttpManager.getInstance().create(V2MessageApi.class)
                .getMsgStatusExtFlow(getExtMsgStatusParam(baseEntityArrayList))
                .map(new Function<List<ExtMsgStateBean>, List<MsgStatusBean>>() {
                    @Override
                    public List<MsgStatusBean> apply(List<ExtMsgStateBean> beanList) throws Exception {
                        // An empty response yields an empty list without looking at the messages.
                        if (!ObjectUtils.isEmpty(beanList)) {
                            List<MsgStatusBean> list = new ArrayList<>();
                            // For each message, the first response entry with the same sourceCode,
                            // procInstId and taskInstId becomes its status; messages with no match
                            // get no entry, and an empty id on the message's side never matches.
                            for (MsgDetailEntity bean : baseEntityArrayList) {
                                for (ExtMsgStateBean extMsgStateBean : beanList) {
                                    ExtMsgStateBean extMsgStateBeanTarget = bean.mobileContentUrl.extendParamers.extFlowStateParams;
                                    if (extMsgStateBeanTarget.sourceCode.equals(extMsgStateBean.sourceCode)
                                            && !ObjectUtils.isEmpty(extMsgStateBeanTarget.processInstance.procInstId)
                                            && extMsgStateBeanTarget.processInstance.procInstId.equals(extMsgStateBean.processInstance.procInstId)
                                            && !ObjectUtils.isEmpty(extMsgStateBeanTarget.taskInstance.taskInstId)
                                            && extMsgStateBeanTarget.taskInstance.taskInstId.equals(extMsgStateBean.taskInstance.taskInstId)) {
                                        MsgStatusBean statusBean = new MsgStatusBean();
                                        statusBean.messageId = bean.id;
                                        List<ExtMsgStateBean.ResultListDTO> resultListDTOList = extMsgStateBean.resultList;
                                        // The state comes from the first resultList entry's task
                                        // instance; a missing list or an empty state falls back to
                                        // "unknown".
                                        if (!ObjectUtils.isEmpty(resultListDTOList) && !ObjectUtils.isEmpty(resultListDTOList.get(0).taskInstance.state)) {
                                            statusBean.messageStateCode = resultListDTOList.get(0).taskInstance.state;
                                        } else {
                                            statusBean.messageStateCode = "unknown";
                                        }
                                        if ("done".equals(statusBean.messageStateCode)
                                                || "read".equals(statusBean.messageStateCode)) {
                                            //流程已处理
                                            statusBean.messageStateName = AssetsUtil.getString(R.string.flow_done);
                                        } else if ("todo".equals(statusBean.messageStateCode)
                                                || "unread".equals(statusBean.messageStateCode)) {
                                            statusBean.messageStateName = AssetsUtil.getString(R.string.flow_todo);
                                        } else {
                                            statusBean.messageStateName = AssetsUtil.getString(R.string.flow_unknown);
                                        }
                                        list.add(statusBean);
                                        // Stopping at the first match means duplicate response
                                        // entries add at most one status per message.
                                        break;
                                    }
                                }
                            }
                            return list;
                        } else {
                            return Collections.emptyList();
                        }
                    }
                });
    }

    /**
     * 获取消息状态参数
     */
    private List<Map<String, Object>> getMsgStatusParam(List<MsgDetailEntity> baseEntityArrayList) {
        // Builds one map per message in input order, always with messageId, plus taskMessageParam
        // holding extendParamers when they exist.
        List<Map<String, Object>> list = new ArrayList<>();
        for (MsgDetailEntity bean : baseEntityArrayList) {
            Map<String, Object> beanMap = new HashMap<>();
            beanMap.put("messageId", bean.id);
            if (bean.mobileContentUrl != null && bean.mobileContentUrl.extendParamers != null) {
                beanMap.put("taskMessageParam", bean.mobileContentUrl.extendParamers);
            }
            list.add(beanMap);
        }
        return list;
    }

    /**
     * 获取消息状态扩展流程参数
     */
    private List<ExtMsgStateBean> getExtMsgStatusParam(final List<MsgDetailEntity> baseEntityArrayList) {
        List<ExtMsgStateBean> list = new ArrayList<>();
        for (MsgDetailEntity bean : baseEntityArrayList) {
            // The entity's own flow-parameter object is reused and modified, so tenantId and
            // assignee stay set on the message after this call.
            ExtMsgStateBean extMsgStateBean = bean.mobileContentUrl.extendParamers.extFlowStateParams;
            extMsgStateBean.tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
            extMsgStateBean.taskInstance.assignee = DormeLorApplication.getUserId_2();
            list.add(extMsgStateBean);
        }
        return list;
    }
}
