/*
 * Holds one step of a process's history as returned by the backlog history API, with public fields
 * filled from the response. It is Serializable so the fragment can pass a node to the reassign
 * page in a Bundle. The adapter reads getOperationSet to pick the handled state and needReassign
 * to pick between the reassign and urge buttons.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import android.text.TextUtils;

import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;

import java.io.Serializable;

public class BacklogTrackNode implements Serializable {

    public String id;

    public String activityId;
    public String activityName;
    public String activityType;

    public String assignee;
    public String assigneeName;

    public String dataType;
    public Long durationInMillis;
    public Long endTime;
    public String executionId;
    public Long startTime;
    public String taskId;
    public String taskState;
    public String tenantId;
    public String signatureUrl;
    public Object taskDueDate;
    public Object calledProcessInstanceId;
    public String processDefinitionId;
    public String processInstanceId;
    public String operation;
    public String operationName;
    public String opinion;
    public String outcome;

    private BacklogDetailEntity.OperationSet mOperationSet;

    /**
     * Built lazily from the operation string and cached. It returns null while operation is empty,
     * and once built the cached set is returned even if operation later changes.
     */
    public BacklogDetailEntity.OperationSet getOperationSet() {
        if (!TextUtils.isEmpty(operation) && mOperationSet == null) {
            mOperationSet = new BacklogDetailEntity.OperationSet(this.operation);
        }

        return mOperationSet;
    }

    /**
     * 是否需要转办操作
     *
     * @return true 可以转办操作
     * false  不需要转办
     */
    public boolean needReassign() {
        return TextUtils.isEmpty(assignee) && endTime == null;
    }
}
