/*
 * Drives the workbench screen: a banner, a four-column grid of app groups built from the current
 * organization's app list, pull-to-refresh, and QR-code scanning. Data flows from
 * WorkBenchViewModel LiveData and OrgManager.currentOrgInfo into WorkBenchNewAdapter, and every
 * rebuild of the grid goes through viewModel.getGradedAppList with the org's isUseCommon flag.
 * Taps open mini apps or task modules, and long presses open a popup to remove, reorder or pin an
 * app. Scans start from the view model's mScanEvent, pass a camera-permission check, then return
 * through mScanLauncher, whose callback routes the text by prefix. EventBus events posted
 * elsewhere rebuild the grid or trigger a refresh; the fragment registers in onCreate and
 * unregisters in onDetach.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.SplashActivity;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.AppUpgradeInfoEntity;
import com.gardevik.dormelor.mvvm.entity.BaseScanResultEntity;
import com.gardevik.dormelor.mvvm.entity.ScanPreviewEntity;
import com.gardevik.dormelor.mvvm.entity.SplashInfoEntity;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogWarnFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.BacklogBusinessFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnFragment;
import com.gardevik.dormelor.mvvm.ui.scaninfo.ScanTextResultFragment;
import com.gardevik.dormelor.mvvm.ui.scaninfo.SimpleWebViewActivity;
import com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.WorkBenchNewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppGroupSetFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppManagerSetFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppAddFragment;
import com.gardevik.dormelor.mvvm.utils.CTPWatermarkCameraUtil;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.andserver.util.ObjectUtils;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 工作台
 */
