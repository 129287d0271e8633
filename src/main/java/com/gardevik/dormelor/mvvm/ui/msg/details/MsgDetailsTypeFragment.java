package com.gardevik.dormelor.mvvm.ui.msg.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.BaseDataChangeResult;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMsgDetailsTypeBinding;
import com.gardevik.dormelor.mvvm.ui.msg.BaseMsgEntity;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Message list for one category. Type 0 shows all messages and type 1 shows only unread ones.
 */
public class MsgDetailsTypeFragment extends V2BaseFragment<V2FragmentMsgDetailsTypeBinding, MsgDetailsTypeViewModel> {

    private MsgDetailsTypeAdapter mMsgDetailAdapter;

    private QMUIPopup mNormalPopup;

    /**
     * Set by a long press and read by the popup's delete action, so it holds the row that was last
     * long-pressed.
     */
    private MsgDetailEntity tempPageItem;
    private int type;
    /**
     * 下拉刷新和上拉加载刷新后显示的时间
     */
    private final int REFRESH_DURATION = 5000;

    /**
     * The type is stored under "type" next to the category arguments, and initData reads it back
     * from there.
     */
    public static MsgDetailsTypeFragment newInstance(BaseMsgEntity baseMsgEntity, int type) {
        MsgDetailsTypeFragment msgSystemFragmentMsgDetail = new MsgDetailsTypeFragment();
        Bundle paramBundle = getParamBundle(baseMsgEntity);
        paramBundle.putInt("type", type);
        msgSystemFragmentMsgDetail.setArguments(paramBundle);
        return msgSystemFragmentMsgDetail;
    }


    /**
     * Only used for type 0, so the full list loads once on first view and later only through
     * pull-to-refresh.
     */
    private boolean isFirst = true;

