package com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Query and answer of the state of a flow held by an outside form system: the request names the
 * source, process and task, the answer lists the task instances found.
 */
public class ExtMsgStateBean implements Serializable {
    public String sourceCode;
    public String tenantId;
    public ProcessInstanceDTO processInstance;
    public TaskInstanceDTO taskInstance;
    public List<ResultListDTO> resultList;

    public static class ProcessInstanceDTO implements Serializable {
        public String procInstId;
    }

    public static class TaskInstanceDTO implements Serializable {
        public String taskInstId;
        public String assignee;
        public String state;
    }

    public static class ResultListDTO implements Serializable {
        public ProcessInstanceDTO processInstance;
        public TaskInstanceDTO taskInstance;
    }
}
