/*
 * Holds one page of business backlog results: the current and total page counts and a list of
 * records. Each record pairs a Task, which carries schedule, people and state fields, with the
 * BusinessInfo of the business it belongs to.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean;

import java.util.List;

public class BusinessBean {

    public int currentPage;
    public int totalPage;
    /**
     * Each entry is bound to one adapter row, which reads task.name without a null check, so every
     * record needs a non-null task.
     */
    public List<Data> records;

    public static class Data {

        public Task task;
        public BusinessInfo businessInfo;

        public static class Task {

            public String createBy;
            public String createTime;
            public String executeOrgId;
            public String executor;
            public String executorName;
            public String id;
            public String name;
            public String planBeginTime;
            public String planEndTime;
            public String priority;
            public String tenantId;
            public String updateBy;
            public String updateTime;
            /**
             * This is the upper bound in days for showing the "due after N days" label. Larger
             * positive values fall back to the plan end time.
             */
            public int formatExpireDaysThreshold;
            /**
             * Negative means overdue by that many days, and zero means due today. The adapter
             * picks its label and color from this value.
             */
            public int planEndTimeExpireDays;
            public String actualBeginTime;
            public String actualEndTime;
            public String startTime;
            public String sender;
            public String senderOrgId;
            public String senderName;
            /**
             * The adapter's setStatus handles notstarted, processing, done, terminated and late.
             * The detail screen checks for terminated.
             */
            public String state;
            public String remark;
            public int actualEndTimeExpireDays;
        }

        public static class BusinessInfo {

            public String applicationCode;
            public String businessId;
            public String businessName;
            public String moduleCode;
            public String productCode;
            public String mobilePath;
            public String webPath;
        }
    }
}
