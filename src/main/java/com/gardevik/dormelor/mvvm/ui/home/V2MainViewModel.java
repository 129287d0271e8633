/*
 * Main-screen view model that serves three needs. It fetches the task menu list, stores it in
 * ProductManager and posts it on EventBus. It builds tab fragments on request and caches them by
 * platform code, prefixing non-default codes with the selected tenant id. It also loads the app
 * tab list off the main thread and publishes it through mTabs. The red-point check reads the bound
 * email and phone only when running on the global-site cloud.
 */
package com.gardevik.dormelor.mvvm.ui.home;

import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.home.fragment.HomePageFragment;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.mvvm.ui.msg.MsgFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageCenterFragment;
import com.gardevik.dormelor.mvvm.ui.my.MyFragment;
import com.gardevik.dormelor.mvvm.ui.my.PadModuleFragment;
import com.gardevik.dormelor.mvvm.ui.work.WorkBenchFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.RxUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class V2MainViewModel extends BaseViewModel<BaseModel> {

    /**
     * Cache of tab fragments. Keys are either a default code such as "homepage" or "tenantId_code"
     * for any other code; this class only ever adds entries.
     */
    private final Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();

    /**
     * Receives values from getAppModule, twice per successful load: once before the tabs' load()
     * runs and once after.
     */
    public MutableLiveData<List<GAppTab>> mTabs = new MutableLiveData<>();

    public V2MainViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The menu request and the task count request are both started here, once per view model
        // creation.
        getData();
        TaskManager.Companion.getInstance().getTaskNum();

    }

    public void getData() {
        HttpManager.getInstance().create(V2BacklogApi.class).getTaskMenuList()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<List<BacklogMenuBean>>>() {

                    @Override
                    public void accept(Response<List<BacklogMenuBean>> listResponse) throws Exception {
                        // Unsuccessful HTTP responses are dropped without notice, and transport
                        // errors are only printed, so the menu list keeps its previous value.
                        if (listResponse.isSuccessful()) {
                            ProductManager.getInstance().taskMenuList = listResponse.body();
                            // The same list object that was stored in ProductManager is broadcast,
                            // so subscribers and later readers share one instance.
                            EventBus.getDefault().post(listResponse.body());
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Returns true only on the global-site cloud when exactly one of email and phone is bound. For
     * example, email set and phone empty gives true, while both set or both empty give false.
     */
    public boolean isShowMyRedPoint() {
        //海外SaaS且邮箱和手机号只绑定了其中一个时，显示红点
        if (CloudTAddress.isGSiteCloud()) {
            if (!TextUtils.isEmpty(DormeLorApplication.getUserEmail()) && TextUtils.isEmpty(DormeLorApplication.getLoginUserTelNumber())) {
                return true;
            } else if (TextUtils.isEmpty(DormeLorApplication.getUserEmail()) && !TextUtils.isEmpty(DormeLorApplication.getLoginUserTelNumber())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public Fragment getFragment(String platformCode) {
        //默认的tab id
        final List<String> fragmentTagList = Arrays.asList("homepage", "message", "task", "workbench", "mine");
        String key = platformCode;
        // Default tabs share one key across tenants. For selected tenant "t1" and code "custom",
        // the key becomes "t1_custom", so each tenant gets its own custom or mini-app fragment.
        if (!fragmentTagList.contains(platformCode)) {
            //自定义tab,key多加前缀,防止与默认tab冲突
            key = TenantDBHelper.getInstance().getSelectedTenantId() + "_" + platformCode;
        }
        // A cached instance is returned before the switch runs, so feature-switch changes do not
        // affect a tab that has already been built.
        if (fragmentMap.get(key) != null) {
            return fragmentMap.get(key);
        }
        V2BaseFragment fragment = null;
        // The switch uses the raw platform code, not the prefixed key.
        switch (platformCode) {
            case "homepage":
                fragment = new HomePageFragment();
                break;
            case "mine":
                // On the split UI, the real fragment is named by canonical class name and hosted
                // inside a PadModuleFragment.
                if (FeatureSwitchUtils.isSplitUI()) {
                    fragment = new PadModuleFragment("mine", MyFragment.class.getCanonicalName());
                } else {
                    fragment = new MyFragment();
                }
                break;
            case "task":
                fragment = new BacklogFragment();
                break;
            case "message":
                if (FeatureSwitchUtils.isSplitUI()) {
                    //区分使用新老消息模块
                    if (FeatureSwitchUtils.isUseNewMsgModule()) {
                        fragment = new PadModuleFragment("message", MessageCenterFragment.class.getCanonicalName());
                    } else {
                        fragment = new PadModuleFragment("message", MsgFragment.class.getCanonicalName());
                    }
                } else {
                    //区分使用新老消息模块
                    if (FeatureSwitchUtils.isUseNewMsgModule()) {
                        fragment = new MessageCenterFragment();
                    } else {
                        fragment = new MsgFragment();
                    }
                }
                break;
            case "workbench":
                if (FeatureSwitchUtils.isUseNewWorkBenchModule()) {
                    fragment = new WorkBenchNewFragment();
                } else {
                    fragment = new WorkBenchFragment();
                }
                break;
            // The custom tab picks its app from the PAD_TAB_APPS candidates instead of a fixed app
            // id.
            case "custom":
                //自定义tab,使用小程序打开容器
                fragment = MiniAppFragment.getInstance(new MiniAppConfig.Builder()
                        .setPossibleAppId(MiniAppConfig.PAD_TAB_APPS)
                        .saveAppTableForCustomTab(true)
                        .setHideSystemButton(true)
                        .setFullScreen(true)
                        .setParam("container_type=tab")
                        .setTenantId(TenantDBHelper.getInstance().getSelectedTenantId())
                        .build());
                break;
            // Any unrecognised code is treated as a mini-app id and opened in a full-screen tab
            // container for the selected tenant.
            default:
                fragment = MiniAppFragment.getInstance(new MiniAppConfig.Builder()
                        .setAppId(platformCode)
                        .containerType(1)
                        .setHideSystemButton(true)
                        .setFullScreen(true)
                        .setParam("container_type=tab")
                        .setTenantId(TenantDBHelper.getInstance().getSelectedTenantId())
                        .build());
                break;
        }
        // Only non-null fragments are cached, so a null result is rebuilt on the next call.
        if (fragment != null) {
            fragmentMap.put(key, fragment);
        }
        return fragment;
    }

    /**
     * There is no observeOn, so the map and subscribe callbacks run on the io scheduler; postValue
     * is used because it can be called from a background thread. The first post shows the tabs at
     * once, and the second post publishes them after each tab's load() has run. Errors are only
     * printed.
     */
    public void getAppModule() {
        ApkManager.getInstance().getAppTabList()
                .subscribeOn(Schedulers.io())
                .map((Function<List<GAppTab>, List<GAppTab>>) gAppTabs -> {
                    mTabs.postValue(gAppTabs);
                    for (GAppTab item : gAppTabs) {
                        item.load();
                    }
                    return gAppTabs;
                })
                .subscribe(gAppTabs -> {
                            mTabs.postValue(gAppTabs);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }

}
