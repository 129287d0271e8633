/*
 * Plain mutable holder with public String, boolean and ContactEntity list fields for one task
 * node's keys, names, selection flags and config text; it has no methods or logic.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean;

import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;

import java.util.List;

public class NodeApproverEntity {

    public String runtime;
    public String taskName;
    public String taskDefinitionKey;
    public String startProcess;
    public boolean selectAble;
    public String assigneeNames;
    public boolean isSelected;
    public String parentContainerId;
    public List<ContactEntity> contacts ;
    public String taskExecutorsEmptyConfig;
    public boolean isCanSelectContact;

}
