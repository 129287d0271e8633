/*
 * Wraps the network calls behind the backlog approval screen, each returning an RxJava Observable
 * from a V2BacklogApi proxy that HttpManager creates on every call. Opinion presets are requested
 * only after the current organization id resolves. A single approval sends a ConfirmParam that the
 * caller builds. A batch approval first turns backlog entries into a BatchApproveParam, and revert
 * or terminate send a one-entry opinion map. No method subscribes; callers add lifecycle binding
 * and scheduling.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

import android.text.TextUtils;

import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.BatchApproveParam;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ApproveModel extends FlowOperateModel {

    public Observable<List<BacklogOpinionEntity>> getOpinion() {
        // Each emitted org id becomes the argument to getOpinions, so no request is made until an
        // id arrives.
        return OrgManager.getInstance().getCurrentOrgId().flatMap(s -> HttpManager.getInstance().create(V2BacklogApi.class).getOpinions(s));
    }

    public Observable<List<ApproveOptionAnswerEntity>> getApproveOptionAnswers(String recordId, String optionId) {
        return HttpManager.getInstance().create(V2BacklogApi.class).getApproveOptionAnswers(recordId, optionId);
    }

    public Observable<Response<Void>> confirm(String taskId, ConfirmParam confirm) {
        return HttpManager.getInstance().create(V2BacklogApi.class).approveBacklog(taskId, confirm);
    }

    public Observable<BatchBean> batchApprove(String opinion, List<BacklogDetailEntity> batchList) {
        BatchApproveParam batchApproveParam = getBatchApproveParam(opinion, batchList);
        return HttpManager.getInstance().create(V2BacklogApi.class).batchApprove(batchApproveParam);
    }

    /**
     * Copies only id, title and source code from each entry, in list order; an empty list yields
     * an empty task list that still carries the shared opinion.
     */
    private BatchApproveParam getBatchApproveParam(String opinion, List<BacklogDetailEntity> batchList) {
        BatchApproveParam param = new BatchApproveParam();
        param.opinion = opinion;
        List<BatchApproveParam.TasksDTO> tasks = new ArrayList<>();
        for (BacklogDetailEntity item : batchList) {
            BatchApproveParam.TasksDTO dto = new BatchApproveParam.TasksDTO();
            dto.taskId = item.id;
            dto.title = item.getTitle();
            dto.sourceCode = item.sourceCode;
            tasks.add(dto);
        }
        param.tasks = tasks;
        return param;
    }


    public Observable<Response<Void>> operate(String taskId, String operationType, String processType, String opinion) {
        Map<String, String> param = new HashMap<>();
        // A null opinion is sent as an empty string, so the map always holds the opinion key.
        param.put("opinion", TextUtils.isEmpty(opinion) ? "" : opinion);
        // Only revert, which also passes processType, and terminate are routed; any other type
        // returns null, so callers pass only these two.
        if ("revert".equals(operationType)) {
            return HttpManager.getInstance().create(V2BacklogApi.class).revert(taskId, processType, param);
        } else if ("terminate".equals(operationType)) {
            return HttpManager.getInstance().create(V2BacklogApi.class).terminate(taskId, param);
        }
        return null;
    }
}
