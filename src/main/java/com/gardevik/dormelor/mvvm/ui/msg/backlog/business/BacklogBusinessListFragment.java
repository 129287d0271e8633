/*
 * Shows one paged list of business tasks for the type given through setType, backed by
 * BacklogBusinessListViewModel. initData connects the RecyclerView adapter to the view model's
 * list, makes pull-to-refresh and load-more call fetchData and loadMore, and makes a click open
 * the item's mobilePath. That path opens either as an offline mini app or through a web mini app.
 * The parent pager calls refreshData to apply keyword and time filters. Results arrive as
 * DataChangeResult events in initViewObservable. That observer stops the refresh and load
 * animations, applies the DiffUtil result to the adapter and writes the adapter's list back to the
 * view model.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.BacklogBusinessListFragmentBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.adapter.BacklogBusinessListAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.WrapLinearLayoutManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.UrlUtil;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;

/**
 * 待办列表
 *
 **/
public class BacklogBusinessListFragment extends V2BaseFragment<BacklogBusinessListFragmentBinding, BacklogBusinessListViewModel> {

    /**
     * The argument key under which setType stores the type and initData reads it back.
     */
    private static String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    public String type;
    /**
     * Ten seconds, in milliseconds. This is the fallback delay after which the refresh or
     * load-more spinner stops as failed if no result event arrives first.
     */
    private final int REFRESH_DURATION = 10000;
    private BacklogBusinessListAdapter mBacklogListAdapter;

    /**
     * The type goes into the arguments so it survives recreation of the fragment. setArguments
     * requires this to happen before the fragment is added.
     */
    public void setType(String type) {
        Bundle arguments = new Bundle();
        arguments.putString(INTENT_KEY_TYPE, type);
        setArguments(arguments);
    }

    @Override
    public void initData() {
        super.initData();

        Bundle arguments = getArguments();
        // If the type is missing or empty, type stays null, the view model's type is not set, and
        // the adapter receives null.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString(INTENT_KEY_TYPE))) {
            type = arguments.getString(INTENT_KEY_TYPE);
            viewModel.setType(type);
        }

        // 设置列表
        binding.rvBacklogList.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        // The adapter starts on the view model's list. After each diff the observer writes the
        // adapter's data back, keeping the two aligned.
        mBacklogListAdapter = new BacklogBusinessListAdapter(viewModel.mBacklogList, type);
        binding.rvBacklogList.setAdapter(mBacklogListAdapter);
        // Binding is needed before the layout-id form of setEmptyView, used in the observer, can
        // inflate against this RecyclerView.
        mBacklogListAdapter.bindToRecyclerView(binding.rvBacklogList);

        binding.srlBacklogList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Stopping the spinner is scheduled ahead as a delayed failure. A result event
                // that arrives earlier finishes it with its own outcome.
                refreshLayout.finishRefresh(REFRESH_DURATION, false, false);
                viewModel.fetchData();
            }
        });
        binding.srlBacklogList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(REFRESH_DURATION, false, false);
                viewModel.loadMore();
            }
        });

        // A loading spinner is the initial empty state until the first result swaps in
        // R.layout.empty_view.
        QMUIEmptyView emptyView = new QMUIEmptyView(getContext());
        emptyView.show(true);
        mBacklogListAdapter.setEmptyView(emptyView);
        mBacklogListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BusinessBean.Data bean = (BusinessBean.Data) adapter.getItem(position);
                String url = bean.businessInfo.mobilePath;
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("offline://app")) {
                        String tenantId = ProductManager.getInstance().getCurrentTenantId();
                        String path = bean.businessInfo.mobilePath;
                        int appDirPos = url.indexOf("app/");
                        int indexPagePos = url.indexOf("/index.html");
                        String appId = indexPagePos >= appDirPos + 4 ? path.substring(appDirPos + 4, indexPagePos) : "";
                        // The app is looked up under the current tenant. If no app table matches,
                        // the app is not started and a toast is shown.
                        AppTable appTable = TenantDBHelper.getInstance().getAppTableByAppId(tenantId, appId);
                        if (appTable != null) {
                            new MiniAppConfig.Builder()
                                    .setAppTable(appTable)
                                    .setUrl(path)
                                    .build()
                                    .startApp(getActivity());
                        } else {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.app_not_found));
                        }
                    } else {
                        // A relative path is joined to the service URL. Anything starting with
                        // "http", https included, is used as is.
                        if (!url.startsWith("http")) {
                            url = UrlUtil.concat(CloudTAddress.getServiceURL(), url);
                        }
                        new MiniAppConfig.Builder()
                                .setAppId("ctp.universal")
                                .setUrl(url)
                                .build()
                                .startApp(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Does nothing while viewModel is null. Otherwise it stores the keyword and time maps in the
     * view model and then fetches.
     */
    public void refreshData(String key, Map<String, Long> mapStart, Map<String, Long> mapEnd) {
        if (viewModel != null) {
            viewModel.setFilter(key, mapStart, mapEnd);
            viewModel.fetchData();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.mDataChangeEvent.observe(this, new Observer<BacklogBusinessListViewModel.DataChangeResult>() {
            @Override
            public void onChanged(BacklogBusinessListViewModel.DataChangeResult dataChangeResult) {
                // On error, both animations stop as failed. The empty layout is shown only when
                // nothing is loaded, so rows that are already visible stay.
                boolean isError = dataChangeResult.isError();
                if (isError) {
                    binding.srlBacklogList.finishRefresh(false);
                    binding.srlBacklogList.finishLoadMore(false);
                    if (viewModel.mBacklogList.size() == 0) {
                        mBacklogListAdapter.setEmptyView(R.layout.empty_view);
                    }
                } else {
                    // An empty result clears the adapter by setting null data and shows the empty
                    // layout.
                    if (dataChangeResult.isEmpty()) {
                        binding.srlBacklogList.finishRefresh(true);
                        binding.srlBacklogList.finishLoadMore(true);
                        mBacklogListAdapter.setEmptyView(R.layout.empty_view);
                        mBacklogListAdapter.setNewData(null);
                    } else if (dataChangeResult.isNoMoreHistory()) {
                        binding.srlBacklogList.finishRefresh(true);
                        binding.srlBacklogList.setNoMoreData(true);
                    } else {
                        // The adapter's data is written back after the diff, so the view model's
                        // next diff compares against what is actually displayed.
                        mBacklogListAdapter.setNewDiffData(dataChangeResult.getDiffResult(), dataChangeResult.getNewData());
                        viewModel.setBacklogList(mBacklogListAdapter.getData());
                        binding.srlBacklogList.finishRefresh(true);
                        binding.srlBacklogList.finishLoadMore(true);
                    }
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return com.gardevik.dormelor.R.layout.backlog_business_list_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
