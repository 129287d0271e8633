/*
 * Builds a tabbed pager of BacklogBusinessListFragment pages, one per entry in
 * BacklogBusinessViewModel.tabNames, paired by index with types. One search box and one filter
 * dialog are shared by all pages and act on the page that is showing. The view model keeps each
 * page's keyword and its start/end time maps, keyed by page index, and position tracks the current
 * page. When the page changes, the search box is refilled with that page's saved keyword, and
 * isPageScrolled makes the resulting text event skip a reload. Typing, or submitting the filter,
 * saves the new value for the current page and then calls refreshData on its list fragment.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogBusinessBinding;
import com.gardevik.dormelor.utils.SimpleTextWatch;
import com.gardevik.utils.AssetsUtil;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BacklogBusinessFragment extends V2BaseFragment<V2FragmentBacklogBusinessBinding, BacklogBusinessViewModel> {

    /**
     * Kept in tab order, so an index here equals a pager position. Each entry is cast back to
     * BacklogBusinessListFragment when refreshing.
     */
    private List<Fragment> fragments;
    /**
     * Set by onPageSelected so that the next afterTextChanged, fired by the setText there, is
     * consumed instead of being saved as the user's search.
     */
    private boolean isPageScrolled;
    /**
     * Starts at 0, the first page, until a page is selected.
     */
    private int position;

    @Override
    public void initData() {
        super.initData();
        initPagers();
    }

    private void initPagers() {
        binding.qTabs.setDefaultNormalColor(AssetsUtil.getColor(R.color.v2_text_import_color));
        binding.qTabs.setDefaultSelectedColor(AssetsUtil.getColor(R.color.v2_blue_select));
        binding.qTabs.setHasIndicator(true);
        binding.qTabs.setIndicatorWidthAdjustContent(true);
        binding.line.setVisibility(View.GONE);

        fragments = new ArrayList<>();
        // types is read with the same index as tabNames, so it needs at least as many entries.
        for (int i = 0; i < BacklogBusinessViewModel.tabNames.length; i++) {
            binding.qTabs.addTab(generateTab(BacklogBusinessViewModel.tabNames[i]));
            fragments.add(generateFragment(BacklogBusinessViewModel.types[i]));
        }

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        binding.qvpPager.setAdapter(adapter);
        // Three keeps up to three pages on each side alive, so switching tabs does not recreate
        // list fragments and reload them.
        binding.qvpPager.setOffscreenPageLimit(3);
        // false keeps the tabs added in the loop above instead of building tabs from the adapter.
        binding.qTabs.setupWithViewPager(binding.qvpPager, false);
        binding.qvpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param pos Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int pos) {
                isPageScrolled = true;
                position = pos;
                // A missing or empty key becomes "". Example: switching to page 1 with nothing
                // saved clears the box.
                String key = viewModel.keywordsMap.get(pos);
                binding.etSearch.setText(TextUtils.isEmpty(key) ? "" : key);
            }
        });
        binding.etSearch.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: the user types "abc" on page 0, then switches to page 1. setText("")
                // fires this listener once, the flag is cleared here, page 1 is not reloaded and
                // page 0 keeps "abc" as its keyword.
                if (isPageScrolled) {
                    isPageScrolled = false;
                    return;
                }
                String key = s.toString();
                // The keyword is saved first so that the filter dialog and later tab switches read
                // the same keyword that this refresh uses.
                viewModel.saveKey(position, key);
                BacklogBusinessListFragment fragment = (BacklogBusinessListFragment) fragments.get(position);
                fragment.refreshData(key, viewModel.startMap.get(position), viewModel.endMap.get(position));
            }
        });

        binding.llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current page's saved time maps and reports back for
                // that page's position.
                new BusinessFilterDialog.Builder(getActivity().getSupportFragmentManager(),
                        new BusinessFilterDialog.SubmitClickListener() {
                            @Override
                            public void submit(Map<String, Long> mapStart, Map<String, Long> mapEnd) {
                                // The times are saved before the refresh, so a later text search
                                // on this page reuses these ranges.
                                viewModel.saveSelectedTime(position, mapStart, mapEnd);
                                //通知刷新
                                BacklogBusinessListFragment fragment = (BacklogBusinessListFragment) fragments.get(position);
                                fragment.refreshData(viewModel.keywordsMap.get(position), mapStart, mapEnd);

                            }
                        }, position, viewModel.startMap.get(position), viewModel.endMap.get(position)).create().show();
            }
        });
    }


    private QMUITabSegment.Tab generateTab(String tabName) {
        return new QMUITabSegment.Tab(tabName);
    }

    /**
     * The type goes through setType, which stores it in the fragment's arguments.
     */
    private Fragment generateFragment(String type) {
        BacklogBusinessListFragment fragment = new BacklogBusinessListFragment();
        fragment.setType(type);
        return fragment;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_business;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
