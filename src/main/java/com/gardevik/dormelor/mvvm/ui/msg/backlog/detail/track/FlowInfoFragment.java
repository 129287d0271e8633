/*
 * Hosts two tabs for one backlog item: a track list and the flow-form web page, in a ViewPager
 * that cannot be swiped. initData reads the item, the hasten flag and the reassign option from
 * arguments, and passes them to the two pages. When an orientation change reaches
 * onConfigurationChanged, landscape hides the toolbar and tabs and sets the window fullscreen, and
 * any other orientation restores them.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentFlowInfoBinding;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class FlowInfoFragment extends V2BaseFragment<V2FragmentFlowInfoBinding, BaseViewModel> {

    @Override
    public void initData() {
        super.initData();
        // Without arguments the title, tabs and pager are all left unset.
        if (getArguments() == null) {
            return;
        }
        BacklogDetailEntity backlogDetailEntity = (BacklogDetailEntity) getArguments().getSerializable("intent_info_key");
        boolean isHasten = getArguments().getBoolean("isHasten", false);
        String reassignOption = getArguments().getString("reassignOption", "");
        // Fragment order must match the tab order added below: index 0 is track and index 1 is
        // form.
        List<Fragment> fragments = new ArrayList<>();
        binding.v2tbToolbar.setTitle(getResources().getString(R.string.v2_title_backlog_track));
        binding.tab.setDefaultNormalColor(getResources().getColor(R.color.v2_text_default_color));
        binding.tab.setDefaultSelectedColor(getResources().getColor(R.color.v2_primary));
        binding.tab.setHasIndicator(true);
        binding.tab.setIndicatorWidthAdjustContent(true);
        fragments.add(BacklogTrackFragment.newInstance(backlogDetailEntity, isHasten, reassignOption));
        fragments.add(FlowInfoFormFragment.newInstance(backlogDetailEntity));
        binding.tab.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.flow_info_track)));
        binding.tab.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.flow_info_form)));
        BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        binding.viewpager.setAdapter(baseFragmentPagerAdapter);
        // Passing false keeps the tabs added by hand rather than taking titles from the adapter.
        binding.tab.setupWithViewPager(binding.viewpager, false);
        // Pages change only through tab taps.
        binding.viewpager.setSwipeable(false);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_flow_info;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any non-landscape orientation takes the else branch and clears the fullscreen flag set
        // here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            binding.v2tbToolbar.setVisibility(View.GONE);
            binding.tab.setVisibility(View.GONE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //竖屏
            binding.v2tbToolbar.setVisibility(View.VISIBLE);
            binding.tab.setVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
