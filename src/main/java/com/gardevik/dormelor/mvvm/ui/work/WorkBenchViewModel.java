/*
 * The view model behind the workbench home screen. It holds the logged-in user, the tenant's
 * most-used apps and the current project as shared LiveData. It turns them into a grid list that
 * always ends in an "add" item. It refreshes the banner, the permission check and the org app list
 * when a tenant-change event arrives over EventBus. It also flattens org app groups into the
 * sectioned list used for grouped display: most-used, debug, task centre, then each org group. The
 * LiveData observers are attached on the owner's ON_CREATE event. EventBus registration spans
 * onCreate to onDestroy.
 */
package com.gardevik.dormelor.mvvm.ui.work;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.AppUpgradeInfoEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.event.ProductEvent;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.WorkBenchModel;
import com.gardevik.dormelor.mvvm.ui.work.orgtree.OrgTreeSelectFragment;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * desc : 首页工作台界面
 */
public class WorkBenchViewModel extends BaseViewModel<WorkBenchModel> {

    private static final String TAG = "WorkBenchViewModel";

    //登录用户
    public CloudLoginResult mUser = LoginManager.getInstance().getUser();

    /**
     * 某个租户常用应用
     */
    public MutableLiveData<List<AppTable>> mMostUseApps = MostUseManager.getInstance().getMostUseProductList();

    /**
     * 当前选中的项目
     */
    public MutableLiveData<OrgEntity> mProject = OrgManager.getInstance().getCurrentOrg();

    //常用应用item的绑定
    public ObservableList mostUseListWithAdd = new ObservableArrayList<>();
    /**
     * Each element of mostUseListWithAdd is inflated with this layout, and the element is bound to
     * the layout's viewModel variable.
     */
    public ItemBinding mostUseItemBinding = ItemBinding.of(BR.viewModel, R.layout.app_item_workbench_product);

    //主动刷新页面事件
    public SingleLiveEvent<Boolean> mRefreshEvent = new SingleLiveEvent<>();

    //扫描事件
    public SingleLiveEvent<Boolean> mScanEvent = new SingleLiveEvent<>();
    /**
     * Computed once, during field initialisation. It works only because mUser is declared above
     * and so is already assigned. A later user change does not update this value.
     */
    public String userName = getUserName();

    /**
     * This is the same LiveData instance that OrgManager exposes, so values set there reach this
     * screen directly.
     */
    public MutableLiveData<Boolean> hasPermission = OrgManager.getInstance().hasPermission;
    public MutableLiveData<BannerBean> bannerBean = new MutableLiveData<>();
    /**
     * Set by hideApp: true only for a successful HTTP response, false for a failed response or an
     * error.
     */
    public MutableLiveData<Boolean> hideAppResult = new MutableLiveData<>();
    public MutableLiveData<AppUpgradeInfoEntity> updatePreviewLiveData = new MutableLiveData<>();

    /**
     * TASK_MODULES and TASK_ICONS are parallel arrays. getTaskAppEntities uses the shared index
     * for the name, the icon and taskTag, and its filter rules key on indexes 1 to 4. Reordering
     * either array changes which module each rule hides.
     */
    public String[] TASK_MODULES = {AssetsUtil.getString(R.string.task_flow_module), AssetsUtil.getString(R.string.task_warn_module),
            AssetsUtil.getString(R.string.task_business_module), AssetsUtil.getString(R.string.task_safe_module), AssetsUtil.getString(R.string.task_handle_module)};
    public int[] TASK_ICONS = {R.drawable.task_flow_icon, R.drawable.task_warn_icon, R.drawable.task_business_icon, R.drawable.task_safe_icon, R.drawable.task_handle_icon};

