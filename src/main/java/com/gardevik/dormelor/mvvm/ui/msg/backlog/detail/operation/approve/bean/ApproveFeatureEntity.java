/*
 * Holds one branch or node of an approval flow with its handlers and contacts, plus flags that the
 * approval screen toggles.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean;

import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;

import java.util.List;
import java.util.Objects;

public class ApproveFeatureEntity {
    public String nodeType;
    public String branchKey;
    public String branchName;
    public String taskId;
    public String taskName;
    public Boolean rollbackNode;
    public String assigneeNames;
    public String taskExecutorsEmptyConfig;
    public boolean isShowHandler;//是否显示处理人一栏
    public boolean isCanSelectContact;//是否选人
    public boolean isSelected;

    /**
     * Boxed so it can be null; getSelectBranch treats null as false.
     */
    private Boolean selectBranch;
    public boolean getSelectBranch() {
        return selectBranch != null && selectBranch;
    }

    public void setSelectBranch(Boolean selectBranch) {
        this.selectBranch = selectBranch;
    }

    /**
     * Child rows of this branch; the fragment looks them up by child position.
     */
    public List<NodeApproverEntity> processPredefineExecutorQueryDtos;
    public List<ContactEntity> contacts;

    /**
     * Equality and hash use only taskId and taskName, so two entries for the same task compare
     * equal whatever their selection or contacts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApproveFeatureEntity that = (ApproveFeatureEntity) o;
        return Objects.equals(taskId, that.taskId) &&
                Objects.equals(taskName, that.taskName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskId, taskName);
    }
}
