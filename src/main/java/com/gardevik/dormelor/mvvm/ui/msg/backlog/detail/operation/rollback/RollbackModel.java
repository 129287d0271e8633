/*
 * Wraps the backlog API calls the rollback screen needs: common opinions, earlier nodes, a single
 * rollback and a batch rollback. Each method builds its service through the shared HttpManager and
 * returns a cold Observable, so nothing is sent until the caller subscribes.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback;

import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateModel;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class RollbackModel extends FlowOperateModel {
    /**
     * The current organisation id is resolved first, and flatMap then uses it to request that
     * organisation's opinions, so an error in either step reaches the subscriber.
     */
    public Observable<List<BacklogOpinionEntity>> getOpinion() {
        return OrgManager.getInstance().getCurrentOrgId()
                .flatMap(s -> HttpManager.getInstance()
                        .create(V2BacklogApi.class)
                        .getOpinions(s));
    }

    public Observable<List<BacklogNodeEntity>> getPreviousNodes(String flowTaskId) {
        return HttpManager.getInstance().create(V2BacklogApi.class).getPreviousNodes(flowTaskId);
    }

    /**
     * Returns the raw Retrofit response, so the caller has to check isSuccessful itself.
     */
    public Observable<Response<Void>> rollback(String taskId,
                                               RollbackParamEntity entity) {
        return HttpManager.getInstance().create(V2BacklogApi.class).rollback(taskId,
                entity);
    }

    public Observable<BatchBean> batchRollback(String opinion, int rejectType, List<BacklogDetailEntity> list) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("taskIds", getTaskIds(list));
        paramsMap.put("opinion", opinion);
        // Example: rejectType 0 sends "previous", and any other value, such as 1, sends
        // "startNode".
        paramsMap.put("rejectType", rejectType == 0 ? "previous" : "startNode");
        return HttpManager.getInstance().create(V2BacklogApi.class).batchRollback(paramsMap);
    }

    /**
     * Keeps list order and any duplicate ids, and throws if the list is null.
     */
    private List<String> getTaskIds(List<BacklogDetailEntity> list) {
        List<String> taskIds = new ArrayList<>();
        for (BacklogDetailEntity entity : list) {
            taskIds.add(entity.id);
        }

        return taskIds;
    }
}
