/*
 * Hosts two tabs over one message category: tab 0 lists unread messages and tab 1 lists all
 * messages. Each tab is a MsgDetailsTypeFragment built from the BaseMsgEntity passed under
 * "intent_info_key". A sign on the unread tab follows MsgManager's unread count. After each resume
 * it asks MsgManager every two seconds to mark messages read, and once more on pause.
 */
package com.gardevik.dormelor.mvvm.ui.msg.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMsgDetailsBinding;
import com.gardevik.dormelor.mvvm.manager.MsgManager;
import com.gardevik.dormelor.mvvm.ui.msg.BaseMsgEntity;
import com.gardevik.utils.RxUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 消息详情：未读与全部两个标签页
 */
public class MsgDetailsFragment extends V2BaseFragment<V2FragmentMsgDetailsBinding, BaseViewModel> {
    /**
     * These values are passed to MsgDetailsTypeFragment.newInstance to pick the list kind. They
     * are not tab indexes: the unread tab (TYPE_UNREAD, 1) sits at index 0.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_UNREAD = 1;

    public MsgDetailsFragment() {

    }

    @Override
    public void initData() {
        super.initData();
        List<Fragment> fragmenList = new ArrayList<>();
        binding.v2tbToolbar.setTitle(getResources().getString(R.string.msg_notice));
        // Both tab fragments receive this same category object.
        BaseMsgEntity msgEntity = (BaseMsgEntity) getArguments().getSerializable("intent_info_key");

        binding.tab.setDefaultNormalColor(getResources().getColor(R.color.v2_text_default_color));
        binding.tab.setDefaultSelectedColor(getResources().getColor(R.color.v2_primary));
        binding.tab.setHasIndicator(true);
        binding.tab.setIndicatorWidthAdjustContent(true);

        // Fragments and tabs are added in the same order, so pager page 0 and tab 0 both mean
        // unread.
        fragmenList.add(MsgDetailsTypeFragment.newInstance(msgEntity,  TYPE_UNREAD));
        fragmenList.add(MsgDetailsTypeFragment.newInstance(msgEntity, TYPE_ALL));
        binding.tab.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.msg_notice_unread)));
        binding.tab.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.msg_notice_all)));
        BaseFragmentPagerAdapter adaptera = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmenList);
        binding.viewpager.setAdapter(adaptera);
        binding.tab.setupWithViewPager(binding.viewpager, false);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        MsgManager.getInstance().msgUnReads.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A count of zero or less hides the sign on tab 0, and any positive count shows it
                // with a count argument of 0.
                if (integer <= 0) {
                    binding.tab.hideSignCountView(0);
                } else {
                    binding.tab.showSignCountView(getActivity(), 0, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new two-second interval is subscribed on each resume and bound to a lifecycle through
        // the context. Each tick asks MsgManager to mark messages read.
        Observable.interval(2, TimeUnit.SECONDS).compose(RxUtils.bindToLifecycle(getContext())).subscribe(aLong -> MsgManager.getInstance().setMsgStatusRead());
    }

    @Override
    public void onPause() {
        super.onPause();
        // One more mark-read on pause covers anything seen since the last interval tick.
        MsgManager.getInstance().setMsgStatusRead();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.v2_fragment_msg_details;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
