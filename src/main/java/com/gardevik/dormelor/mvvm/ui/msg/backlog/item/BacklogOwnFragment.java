/*
 * Hosts a tabbed pager of BacklogListFragment pages, one for each entry of
 * BacklogOwnViewModel.tabNames and types, and surrounds them with a search field, order and state
 * filter panels and a batch-selection mode. When CloudTAddress.isXMGLCloud() returns true, the
 * search field and filters are shown, and each page keeps its own order, state and keyword in view
 * model maps keyed by page position. The pages read those values back through the
 * FilterChangedListener methods, and onPageSelected puts them back into the controls on each tab
 * switch. Batch state is shared between isShowBathUI, batchEnableMap and the page at
 * viewModel.currentPosition, which every batch action targets. The fragment registers with
 * EventBus when its view is built and unregisters in onDetach, so batchRefresh can reload pages
 * after a batch operation.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.item;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOwnBinding;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchOperateEvent;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.SimpleTextWatch;
import com.gardevik.utils.AssetsUtil;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BacklogOwnFragment extends V2BaseFragment<V2FragmentBacklogOwnBinding, BacklogOwnViewModel> implements BacklogListFragment.FilterChangedListener, View.OnClickListener {
    /**
     * Page fragments in the same order as tabNames and types, so a list index equals a pager
     * position and the keys used in batchEnableMap and the view model maps.
     */
    private List<Fragment> fragments;
    private boolean isShowBathUI;
    private BackLogOwnAdapter adapter;
    /**
     * Last batch-enable value reported for each page position; only positions 0 ("backlog") and 2
     * ("my_start_backlog") are ever written, and it is reapplied on tab switches and list updates.
     */
    private final Map<Integer, Boolean> batchEnableMap = new HashMap<>();
    private boolean hideToolbar;
    /**
     * Set just before onPageSelected writes a stored keyword into etSearch, so the next
     * afterTextChanged returns without calling setEditText and a restored keyword is not recorded
     * as a new search.
     */
    private boolean isPageScrolled;//是否是页面跳转导致的 addTextChangedListen

    /**
     * Lists the options of the open filter panel; the option equal to selected gets the primary
     * text colour and a light background, and filterType says which panel it belongs to (0 is
     * order, otherwise state).
     */
    class BackLogOwnAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String selected;
        private int filterType;

        public BackLogOwnAdapter(@Nullable List<String> data) {
            super(R.layout.backlog_condition_item, data);
        }

        /**
         * Both values come from ListDataBean and are read in convert, so they must be set before
         * setNewData rebinds the rows.
         */
        public void setData(String selected, int filterType) {
            this.filterType = filterType;
            this.selected = selected;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String s) {
            viewHolder.setText(R.id.tv_name, s);
            viewHolder.setTextColor(R.id.tv_name, AssetsUtil.getColor(s.equals(selected) ? R.color.v2_primary : R.color.v2_text_import_color));
            viewHolder.setBackgroundColor(R.id.content, Color.parseColor(s.equals(selected) ? "#F6FAFF" : "#FFFFFF"));
            viewHolder.setGone(R.id.img_selected, s.equals(selected));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the choice by panel and row position, copies it into that panel's
                    // header and then toggles the panel through updateUI.
                    viewModel.updateData(filterType, viewHolder.getLayoutPosition(), s);
                    if (filterType == 0) {
                        binding.clOrder.setTitle(s);
                    } else {
                        binding.clState.setTitle(s);
                    }
                    updateUI(filterType);
                }
            });
        }
    }

    public BacklogOwnFragment() {
    }

    public BacklogOwnFragment(boolean hideToolbar) {
        this.hideToolbar = hideToolbar;

    }

    /**
     * The view layout is fixed; the EventBus registration here is what lets batchRefresh receive
     * events while the fragment is attached.
     */
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be built again before onDetach (a detach/attach or a parent rebuilt), and
        // EventBus throws if a subscriber registers twice. Unregistered in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.v2_fragment_backlog_own;
    }

    @Override
    public void initData() {
        super.initData();
        if (hideToolbar) {
            binding.v2tbToolbar.setVisibility(View.GONE);
        }
        initPagers();
        // Starts both headers on the first entry of orders and status; onPageSelected later
        // replaces them with each page's stored choice.
        binding.clOrder.setTitle(viewModel.getText(BacklogOwnViewModel.orders[0]));
        binding.clState.setTitle(viewModel.getText(BacklogOwnViewModel.status[0]));
        //text 监听器
        binding.etSearch.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Consumes the flag only once, so typing after a tab switch updates the view model
                // again.
                if (isPageScrolled) {
                    isPageScrolled = false;
                    return;
                }
                viewModel.setEditText(s.toString());
            }
        });
        viewModel.listData.observe(this, new Observer<BacklogOwnViewModel.ListDataBean>() {
            @Override
            public void onChanged(BacklogOwnViewModel.ListDataBean listDataBean) {
                //切换状态导致批量处理状态发生变化
                closeBatch();
                Boolean b = batchEnableMap.get(viewModel.currentPosition);
                if (b != null) {
                    setBatchEnable(b);
                }
                adapter.setData(listDataBean.selected, listDataBean.filterType);
                adapter.setNewData(listDataBean.list);
                updateUI(listDataBean.filterType);
            }
        });
        binding.llRecycle.setOnClickListener(this);
        binding.llBatch.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.checkbox.setOnClickListener(this);
        binding.tvSelectedAll.setOnClickListener(this);
    }

    @Override
    public void initViewObservable() {
        // The integer value is ignored; any batch result refreshes the pages of type
        // "my_start_backlog" and leaves batch mode through batchRefresh.
        viewModel.handleBatchResult.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                //审批成功后去更新我发起的数量
                batchRefresh(new BatchOperateEvent("my_start_backlog"));
            }
        });
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Toggles the panel of the given type and closes the other when the toggled one ends up open,
     * so at most one is open; llRecycle, which holds the option list, is shown only while a panel
     * is open.
     */
    private void updateUI(int filterType) {
        if (filterType == 0) {
            binding.clOrder.changeSate();
            if (binding.clOrder.isOpen()) {
                binding.clState.close();
            }
        } else {
            binding.clState.changeSate();
            if (binding.clState.isOpen()) {
                binding.clOrder.close();
            }
        }
        if (binding.clOrder.isOpen() || binding.clState.isOpen()) {
            binding.llRecycle.setVisibility(View.VISIBLE);
        } else {
            binding.llRecycle.setVisibility(View.GONE);
        }
    }

    private void closeFilter() {
        binding.clOrder.close();
        binding.clState.close();
        binding.llRecycle.setVisibility(View.GONE);
    }

    /**
     * Goes through setBatchUI, which uses viewModel.currentPosition, so it acts on whichever page
     * is current at the time of the call.
     */
    private void closeBatch() {
        setBatchUI(false);
        binding.checkbox.setChecked(false);
    }

    private void initPagers() {
        binding.qTabs.setDefaultNormalColor(AssetsUtil.getColor(R.color.v2_text_import_color));
        binding.qTabs.setDefaultSelectedColor(AssetsUtil.getColor(R.color.v2_blue_select));
        // In the cloud branch the search bar and filter row are shown and the tab indicator is
        // hidden; otherwise the filters are hidden and the divider line is shown instead.
        if (CloudTAddress.isXMGLCloud()) {
            binding.qTabs.setHasIndicator(false);
            binding.qTabs.setIndicatorWidthAdjustContent(false);
            binding.llSearch.setVisibility(View.VISIBLE);
            binding.llCondition.setVisibility(View.VISIBLE);
            binding.line.setVisibility(View.GONE);
        } else {
            binding.qTabs.setHasIndicator(true);
            binding.qTabs.setIndicatorWidthAdjustContent(false);
            binding.llSearch.setVisibility(View.GONE);
            binding.llCondition.setVisibility(View.GONE);
            binding.line.setVisibility(View.VISIBLE);
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < BacklogOwnViewModel.tabNames.length; i++) {
            binding.qTabs.addTab(generateTab(BacklogOwnViewModel.tabNames[i]));
            fragments.add(generateFragment(BacklogOwnViewModel.types[i]));
        }
        viewModel.setData(fragments);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        binding.qvpPager.setAdapter(adapter);
        // Keeps pages within three positions of the current one alive, so their lists and checked
        // state are not rebuilt on every swipe.
        binding.qvpPager.setOffscreenPageLimit(3);
        // false makes the tabs keep the names added above instead of taking titles from the pager
        // adapter.
        binding.qTabs.setupWithViewPager(binding.qvpPager, false);
        binding.qvpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                closeFilter();
                if (CloudTAddress.isXMGLCloud()) {
                    // Only position 2 has a state filter, and position 1 has no batch button; both
                    // rules are applied only in the cloud branch.
                    binding.clState.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                    //更新排序及状态的标题
                    String order = viewModel.orderMap.get(position);
                    // A missing or empty stored value falls back to the first entry of orders or
                    // status, the same titles set in initData.
                    if (TextUtils.isEmpty(order)) {
                        binding.clOrder.setTitle(viewModel.getText(BacklogOwnViewModel.orders[0]));
                    } else {
                        binding.clOrder.setTitle(viewModel.getText(order));
                    }
                    String state = viewModel.statusMap.get(position);
                    if (TextUtils.isEmpty(state)) {
                        binding.clState.setTitle(viewModel.getText(BacklogOwnViewModel.status[0]));
                    } else {
                        binding.clState.setTitle(viewModel.getText(state));
                    }
                    isPageScrolled = true;
                    String keyword = viewModel.keywordsMap.get(position);
                    binding.etSearch.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
                    binding.llBatch.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                    closeBatch();
                    //更新批处理的状态
                    Boolean b = batchEnableMap.get(position);
                    if (b != null) {
                        setBatchEnable(b);
                    }
                }
                // Set last, so that closeBatch above closes the page being left.
                viewModel.currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Rows start empty and are filled by the listData observer.
        this.adapter = new BackLogOwnAdapter(null);
        binding.recycle.setAdapter(this.adapter);
    }

    private QMUITabSegment.Tab generateTab(String name) {
        return new QMUITabSegment.Tab(name);
    }

    /**
     * Each page gets this fragment as its listener, so it reads its filters from the view model
     * and reports selection and batch changes back here.
     */
    private Fragment generateFragment(String type) {
        BacklogListFragment fragment = new BacklogListFragment();
        fragment.setFilterChangedListener(this);
        fragment.setType(type);
        return fragment;
    }

    @Override
    public String getOrder(String type) {
        return viewModel.getOrder(type);
    }

    @Override
    public String getState(String type) {
        return viewModel.getState(type);
    }

    @Override
    public String getKeywords(String type) {
        return viewModel.getKeywords(type);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the option area outside a row closes both filter panels.
        if (id == R.id.ll_recycle) {
            closeFilter();
        } else if (id == R.id.ll_batch) {
            closeFilter();
            setBatchUI(true);
            // The batch button stays disabled while batch mode is open; tv_cancel and batchRefresh
            // enable it again.
            setBatchEnable(false);
        } else if (id == R.id.tv_cancel) {
            closeBatch();
            ((BacklogListFragment) fragments.get(viewModel.currentPosition)).setCheckedAllStatus(false);
            setBatchEnable(true);
        } else if (id == R.id.checkbox) {
            // By the time onClick runs, the checkbox has already toggled itself, so its new state
            // is what the current page receives.
            boolean checked = binding.checkbox.isChecked();
            ((BacklogListFragment) fragments.get(viewModel.currentPosition)).setCheckedAllStatus(checked);
        } else if (id == R.id.tv_selected_all) {
            // The text label does not toggle the checkbox, so its new state is set by hand before
            // it is passed to the page.
            boolean b = !binding.checkbox.isChecked();
            binding.checkbox.setChecked(b);
            ((BacklogListFragment) fragments.get(viewModel.currentPosition)).setCheckedAllStatus(b);
        }
    }

    @Override
    public void isAllSelected(boolean isAllSelected) {
        binding.checkbox.setChecked(isAllSelected);
    }

    @Override
    public void setBatchEnable(String type, boolean enable) {
        //仅在非批处理状态更新
        if (isShowBathUI) {
            return;
        }
        // Types other than these two are ignored; the value is stored by its page position and
        // shown at once only when that page is current.
        if (type.equals("backlog")) {
            batchEnableMap.put(0, enable);
            if (viewModel.currentPosition == 0) {
                setBatchEnable(enable);
            }
        } else if (type.equals("my_start_backlog")) {
            batchEnableMap.put(2, enable);
            if (viewModel.currentPosition == 2) {
                setBatchEnable(enable);
            }
        }
    }

    /**
     * The enabled flag blocks clicks, and the icon tint and text colour switch between the normal
     * and weak colours to show it.
     */
    private void setBatchEnable(boolean enable) {
        binding.llBatch.setEnabled(enable);
        if (enable) {
            binding.imgBatch.setColorFilter(getResources().getColor(R.color.v2_text_import_color));
            binding.tvBatch.setTextColor(getResources().getColor(R.color.v2_text_import_color));
        } else {
            binding.imgBatch.setColorFilter(getResources().getColor(R.color.v2_text_weak_color));
            binding.tvBatch.setTextColor(getResources().getColor(R.color.v2_text_weak_color));
        }
    }

    private void setBatchUI(boolean show) {
        isShowBathUI = show;
        viewModel.showBatchDialog(show);
        int visible = show ? View.VISIBLE : View.GONE;
        binding.llSelectContent.setVisibility(visible);
        ((BacklogListFragment) fragments.get(viewModel.currentPosition)).setBatchUI(show);
    }

    @Subscribe
    public void batchRefresh(BatchOperateEvent event) {
        // Runs both as an EventBus subscriber and directly after a batch result. It leaves batch
        // mode and refreshes the pages of the event's type.
        closeBatch();
        setBatchEnable(true);
        for (Fragment fragment : fragments) {
            BacklogListFragment listFragment = (BacklogListFragment) fragment;
            // Every page whose type equals the event's type is reloaded, so pages that share a
            // type are all refreshed.
            if (listFragment.type.equals(event.type)) {
                listFragment.refresh(false);
            }
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the guarded registration in initContentView, so a later attach can register
        // again.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
}
