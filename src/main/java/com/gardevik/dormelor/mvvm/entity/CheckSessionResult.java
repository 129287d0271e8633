/*
 * A session-check response whose data carries one nullable flag, includeV2Tenant.
 */
package com.gardevik.dormelor.mvvm.entity;

import com.gardevik.dormelor.models.response.BaseResultModel;

public class CheckSessionResult extends BaseResultModel {
    public CheckSessionData data;

    public static class CheckSessionData {
        public Boolean includeV2Tenant;
    }
}
