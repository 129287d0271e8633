/*
 * Response model for a tenant list; each entry has an id, name, manager id and app name.
 */
package com.gardevik.dormelor.models.response;

import java.util.List;

/**
 * 获取租户列表
 */
public class RenterList extends BaseResultModel {

    public List<RenterData> data;

    public static class RenterData {
        public Long tenantId;
        public String tenantName;
        public String managerId;
        public String extAppName;
    }
}
