/*
 * Shows the messages of one category in a pull-to-refresh list with diff-based updates, long-press
 * delete and tap-to-open. onCreateView builds the delete popup, then initData sets up the
 * RecyclerView, reads the category from the arguments, starts the first fetch and wires refresh,
 * load-more and the floating button to the view model. Results come back through the view model's
 * data-change event, whose observer ends the refresh and load-more animations and applies the
 * diff. After a successful diff, the adapter's list is handed back to the view model. While a
 * deletion is pending, both gestures stay off until the view model's delete event turns them back
 * on.
 */
package com.gardevik.dormelor.mvvm.ui.msg.detail;

import android.os.Bundle;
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
import com.gardevik.dormelor.databinding.V2FragmentWechatBinding;
import com.gardevik.dormelor.mvvm.ui.msg.BaseMsgEntity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * 类描述：业务消息详情界面
 */
public class MsgDetailFragment extends V2BaseFragment<V2FragmentWechatBinding, MsgDetailViewModel> {

    private MsgDetailAdapter mMsgDetailAdapter;
    private QMUIPopup mNormalPopup;
    /**
     * Upper bound in milliseconds (5 * 1000 = 5000) passed to finishRefresh and finishLoadMore, so
     * the header or footer closes by itself after five seconds if no result arrives first.
     */
    private final int REFRESH_DURATION = 5 * 1000;
    /**
     * Item chosen by the last long press; the delete popup's click handler sends it to the view
     * model for deletion.
     */
    private MsgDetailEntity tempPageItem;
    /**
     * Set when the floating button requests unread messages, so the next successful data change
     * scrolls to the end of the list once and then clears it.
     */
    private boolean isNeedScroll;

