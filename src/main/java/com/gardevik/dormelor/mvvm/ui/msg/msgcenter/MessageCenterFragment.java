/*
 * Shows the message groups in a list fed by MessageCenterViewModel.groups. Data is requested on
 * every resume, on pull-to-refresh and whenever a MsgDetailEntity event arrives on the EventBus.
 * Each new value of groups ends the refresh animation and either swaps the rows or shows the empty
 * state. Tapping a row hands its group to the view model to open. The EventBus registration made
 * in initData is paired with the unregistration in onDestroyView.
 */
package com.gardevik.dormelor.mvvm.ui.msg.msgcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.MsgCenterFragmentBinding;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean;
import com.gardevik.dormelor.utils.DateUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;
import java.util.List;

/**
 * The message tab: one row per message group with its latest message and unread count.
 */
public class MessageCenterFragment extends V2BaseFragment<MsgCenterFragmentBinding, MessageCenterViewModel> {
    private MsgCenterAdapter mAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.msg_center_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public void initData() {
        super.initData();
        // Starts with no rows; showGroups replaces its data on each load.
        mAdapter = new MsgCenterAdapter(null);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // BaseQuickAdapter.getItem gives null for a position outside the data, so a click on a
            // stale row is ignored.
            MsgCenterBean bean = mAdapter.getItem(position);
            if (bean != null) {
                viewModel.openGroup(bean);
            }
        });
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.requestData());
        // Registered with the view setup and unregistered in onDestroyView, so events stop once
        // the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.groups.observe(this, this::showGroups);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows counts changed on the detail screen when the user comes
        // back.
        viewModel.requestData();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no event reaches a fragment whose binding is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRead(MsgDetailEntity msgDetailEntity) {
        viewModel.requestData();
    }

    private void showGroups(List<MsgCenterBean> list) {
        // Called for every value, including the null a failed load publishes, so the spinner
        // always stops.
        binding.refreshLayout.finishRefresh();
        if (ObjectUtils.isEmpty(list)) {
            // Old rows are cleared first so stale groups do not remain behind the empty state.
            mAdapter.setNewData(null);
            showEmpty("");
        } else {
            showContent();
            mAdapter.setNewData(list);
        }
    }

    static class MsgCenterAdapter extends BaseQuickAdapter<MsgCenterBean, BaseViewHolder> {
        MsgCenterAdapter(List<MsgCenterBean> data) {
            super(R.layout.msg_center_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgCenterBean item) {
            helper.setText(R.id.tv_msg_title, item.messageGroupName);
            helper.setText(R.id.tv_msg_content, TextUtils.isEmpty(item.lastMessageTitle) ? "" : item.lastMessageTitle);
            helper.setText(R.id.tv_msg_time, item.lastMessageTime == null ? ""
                    : DateUtils.getTimestampString(new Date(item.lastMessageTime)));
            // Counts over 99 are capped: 150 shows "99+", 7 shows "7".
            helper.setText(R.id.tv_msg_num, item.unreadNum > 99 ? "99+" : String.valueOf(item.unreadNum));
            // The badge is visible only for a positive count; zero hides it.
            helper.setGone(R.id.tv_msg_num, item.unreadNum > 0);
            // The default icon is shown until the group's icon loads.
            Glide.with(helper.itemView.getContext()).load(item.iconUrl).placeholder(R.drawable.v2_msg_default)
                    .into((android.widget.ImageView) helper.getView(R.id.img_msg_icon));
        }
    }
}
