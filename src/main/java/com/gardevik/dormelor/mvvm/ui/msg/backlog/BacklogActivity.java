/*
 * Hosts three backlog lists in a pager under a tab bar, each page a BacklogListFragment given its
 * list type ("backlog", "backlog_history", "my_start_backlog") before it is added. initData builds
 * the tabs and fragments in matching order, then links the tab bar to the pager.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseActivity;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2ActivityBacklogListBinding;
import com.gardevik.utils.AssetsUtil;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;

public class BacklogActivity extends V2BaseActivity<V2ActivityBacklogListBinding, BaseViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.v2_activity_backlog_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        initPagers();
    }

    private void initPagers() {
        binding.qTabs.setDefaultNormalColor(0xFF262626);
        binding.qTabs.setDefaultSelectedColor(0xFF268DFF);
        binding.qTabs.setHasIndicator(true);
        binding.qTabs.setIndicatorWidthAdjustContent(false);

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // Tabs and fragments are paired by position, so each addTab must stay next to its
        // fragmentList.add; reordering one without the other mislabels the pages.
        binding.qTabs.addTab(generateTab(AssetsUtil.getString(R.string.v2_title_my_backlog)));
        fragmentList.add(generateFragment("backlog"));

        binding.qTabs.addTab(generateTab(AssetsUtil.getString(R.string.v2_title_my_done_backlog)));
        fragmentList.add(generateFragment("backlog_history"));


        binding.qTabs.addTab(generateTab(AssetsUtil.getString(R.string.v2_title_my_start_backlog)));
        fragmentList.add(generateFragment("my_start_backlog"));


        BaseFragmentPagerAdapter mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        binding.qvpPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive: from page 0 the farthest page is
        // two away, so no list is recreated when switching tabs.
        binding.qvpPager.setOffscreenPageLimit(3);

        // Linked after the adapter is set; false keeps the tab titles added above instead of
        // taking titles from the adapter.
        binding.qTabs.setupWithViewPager(binding.qvpPager, false);
    }

    private QMUITabSegment.Tab generateTab(String tabName) {
        return new QMUITabSegment.Tab(tabName);
    }

    private Fragment generateFragment(String type) {
        BacklogListFragment fragment = new BacklogListFragment();
        // The type is set on the instance before it is handed to the pager adapter.
        fragment.setType(type);
        return fragment;
    }
}
