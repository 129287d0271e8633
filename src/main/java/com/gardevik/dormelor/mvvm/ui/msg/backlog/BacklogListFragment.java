/*
 * Shows one paged, pull-to-refresh list of pending items for a single tab type, backed by
 * BacklogListViewModel. The type travels through the arguments bundle written by setType; initData
 * reads it, gives it to the view model, builds the adapter on the view model's list and wires
 * refresh, load-more and item taps. initViewObservable turns each DataChangeResult the view model
 * posts into adapter and refresh-layout updates, and restores check marks after a reload in batch
 * mode. It also hands the filter listener and adapter to the view model, which reads both on every
 * fetch. EventBus events received between onStart and onStop trigger refetches.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogListBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.SelectRefreshEvent;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.WrapLinearLayoutManager;
import com.gardevik.utils.AssetsUtil;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BacklogListFragment extends V2BaseFragment<V2FragmentBacklogListBinding, BacklogListViewModel> {
    /**
     * Bundle key under which setType stores the tab type and initData reads it back.
     */
    private static String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    public String type;
    /**
     * Milliseconds after which a started refresh or load-more spinner is stopped as failed if no
     * result has ended it sooner.
     */
    private final int REFRESH_DURATION = 10000;
    private BacklogListAdapter mBacklogListAdapter;
    private FilterChangedListener listener;

    /**
     * Implemented by the host screen: the view model asks it for per-type keyword, order and state
     * filters on each fetch, and the fragment reports select-all status and whether batch actions
     * have data to act on.
     */
    public interface FilterChangedListener {
        String getKeywords(String type);

        String getOrder(String type);

        String getState(String type);

        void isAllSelected(boolean status);

        void setBatchEnable(String tab, boolean status);
    }

    /**
     * Replaces any earlier arguments with a new bundle; the stored type is only read once, in
     * initData.
     */
    public void setType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_TYPE, type);
        setArguments(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view model exists, so the null check skips the refetch
        // then; selectRefresh further limits the refetch to the null, "backlog" and
        // "backlog_history" types.
        if (isVisibleToUser && viewModel != null) {
            // fragment可见时调用
            SelectRefreshEvent event = new SelectRefreshEvent();
            selectRefresh(event);
        }
    }

    public void setBatchUI(boolean isShow) {
        if (mBacklogListAdapter != null) {
            mBacklogListAdapter.setBatchUI(isShow);
        }
    }

    public void setCheckedAllStatus(boolean isChecked) {
        if (mBacklogListAdapter != null) {
            mBacklogListAdapter.setCheckedAllStatus(isChecked);
        }
    }

    /**
     * Builds a new list of the rows whose isChecked is set, or an empty list when the adapter is
     * not built yet or holds no rows; the entities are the adapter's own objects.
     */
    public List<BacklogDetailEntity> getSelectedData() {
        List<BacklogDetailEntity> data, out = new ArrayList<>();
        if (mBacklogListAdapter != null) {
            data = mBacklogListAdapter.getData();
            if (!ObjectUtils.isEmpty(data)) {
                for (BacklogDetailEntity entity : data) {
                    if (entity.isChecked) {
                        out.add(entity);
                    }
                }
            }
        }
        return out;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // Without a non-empty type argument, type stays null and the view model keeps its default
        // "backlog".
        if (arguments != null && !TextUtils.isEmpty(arguments.getString(INTENT_KEY_TYPE))) {
            type = arguments.getString(INTENT_KEY_TYPE);
            viewModel.setType(type);
        }

        binding.rvBacklogList.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        // The adapter starts on the view model's list; after each diff update the view model is
        // pointed back at the adapter's data, so both work on the same rows.
        mBacklogListAdapter = new BacklogListAdapter(viewModel.mBacklogList, type);
        binding.rvBacklogList.setAdapter(mBacklogListAdapter);
        mBacklogListAdapter.bindToRecyclerView(binding.rvBacklogList);

        binding.srlBacklogList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Arms the timeout stop first; a result from the view model ends the spinner
                // earlier through the observer.
                refreshLayout.finishRefresh(REFRESH_DURATION, false, false);
                viewModel.fetchData();
            }
        });

        binding.srlBacklogList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(REFRESH_DURATION, false, false);
                viewModel.loadMore();
            }
        });
        //空白页
        QMUIEmptyView emptyView = new QMUIEmptyView(getContext());
        emptyView.show(true);
        mBacklogListAdapter.setEmptyView(emptyView);

        //itemclick
        mBacklogListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BacklogDetailEntity item = (BacklogDetailEntity) adapter.getItem(position);
                //如果是展示批量，进行状态处理
                if (mBacklogListAdapter.isShowCheckBox) {
                    item.isChecked = !item.isChecked;
                    if (listener != null) {
                        listener.isAllSelected(mBacklogListAdapter.isAllSelected());
                    }
                    mBacklogListAdapter.notifyDataSetChanged();
                } else {
                    String linkUrl = item.linkUrl;
                    //表单发起也要进入详情
                    if ("pmpp-flow".equals(item.sourceCode)) {
                        viewModel.jumpToDetail(item);
                    } else {
                        if (!TextUtils.isEmpty(linkUrl)) {
                            // For this source the org id is fetched first, then the link is
                            // rewritten by inserting URL-encoded query parameters (org id,
                            // account, user name, phone) after the "workflow-center%2F" marker;
                            // errors from the org id lookup are ignored, so nothing opens then.
                            if ("pmpp_flow_xmgl".equals(item.sourceCode)) {
                                TaskManager.Companion.getSpliceOrgId()
                                        .subscribe((s) -> {
                                            new MiniAppConfig.Builder()
                                                    .setUrl(linkUrl.replace("workflow-center%2F", "workflow-center%2F%3FnoTaskList%3Dtrue%26hiddenPageTitle%3Dtrue%26orgId%3D"+s+"%26account%3D"+CommonUtils.encodeStr(CommonSp.getLoginResponseAccount())+"%26userName%3D"+CommonUtils.encodeStr(DormeLorApplication.getLoginUserName())+"%26mobilePhone%3D"+DormeLorApplication.getLoginUserTelNumber()))
                                                    .build()
                                                    .startApp(getContext());
                                        }, (e) -> {
                                        });
                            } else {
                                // Other linked items open their URL with the app record of the
                                // current tenant.
                                String currentTenantId = ProductManager.getInstance().getCurrentTenantId();
                                AppTable externalAppItemV2 = TenantDBHelper.getInstance().getExternalAppItemV2(currentTenantId);
                                new MiniAppConfig.Builder()
                                        .setAppTable(externalAppItemV2)
                                        .setUrl(linkUrl)
                                        .build()
                                        .startApp(getActivity());
                            }

                        } else {
                            // An item with no link and no detail route only shows a toast.
                            ToastUtils.showShort(AssetsUtil.getString(R.string.flow_empty));
                        }
                    }
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each result stops the spinners and updates the rows; haveData turns false only for an
        // EMPTY result, which disables batch actions for this tab.
        viewModel.mDataChangeEvent.observe(this, new Observer<BacklogListViewModel.DataChangeResult>() {
            @Override
            public void onChanged(BacklogListViewModel.DataChangeResult dataChangeResult) {
                boolean haveData = true;
                // On error, rows already shown are kept; the empty layout replaces them only when
                // nothing has been loaded.
                if (dataChangeResult.isError()) {
                    binding.srlBacklogList.finishRefresh(false);
                    binding.srlBacklogList.finishLoadMore(false);
                    if (viewModel.mBacklogList.size() == 0) {
                        mBacklogListAdapter.setEmptyView(R.layout.empty_view);
                    }
                } else if (dataChangeResult.isEmpty()) {
                    haveData = false;
                    binding.srlBacklogList.finishRefresh(true);
                    binding.srlBacklogList.finishLoadMore(true);
                    mBacklogListAdapter.setEmptyView(R.layout.empty_view);
                    mBacklogListAdapter.setNewData(null);
                } else if (dataChangeResult.isNoMoreHistory()) {
                    binding.srlBacklogList.finishRefresh(true);
                    binding.srlBacklogList.setNoMoreData(true);
                } else {
                    // Applies the precomputed diff, then makes the adapter's list the view model's
                    // base for the next diff and load-more.
                    mBacklogListAdapter.setNewDiffData(dataChangeResult.getDiffResult(), dataChangeResult.getNewData());
                    viewModel.setBacklogList(mBacklogListAdapter.getData());
                    binding.srlBacklogList.finishRefresh(true);
                    binding.srlBacklogList.finishLoadMore(true);
                }
                if (listener != null) {
                    listener.setBatchEnable(type, haveData);
                }
                // selectedList is the snapshot of rows taken by the view model before a fetch in
                // batch mode; check marks are copied onto the new rows by id, then the snapshot is
                // cleared so it is applied only once.
                if (!ObjectUtils.isEmpty(viewModel.selectedList)) {
                    for (BacklogDetailEntity entity : mBacklogListAdapter.getData()) {
                        if (viewModel.selectedList.contains(entity)) {
                            BacklogDetailEntity selectEntity = getEntity(entity.id);
                            if (selectEntity != null) {
                                entity.isChecked = selectEntity.isChecked;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.isAllSelected(mBacklogListAdapter.isAllSelected());
                    }
                    mBacklogListAdapter.notifyDataSetChanged();
                    viewModel.selectedList = null;
                }
            }
        });
        // fetchData reads adapter.isShowCheckBox and the listener's filters, so these must be in
        // place before the first fetch.
        viewModel.listener = listener;
        mBacklogListAdapter.listener = listener;
        viewModel.adapter = mBacklogListAdapter;
    }

    /**
     * Linear search of the batch snapshot by id; returns null when no row matches, and id must not
     * be null.
     */
    private BacklogDetailEntity getEntity(String id) {
        for (BacklogDetailEntity entity : viewModel.selectedList) {
            if (id.equals(entity.id)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Only the default type and the "backlog" and "backlog_history" tabs refetch on this event;
     * other tabs ignore it.
     */
    @Subscribe
    public void selectRefresh(SelectRefreshEvent event) {
        if (type == null || "backlog_history".equals(type) || "backlog".equals(type)) {
            if (viewModel != null) {
                viewModel.fetchData();
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed by the view model when the fetch result or error
     * arrives.
     */
    public void refresh(boolean useLoading) {
        if (useLoading) {
            showDialog("");
        }
        if (viewModel != null) {
            viewModel.fetchData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(BacklogListFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(BacklogListFragment.this);
    }

    /**
     * Delivered on a background thread; only flow messages trigger a refetch, and the fetch chain
     * itself posts its result on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMsgReceive(MsgDetailEntity entity) {
        if (entity.isFlow()) {
            viewModel.fetchData();
        }
    }

    public void setFilterChangedListener(FilterChangedListener listener) {
        this.listener = listener;
    }
}
