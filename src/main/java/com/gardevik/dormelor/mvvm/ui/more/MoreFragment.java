/*
 * Shows the app modules that are not on the navigation bar as a four-column grid, and lets the
 * user choose which modules are shown through a bottom dialog. The shown list arrives through the
 * fragment arguments. initModuleList merges it with a fixed "more" entry and the default modules
 * into moduleListAll, marking each entry with deleteStatus 0 (shown), -1 (fixed entry) or 1
 * (more). The dialog works on moduleListAll with a touch-enabled list and a one-row preview. Done
 * splits it back into showList and moreList, stores the shown ids and tells the host; Cancel
 * rebuilds everything from the unchanged showList.
 */
package com.gardevik.dormelor.mvvm.ui.more;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMoreBinding;
import com.gardevik.dormelor.mvvm.ui.more.adapter.AppModuleSetAdapter;
import com.gardevik.dormelor.mvvm.ui.more.adapter.CustomItemHelper;
import com.gardevik.dormelor.mvvm.ui.more.adapter.MoreSettingAdapter;
import com.gardevik.dormelor.mvvm.ui.more.adapter.NavigationPreAdapter;
import com.gardevik.dormelor.mvvm.ui.more.bean.AppModuleEntity;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends V2BaseFragment<V2FragmentMoreBinding, BaseViewModel> {
    private MoreSettingAdapter adapter;
    private MoreOperateListener listener;
    /**
     * Modules currently on the navigation bar; a new list is assigned only on Done, so Cancel can
     * rebuild from it.
     */
    private List<AppModuleEntity> showList;
    /**
     * Modules shown in the grid, i.e. those with deleteStatus 1; its entries are the same objects
     * as those in moduleListAll.
     */
    private List<AppModuleEntity> moreList;
    /**
     * Every module in display order, the fixed entry included; the dialog's set adapter is given
     * this list itself, and its order and deleteStatus values decide the split on Done.
     */
    private List<AppModuleEntity> moduleListAll;

    public interface MoreOperateListener {
        void hideEditContent();
        void itemClick(String id);
        void editComplete();
    }

    public static MoreFragment newInstance(List<AppModuleEntity> showModuleList) {
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the passed list's class is Serializable, as
        // ArrayList is.
        bundle.putSerializable("moduleList", (Serializable) showModuleList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the host implements the interface; otherwise it stays null
        // and every callback below is skipped.
        if (context instanceof MoreOperateListener) {
            listener = (MoreOperateListener) context;
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_more;
    }

    public void setLayerColor(boolean isAnimationStart){
        if(isAnimationStart){
            binding.rlContent.setBackgroundColor(getResources().getColor(R.color.transparent));
        }else{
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            showList = (List<AppModuleEntity>) bundle.getSerializable("moduleList");
        }

        initModuleList();
        // With nothing for the grid, the status view gets a fixed 200dp height so the empty state
        // has room.
        if(ObjectUtils.isEmpty(moreList)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.status.getLayoutParams();
            params.height = CommonUtils.dp2px(getContext(),200);
            binding.status.setLayoutParams(params);
            showEmpty("");
        }
        adapter = new MoreSettingAdapter(moreList);
        binding.recycle.setLayoutManager(new GridLayoutManager(getContext(),4));
        binding.recycle.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The id is read from the adapter's current data, so it stays correct after setNewData
            // replaces the list.
            AppModuleEntity entity = adapter.getData().get(position);
            if (listener != null) {
                listener.itemClick(entity.id);
            }
        });

        binding.tvEdit.setOnClickListener(v -> showDialog());

        // A tap on the backdrop outside the grid asks the host to hide the panel.
        binding.rlContent.setOnClickListener(v -> {
            if(listener != null){
                listener.hideEditContent();
            }
        });
    }

    /**
     * Example: showList [A, B] and defaults [A, B, C, D] give moduleListAll [A, B, more, C, D] and
     * moreList [C, D]. showList must be non-null, since addAll throws on null. The contains check
     * depends on AppModuleEntity equality, which keeps an already shown default from being added
     * twice.
     */
    private void initModuleList(){
        moreList = new ArrayList<>();
        moduleListAll = new ArrayList<>();
        //首先将已展示的模块移入列表中
        moduleListAll.addAll(showList);
        resetShowList();

        //在列表中添加“更多”模块，不可移动
        AppModuleEntity tag = new AppModuleEntity();
        tag.id = "module_more";
        tag.name = AssetsUtil.getString(R.string.setting_more);
        // -1 keeps the fixed entry out of both lists when resetAppModuleList splits by
        // deleteStatus.
        tag.deleteStatus = -1;
        tag.flag = 0;
        moduleListAll.add(tag);

        List<String> defaultModules = AppModuleEntity.getDefaultAppModules();
        for (int i = 0; i < defaultModules.size(); i++) {
            AppModuleEntity moduleEntity = AppModuleEntity.getModuleInfo(defaultModules.get(i));
            if (!moduleListAll.contains(moduleEntity)) {
                moreList.add(moduleEntity);
                // Status 1 puts this module into moreList on Done, unless its status is changed
                // before then.
                moduleEntity.deleteStatus = 1;
                moduleListAll.add(moduleEntity);
            }
        }
    }

    /**
     * Sets every shown module to 0, undoing any deleteStatus change made to these same objects
     * since the last call.
     */
    private void resetShowList(){
        if(ObjectUtils.isEmpty(showList)){
            return;
        }
        for (int i = 0; i < showList.size(); i++) {
            AppModuleEntity module = showList.get(i);
            module.deleteStatus = 0;
        }
    }

    private void showDialog() {
        // Full-width, full-height dialog anchored at the bottom; getActivity() must return
        // non-null, so the fragment has to be attached.
        new Dialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.navigation_more_dialog)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthAspect(1f)
                .setScreenHeightAspect(1f)
                .setOnBindViewListener(viewHolder -> {
                    viewHolder.addOnClickListener(R.id.tv_cancel)
                            .addOnClickListener(R.id.tv_done);
                    AppModuleEntity tag = AppModuleEntity.getModuleInfo("module_more");
                    RecyclerView recyclePre = viewHolder.getView(R.id.recyclePre);
                    List<AppModuleEntity> previewList = new ArrayList<>(showList);
                    previewList.add(tag);
                    // The span count equals the item count, so the preview fits in one row; the
                    // appended fixed entry keeps it at least 1, which GridLayoutManager needs.
                    recyclePre.setLayoutManager(new GridLayoutManager(getContext(), previewList.size()));
                    NavigationPreAdapter preAdapter = new NavigationPreAdapter(previewList);
                    recyclePre.setAdapter(preAdapter);

                    AppModuleSetAdapter setAdapter = new AppModuleSetAdapter(moduleListAll);
                    setAdapter.setListener(new AppModuleSetAdapter.DataChangedListener() {
                        @Override
                        public void dataChanged(List<AppModuleEntity> list) {
                            // The fixed entry is appended to the list the adapter hands back, as
                            // in the first preview, and the span count is rebuilt for the new
                            // size.
                            list.add(tag);
                            recyclePre.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
                            preAdapter.setNewData(list);
                        }
                    });
                    RecyclerView recyclerView = viewHolder.getView(R.id.recycle);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(setAdapter);
                    // ItemTouchHelper makes the set list's rows respond to the touch gestures that
                    // CustomItemHelper defines.
                    CustomItemHelper helper = new CustomItemHelper(setAdapter);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helper);
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                })
                .setOnViewClickListener((viewHolder, view, dialog) -> {
                    int vId = view.getId();
                    if (vId == R.id.tv_done) {
                        //展示列表、更多列表数据重新初始化
                        resetAppModuleList(moduleListAll);
                        saveShowModules(showList);
                        if(listener != null){
                            listener.editComplete();
                        }
                    }else if(vId == R.id.tv_cancel){
                        //恢复顺序到修改之前的状态
                        initModuleList();
                    }
                    // Both buttons close the dialog; dismissAllowingStateLoss avoids the
                    // IllegalStateException a plain dismiss throws once the activity state is
                    // saved.
                    dialog.dismissAllowingStateLoss();
                })
                .create()
                .show();

    }

    /**
     * Rebuilds showList and moreList from the list's order and deleteStatus; -1 and any other
     * value go to neither list. Example: [A(0), more(-1), C(1), B(0)] gives showList [A, B] and
     * moreList [C].
     */
    private void resetAppModuleList(List<AppModuleEntity> list){
        showList = new ArrayList<>();
        moreList = new ArrayList<>();
        //deleteStatus：0 展示，1 更多
        for (int i = 0; i < list.size(); i++) {
            AppModuleEntity temp = list.get(i);
            if (temp.deleteStatus == 0) {
                showList.add(temp);
            }else if (temp.deleteStatus == 1){
                moreList.add(temp);
            }
        }
        if(ObjectUtils.isEmpty(moreList)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.status.getLayoutParams();
            params.height = CommonUtils.dp2px(getContext(),200);
            binding.status.setLayoutParams(params);
            showEmpty("");
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.status.getLayoutParams();
            // Restores natural height after an earlier 200dp empty-state override.
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            binding.status.setLayoutParams(params);
            showContent();
            // The grid adapter is refreshed only when there is data; with an empty list only the
            // empty state is shown.
            adapter.setNewData(moreList);
        }
    }

    /**
     * Stores ids only, in showList order, as a JSON array string such as ["A","B"].
     */
    private void saveShowModules(List<AppModuleEntity> showList){
        List<String> showIds = new ArrayList<>();
        for (AppModuleEntity entity : showList) {
            showIds.add(entity.id);
        }
        CommonSp.setAppModules(JSON.toJSONString(showIds));
    }

}
