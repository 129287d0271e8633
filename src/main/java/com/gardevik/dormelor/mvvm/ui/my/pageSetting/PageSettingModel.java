/*
 * Fetches the data for the homepage-setting screen: a tenant's products turned into AppTable rows,
 * and the navigation tabs with their codes rewritten to the prefixed form. Both streams absorb
 * request errors, the first by emitting an empty list and the second by falling back to the
 * default tabs, so a zip over them still emits.
 */
package com.gardevik.dormelor.mvvm.ui.my.pageSetting;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageSettingModel extends BaseModel {


    /**
     * Each AppEntity becomes an AppTable through getAppTable(tenantId), with its name taken from
     * appName. A failed response shows its errorMsg and yields an empty list, and so does a
     * successful one with no data.
     */
    public Observable<List<AppTable>> getProductListByTenantId(final String tenantId) {
        return HttpManager.getInstance()
                .create(V2UserApi.class)
                .getProductListByTenantId(tenantId)
                .map(new Function<BaseEntity<List<AppEntity>>, List<AppTable>>() {
                    @Override
                    public List<AppTable> apply(BaseEntity<List<AppEntity>> listBaseEntity) throws Exception {
                        List<AppTable> appTableList = new ArrayList<>();
                        if (listBaseEntity.success && !ObjectUtils.isEmpty(listBaseEntity.data)) {
                            for (AppEntity appEntity : listBaseEntity.data) {
                                AppTable appTable = appEntity.getAppTable(tenantId);
                                appTable.setAppName(appEntity.appName);
                                appTableList.add(appTable);
                            }
                        } else if (!listBaseEntity.success) {
                            ToastUtils.showShort(listBaseEntity.errorMsg);
                        }
                        return appTableList;
                    }
                }).onErrorReturn(throwable -> Collections.emptyList());
    }


    /**
     * 获取导航栏列表, 请求失败或返回为空时使用默认列表
     *
     * @return
     */
    public Observable<List<GAppTab>> getAppTabList() {
        // Errors fall back to the default tabs before the map, so the defaults also get load() and
        // the code prefix. Each code is prefixed in place, for example "message" becomes
        // "gardevik_cloudPlus_homepage_setting_nav_message". That is the form that selectApp and the
        // stored homepage id use.
        final List<GAppTab> defaultAppTabList = GAppTab.getDefaultAppTabList();
        return HttpManager.getInstance()
                .create(V2ServiceApi.class)
                .getTenantTabList()
                .onErrorReturn(throwable -> defaultAppTabList)
                .map(list -> {
                    List<GAppTab> tabList;
                    // Null or empty server results use the defaults too, so the list is empty only
                    // if the defaults are.
                    if (list == null || list.size() == 0) {
                        tabList = defaultAppTabList;
                    } else {
                        tabList = list;
                    }
                    //重置其对应的code
                    for (GAppTab appTab : tabList) {
                        appTab.load();
                        appTab.code = "gardevik_cloudPlus_homepage_setting_nav_" + appTab.code;
                    }
                    return tabList;
                });

    }
}
