/*
 * Plain data holder for one earlier workflow node that a task can be rolled back to.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback;

public class BacklogNodeEntity {
    public String activityId;
    public String activityName;
    public String activityType;
}
