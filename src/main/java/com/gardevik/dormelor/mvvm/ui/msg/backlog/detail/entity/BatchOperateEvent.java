/*
 * Event object that carries only a type string describing a batch operation.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

public class BatchOperateEvent {

    public String type;

    public BatchOperateEvent(String type) {
        this.type = type;
    }
}