    //去切换项目
    public BindingCommand toSelectProject = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //没有网络，不能操作这个按钮
            if (!NetworkUtils.isAvailable()) {
                // Shows the toast and returns without opening the selector while offline.
                ToastUtils.showShort(R.string.m4b97c6a27cdf340215ec2009a08f9055);
                return;
            }
            startContainerActivity(OrgTreeSelectFragment.class.getCanonicalName());
        }
    });

    //扫描按钮
    public BindingCommand mScanClickHandler = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Only signals the view through the single-shot event; this view model does no
            // scanning itself.
            mScanEvent.setValue(true);
        }
    });

    public WorkBenchViewModel(Application application) {
        super(application);
        // The model is assigned after super() and replaces whatever the base class held.
        model = new WorkBenchModel();
    }

    /**
     * Wraps the name into lines of 6 characters and allows at most two lines. "abcdefghij" (10
     * chars) becomes "abcdef\nghij". A 15-char name keeps chars 0–11 and becomes
     * "abcdef\nghijkl...". Names of 6 characters or fewer are unchanged. A missing user, user data
     * or name yields "".
     */
    public String getUserName() {
        if (mUser == null || mUser.data == null || mUser.data.userName == null) {
            return "";
        }
        String userName = mUser.data.userName;
        if (userName.length() > 6 && userName.length() <= 12) {
            userName = userName.substring(0, 6) + "\n" + userName.substring(6);
        } else if (userName.length() > 12) {
            userName = userName.substring(0, 6) + "\n" + userName.substring(6, 12) + "...";
        }
        return userName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds the list with only the add item, so the grid has an entry before any most-used
        // data arrives.
        updateMoseUseList(null);
        // Needed for onProductEvent to receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        super.onAny(owner, event);
        // Observers are attached only on the owner's ON_CREATE event, so each owner creation adds
        // one pair, tied to that owner's lifecycle.
        if (event == Lifecycle.Event.ON_CREATE) {
            //监听租户常用应用列表
            mMostUseApps.observe(owner, new Observer<List<AppTable>>() {
                @Override
                public void onChanged(List<AppTable> appTables) {
                    updateMoseUseList(appTables);
                }
            });

            //监听组织应用列表变化
            ProductManager.getInstance().getCurrentApps().observe(owner, new Observer<List<AppOfOrgEntity>>() {
                @Override
                public void onChanged(List<AppOfOrgEntity> appOfProjectEntities) {
                    // The org app list changed, so the same rebuild is re-run with the latest
                    // most-used value; no new most-used emission is needed.
                    updateMoseUseList(mMostUseApps.getValue());
                }
            });
        }
    }

    @Subscribe
    public void onProductEvent(ProductEvent event) {
        // Only CHANGE_TENANT triggers a reload; every other ProductEvent is ignored here.
        if (event == ProductEvent.CHANGE_TENANT) {
            requestData();
        }
    }

    public void requestData() {
        // The banner and the permission check are fetched only when the new workbench switch is
        // on. The app list is fetched in both cases.
        if (FeatureSwitchUtils.isUseNewWorkBenchModule()) {
            getBannerList();

            //校验权限
            OrgManager.getInstance().checkUserPermission()
                    .compose(RxUtils.schedulersTransformer())
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .subscribe();
        }
        getAppList();
    }

    private void getAppList() {
        // Takes the current org, re-applies it through changeOrg and reports the result model.
        // Success, failure and error each set mRefreshEvent, so observers get exactly one outcome
        // per request. Failures and errors also show a toast.
        OrgManager.getInstance().getCurrentOrgObservable()
                .flatMap(orgEntity -> OrgManager.getInstance().changeOrg(orgEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(model -> {
                    mRefreshEvent.setValue(model.isSuccess());
                    if (!model.isSuccess()) {
                        ToastUtils.showShort(model.getErrorMsg());
                    }
                }, e -> {
                    ToastUtils.showShort(e.getMessage());
                    mRefreshEvent.setValue(false);
                });
    }

    private void getBannerList() {
        // On success the banner LiveData receives the response. On any error it is set to null, so
        // observers see the banner cleared rather than a stale one.
        HttpManager.getInstance().create(V2ServiceApi.class)
                .getBannerList()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bannerBean) throws Exception {
                        WorkBenchViewModel.this.bannerBean.setValue(bannerBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        WorkBenchViewModel.this.bannerBean.setValue(null);
                    }
                });
    }

    /**
     * 判断是否是添加按钮
     */
    public boolean isAddItem(WorkBenchProductItemViewModel item) {
        // Relies on updateMoseUseList always appending the add item last. An item that is not in
        // the list gives index -1, which matches size() - 1 only while the list is empty.
        int index = mostUseListWithAdd.indexOf(item);
        if (index == mostUseListWithAdd.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新常用应用列表
     */
    private void updateMoseUseList(List<AppTable> appTables) {
        // Cleared first, so each call replaces the whole grid instead of appending to it.
        mostUseListWithAdd.clear();
        if (appTables != null && appTables.size() > 0) {
            // MostUseManager filters the incoming rows. Each row it returns becomes one item view
            // model that holds a reference back to this view model.
            List<AppTable> list = MostUseManager.getInstance().getCurrentProjectAppList(appTables);
            for (AppTable data : list) {
                final WorkBenchProductItemViewModel appItemViewModel = new WorkBenchProductItemViewModel(WorkBenchViewModel.this, data);
                mostUseListWithAdd.add(appItemViewModel);
            }
        }
        // The add entry is a blank AppTable with only its name set. Appending it last after every
        // rebuild is what isAddItem depends on.
        AppTable data = new AppTable();
        data.setAppName(AssetsUtil.getString(R.string.v2_workbench_most_use_add));
        WorkBenchProductItemViewModel appItemViewModel = new WorkBenchProductItemViewModel(WorkBenchViewModel.this, data);
        mostUseListWithAdd.add(appItemViewModel);
    }

    /**
     * Sends id = appId and hidden = 1 to the group's reset endpoint. A non-2xx response shows its
     * HTTP message. Either way the success flag is published through hideAppResult.
     */
    public void hideApp(String groupId, String appId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", appId);
        map.put("hidden", 1);
        HttpManager.getInstance().create(V2ServiceApi.class).resetGroupSOrAppS(groupId, map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> stringResponse) throws Exception {
                        if (!stringResponse.isSuccessful()) {
                            ToastUtils.showShort(stringResponse.message());
                        }
                        hideAppResult.setValue(stringResponse.isSuccessful());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                        hideAppResult.setValue(false);
                    }
                });
    }

    /**
     * Same as the three-argument form, with the task-centre block included.
     */
    public List<AppGroupSection> getGradedAppList(List<AppOfOrgEntity> appOfProjectEntities, boolean showUsuallyApp) {
        return getGradedAppList(appOfProjectEntities, showUsuallyApp, true);
    }

    /**
     * Builds one flat list of section headers and items. Each block adds its items at index 0 and
     * then its header at index 0, so the header sits before its items. The blocks run task, debug,
     * most-used, so the final order is most-used, debug, task centre, then the org groups in input
     * order.
     */
    public List<AppGroupSection> getGradedAppList(List<AppOfOrgEntity> appOfProjectEntities, boolean showUsuallyApp, boolean isShowTaskApp) {
        List<AppGroupSection> productSections = new ArrayList<>();
        // With a null or empty input, only the task-centre block is returned (or an empty list).
        // No most-used or debug section is added in this case.
        if (appOfProjectEntities == null || appOfProjectEntities.size() == 0) {
            if (isShowTaskApp) { //任务中心模块
                AppGroupSection section = new AppGroupSection(true, AssetsUtil.getString(R.string.task_center), null, true);
                productSections.addAll(0, getTaskAppEntities());
                productSections.add(0, section);
            }
            return productSections;
        }

        List<AppGroupSection> usuallyProductSections = new ArrayList<>();
        List<String> formerSortTaskCodes = new ArrayList<>();

        // A per-tenant preference string, read as comma-separated app ids in the order the
        // most-used apps should appear.
        String appSort = DormeLorApplication.getSharedPreferencesValue(ProductManager.getInstance().getTenantKey(TenantDBHelper.getInstance().getSelectedTenantId()));

        if (!TextUtils.isEmpty(appSort)) {
            String[] taskCodes = appSort.split(",");
            // Arrays.asList gives a fixed-size list; it is only searched and iterated below.
            formerSortTaskCodes = Arrays.asList(taskCodes);
        }
        for (AppOfOrgEntity appOfOrgEntity : appOfProjectEntities) {
            AppGroupSection section = new AppGroupSection(true, appOfOrgEntity.name, appOfOrgEntity);
            productSections.add(section);
            // An org group with no modules gets its header followed by one isEmpty placeholder
            // section.
            if (ObjectUtils.isEmpty(appOfOrgEntity.modules)) {
                AppGroupSection sections = new AppGroupSection(null);
                sections.isEmpty = true;
                productSections.add(sections);
                continue;
            }
            for (int i = 0; i < appOfOrgEntity.modules.size(); i++) {
                AppEntity appEntity = appOfOrgEntity.modules.get(i);
                AppGroupSection appGroupSection = new AppGroupSection(appEntity);
                // A matching app stays in its org group and is also collected for the most-used
                // block. The same AppGroupSection object therefore appears twice in the result,
                // and a change to one position shows at the other.
                if (formerSortTaskCodes.contains(appEntity.getAppId())) {
                    usuallyProductSections.add(appGroupSection);
                }
                productSections.add(appGroupSection);
            }
        }

        if (isShowTaskApp) { //任务中心模块
            AppGroupSection section = new AppGroupSection(true, AssetsUtil.getString(R.string.task_center), null, true);
            productSections.addAll(0, getTaskAppEntities());
            productSections.add(0, section);
        }

        // The debug block is added only when the debug config flag is on.
        if (DormeLorConfig.getOpenDebug()) {
            AppGroupSection section = new AppGroupSection(true, "测试", null, true);
            productSections.addAll(0, getDebugApp());
            productSections.add(0, section);
        }


        if (showUsuallyApp) {//显示常用应用
            if (!ObjectUtils.isEmpty(usuallyProductSections)) {

                // orderApps reorders the collected apps by the stored id order. Example: stored
                // "b,a" and org order a, b give a most-used block of b, a.
                productSections.addAll(0, orderApps(usuallyProductSections, formerSortTaskCodes));
                // The header carries the plain AppEntity list of the ordered-before-reorder
                // collection, taken from usuallyProductSections.
                AppGroupSection section = new AppGroupSection(true, AssetsUtil.getString(R.string.v2_workbench_most_use), getAppEntities(usuallyProductSections));
                productSections.add(0, section);

            } else {//没有常用应用
                // When no stored id matched, the list gets a header with an empty list followed by
                // an isEmpty placeholder, inserted in that order at index 0.
                AppGroupSection sections = new AppGroupSection(null);
                sections.isEmpty = true;
                productSections.add(0, sections);
                AppGroupSection groupSection = new AppGroupSection(true, AssetsUtil.getString(R.string.v2_workbench_most_use), new ArrayList<>());
                productSections.add(0, groupSection);
            }
        }
        return productSections;
    }

    /**
     * Index 0 is always kept. Index 1 needs menu code "risk" and index 3 needs "safe". Index 2
     * needs one of three clouds and index 4 one of two clouds. taskTag keeps the original index,
     * so a module keeps its identity after others are skipped. Example: with only "safe" present
     * and none of the clouds, the tags are 0 and 3.
     */
    private List<AppGroupSection> getTaskAppEntities() {
        List<AppGroupSection> entities = new ArrayList<>();
        for (int i = 0; i < TASK_MODULES.length; i++) {
            //按菜单权限和所在云环境过滤任务模块
            if ((i == 1 && !isNeedTask("risk")) || (i == 2 && !(CloudTAddress.isXMGLCloud() || CloudTAddress.isBJJGCloud() || CloudTAddress.isYGCloud())) || (i == 3 && !isNeedTask("safe")) || (i == 4 && !(CloudTAddress.isXMGLCloud() || CloudTAddress.isYYCloud()))) {
                continue;
            }
            AppEntity entity = new AppEntity();
            entity.taskTag = i;
            entity.name = TASK_MODULES[i];
            entity.iconDrawable = TASK_ICONS[i];
            AppGroupSection section = new AppGroupSection(entity);
            section.isTaskModule = true;
            entities.add(section);
        }
        return entities;
    }

    /**
     * Returns ten fixed entries, all flagged isTaskModule. The first loads a bundled asset page,
     * with the ${serverId} placeholder left in the URL as text. The rest point at DEBUG_IP on port
     * 3000 or 8989.
     */
    private List<AppGroupSection> getDebugApp() {
        List<AppGroupSection> entities = new ArrayList<>();
        AppEntity entity = new AppEntity();
        entity.name = "本地";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "file:///android_asset/www/debug/api_test.html?serverId=${serverId}";

        AppGroupSection section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);

        // A fresh AppEntity is created before each change, so no two sections share an entity.
        entity = new AppEntity();
        entity.name = "测试1";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":3000/api_test.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);

        entity = new AppEntity();
        entity.name = "测试2";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":3000/api_test2.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);

        entity = new AppEntity();
        entity.name = "测试3";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":3000/api_test3.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);
        entity = new AppEntity();
        entity.name = "测试4";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":3000/api_test4.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);
        entity = new AppEntity();
        entity.name = "测试5";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":3000/api_test5.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);
        entity = new AppEntity();
        entity.name = "测试6";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":3000/api_test6.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);
        entity = new AppEntity();
        entity.name = "新测试";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":8989";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);

        entity = new AppEntity();
        entity.name = "新测试本地JS";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":8989/mobile.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);

        entity = new AppEntity();
        entity.name = "新测试本地JS2";
        entity.iconDrawable = R.drawable.task_flow_icon;
        entity.url = "http://" + DormeLorConfig.DEBUG_IP + ":8989/mobile2.html";

        section = new AppGroupSection(entity);
        section.isTaskModule = true;
        entities.add(section);
        return entities;
    }

    /**
     * 当前任务菜单中是否包含指定编码
     */
    private boolean isNeedTask(String code) {
        // A linear scan of the shared task menu. It returns false when the menu is null or empty.
        // code must not be null, because equals is called on it.
        boolean result = false;
        List<BacklogMenuBean> taskMenu = ProductManager.getInstance().taskMenuList;
        if (!ObjectUtils.isEmpty(taskMenu)) {
            for (BacklogMenuBean bean : taskMenu) {
                if (code.equals(bean.getCode())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * The same scan as isNeedTask, returning the first bean whose code matches, or null.
     */
    public BacklogMenuBean getMenuTaskBean(String code) {
        List<BacklogMenuBean> taskMenu = ProductManager.getInstance().taskMenuList;
        if (!ObjectUtils.isEmpty(taskMenu)) {
            for (BacklogMenuBean bean : taskMenu) {
                if (code.equals(bean.getCode())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * AppGroupSection 转化为 AppEntity
     */
    private List<AppEntity> getAppEntities(List<AppGroupSection> appSections) {
        // Unwraps each section's t and keeps the input order.
        List<AppEntity> appEntities = new ArrayList<>();
        for (AppGroupSection section : appSections) {
            appEntities.add(section.t);
        }
        return appEntities;
    }

    /**
     * The output follows sortCodes order. A code with no matching app is skipped, and the break
     * keeps only the first match per code. A code repeated in sortCodes adds the same section
     * again. The cost is codes × apps comparisons.
     */
    private List<AppGroupSection> orderApps(List<AppGroupSection> usuallyApp, List<String> sortCodes) {
        List<AppGroupSection> orderApps = new ArrayList<>();
        for (String code : sortCodes) {
            for (AppGroupSection appEntity : usuallyApp) {
                if (code.equals(appEntity.t.getAppId())) {
                    orderApps.add(appEntity);
                    break;
                }
            }
        }
        return orderApps;
    }

    public AppOfOrgEntity getAppOfOrgEntity(String appId) {

        // Requires ProductManager's current app list to hold a value, since the loop iterates it
        // directly. Each entity's id must also be non-null. It returns null when no id matches.
        List<AppOfOrgEntity> appOfOrgEntities = ProductManager.getInstance().getCurrentApps().getValue();
        for (AppOfOrgEntity entity : appOfOrgEntities) {
            if (entity.id.equals(appId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Treats position 0 as the most-used header and the next n positions as its items, where n is
     * the number of stored ids rather than the number that matched. Stored "a,b,c" makes positions
     * 0–3 true and 4 false. An empty preference gives false.
     */
    public boolean isUsualPosition(int position) {
        String appSort = DormeLorApplication.getSharedPreferencesValue(ProductManager.getInstance().getTenantKey(TenantDBHelper.getInstance().getSelectedTenantId()));
        if (!TextUtils.isEmpty(appSort)) {
            String[] taskCodes = appSort.split(",");
            List<String> list = Arrays.asList(taskCodes);
            if (position < list.size() + 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The progress dialog is dismissed on both the success and the error path. The result is
     * delivered with postValue, and errors only show a toast.
     */
    public void getVersionPreViewInfo(String appId) {
        showDialog();
        HttpManager.getInstance().create(V2ServiceApi.class).getVersionPreViewInfo(appId)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<AppUpgradeInfoEntity>() {
                    @Override
                    public void accept(AppUpgradeInfoEntity infoEntity) throws Exception {
                        dismissDialog();
                        updatePreviewLiveData.postValue(infoEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }



}
