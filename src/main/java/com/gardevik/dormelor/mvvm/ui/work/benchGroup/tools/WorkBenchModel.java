/*
 * Thin data layer for the workbench: each method builds a request and returns an Observable from a
 * service interface created through HttpManager, so nothing is sent until a caller subscribes.
 * Group and app lists, visibility, renaming, ordering and billboard status go through
 * V2ServiceApi; the common-use switch goes through CTPWorkbenchServiceApi. The tenant mobile
 * setting comes from ProductManager instead of a direct call.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools;

import android.text.TextUtils;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.TenantMobileSetting;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.CTPWorkbenchServiceApi;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class WorkBenchModel extends BaseModel {

    public Observable<List<AppOfOrgEntity>> getAppListAllByGroupId(String groupId) {

        return HttpManager.getInstance().create(V2ServiceApi.class).getAppListAllByGroupId(groupId);
    }

    /**
     * Sends only the fields that change: id always, hidden only when isShow is non-null (true
     * sends 0, false sends 1), and name only when non-empty. For example, isShow false with an
     * empty name posts just {id, hidden: 1}.
     */
    public Observable<Response<String>> resetGroupSOrAppS(String groupId, String id, String name,  Boolean isShow) {

        Map<String, Object> params = new HashMap<>();

        params.put("id", id);
        if (isShow != null) {
            params.put("hidden", isShow ? 0 :1);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        return HttpManager.getInstance().create(V2ServiceApi.class).resetGroupSOrAppS(groupId, params);
    }

    public Observable<Response<String>> resetAppOrder(List<AppGroupEvent> appGroupEvents) {

        return HttpManager.getInstance().create(V2ServiceApi.class).resetAppOrder(appGroupEvents);
    }

    public Observable<Response<String>> setBillBoardStatus(String id, boolean enable) {

        // The boolean is sent as an int, 1 for enabled and 0 for disabled.
        return HttpManager.getInstance().create(V2ServiceApi.class).setBillBoardStatus(id, enable ? 1 : 0);
    }

    public Observable<Response<String>> setCommonUseShow(boolean show) {

        // Only myCommonUseSwitch is set on a fresh setting object; every other field keeps its
        // default value.
        TenantMobileSetting setting = new TenantMobileSetting();
        setting.myCommonUseSwitch = show;

        return HttpManager.getInstance().create(CTPWorkbenchServiceApi.class).setTenantMobileSetting(setting);
    }

    public Observable<TenantMobileSetting> getTenantMobileSetting() {

        return ProductManager.getInstance().fetchTenantMobileSetting();
    }

}
