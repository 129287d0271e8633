/*
 * Workbench screen: it loads data through WorkBenchViewModel, supports pull-to-refresh, opens a
 * watermark camera, and scans QR codes that start debug mini apps. A scan runs from mScanEvent
 * through a camera permission request to CaptureActivity, launched with mScanLauncher, and its
 * result comes back to the handler registered in onCreate. Apps come from ProductManager's current
 * list, and getAppList flattens them into one four-column grid with an optional filler item.
 * Tapping a real app builds a MiniAppConfig and starts it.
 */
package com.gardevik.dormelor.mvvm.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.AppSection;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.utils.CTPWatermarkCameraUtil;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkBenchFragment extends V2BaseFragment<V2FragmentWorkbenchBinding, WorkBenchViewModel> {
    private static final String TAG = "WorkBenchFragment";
    private WorkBenchAppListAdapter mWorkBenchAppListAdapter;
    /**
     * Registered in onCreate and launched from the mScanEvent observer after camera permission is
     * granted.
     */
    private ActivityResultLauncher<Intent> mScanLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity result launchers must be registered before the fragment is created, which is
        // why this happens in onCreate and not at scan time.
        mScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            int resultCode = result.getResultCode();
            if (resultCode == Activity.RESULT_OK) {
                // 处理扫码结果字符串
                String result_str = data.getStringExtra("SCAN_RESULT");
                // Only texts starting with debug_http, debug_file or clone_http are acted on; any
                // other scan result is dropped without feedback.
                if (result_str.startsWith("debug_http") || result_str.startsWith("debug_file") || result_str.startsWith("clone_http")) {
                    result_str = result_str.replace("debug_http", "http");
                    result_str = result_str.replace("debug_file", "file");
                    MiniAppConfig.startDebugApp(getActivity(), result_str);
                    EventTrackUtil.qrCodeEvent("workbench", result_str.substring(0, 10), "", "");
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan and any other non-OK result show two different toast messages.
                ToastUtils.showShort(AssetsUtil.getString(R.string.mfb4d399a299c125db41b0671d050c2c5));
            } else {
                ToastUtils.showShort(AssetsUtil.getString(R.string.m6249e1d2341fe692302a42dbe9f5126f));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The first data request is made before the refresh and list observers are set up.
        viewModel.requestData();
        initRefresh();
        initAppList();
    }

    private void initRefresh() {
        binding.srlWorkBench.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.requestData();
            }
        });
        // Each refresh result ends the pull-to-refresh animation, with the Boolean passed as the
        // success flag.
        viewModel.mRefreshEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refreshed) {
                binding.srlWorkBench.finishRefresh(refreshed);
            }
        });
        viewModel.mScanEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean scan) {
                FragmentActivity fragmentActivity = getActivity();
                // The camera permission is requested on each scan event, and CaptureActivity
                // starts only when it is granted.
                PermissionsAdapterUtils.getInstance().requestPermission(fragmentActivity, "android.permission.CAMERA").subscribe(isGranted -> {
                    if (isGranted) {
                        Intent intent = new Intent(fragmentActivity, CaptureActivity.class);
                        mScanLauncher.launch(intent);
                    } else {
                        ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                    }
                }, throwable -> {
                    ToastUtils.showShort(throwable.getMessage());
                });

            }
        });
        // throttleFirst ignores further taps within one second of an accepted one, so a quick
        // double tap opens the camera once.
        RxView.clicks(binding.ivCamera)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    CTPWatermarkCameraUtil.startCamera(getActivity());
                });
    }

    private int mDebugClickNum = 0;
    private long mDebugTime = 0;

    private void initAppList() {
        // 初始化应用列表RecyclerView
        mWorkBenchAppListAdapter = new WorkBenchAppListAdapter(R.layout.v2_item_app, R.layout.v2_item_app_section, null);
        // Header占四格，末尾Item占满该行剩余格数，其余Item占一格
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span the whole row; a non-header item whose index equals childSize - 1
                // takes the columns left in its row, e.g. index 6 gives 4 - 6 % 4 = 2, and every
                // other item takes one column.
                if (mWorkBenchAppListAdapter.getData().get(position).isHeader) {
                    return 4;
                } else if (mWorkBenchAppListAdapter.getData().get(position).index == (mWorkBenchAppListAdapter.getData().get(position).childSize - 1)) {
                   return 4 - mWorkBenchAppListAdapter.getData().get(position).index % 4;
                } else {
                    return 1;
                }
            }
        });
        binding.rvAppList.setLayoutManager(layoutManager);
        binding.rvAppList.setAdapter(mWorkBenchAppListAdapter);

        // Bound to the view lifecycle owner; each emission replaces the adapter data with the
        // flattened grid list.
        ProductManager.getInstance().getCurrentApps().observe(getViewLifecycleOwner(), new Observer<List<AppOfOrgEntity>>() {
            @Override
            public void onChanged(List<AppOfOrgEntity> appOfProjectEntities) {
                mWorkBenchAppListAdapter.setNewData(getAppList(appOfProjectEntities));
            }
        });
        mWorkBenchAppListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppSection appEntity = (AppSection) adapter.getData().get(position);
                // Header and filler cells are not clickable.
                if (appEntity.isHeader || appEntity.isEmpty){
                    return;
                }
                AppTable appTable = appEntity.t;
                //打开新webview入口
                MiniAppConfig appConfig = new MiniAppConfig.Builder()
                        .setAppTable(appTable)
                        .setLeftMenuIcon(true)
                        .setFullScreen(appTable.getAppURL().contains("full_screen=1"))
                        .setTitle(appTable.getAppName())
                        .build();
                appConfig.startApp(getActivity());
            }
        });
    }

    // 将数据转换为按分组分层的列表
    private List<AppSection> getGradedAppList(List<AppOfOrgEntity> appList) {
        List<AppSection> ret = new ArrayList<>();
        if (appList == null || appList.size() == 0) {
            return ret;
        }
        String tenantId = ProductManager.getInstance().getCurrentTenantId();
        for (AppOfOrgEntity appOfOrgEntity : appList) {
            ret.add(new AppSection(true, appOfOrgEntity.name, appOfOrgEntity.getAppTableList(tenantId).size()));
            int childSize = appOfOrgEntity.getAppTableList(tenantId).size();
            if (childSize % 4 > 0) {
                childSize++;
            }
            List<AppTable> appTableList = appOfOrgEntity.getAppTableList(tenantId);
            for (int i = 0; i < appTableList.size(); i++) {
                AppTable app = appTableList.get(i);
                ret.add(new AppSection(app, i, childSize));
            }
            if (childSize > appOfOrgEntity.getAppTableList(tenantId).size()) {
                ret.add(new AppSection(true, childSize - 1, childSize));
            }

        }
        return ret;
    }

    /**
     * Flattens every group into one headerless sequence whose index runs across groups. childSize
     * starts as the total app count and gains one when that count is not a multiple of four. For
     * example, groups of 3 and 2 apps give 5 apps, so childSize is 6, the apps get indices 0 to 4,
     * and a single filler is added. A null or empty input gives an empty list.
     */
    private List<AppSection> getAppList(List<AppOfOrgEntity> appList){
        List<AppSection> ret = new ArrayList<>();
        if (appList == null || appList.size() == 0) {
            return ret;
        }
        // The tenant id is read once and used for every group's app list.
        String tenantId = ProductManager.getInstance().getCurrentTenantId();
        int childSize = 0;//所有应用改成网格后，计算应用总数
        for (AppOfOrgEntity appOfOrgEntity : appList) {
            childSize += appOfOrgEntity.getAppTableList(tenantId).size();
        }
        if (childSize % 4 > 0) {
            childSize++;
        }
        int index = 0;
        for (AppOfOrgEntity appOfOrgEntity : appList) {
            List<AppTable> appTableList = appOfOrgEntity.getAppTableList(tenantId);
            for (int i = 0; i < appTableList.size(); i++) {
                AppTable app = appTableList.get(i);
                ret.add(new AppSection(app, index, childSize));
                index++;
            }
        }
        // At most one filler is added, and only when childSize was raised above the real app
        // count.
        if (childSize > index) {//最后一排不够时添加空item
            ret.add(new AppSection(true, childSize - 1, childSize));//空item的index为childSize-1
        }

        return ret;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The scan icon is shown only when debug mode is on; the viewModel null check skips this
        // before the fragment is set up.
        if (isVisibleToUser && viewModel != null) {
            binding.ivScan.setVisibility(DormeLorConfig.getOpenDebug() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_workbench;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