public class WorkBenchNewFragment extends V2BaseFragment<V2FragmentWorkbenchNewBinding, WorkBenchViewModel> {
    private static final String TAG = "WorkBenchNewFragment";
    /**
     * Replaced with a new instance on every long press; each popup option dismisses this current
     * instance before acting.
     */
    private QMUIPopup popup;
    private WorkBenchNewAdapter workBenchNewAdapter;
    /**
     * Created in onCreate because the Activity Result API requires registration before the
     * fragment is started. It is launched later from the mScanEvent observer.
     */
    private ActivityResultLauncher<Intent> mScanLauncher;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_workbench_new;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a re-created
        // fragment from failing here. The matching unregister is in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            int resultCode = result.getResultCode();
            if (resultCode == Activity.RESULT_OK) {
                // Relies on the scanner putting its decoded text in the "SCAN_RESULT" extra.
                String content = intent.getStringExtra("SCAN_RESULT");
                if (content.startsWith("debug_http") || content.startsWith("debug_file") || content.startsWith("clone_http")
                        || content.startsWith("http") && content.contains("use_ctp=1")) {
                    // Logs the first ten characters as the event tag. Each of "debug_http",
                    // "debug_file" and "clone_http" is exactly ten characters, and a matching http
                    // link is at least thirteen, so the substring cannot run past the end.
                    EventTrackUtil.qrCodeEvent("workbench", content.substring(0, 10), "", "");
                    if (content.startsWith("clone_http")) {
                    }
                    content = content.replace("debug_http", "http").replace("debug_file", "file");
                    MiniAppConfig.startDebugApp(getActivity(), content);
                    return;
                }

                if (content.startsWith("ctp://")) {
                    handleScanResult(content.substring(6));
                } else if (content.startsWith("http://") || content.startsWith("https://")) {
                    EventTrackUtil.qrCodeEvent("workbench", "url", "", "");
                    Intent web = new Intent(getActivity(), SimpleWebViewActivity.class);
                    web.putExtra("data", content);
                    getActivity().startActivity(web);
                } else {
                    // Text that is neither a link nor a ctp payload is shown as-is on a text
                    // result page.
                    Bundle bundle = new Bundle();
                    bundle.putString("data", content);
                    startContainerActivity(ScanTextResultFragment.class.getCanonicalName(), bundle, null);
                    EventTrackUtil.qrCodeEvent("workbench", "text", "", "");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan and any other non-OK result code show different messages.
                ToastUtils.showShort(AssetsUtil.getString(R.string.scan_canceled));
            } else {
                ToastUtils.showShort(AssetsUtil.getString(R.string.scan_failed));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts loading before the listeners and the grid are set up. Results arrive through
        // LiveData, so nothing is lost if they come back first.
        viewModel.requestData();
        initRefresh();
        initAppList();
        binding.vOrgAllNameShow.setOnClickListener(v -> {
            // The scroll target is far past any real width, and HorizontalScrollView clamps it to
            // the maximum, so the tap scrolls to the far end to reveal the rest of the org name.
            binding.hsvCurOrg.smoothScrollTo(10000, 0);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by paging containers when this page becomes visible. It can run before the view
        // model exists, hence the null check before refreshing the pending-task count.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewModel != null) {
                TaskManager.Companion.getInstance().getTaskNum();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the pending-task count each time the screen returns, so badges reflect work
        // done on other screens.
        TaskManager.Companion.getInstance().getTaskNum();
    }

    private void initRefresh() {
        binding.srlWorkBench.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads both the app data and the task counts. The spinner is
                // stopped by the mRefreshEvent observer or the org-info observer.
                viewModel.requestData();
                TaskManager.Companion.getInstance().getTaskNum();
            }
        });
        viewModel.mRefreshEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefresh) {
                // Closes any loading dialog, such as the one shown when removing an app, and ends
                // the refresh with the success flag the view model reported.
                dismissDialog();
                binding.srlWorkBench.finishRefresh(isRefresh);
            }
        });
        viewModel.mScanEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefresh) {
                // The activity is captured before the asynchronous permission request so the
                // scanner intent uses the same activity.
                FragmentActivity activity = getActivity();
                PermissionsAdapterUtils.getInstance().requestPermission(getActivity(), Manifest.permission.CAMERA)
                        .subscribe(hasPermission -> {
                            if (hasPermission) {
                                Intent intent = new Intent(activity, CaptureActivity.class);
                                // The scan result comes back to the callback registered in
                                // onCreate.
                                mScanLauncher.launch(intent);
                            } else {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                            }
                        }, error -> {
                            ToastUtils.showShort(error.getMessage());
                        });
            }
        });

        binding.tvSetImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(getString(R.string.work_bench_banner_set_notice));
            }
        });

        binding.imgManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Banner settings are passed only when banner data has loaded; otherwise the
                // settings page opens with an empty bundle.
                if (viewModel.bannerBean.getValue() != null) {
                    bundle.putString("bannerId", viewModel.bannerBean.getValue().id);
                    // An enable value of 1 means the banner is shown; any other value counts as
                    // hidden.
                    boolean isBannerShow = viewModel.bannerBean.getValue().enable == 1;
                    bundle.putBoolean("isBannerShow", isBannerShow);
                    bundle.putSerializable("mobileSetting", ProductManager.getInstance().mTenantMobileSetting.getValue());
                }
                startContainerActivity(AppManagerSetFragment.class.getCanonicalName(), bundle, null);
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // the camera once.
        RxView.clicks(binding.ivCamera)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(a -> CTPWatermarkCameraUtil.startCamera(getActivity()));
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Rebuilds the banner on every emission. A null bean or an empty item list falls back to a
        // single local placeholder image, so the banner never gets an empty adapter.
        viewModel.bannerBean.observe(this, new Observer<BannerBean>() {
            @Override
            public void onChanged(BannerBean bannerBean) {
                List<BannerBean.BannerItem> bannerItems;
                if (bannerBean != null) {
                    bannerItems = bannerBean.bannerItems;
                    if (ObjectUtils.isEmpty(bannerItems)) {
                        bannerItems = new ArrayList<>();
                        BannerBean.BannerItem item = new BannerBean.BannerItem(R.drawable.v2_work_bench_icon_new);
                        bannerItems.add(item);
                    }
                } else {
                    bannerItems = new ArrayList<>();
                    BannerBean.BannerItem item = new BannerBean.BannerItem(R.drawable.v2_work_bench_icon_new);
                    bannerItems.add(item);
                }
                binding.banner.setAdapter(new BannerImageAdapter<BannerBean.BannerItem>(bannerItems) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerBean.BannerItem data, int position, int size) {
                        Glide.with(holder.itemView)
                                .load(TextUtils.isEmpty(data.imageUrl) ? data.imageRes : data.imageUrl)
                                .transform(new CenterCrop(), new RoundedCorners(10))
                                .placeholder(R.drawable.v2_work_bench_icon_new)
                                .into(holder.imageView);
                    }
                }).setIndicator(new CircleIndicator(getContext()));
            }
        });

        viewModel.hideAppResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True after a successful hide reloads the data, and the dialog is then closed by
                // the mRefreshEvent observer. False closes the dialog opened by the remove option
                // right away.
                if (aBoolean) {
                    viewModel.requestData();
                } else {
                    dismissDialog();
                }
            }
        });
        viewModel.hasPermission.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Redraws the grid once permission is confirmed; this flag is also read on long
                // press to decide which popup options appear.
                if (aBoolean && workBenchNewAdapter != null) {
                    workBenchNewAdapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.updatePreviewLiveData.observe(this, new Observer<AppUpgradeInfoEntity>() {
            @Override
            public void onChanged(AppUpgradeInfoEntity appUpdatePreviewEntity) {
                // Shows the upgrade dialog fetched for a scanned "version_preview" code.
                ApkManager.getInstance().showAppUpgradeDialog(getActivity(), appUpdatePreviewEntity, true, false);
            }
        });
        TaskManager.Companion.getInstance().getTotals().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A full redraw lets the adapter show the new task totals.
                if (workBenchNewAdapter != null) {
                    workBenchNewAdapter.notifyDataSetChanged();
                }
            }
        });
        // Hides the watermark camera entry on the special site.
        if (CloudTAddress.isGSiteCloudSpecial()) {
            binding.ivCamera.setVisibility(View.GONE);
        }
    }

    private void initAppList() {
        // The two layouts are for app cells and group headers. The adapter starts empty and is
        // filled by the org-info observer.
        workBenchNewAdapter = new WorkBenchNewAdapter(R.layout.v2_item_app_section_content, R.layout.v2_item_app_section_top, null);

        // Each row has four columns. Empty-placeholder sections take the whole row, and apps take
        // one column each.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isEmpty = workBenchNewAdapter.getData().get(position).isEmpty;
                return isEmpty ? 4 : 1;
            }
        });
        binding.rvAppList.setLayoutManager(manager);
        binding.rvAppList.setAdapter(workBenchNewAdapter);
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again with the new view.
        OrgManager.getInstance().currentOrgInfo.observe(getViewLifecycleOwner(), new Observer<OrgManager.CTPOrgInfo>() {
            // Belongs to this observer instance. On the first emission, loading is hidden only if
            // an app list exists; on any later emission it is always hidden. For example, a first
            // emission with a null appList keeps the spinner, and the next emission reveals the
            // grid.
            boolean init = false;

            @Override
            public void onChanged(OrgManager.CTPOrgInfo ctpOrgInfo) {
                workBenchNewAdapter.setIsUseCommon(ctpOrgInfo.isUseCommon);
                // Rebuilds the grid from the org's app list on every org change, including org
                // switches.
                workBenchNewAdapter.setNewData(viewModel.getGradedAppList(ctpOrgInfo.appList, ctpOrgInfo.isUseCommon));
                if (init || ctpOrgInfo != null && ctpOrgInfo.appList != null) {
                    binding.srlWorkBench.finishRefresh(true);

                    binding.flLoading.setVisibility(View.GONE);
                    binding.rvAppList.setVisibility(View.VISIBLE);
                }
                init = true;
            }
        });

        workBenchNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                AppGroupSection section = (AppGroupSection) baseQuickAdapter.getData().get(i);
                // Only the manage button on group headers reacts to child clicks.
                if (view.getId() == R.id.ll_manage) {
                    if (!section.isHeader) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // A header without an org entity is the common-apps group; its button opens
                    // the add page with the whole common-apps section.
                    if (section.appOfOrgEntity == null) {
                        // 点击加号,新增常用应用
                        bundle.putSerializable("intent_info_key", workBenchNewAdapter.getGroupSection());
                        startContainerActivity(V2MostUseAppAddFragment.class.getCanonicalName(), bundle, null);


                    } else {
                        //  组上点管理
                        if (section.appOfOrgEntity != null) {
                            bundle.putSerializable("intent_info_key", section.appOfOrgEntity);
                            startContainerActivity(AppGroupSetFragment.class.getCanonicalName(), bundle, null);
                        }

                    }
                }
            }
        });

        workBenchNewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                AppGroupSection section = (AppGroupSection) baseQuickAdapter.getData().get(i);
                // Headers and empty placeholders are not apps, so taps on them are ignored.
                if (section.isHeader || section.isEmpty) {
                    return;
                }
                AppEntity appData = (AppEntity) section.t;
                //菜单taskTag默认为-1
                if (appData.taskTag == -1) {
                    AppTable appTable = section.t.getAppTable(ProductManager.getInstance().getCurrentTenantId());
                    //打开小程序

                    String appId = appTable.getAppId();
                    new MiniAppConfig.Builder()
                            .setAppTable(appTable)
                            .setFullScreen(appTable.getAppURL().contains("full_screen=1"))
                            .setTitle(appTable.getAppName())
                            .build()
                            .startApp(getActivity());
                    // Recorded after the launch is requested, using the id read from the app
                    // table.
                    CommonSp.addRecentUseApp(appId);
                } else {
                    gotoTaskModule(appData);
                }
            }
        });

        workBenchNewAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                AppGroupSection section = (AppGroupSection) baseQuickAdapter.getData().get(i);
                if (section.isHeader || section.isEmpty) {
                    // Returns true on every path, so a long press never also triggers the item
                    // click.
                    return true;
                }
                if (section.isTaskModule) {
                    //不显示任务模块弹框
                } else {
                    // For apps outside the common-apps area, the app's group is looked up by
                    // parentId. Full options appear only with permission and when the group is not
                    // the ungrouped one (ungroup == 1); otherwise the reorder row is hidden.
                    if (!viewModel.isUsualPosition(i)) {
                        // 获取当前组有没有权限
                        AppOfOrgEntity appOfOrgEntity = viewModel.getAppOfOrgEntity(((AppEntity) section.t).parentId);
                        //有权限且不在未分组中，移动组中去掉只有置顶
                        if (viewModel.hasPermission != null && viewModel.hasPermission.getValue() && appOfOrgEntity.ungroup != 1) {
                            //置顶预取消添加
                            showPop(view, section, i);
                        } else {
                            //移除和加入
                            showPop(view, section, i, true);
                        }

                    } else {
                        showPop(view, section, i);
                    }
                }
                return true;
            }
        });
    }

    private void gotoTaskModule(AppEntity appData) {
        // Routes by taskTag. The task-flow entry goes to the H5 list or the native list depending
        // on a feature switch. Warning, business and handle tags have their own pages, and any
        // other tag opens the warning page with the "safe" menu bean.
        int taskTag = appData.taskTag;
        if (appData.taskTag == AppEntity.TASK_FLOW) {
            if (FeatureSwitchUtils.isUseH5TaskFlow()) {
                // 调用H5任务流,待办-->无
                TaskManager.Companion.getInstance().gotoTaskFlowListPage(getContext(), null);
            } else {
                // 调用原生老的任务流
                startContainerActivity(BacklogOwnFragment.class.getCanonicalName());
            }
        } else if (taskTag == AppEntity.TASK_WARN) {
            // 安全，传入告警的menuBean
            Bundle bundle = new Bundle();
            bundle.putSerializable("backlogBean", viewModel.getMenuTaskBean("risk"));
            startContainerActivity(BacklogWarnFragment.class.getCanonicalName(), bundle, null);
        } else if (taskTag == AppEntity.TASK_BUSINESS) {
            // 业务审批
            startContainerActivity(BacklogBusinessFragment.class.getCanonicalName());
        } else if (taskTag == AppEntity.TASK_HANDLE) {
            TaskManager.Companion.getInstance().gotoTaskHandleList(getContext(), null);
        } else {
            // 其他是安全，按老的处理，传入安全的menuBean
            Bundle bundle = new Bundle();
            bundle.putSerializable("backlogBean", viewModel.getMenuTaskBean("safe"));
            startContainerActivity(BacklogWarnFragment.class.getCanonicalName(), bundle, null);
        }
    }

    private void showPop(View locationView, AppGroupSection appSection, int clickPosition) {
        // Shows the popup with every option available.
        showPop(locationView, appSection, clickPosition, false);
    }

    /**
     * Builds a new popup each time from v2_work_bench_pop. The tenant id is read once here so
     * every option uses the tenant that was current when the popup opened.
     */
    private void showPop(View locationView, AppGroupSection appSection, int clickPosition, boolean disableCtrlGroup) {
        popup = new QMUIPopup(getContext(), 0) {
            @Override
            protected int getRootLayout() {
                return R.layout.app_popup_layout;
            }
        };
        View view = View.inflate(getContext(), R.layout.v2_work_bench_pop, null);
        String tenantId = ProductManager.getInstance().getCurrentTenantId();
        TextView mTvCancel = view.findViewById(R.id.tv_cancel);
        // The same option reads "cancel common" for common apps and "remove" for apps in groups,
        // matching the branch in its click handler.
        mTvCancel.setText(viewModel.isUsualPosition(clickPosition) ? AssetsUtil.getString(R.string.work_bench_cancel_usu) : AssetsUtil.getString(R.string.work_bench_remove_app));
        LinearLayout llCancelOrder = view.findViewById(R.id.ll_cancel_order);
        LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
        LinearLayout llOrder = view.findViewById(R.id.ll_order);
        LinearLayout llShortcut = view.findViewById(R.id.ll_shortcut);

        //组设置禁止，则隐藏调整顺序选项
        if (disableCtrlGroup) {
            // Hides the reorder row when group control is disabled, which happens when the user
            // lacks permission or the app is ungrouped.
            llCancelOrder.setVisibility(View.GONE);
        }

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Removing from common apps is local: the app is dropped from the most-used list
                // and the grid is rebuilt from the cached org info without a network call.
                if (viewModel.isUsualPosition(clickPosition)) {  //如果是常用应用点击： 取消常用 ， 去掉常用标识
                    MostUseManager.getInstance().removeProduct(appSection.t.getAppTable(tenantId));
                    OrgManager.CTPOrgInfo value = OrgManager.getInstance().currentOrgInfo.getValue();
                    if (value != null && value.appList != null) {
                        workBenchNewAdapter.setIsUseCommon(value.isUseCommon);
                        workBenchNewAdapter.setNewData(viewModel.getGradedAppList(value.appList, value.isUseCommon));
                    }
                } else {   //从应用集中移除
                    // Removing from a group goes to the server; the dialog stays up until the
                    // hideAppResult observer reacts.
                    showDialog("");
                    viewModel.hideApp(appSection.t.portalId, appSection.t.id);
                }

            }
        });
        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Bundle bundle = new Bundle();
                // Reordering common apps opens the add page with the whole common-apps section.
                // Reordering a group app opens that group's settings, found by the app's parentId.
                if (viewModel.isUsualPosition(clickPosition)) {
                    // 排序，点击跳到全部应用页面进行编辑
                    bundle.putSerializable("intent_info_key", workBenchNewAdapter.getGroupSection());
                    startContainerActivity(V2MostUseAppAddFragment.class.getCanonicalName(), bundle, null);
                } else {
                    // 排序  点击跳到管理应用分组页面对里面的应用进行排序
                    bundle.putSerializable("intent_info_key", viewModel.getAppOfOrgEntity(((AppEntity) (appSection.t)).parentId));
                    startContainerActivity(AppGroupSetFragment.class.getCanonicalName(), bundle, null);
                }

            }
        });
        llShortcut.setOnClickListener(v1 -> {
            popup.dismiss();
            AppTable appTable = appSection.t.getAppTable(tenantId);
            // Places a launcher shortcut on the home screen for this app's table under the current
            // tenant.
            MiniAppActivity.addDesktopShortcut(getActivity(), appTable);
        });
        popup.setContentView(view);
        popup.show(locationView);
    }

    /**
     * When a list of BacklogMenuBean is posted, the grid is rebuilt from the cached org info so
     * task entries reflect it. It is skipped until both org info and the adapter exist.
     */
    @Subscribe
    public void taskMenuList(List<BacklogMenuBean> menuBeans) {
        OrgManager.CTPOrgInfo value = OrgManager.getInstance().currentOrgInfo.getValue();
        if (value != null && workBenchNewAdapter != null) {
            workBenchNewAdapter.setIsUseCommon(value.isUseCommon);
            workBenchNewAdapter.setNewData(viewModel.getGradedAppList(value.appList, value.isUseCommon));
        }
    }

    @Subscribe
    public void appOperate(AppGroupEvent event) {
        // autoRefresh returns false when the layout does not start a refresh; only then is data
        // requested directly. When it does start, the refresh listener makes the request.
        if (!binding.srlWorkBench.autoRefresh()) {
            viewModel.requestData();
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // leaves its activity.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * 处理扫描二维码结果
     */
    private void handleScanResult(String content) {
        BaseScanResultEntity baseScanResultEntity = null;
        try {
            Gson gson = new Gson();
            // Parse failures are caught and leave the entity null, which is reported as a parse
            // error just below.
            baseScanResultEntity = gson.fromJson(content, BaseScanResultEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseScanResultEntity == null) {
            ToastUtils.showShort(R.string.scan_parse_error);
            return;
        }

        // Each of the site, expiry and tenant checks applies only when its field is non-empty, so
        // a payload without them passes.
        if (!TextUtils.isEmpty(baseScanResultEntity.s) && !baseScanResultEntity.s.equals(CloudTAddress.getSiteDomain())) {
            ToastUtils.showShort(R.string.qr_tip_not_current_service);
            return;

        }
        // The expiry field holds epoch seconds and is compared against the current time in
        // seconds. For example, e="1000" is rejected once the clock passes 1000 seconds.
        if (!TextUtils.isEmpty(baseScanResultEntity.e) && Long.parseLong(baseScanResultEntity.e) < System.currentTimeMillis() / 1000) {
            ToastUtils.showShort(R.string.qr_tip_expired);
            return;
        }

        if (!TextUtils.isEmpty(baseScanResultEntity.t) && !baseScanResultEntity.t.equals(ProductManager.getInstance().getCurrentTenantId())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.scan_teanant_nomatch));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // The "p" value is read from the raw JSON as a string; optString gives "" when it is
            // absent.
            String param = jsonObject.optString("p");
            String method = baseScanResultEntity.getM();
            if ("splash_preview".equals(method)) {
                ScanPreviewEntity entity = GsonUtils.parse(param, ScanPreviewEntity.class);
                previewSplash(entity);
            } else if ("version_preview".equals(method)) {
                ScanPreviewEntity entity = GsonUtils.parse(param, ScanPreviewEntity.class);
                viewModel.getVersionPreViewInfo(entity.id);
            } else if ("call_app".equals(method)) {
                String appId = jsonObject.optString("a");
                // call_app returns early so it is logged once, with the app id from "a", instead
                // of by the generic log below.
                callApp(appId, param);
                EventTrackUtil.qrCodeEvent("workbench", method, "", jsonObject.optString("a"));
                return;
            } else if ("flowtask".equals(method)) {
                TaskManager.Companion.getInstance().useFlowTaskFrameType(param);
            } else {
                ToastUtils.showShort(R.string.qr_tip_not_surpport);
            }
            // Logged for preview, flowtask and unsupported methods alike.
            EventTrackUtil.qrCodeEvent("workbench", method, "", "");
        } catch (Exception e) {
            // Covers malformed JSON and failures while dispatching a method.
            ToastUtils.showShort(R.string.scan_parse_error);
        }
    }

    /**
     * 拉起小程序
     */
    private void callApp(String appId, String param) {
        MiniAppConfig.Builder builder = new MiniAppConfig.Builder().setAppId(appId);
        // An empty param starts the app with no parameter; otherwise the param is passed behind
        // the "gldTrdParamer=" key.
        if (!TextUtils.isEmpty(param)) {
            builder.setParam("gldTrdParamer=" + param);
        }
        builder.build().startApp(getActivity());
    }

    /**
     * 预览启动页
     */
    private void previewSplash(ScanPreviewEntity scanResultEntity) {
        // A null entity means the "p" payload could not be parsed, so no preview is attempted.
        if (scanResultEntity == null) {
            return;
        }
        // Fetches the preview splash info, using a temp file named "preview" as the download
        // target, then opens SplashActivity with the result.
        ApkManager.getInstance().getPreviewUpdateSplashInfoObservable(scanResultEntity.id, FileUtils.getTempFile(null, "preview").getAbsolutePath())
                .subscribe(new Consumer<SplashInfoEntity>() {
                               @Override
                               public void accept(SplashInfoEntity splashInfoEntity) throws Exception {
                                   //前往启动页Activity
                                   FragmentActivity activity = getActivity();
                                   // The result arrives asynchronously and the fragment may have
                                   // left its activity by then, in which case nothing is opened.
                                   if (activity == null) {
                                       return;
                                   }
                                   Intent startIntent = new Intent(activity, SplashActivity.class);
                                   startIntent.putExtra("intent_info_key", splashInfoEntity);
                                   activity.startActivity(startIntent);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failure fetching the preview shows a generic error message.
                                ToastUtils.showShort(R.string.base_unkown_error);
                            }
                        });

    }
}
