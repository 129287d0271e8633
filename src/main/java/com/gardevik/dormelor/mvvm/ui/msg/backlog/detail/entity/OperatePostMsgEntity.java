/*
 * Serializable outgoing message holding a code and a payload that names the current operation, the
 * process instance and the task.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

import java.io.Serializable;

public class OperatePostMsgEntity implements Serializable {
    public String code;
    public DataDTO data;

    public static class DataDTO {
        public String currentOperate;
        public String processInstanceId;
        public String taskId;
    }
}