    /**
     * Built once and reused for every long press. Deleting turns off refresh and load more so the
     * list cannot change while the request runs; the deleteItemEvent observer turns them back on.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(getContext(), 2);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(mNormalPopup.generateLayoutParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            textView.setBackgroundResource(R.drawable.progress_bg);
            textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
            int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(R.string.delete);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNormalPopup.dismiss();
                    binding.refreshLayout.setEnableLoadMore(false);
                    binding.refreshLayout.setEnableRefresh(false);
                    viewModel.deleteMsgByIds(tempPageItem);
                }
            });
            mNormalPopup.setContentView(textView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initNormalPopupIfNeed();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewModel is null until the view is created, so an early hint fetches nothing. The
        // unread list reloads every time it becomes visible.
        if (isVisibleToUser && viewModel != null) {
            //页面可见时：未读列表每次刷新，全部列表只在第一次可见时加载
            if (type == 1) {
                viewModel.fetchData();
            } else if (type == 0 && isFirst) {
                isFirst = false;
                viewModel.fetchData();
            }
        }

    }

    @Override
    protected void onRetryClick() {
        viewModel.fetchData();
    }

    @Override
    public void initData() {
        super.initData();
        initMsgRecyclerView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            BaseMsgEntity baseMsgEntity = (BaseMsgEntity) arguments.getSerializable("intent_info_key");
            type = arguments.getInt("type");//0是全部，1是未读
            viewModel.setMsgCatetory(baseMsgEntity, type);
            // Unread loads at once; the full list waits for its first visible hint.
            if (type == 1) {
                viewModel.fetchData();
            }
        }
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.fetchData();
            // The delay caps the spinner at 5 s. A result ends it sooner, and a thrown request
            // error posts no result, so this cap is what stops it then.
            refreshLayout.finishRefresh(REFRESH_DURATION);
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.loadMore();
                refreshLayout.finishLoadMore(REFRESH_DURATION);
            }
        });
        binding.llFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.rvMsgList.scrollToPosition(0);
            }
        });
        // Every fetch and load-more answer arrives here. A finish call that does not apply to the
        // current gesture does nothing.
        viewModel.uc.mDataChangeEvent.observe(this, new Observer<BaseDataChangeResult<MsgDetailEntity>>() {
            @Override
            public void onChanged(BaseDataChangeResult<MsgDetailEntity> dataChangeResult) {
                showContent();
                if (dataChangeResult.isError()) {
                    binding.refreshLayout.finishRefresh(false);
                    binding.refreshLayout.finishLoadMore(false);
                    // An error keeps any rows already shown; the error page appears only when
                    // nothing is loaded.
                    if (viewModel.mMsgDetailList.size() == 0) {
                        showError("");
                    }
                    return;
                }
                if (dataChangeResult.isEmpty()) {
                    //数据为空的情况下直接调用emptyview
                    binding.refreshLayout.finishRefresh(true);
                    binding.refreshLayout.finishLoadMore(true);
                    showEmpty("");
                } else if (dataChangeResult.isNoMoreHistory()) {
                    //列表有数据，但是没有更多的历史数据
                    binding.refreshLayout.finishLoadMore(true);
                    // Blocks further load-more gestures until the flag is cleared.
                    binding.refreshLayout.setNoMoreData(true);
                } else if (dataChangeResult.isNoMoreNew()) {
                    binding.refreshLayout.finishRefresh(true);
                } else {
                    //设置动画，更新数据
                    mMsgDetailAdapter.setNewDiffData(dataChangeResult.getDiffResult(), dataChangeResult.getNewData());
                    // After the diff, the whole list is redrawn unless the adapter counts one
                    // empty view.
                    if (mMsgDetailAdapter.getEmptyViewCount() != 1) mMsgDetailAdapter.notifyDataSetChanged();
                    //设置当前使用的data集合
                    viewModel.setMsgDetailList(mMsgDetailAdapter.getData());
                    binding.refreshLayout.finishRefresh(true);
                    binding.refreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMsgRecyclerView() {
        mMsgDetailAdapter = new MsgDetailsTypeAdapter(null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        binding.rvMsgList.setLayoutManager(mLayoutManager);
        binding.rvMsgList.setAdapter(mMsgDetailAdapter);
        mMsgDetailAdapter.bindToRecyclerView(binding.rvMsgList);

        // Each id is counted once per MsgManager's shared set, and each new one lowers the shared
        // unread count by one. Nothing is lowered while the count is still unset.
        mMsgDetailAdapter.setItemShowListener(new MsgDetailsTypeAdapter.ItemShowListener() {
            @Override
            public void itemShow(String id) {
                if (!TextUtils.isEmpty(id)) {
                    if (!viewModel.msgReadIds.contains(id)) {
                        viewModel.msgReadIds.add(id);
                        if (viewModel.unReadNum.getValue() != null) {
                            int cr = viewModel.unReadNum.getValue() - 1;
                            viewModel.unReadNum.setValue(cr);
                        }
                    }
                }
            }
        });
        mMsgDetailAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                tempPageItem = (MsgDetailEntity) adapter.getItem(position);
                View viewByPosition = binding.rvMsgList.getLayoutManager().findViewByPosition(position);
                // The popup is anchored to the pressed row's first-content text.
                mNormalPopup.show(viewByPosition.findViewById(R.id.tv_first_content));
                return true;
            }
        });
        viewModel.uc.deleteItemEvent.observe(this, new Observer<MsgDetailEntity>() {
            @Override
            public void onChanged(MsgDetailEntity itemToDelete) {
                // The index is looked up before the view model removes the item from the shared
                // list, so it still points at the deleted row.
                mMsgDetailAdapter.notifyItemRemoved(mMsgDetailAdapter.getData().indexOf(itemToDelete));
                binding.refreshLayout.setEnableLoadMore(true);
                binding.refreshLayout.setEnableRefresh(true);
                // Other subscribers get the deleted entity so they can update too.
                EventBus.getDefault().post(itemToDelete);
            }
        });


        // Shows a loading state until the first result replaces the empty view.
        QMUIEmptyView emptyView = new QMUIEmptyView(getContext());
        emptyView.setLoadingShowing(true);
        mMsgDetailAdapter.setEmptyView(emptyView);

        mMsgDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgDetailEntity item = (MsgDetailEntity) adapter.getItem(position);
                if (item.canOpenDetail()) {
                    item.intoDetailActivity(getActivity(), viewModel);
                }
            }
        });
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_msg_details_type;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
