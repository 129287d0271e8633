/*
 * Builds the network calls for flow-task operations: binding an uploaded signature to one task or
 * a batch, and loading the node and approver data used when picking where a task goes. Each method
 * creates a V2BacklogApi from the shared HttpManager and returns a cold Observable, so nothing is
 * sent until a caller subscribes. getFeaturesNew sets display and selection flags on the
 * operate-feature list in place. getFeatures zips the feature-info list with the operate features
 * and marks which approver entries can be selected or start out selected.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation;

import android.text.TextUtils;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.ApproveFeatureEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.http.HttpManager;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowOperateModel extends BaseModel {

    public Observable<String> bindSignature(String flowTaskId, String signatureKey) {
        // The body carries a single task id under "taskId"; the batch variant sends a list under
        // "taskIds" instead.
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", flowTaskId);
        map.put("signatureKey", signatureKey);
        return HttpManager.getInstance().create(V2BacklogApi.class).bindSignature(map);
    }

    public Observable<String> bindSignatureBatch(List<BacklogDetailEntity> batchList, String signatureKey) {
        Map<String, Object> map = new HashMap<>();
        // Only the ids are sent, in batchList order; an empty batchList gives an empty "taskIds"
        // list.
        map.put("taskIds", getTaskIds(batchList));
        map.put("signatureKey", signatureKey);
        return HttpManager.getInstance().create(V2BacklogApi.class).bindSignatureBatch(map);
    }

    private List<String> getTaskIds(List<BacklogDetailEntity> list) {
        List<String> taskIds = new ArrayList<>();
        for (BacklogDetailEntity info : list) {
            taskIds.add(info.id);
        }
        return taskIds;
    }

    public Observable<List<ApproveFeatureEntity>> getFeaturesNew(String taskId) {
        return HttpManager.getInstance().create(V2BacklogApi.class).getOperateFeatures(taskId)
                .map(new Function<List<ApproveFeatureEntity>, List<ApproveFeatureEntity>>() {
                    @Override
                    public List<ApproveFeatureEntity> apply(List<ApproveFeatureEntity> featuresEntity) {
                        // Entries are changed in place and the same list object is emitted, so
                        // callers see the flags set here.
                        if (!ObjectUtils.isEmpty(featuresEntity)) {
                            for (ApproveFeatureEntity approveFeatureEntity : featuresEntity) {
                                List<NodeApproverEntity> processPredefineExecutorQueryDtos = approveFeatureEntity.processPredefineExecutorQueryDtos;
                                // Nodes with no predefined executors keep their flags unchanged.
                                if (ObjectUtils.isEmpty(processPredefineExecutorQueryDtos)) {
                                    continue;
                                }
                                //只有一个审批人且不是网关、子流程或结束节点时，审批人信息直接显示在该节点上
                                if (processPredefineExecutorQueryDtos.size() == 1 && !"Gateway".equals(approveFeatureEntity.nodeType) && !"SubProcess".equals(approveFeatureEntity.nodeType) && !"EndEvent".equals(approveFeatureEntity.nodeType)) {
                                    // The single executor's names and empty-executor setting are
                                    // copied onto the node. When no names are configured, both
                                    // node and executor become selectable for contact picking. The
                                    // node is always marked to show its handler.
                                    NodeApproverEntity nodeApproverEntity = processPredefineExecutorQueryDtos.get(0);
                                    approveFeatureEntity.assigneeNames = nodeApproverEntity.assigneeNames;
                                    approveFeatureEntity.taskExecutorsEmptyConfig = nodeApproverEntity.taskExecutorsEmptyConfig;
                                    if (TextUtils.isEmpty(approveFeatureEntity.assigneeNames)) {
                                        approveFeatureEntity.isCanSelectContact = true;
                                        nodeApproverEntity.isCanSelectContact = true;
                                    }
                                    approveFeatureEntity.isShowHandler = true;
                                } else {
                                    // With several executors, or a gateway, sub-process or end
                                    // node, flags stay on each executor: any executor without
                                    // assignee names is opened for contact selection.
                                    for (NodeApproverEntity nodeApproverEntity : processPredefineExecutorQueryDtos) {
                                        if (TextUtils.isEmpty(nodeApproverEntity.assigneeNames)) {
                                            nodeApproverEntity.isCanSelectContact = true;
                                        }
                                    }
                                }
                            }
                        }
                        // A missing or empty response becomes an immutable empty list, so
                        // downstream code does not get null here.
                        return ObjectUtils.isEmpty(featuresEntity) ? Collections.emptyList() : featuresEntity;
                    }
                });
    }

    public Observable<List<NodeApproverEntity>> getFeatures(String taskId) {
        // zip pairs the first emission of each source. getOperateFeatures falls back to an empty
        // list on error, but a failure of getFeaturesInfo still fails the combined result.
        return Observable.zip(getFeaturesInfo(taskId), getOperateFeatures(taskId),
                new BiFunction<List<NodeApproverEntity>, List<ApproveFeatureEntity>, List<NodeApproverEntity>>() {
                    @Override
                    public List<NodeApproverEntity> apply(List<NodeApproverEntity> featuresEntity, List<ApproveFeatureEntity> operateFeatures) throws Exception {
                        if (!ObjectUtils.isEmpty(featuresEntity)) {
                            for (NodeApproverEntity nodeApproverEntity : featuresEntity) {
                                if (TextUtils.isEmpty(nodeApproverEntity.assigneeNames)) {
                                    nodeApproverEntity.isCanSelectContact = true;
                                }
                                if (!ObjectUtils.isEmpty(operateFeatures)) {
                                    for (ApproveFeatureEntity operateFeature : operateFeatures) {
                                        // An approver entry becomes selectable when any operate
                                        // feature's taskId equals its taskDefinitionKey or its
                                        // parentContainerId, and it is preselected if that feature
                                        // has rollbackNode true. Several features can match one
                                        // entry, and these flags are only set to true, never
                                        // cleared.
                                        if (nodeApproverEntity.taskDefinitionKey.equals(operateFeature.taskId) || operateFeature.taskId.equals(nodeApproverEntity.parentContainerId)) {
                                            nodeApproverEntity.selectAble = true;
                                            if (operateFeature.rollbackNode != null && operateFeature.rollbackNode) {
                                                nodeApproverEntity.isSelected = true;
                                            }
                                        }
                                    }
                                }
                            }
                            return featuresEntity;
                        }
                        // A missing or empty info list yields a new mutable empty list.
                        return new ArrayList<>();
                    }
                });
    }

    public Observable<List<NodeApproverEntity>> getFeaturesInfo(String taskId) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getFeaturesInfo(taskId);
    }

    public Observable<List<ApproveFeatureEntity>> getOperateFeatures(String taskId) {
        // An error from this request is replaced by an empty list rather than passed on, so the
        // zip in getFeatures can still emit.
        return HttpManager.getInstance().create(V2BacklogApi.class).getOperateFeatures(taskId).onErrorReturn(new Function<Throwable, List<ApproveFeatureEntity>>() {
            @Override
            public List<ApproveFeatureEntity> apply(Throwable throwable) throws Exception {
                return new ArrayList<>();
            }
        });
    }
}
