/*
 * Serializable incoming message holding a code and a payload that gives the current operation, its
 * status and a message text.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

import java.io.Serializable;

public class OperateReceiveMsgEntity implements Serializable {
    public String code;
    public DataDTO data;

    public static class DataDTO {
        public String currentOperate;
        public String status;
        public String msg;
    }
}
