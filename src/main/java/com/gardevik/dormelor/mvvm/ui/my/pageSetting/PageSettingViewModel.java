/*
 * Holds the homepage-setting data for the fragment. getListData zips three single requests, for
 * tabs, products and the tenant mobile setting, into one Object array in that order, and the
 * fragment unpacks it by index. The apps LiveData is filled by getProductList and read by
 * isAppValid to decide whether a stored app id still exists.
 */
package com.gardevik.dormelor.mvvm.ui.my.pageSetting;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PageSettingViewModel extends BaseViewModel<PageSettingModel> {
    /**
     * 公司产品列表数据
     */
    public MutableLiveData<List<AppTable>> apps = new MutableLiveData<>();
    public MutableLiveData<List<GAppTab>> tabs = new MutableLiveData<>();

    /**
     * 构造函数
     *
     * @param application
     */
    public PageSettingViewModel(Application application) {
        super(application);
        model = new PageSettingModel();
    }

    /**
     * 获取导航栏列表, 请求失败或返回为空时使用默认列表
     *
     * @return
     */
    public Observable<List<GAppTab>> getAppTabList() {
        final List<GAppTab> defaultAppTabList = GAppTab.getDefaultAppTabList();
        return HttpManager.getInstance()
                .create(V2ServiceApi.class)
                .getTenantTabList()
                .onErrorReturn(throwable -> defaultAppTabList)
                .map(list -> {
                    List<GAppTab> tabList;
                    if (list == null || list.size() == 0) {
                        tabList = defaultAppTabList;
                    } else {
                        tabList = list;
                    }
                    // Unlike the model's version, the codes come back unchanged, with no prefix
                    // and no load() call.
                    return tabList;
                });
    }

    public void getProductList() {
        // The current tenant value is cast to TenantTable and must be set, since its tenant id is
        // read right away.
        TenantTable companyInfo = (TenantTable) ProductManager.getInstance().getCurrentTenant().getValue();
        model.getProductListByTenantId(companyInfo.getTenantId()).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<List<AppTable>>() {
            @Override
            public void accept(List<AppTable> tenantTableList) throws Exception {
                apps.setValue(tenantTableList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error apps becomes null, which makes isAppValid return false for every id.
                apps.setValue(null);
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    public Observable<Object[]> getListData() {
        TenantTable companyInfo = (TenantTable) ProductManager.getInstance().getCurrentTenant().getValue();
        // zip emits once every source has emitted and pairs items in order; the array order here
        // is what the fragment's casts of index 0 and 1 rely on.
        return Observable.zip(model.getAppTabList(),
                model.getProductListByTenantId(companyInfo.getTenantId()),
                ProductManager.getInstance().fetchTenantMobileSetting(),
                (tenantTabList, appList, tenantMobileSetting) -> new Object[]{tenantTabList, appList, tenantMobileSetting});
    }

    /**
     * app应用是否有效
     *
     * @param appId
     * @return
     */
    public boolean isAppValid(String appId) {
        // Matches appId against each product's app id, and a null or empty apps list gives false.
        // appId must not be null, because equals is called on it.
        List<AppTable> appTableList = apps.getValue();
        if (!ObjectUtils.isEmpty(appTableList)) {
            for (AppTable item : appTableList) {
                if (appId.equals(item.getAppId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
