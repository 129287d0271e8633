/*
 * Builds the two network calls of the node-handler screen: loading the nodes for a task and
 * submitting the chosen handlers. The submit step turns each row that has contacts into a map of
 * its taskDefinitionKey and candidate list. When no row has any contacts, the call is skipped.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.http.HttpManager;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class NodeApproverModel extends BaseModel {

    /**
     * 预定义操作
     */
    public Observable<Response<List<NodeApproverEntity>>> preDefineOperate(String flowTaskId, String type) {

        // Any type other than "selectNextNodeExecutor", null included, is sent as "selfDefined".
        type = "selectNextNodeExecutor".equals(type) ? "nextNode" : "selfDefined";

        return HttpManager.getInstance().create(V2BacklogApi.class).preDefine(flowTaskId, type);
    }

    /**
     * One submitted candidate; every contact is sent with candidateType "candidateUser".
     */
    class ApproverSubmit {
        public String id;
        public String name;
        public String candidateType;
    }

    /**
     * 预定义的提交
     */
    public Observable<Response<String>> preDefineSubmit(String processInstanceId, List<NodeApproverEntity> data) {


        // For example, row A with two contacts and row B with none give one map: A's key and two
        // candidates.
        List<Object> list = new ArrayList<>();
        for (NodeApproverEntity entity : data) {
            List<ContactEntity> contacts = entity.contacts;

            if (!ObjectUtils.isEmpty(contacts)) {

                Map dataMap = new HashMap<>();

                dataMap.put("taskDefinitionKey", entity.taskDefinitionKey);

                List<ApproverSubmit> approverSubmitList = new ArrayList<>();

                for (ContactEntity contact : contacts) {
                    ApproverSubmit submit = new ApproverSubmit();
                    submit.id = contact.userId;
                    submit.name = contact.name;
                    submit.candidateType = "candidateUser";
                    approverSubmitList.add(submit);
                }

                dataMap.put("candidates", approverSubmitList);

                list.add(dataMap);
            }
        }

        // With nothing chosen, a successful response is built locally and no request is sent, so
        // the caller still sees success.
        if (ObjectUtils.isEmpty(list)) {
            return Observable.just(Response.success("success"));
        }
        return HttpManager.getInstance().create(V2BacklogApi.class).preDefineSubmit(processInstanceId, list);
    }
}