    /**
     * Builds a popup holding a single padded text view with the delete label; tapping it closes
     * the popup, locks refresh and load-more, and asks the view model to delete tempPageItem.
     */
    private void initNormalPopupIfNeed() {
        // 长按删除的弹窗只初始化一次
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(getContext(), 2);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(mNormalPopup.generateLayoutParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            textView.setBackgroundResource(R.drawable.progress_bg);
            textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
            int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(R.string.delete);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white
            ));
            textView.setOnClickListener(view -> {
                mNormalPopup.dismiss();
                // Both gestures stay off until deleteItemEvent fires in initMsgRecyclerView, so no
                // pull gesture starts a fetch while the deletion is pending.
                binding.refreshLayout.setEnableLoadMore(false);
                binding.refreshLayout.setEnableRefresh(false);
                viewModel.deleteMsgByIds(tempPageItem);
            });
            mNormalPopup.setContentView(textView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView so the popup already exists when a long press on a list
        // item calls show on it.
        initNormalPopupIfNeed();
        return root;
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter is created here because the data-change observer registered below writes
        // into it.
        initMsgRecyclerView();

        Bundle args = getArguments();
        if (args != null) {
            // The category entity comes from the arguments under intent_info_key; without
            // arguments no category is set, no fetch starts and the title is left unchanged.
            BaseMsgEntity intentInfo = (BaseMsgEntity) args.getSerializable("intent_info_key");
            viewModel.setMsgCatetory(intentInfo);
            viewModel.fetchData();
            binding.v2tbToolbar.setTitle(intentInfo.getCategoryTitle());
        }
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.fetchData();
            // The delayed finishRefresh only caps the animation at REFRESH_DURATION; the
            // data-change observer ends it sooner when a result arrives.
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
            public void onClick(View view) {
                // With unread messages pending, the button fetches them and sets isNeedScroll;
                // with none, it just jumps to the top of the list.
                if (viewModel.unReadNum != null && viewModel.unReadNum.getValue() != 0) {
                    isNeedScroll = true;
                    viewModel.getUnreadMsg();
                } else {
                    binding.rvMsgList.scrollToPosition(0);
                }
            }
        });
        viewModel.uc.mDataChangeEvent.observe(this, new Observer<BaseDataChangeResult<MsgDetailEntity>>() {
            @Override
            public void onChanged(BaseDataChangeResult<MsgDetailEntity> dataChangeResult) {
                // On error both animations end as failed, and the empty layout replaces the
                // loading view only when nothing is shown yet, so earlier pages stay visible.
                if (dataChangeResult.isError()) {
                    binding.refreshLayout.finishRefresh(false);
                    binding.refreshLayout.finishLoadMore(false);
                    if (viewModel.mMsgDetailList.size() == 0) {
                        mMsgDetailAdapter.setEmptyView(R.layout.empty_view);
                    }
                } else if (dataChangeResult.isEmpty()) { //没有数据
                    binding.refreshLayout.finishRefresh(true);
                    binding.refreshLayout.finishLoadMore(true);
                    mMsgDetailAdapter.setEmptyView(R.layout.empty_view);
                    // Clearing the adapter data is what makes the empty layout visible in place of
                    // the list.
                    mMsgDetailAdapter.setNewData(null);
                } else if (dataChangeResult.isNoMoreHistory()) {
                    binding.refreshLayout.finishLoadMore(true);
                    // setNoMoreData puts the footer in its no-more state, so further load-more
                    // pulls stop asking for older pages.
                    binding.refreshLayout.setNoMoreData(true);
                } else if (dataChangeResult.isNoMoreNew()) {
                    // Nothing newer arrived, so only the refresh header ends and the list is left
                    // as it is.
                    binding.refreshLayout.finishRefresh(true);
                } else { //刷新数据
                    // The precomputed DiffUtil result is dispatched against the new data, so only
                    // changed rows are rebound.
                    mMsgDetailAdapter.setNewDiffData(dataChangeResult.getDiffResult(), dataChangeResult.getNewData());
                    if(isNeedScroll){
                        isNeedScroll = false;
                        int size  =viewModel.mMsgDetailList.size();
                        // Scrolls to the view model's list size minus one, e.g. position 29 for 30
                        // messages; the flag is cleared first so later updates do not scroll
                        // again.
                        binding.rvMsgList.scrollToPosition(size-1);
                    }
                    // Writes the adapter's current list back so the view model computes the next
                    // diff against what is on screen.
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

    /**
     * Creates the adapter with no data, binds it to the RecyclerView, and registers the
     * long-press, delete-result and click handlers.
     */
    private void initMsgRecyclerView() {
        mMsgDetailAdapter = new MsgDetailAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rvMsgList.setLayoutManager(linearLayoutManager);
        binding.rvMsgList.setAdapter(mMsgDetailAdapter);
        mMsgDetailAdapter.bindToRecyclerView(binding.rvMsgList);
        mMsgDetailAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the pressed item and anchors the popup to that row's tv_first_content
                // view; returning true consumes the long press so no click follows.
                tempPageItem = (MsgDetailEntity) adapter.getItem(position);
                View itemView = binding.rvMsgList.getLayoutManager().findViewByPosition(position);
                mNormalPopup.show(itemView.findViewById(R.id.tv_first_content));
                return true;
            }
        });
        // After the view model deletes an item, this notifies the removal at that item's index in
        // the adapter data and turns both gestures back on.
        viewModel.uc.deleteItemEvent.observe(this, pageItem -> {
            mMsgDetailAdapter.notifyItemRemoved(mMsgDetailAdapter.getData().indexOf(pageItem));
            binding.refreshLayout.setEnableLoadMore(true);
            binding.refreshLayout.setEnableRefresh(true);
        });
        // Until the first result replaces it, the empty state is a loading spinner rather than the
        // empty layout.
        QMUIEmptyView emptyView = new QMUIEmptyView(getContext());
        emptyView.setLoadingShowing(true);
        mMsgDetailAdapter.setEmptyView(emptyView);
        mMsgDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgDetailEntity pageItemBean = (MsgDetailEntity) adapter.getItem(position);
                // Only items whose canOpenDetail returns true open a detail screen; taps on the
                // others do nothing.
                if (pageItemBean.canOpenDetail()) {
                    pageItemBean.intoDetailActivity(getActivity(), viewModel);
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout resource used as this fragment's content view.
        return R.layout.v2_fragment_wechat;
    }

    @Override
    public int initVariableId() {
        // BR id of the layout's viewModel binding variable.
        return BR.viewModel;
    }

}
