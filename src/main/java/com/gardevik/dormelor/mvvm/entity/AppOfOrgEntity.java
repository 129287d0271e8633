/*
 * Wraps one organization's application list from a response and turns it into AppTable rows,
 * building them only once.
 */
package com.gardevik.dormelor.mvvm.entity;

import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class AppOfOrgEntity extends BaseResultModel {
    public String id;
    public String portalId;
    public String name;
    public int hidden;
    public int ungroup;
    public List<AppEntity> modules;
    public List<AppEntity> tenantApplicationList;

    private List<AppTable> mAppTables;

    /**
     * The first call builds and caches the rows, so later calls return that same list even for a
     * different tenantId. If tenantApplicationList is empty, it is replaced by modules. The method
     * is synchronized so concurrent first calls build the list only once.
     */
    public synchronized List<AppTable> getAppTableList(String tenantId) {
        if (mAppTables != null) {
            return mAppTables;
        }
        mAppTables = new ArrayList<AppTable>();
        if (ObjectUtils.isEmpty(tenantApplicationList)){
            tenantApplicationList = modules;
        }
        if (tenantApplicationList == null || tenantApplicationList.size() == 0) {
            return mAppTables;
        }
        for (AppEntity appEntity : tenantApplicationList) {
            mAppTables.add(appEntity.getAppTable(tenantId));
        }
        return mAppTables;
    }
}
