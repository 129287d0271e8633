/*
 * Request body for circulating a task: the task id, the chosen recipients with their ids and
 * names, and the opinion text.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate;

import java.util.List;

public class CirculateParam {

    public String taskId;
    public List<CirculationUsers> circulationToUsers;
    public String suggestion;

    public static class CirculationUsers {
        public String userId;
        public String userName;
    }
}
