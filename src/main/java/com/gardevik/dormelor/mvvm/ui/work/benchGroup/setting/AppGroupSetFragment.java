/*
 * Lets the user manage one app group: reorder its apps by dragging, remove them, rename or hide
 * the group, and open AppEditFragment to add apps. The fragment registers itself with
 * MostUseManager as the AppEditListener in initData and clears that in onDetach, so edits made on
 * the add screen land in this fragment's appEntities list and adapter. Every change is sent to
 * AppGroupSetViewModel, which reports back through its appEntities and groupSetResult LiveData.
 * isDataChanged records any edit, so that onDetach can post an AppGroupEvent for other screens.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentAppGroupSetBinding;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupMEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.SimpleItemDragListener;
import com.gardevik.dormelor.utils.AppTableUtil;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.transform.GlideRoundTransform;
import com.gardevik.utils.AssetsUtil;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppGroupSetFragment extends V2BaseFragment<V2FragmentAppGroupSetBinding, AppGroupSetViewModel> implements AppEditFragment.AppEditListener, View.OnClickListener {

    /**
     * Backing list for the rows. The appEntities observer assigns the loaded list here and passes
     * the same object to setNewData, so addApp and removeApp edit the list on screen.
     */
    private List<AppEntity> appEntities = new ArrayList<>();
    private AppOrderAdapter adapter;
    private AppOfOrgEntity appOfOrgEntity;
    public boolean isDataChanged; //分组内容是否被修改

    @Override
    public void initData() {
        super.initData();
        MostUseManager.getInstance().setAppEditListener(this);
        // The group must be present under "intent_info_key". Its id loads the app list, and its
        // portalId is used by the later rename, hide and show/hide calls.
        appOfOrgEntity = (AppOfOrgEntity) getArguments().getSerializable("intent_info_key");
        viewModel.setData(appOfOrgEntity);
        // The progress dialog stays up until the appEntities observer dismisses it.
        showDialog("");
        viewModel.getAppList(appOfOrgEntity.id);
        adapter = new AppOrderAdapter(appEntities);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The only child click the row adapter registers is the hide icon, so a tap
                // removes that app through removeApp, which also tells the server.
                AppEntity model = appEntities.get(position);
                removeApp(model);
                AppGroupSetFragment.this.adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemDragListener(new SimpleItemDragListener() {

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // After any drag the whole list is renumbered from 1. For example, moving c to the
                // top of [a, b, c] sends (c,1), (a,2), (b,3).
                isDataChanged = true;
                List<AppEntity> list = adapter.getData();
                List<AppGroupEvent> models = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AppEntity model = list.get(i);
                    models.add(new AppGroupEvent(model.id, i + 1));
                }
                viewModel.resetAppOrder(models);
            }

        });

        // Dragging runs through an ItemTouchHelper attached to the recycler, with ll_item_content
        // as the view the drag is bound to.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.recycler);
        adapter.enableDragItem(itemTouchHelper, R.id.ll_item_content, true);

        binding.recycler.setAdapter(adapter);

        binding.tvAdd.setOnClickListener(this);
        binding.tvHide.setOnClickListener(this);
        binding.llTop.setOnClickListener(this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.appEntities.observe(this, new Observer<List<AppEntity>>() {
            @Override
            public void onChanged(List<AppEntity> appEntities) {
                dismissDialog();
                // Refreshes the local group from the view model, so that later rename, hide and
                // add calls use its latest state.
                appOfOrgEntity = viewModel.groupEntity.getValue();
                if (!ObjectUtils.isEmpty(appEntities)) {
                    showContent();
                    AppGroupSetFragment.this.appEntities = appEntities;
                    adapter.setNewData(AppGroupSetFragment.this.appEntities);
                } else {
                    if (ObjectUtils.isEmpty(AppGroupSetFragment.this.appEntities))
                        showEmpty("");
                }
            }
        });
        viewModel.groupSetResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissDialog();
                // Each group-level result is broadcast as an AppGroupMEvent. The Boolean value
                // itself is not read.
                EventBus.getDefault().post(new AppGroupMEvent());
            }
        });
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_app_group_set;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_add) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_info_key", appOfOrgEntity);
            // Opens the add screen for the same group. That screen's adapter calls back into
            // addApp, removeApp and isContainsApp here through the listener set in initData.
            startContainerActivity(AppEditFragment.class.getCanonicalName(), bundle, null);
        } else if (i == R.id.ll_top) {
            showRenameDialog();
        } else if (i == R.id.tv_hide) {
            isDataChanged = true;
            showDialog("");
            // Hiding and renaming go by portalId, while the app list was loaded by id.
            viewModel.resetGroupIsShow(appOfOrgEntity.portalId);
        }
    }

    private void showRenameDialog() {
        Dialog dialog = new Dialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.v2_fragment_group_rename_dialog)
                .setScreenWidthAspect(0.8f)
                .setOnBindViewListener((viewHolder) -> {
                    viewHolder.addOnClickListener(R.id.tv_confirm)
                            .addOnClickListener(R.id.tv_cancel)
                            .setText(R.id.ed_content, appOfOrgEntity.name);

                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                        if (view.getId() == R.id.tv_confirm) {
                            isDataChanged = true;
                            EditText etContent = viewHolder.getView(R.id.ed_content);
                            // The typed text is sent as it is, with no trimming or check. Both
                            // buttons close the dialog.
                            String content = etContent.getText().toString();
                            showDialog("");
                            viewModel.resetGroupName(appOfOrgEntity.portalId, content);
                        }
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void addApp(AppEntity appEntity) {
        isDataChanged = true;
        // Duplicates are found with equals, so the server call is made only for an app not yet in
        // the list. showContent still runs either way, which replaces an empty view shown earlier.
        if (!appEntities.contains(appEntity)) {
            appEntities.add(appEntity);
            adapter.notifyDataSetChanged();
            viewModel.resetAppHideS(appOfOrgEntity.portalId, appEntity.id, true);
        }
        showContent();
    }

    @Override
    public void removeApp(AppEntity appEntity) {
        isDataChanged = true;
        // The server call is made even when the app was not in the list. The empty view appears
        // once the last app is gone.
        appEntities.remove(appEntity);
        adapter.notifyDataSetChanged();
        viewModel.resetAppHideS(appOfOrgEntity.portalId, appEntity.id, false);
        if (ObjectUtils.isEmpty(appEntities)) {
            showEmpty("");
        }
    }

    @Override
    public boolean isContainsApp(AppEntity appEntity) {
        return appEntities.contains(appEntity);
    }


    @Override
    public void onDetach() {
        // The event is posted only after an edit was made. Clearing the listener means
        // MostUseManager no longer hands this fragment to the add screen.
        if (isDataChanged) {
            EventBus.getDefault().post(new AppGroupEvent());
        }
        MostUseManager.getInstance().setAppEditListener(null);
        super.onDetach();
    }

    /**
     * Draggable row adapter whose rows show a name and a rounded icon. The hide icon is registered
     * as a child click, so initData's listener receives it. Icons load through the application
     * context, so Glide ties these loads to the application rather than to this fragment.
     */
    static class AppOrderAdapter extends BaseItemDraggableAdapter<AppEntity, BaseViewHolder> {
        public AppOrderAdapter(List<AppEntity> data) {
            super(R.layout.v2_fragment_app_order_item, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, AppEntity appEntity) {
            viewHolder.setText(R.id.tv_title, appEntity.name);
            viewHolder.addOnClickListener(R.id.img_hide);
            Glide.with(DormeLorApplication.getContext())
                    .load(AppTableUtil.getAppIcon(appEntity.iconUrl))
                    .transform(new GlideRoundTransform(CommonUtils.dp2px(DormeLorApplication.getContext(), 10), CommonUtils.dp2px(DormeLorApplication.getContext(), 0.5f), AssetsUtil.getColor(R.color.v2_gray_border_color)))
                    .error(R.drawable.v2_app_default)
                    .into((ImageView) viewHolder.getView(R.id.img_icon));
        }
    }


}
