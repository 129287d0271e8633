/*
 * One selectable answer for an approve option, holding its id and display name.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

public class ApproveOptionAnswerEntity {
    public String id;
    public String name;
}
