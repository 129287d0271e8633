/*
 * Shows a four-column grid of app tabs, each with an icon, a name and an unread badge, and
 * highlights at most one selected tab. setTabList works before or after initData. Before, the list
 * is only stored and becomes the adapter's data when initData builds the adapter; after, it
 * replaces the adapter data directly. Tapping a tab reports it to the hosting context and
 * highlights it, and tapping the backdrop asks the host to hide the panel.
 */
package com.gardevik.dormelor.mvvm.ui.more;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMoreBinding;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class NewMoreFragment extends V2BaseFragment<V2FragmentMoreBinding, BaseViewModel> {
    private Adapter adapter;
    private MoreOperateListener listener;
    private List<GAppTab> tabList;

    public interface MoreOperateListener {
        void hideEditContent();

        void itemClick(GAppTab tab);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the host implements the interface; otherwise taps are not
        // reported and do not change the highlight.
        if (context instanceof MoreOperateListener) {
            listener = (MoreOperateListener) context;
        }
    }

    public void setTabList(List<GAppTab> list, GAppTab selectTab) {
        // Kept so that a list set before initData is used when the adapter is created.
        this.tabList = list;
        if (adapter != null) {
            // The selection is set before the new data, so the rows bound for the new list already
            // show the right highlight.
            adapter.selectTab(selectTab);
            adapter.setNewData(list);
        }
    }

    /**
     * Ignored until initData has created the adapter.
     */
    public void selectTab(GAppTab tab) {
        if (adapter != null) {
            adapter.selectTab(tab);
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_more;
    }

    public void setLayerColor(boolean isAnimationStart) {
        if (isAnimationStart) {
            binding.rlContent.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            // Black with alpha 0x80 (about half opacity) dims the content behind the panel.
            binding.rlContent.setBackgroundColor(Color.parseColor("#80000000"));
        }
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected int getStatusId() {
        return R.id.status;
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new Adapter(tabList);
        binding.recycle.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.recycle.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GAppTab tab = adapter.getData().get(position);
            if (listener != null) {
                // The tapped tab is highlighted only when a listener exists, after the host has
                // been told.
                listener.itemClick(tab);
                adapter.selectTab(tab);
            }
        });

        binding.rlContent.setOnClickListener(v -> {
            if (listener != null) {
                listener.hideEditContent();
            }
        });
    }

    public static class Adapter extends BaseQuickAdapter<GAppTab, BaseViewHolder> {
        /**
         * Compared by reference in convert, so the selected tab must be the very object held in
         * the list, not just an equal one; null means no tab is highlighted.
         */
        GAppTab selectedTab;

        public Adapter(List<GAppTab> list) {
            super(R.layout.v2_fragment_more_item, list);
        }

        public void selectTab(GAppTab tab) {
            selectedTab = tab;
            // The selection changes every row's icon and text colour, so all rows are rebound.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, GAppTab item) {
            ((ImageView) helper.getView(R.id.img_icon)).setImageDrawable(selectedTab == item ? item.getSelectIcon() : item.getUnselectIcon());
            helper.setText(R.id.tv_name, item.getName());
            helper.setTextColor(R.id.tv_name, AssetsUtil.getColor(selectedTab == item ? R.color.v2_blue_select : R.color.v2_text_default_color));
            // The badge is visible only for a positive count; counts above 99 read "99+", e.g. 150
            // shows 99+ and 7 shows 7.
            helper.setGone(R.id.tv_unread, item.unreadCount > 0);
            helper.setText(R.id.tv_unread, item.unreadCount > 99 ? "99+" : ("" + item.unreadCount));
        }
    }

    /**
     * Clears the highlight so every tab shows its unselected icon and default colour.
     */
    public void resetTab() {
        if (adapter != null) {
            adapter.selectTab(null);
        }
    }
}
