/*
 * Shows the organization's app groups in a drag-sortable list, together with a banner checkbox and
 * a common-use switch. initData reads the arguments, registers with EventBus, starts the load and
 * wires the listeners. initViewObservable then fills the adapter from the view model's sections.
 * Dragging sends the new order, and tapping a group opens AppGroupSetFragment with that group.
 * Each change, including an AppGroupMEvent from another page, sets isDataChanged. onDetach uses
 * that flag to post one AppGroupEvent before unregistering.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentAppManagerSetBinding;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.TenantMobileSetting;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupMEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.SimpleItemDragListener;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppManagerSetFragment extends V2BaseFragment<V2FragmentAppManagerSetBinding, AppManagerSetViewModel> {

    /**
     * Holds the last non-empty list received. Item clicks index into it by adapter position.
     */
    private List<AppOfOrgEntity> groupList;
    private boolean isBannerShow;
    private String bannerId;

    private TenantMobileSetting mobileSetting;

    public boolean isDataChanged; //任何页面有数据变动，都刷一下工作台
    @Subscribe
    public void groupNameRefresh(AppGroupMEvent event) {
        isDataChanged = true;
        //刷新列表
        showDialog("");
        viewModel.getAppListAll();
    }

    @Override
    public void onDetach() {
        // The event is posted only if something changed while this page was open. Unregistering
        // matches the registration done in initData.
        if (isDataChanged) {
            EventBus.getDefault().post(new AppGroupEvent());
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_app_manager_set;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加载EventBus
            EventBus.getDefault().register(this);
        }

        // The arguments must be present; the banner flag defaults to false and mobileSetting may
        // be absent.
        bannerId = getArguments().getString("bannerId");
        isBannerShow = getArguments().getBoolean("isBannerShow", false);
        mobileSetting = (TenantMobileSetting) getArguments().getSerializable("mobileSetting");
        binding.checkbox.setChecked(isBannerShow);
        // Seeds the switch state from the passed setting. getAppListAll then fetches the setting
        // again and overwrites it.
        if (mobileSetting != null) {
            viewModel.commonUseShow.setValue(mobileSetting.myCommonUseSwitch);
        }
        showDialog("");
        viewModel.getAppListAll();
        // Starts with no data. The sections observer supplies the list once it loads.
        adapter = new AppGroupOrderAdapter(null);
        binding.recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_info_key", (Serializable) groupList.get(position));
                startContainerActivity(AppGroupSetFragment.class.getCanonicalName(), bundle, null);
            }
        });
        adapter.setOnItemDragListener(new SimpleItemDragListener() {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                isDataChanged = true;
                List<AppOfOrgEntity> appSections = adapter.getData();
                List<AppGroupEvent> appSectionList = new ArrayList<>();
                for (int i = 0; i < appSections.size(); i++) {
                    AppOfOrgEntity appSection = appSections.get(i);
                    // Positions are renumbered from 1 over the whole list. For example, groups A,
                    // B, C after a drag are sent as (A,1), (B,2), (C,3).
                    appSectionList.add(new AppGroupEvent(appSection.id, i + 1));
                }
                viewModel.resetAppOrder(appSectionList);
            }
        });

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.recycler);
        // Dragging is enabled through the ll_item_content view of each item.
        adapter.enableDragItem(itemTouchHelper, R.id.ll_item_content, true);
        binding.recycler.setAdapter(adapter);
        binding.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDataChanged = true;
                // The local flag flips before the request. If it fails, the view model posts the
                // opposite value, and the bannerShow observer resets both the flag and the
                // checkbox.
                isBannerShow = !isBannerShow;
                viewModel.setBillBoardStatus(bannerId, isBannerShow);
            }
        });

        binding.switchCommonUse.setOnClickListener(v -> {

            isDataChanged = true;

            // The target is the opposite of the last confirmed value. A null value counts as
            // false, so the target becomes true.
            boolean target = !Boolean.TRUE.equals(viewModel.commonUseShow.getValue());
            viewModel.setCommonUseShow(target)
                    .subscribe(aBoolean -> {
                        // The switch has already toggled itself on click, so a false result flips
                        // it back. A true result only records the confirmed value. Errors arrive
                        // here as false, so no error consumer is needed.
                        if (!aBoolean) {
                            binding.switchCommonUse.setChecked(!binding.switchCommonUse.isChecked());
                        } else {
                            viewModel.commonUseShow.setValue(target);
                        }
                    });


        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.sections.observe(this, new Observer<List<AppOfOrgEntity>>() {
            @Override
            public void onChanged(List<AppOfOrgEntity> groupEntities) {
                dismissDialog();
                // A non-empty result replaces the list. An empty or null result keeps any list
                // already shown and shows the empty state only when there was none. The dialog is
                // dismissed in every case.
                if (!ObjectUtils.isEmpty(groupEntities)) {
                    groupList = groupEntities;
                    adapter.setNewData(groupList);
                } else if (ObjectUtils.isEmpty(groupList)) {
                    showEmpty("");
                }
            }
        });
        viewModel.bannerShow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // The shown view model sets this only after a failed banner request, so it carries
                // the rolled-back value.
                isBannerShow = b;
                binding.checkbox.setChecked(b);
            }
        });
    }

    static class AppGroupOrderAdapter extends BaseItemDraggableAdapter<AppOfOrgEntity, BaseViewHolder> {

        public AppGroupOrderAdapter(List<AppOfOrgEntity> data) {
            super(R.layout.v2_fragment_manage_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppOfOrgEntity item) {
            helper.setText(R.id.tv_title, item.name);
            // A hidden value of 0 gets the show background and the open-eye icon. Any other value
            // gets the hide background and the closed-eye icon.
            helper.setBackgroundRes(R.id.img_icon, item.hidden == 0 ? R.drawable.v2_work_bench_manager_group_icon_show : R.drawable.v2_work_bench_manager_group_icon_hide);
            helper.setImageResource(R.id.img_icon, item.hidden == 0 ? R.drawable.eyes_open_icon : R.drawable.eyes_close_icon);
        }
    }

    private AppGroupOrderAdapter adapter;
}
