/*
 * Request body for a single-task rollback, filled in by the view model.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback;

public class RollbackParamEntity {
    public String opinion;
    public String rejectType;
    public String rollbackOperation;
    public String targetTaskKey;
}
