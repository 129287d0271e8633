/*
 * Hosts the "add to most used" screen as a pager of tabs: the first tab lists recently used apps,
 * and each app group passed in the arguments gets a tab of its own. Each tab is a
 * V2MostUseAppTabFragment that receives this fragment as its listener. Through that listener all
 * tabs read and rebuild one shared most-use list held in this fragment's view model. When any tab
 * changes it, notifyUI marks the data as changed and refreshes every tab. On detach, a change
 * triggers an AppGroupEvent so other screens can reload.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseAddBinding;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;
import com.gardevik.dormelor.utils.CommonUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class V2MostUseAppAddFragment extends V2BaseFragment<V2FragmentWorkbenchMostUseAddBinding, V2MostUseAppAddViewModel> implements V2MostUseAppTabFragment.V2MostUseAppAddListener {

    private List<Fragment> fragments;

    private List<AppGroupSection> groupSections;

    /**
     * Horizontal layout manager with scrolling switched off; initData hands it to the layout
     * binding as the no-scroll layout manager.
     */
    public LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false){
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    };

    @Override
    public void initData() {
        super.initData();
        // The group sections must be passed under "intent_info_key"; the loop in initTabs calls
        // size() on this list.
        groupSections = (List<AppGroupSection>) getArguments().getSerializable("intent_info_key");
        binding.setNoScrollLayoutManager(linearLayoutManager);
        initTabs();
    }

    private void initTabs() {
        binding.appGroupTabs.setDefaultNormalColor(getResources().getColor(R.color.v2_text_import_color));
        binding.appGroupTabs.setDefaultSelectedColor(getResources().getColor(R.color.v2_primary));
        binding.appGroupTabs.setHasIndicator(true);

        binding.appGroupTabs.setMode(QMUITabSegment.MODE_SCROLLABLE);
        binding.appGroupTabs.setIndicatorWidthAdjustContent(false);
        fragments = new ArrayList<>();
        // The tab list and the fragments list are filled in the same order, so tab i shows page i:
        // index 0 is the recent-use tab, and group k is at index k + 1.
        binding.appGroupTabs.addTab(new QMUITabSegment.Tab(getString(R.string.work_bench_app_rencent_use)));
        fragments.add(0, V2MostUseAppTabFragment.newInstance(viewModel.getRecentAppTables(), this));
        for (int i = 0; i < groupSections.size(); i++) {
            AppGroupSection section = groupSections.get(i);
            binding.appGroupTabs.addTab(new QMUITabSegment.Tab(section.header));
            // Each group's apps are converted to AppTables for the current tenant; a group with no
            // modules yields an empty list, and its tab shows the empty state.
            fragments.add(V2MostUseAppTabFragment.newInstance(viewModel.getAppTables(section.list), this));
        }

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        binding.viewpager.setAdapter(adapter);
        // Keeps every page loaded rather than destroying off-screen ones, so each tab's list stays
        // live for notifyUI and its observers keep running.
        binding.viewpager.setOffscreenPageLimit(fragments.size());
        binding.appGroupTabs.setItemSpaceInScrollMode(CommonUtils.dp2px(getContext(), 20));
        binding.appGroupTabs.setupWithViewPager(binding.viewpager, false);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_workbench_most_use_add;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * clear, add and getItems are the listener callbacks that let every tab rebuild and query the
     * single mostUseList held here.
     */
    @Override
    public void clear() {
        viewModel.mostUseList.clear();
    }

    @Override
    public void add(V2MostUseAppItemViewModel item) {
        viewModel.mostUseList.add(item);
    }

    @Override
    public ObservableList getItems(){
        return viewModel.mostUseList;
    }

    /**
     * Called by a tab after a most-use add or remove; every tab is redrawn because each row's
     * added/not-added state depends on the shared list, not on its own tab.
     */
    @Override
    public void notifyUI() {
        viewModel.isDataChanged = true;
        for (Fragment fragment : fragments) {
            ((V2MostUseAppTabFragment) fragment).notifyListUI();
        }
    }

    @Override
    public void onDetach() {
        // The event is posted empty (null id, order 0), so it serves only as a signal that
        // most-used data may have changed.
        if (viewModel.isDataChanged) {
            EventBus.getDefault().post(new AppGroupEvent());
        }
        super.onDetach();
    }
}
