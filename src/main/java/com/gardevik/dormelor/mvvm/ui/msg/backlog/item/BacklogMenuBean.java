package com.gardevik.dormelor.mvvm.ui.msg.backlog.item;

import java.io.Serializable;

/**
 * A task module of the task centre (task category): flow tasks (pmpp_flow), business tasks, risk
 * warnings..., with the H5 page that shows its list.
 */
public class BacklogMenuBean implements Serializable {
    private String id;
    private String name;
    private String code;
    private String productCode;
    private TaskConfigMap taskConfigMap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getProductCode() {
        return productCode;
    }

    public TaskConfigMap getTaskConfigMap() {
        return taskConfigMap;
    }

    public static class TaskConfigMap implements Serializable {
        private String appPageUrl;

        public String getAppPageUrl() {
            return appPageUrl;
        }
    }
}
