/*
 * Describes one operation type and whether the current user may perform it.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

public class BacklogOperation {

    /**
     * permission 是否有权限执行该操作 false：否 true：是
     */
    public Boolean permission;

    public String operateType;
}
