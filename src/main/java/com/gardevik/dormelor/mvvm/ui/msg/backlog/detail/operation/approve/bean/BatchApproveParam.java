/*
 * Request body for approving several tasks at once: one shared opinion text and a list of tasks,
 * each given by source code, task id and title.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean;

import java.util.List;

public class BatchApproveParam {

    /**
     * opinion : 1234
     * tasks : [{"sourceCode":"sourceCodeQ","taskId":"1234","title":"1234"}]
     */

    public String opinion;
    public List<TasksDTO> tasks;

    public static class TasksDTO {
        /**
         * sourceCode : sourceCodeQ
         * taskId : 1234
         * title : 1234
         */

        public String sourceCode;
        public String taskId;
        public String title;
    }
}
