/*
 * Request body for an add-sign call: chosen contacts, message, node name, the sequential flag and
 * pass rate, with userTaskType defaulting to 1.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign;

import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;

import java.util.List;

public class AddSignParamEntity {

    public List<ContactEntity> candidateUsers;
    public String message;
    public String name;
    public Boolean sequential;
    public Integer userTaskType = 1;
    public Integer passRate;

}
