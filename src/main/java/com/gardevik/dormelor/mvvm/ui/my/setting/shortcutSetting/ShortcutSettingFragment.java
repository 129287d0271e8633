/*
 * Lists the current organisation's apps in a four-column grid and, when an app tile is tapped,
 * asks MiniAppActivity to add a desktop shortcut for that app. initViewObservable calls initRv,
 * which builds the adapter, the grid layout and the click handler. The list is rebuilt from
 * viewModel.getGradedAppList each time OrgManager's currentOrgInfo emits. Header and empty items
 * ignore clicks, and only items whose taskTag is -1 produce a shortcut.
 */
package com.gardevik.dormelor.mvvm.ui.my.setting.shortcutSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentAppSettingShortcutBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.WorkBenchNewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;

public class ShortcutSettingFragment extends V2BaseFragment<V2FragmentAppSettingShortcutBinding, WorkBenchViewModel> {


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        initRv();
    }

    /**
     * Created in initRv; the span lookup and the org observer both read its data list, so it must
     * exist before either runs.
     */
    private WorkBenchNewAdapter workBenchNewAdapter;

    private void initRv() {
        // 初始化应用列表RecyclerView
        workBenchNewAdapter = new WorkBenchNewAdapter(R.layout.v2_item_app_section_content, R.layout.v2_item_app_section_top, null);
        // The manage button and the common-app mode are both turned off for this adapter.
        workBenchNewAdapter.setShowManageBtn(false);
        workBenchNewAdapter.setIsUseCommon(false);
        // 空Item占四格，其余Item占一格
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each item is cast to AppGroupSection; an item flagged isEmpty fills all four
                // columns of its row, and any other item takes one column.
                return ((AppGroupSection) workBenchNewAdapter.getData().get(position)).isEmpty ? 4 : 1;
            }
        });
        // The layout manager carrying the span lookup is attached before the adapter.
        binding.rvSettings.setLayoutManager(layoutManager);
        binding.rvSettings.setAdapter(workBenchNewAdapter);
        // Bound to the view lifecycle owner, so updates stop once this fragment's view is
        // destroyed.
        OrgManager.getInstance().currentOrgInfo.observe(getViewLifecycleOwner(), new Observer<OrgManager.CTPOrgInfo>() {
            @Override
            public void onChanged(OrgManager.CTPOrgInfo ctpOrgInfo) {
                // Replaces the whole adapter list with the graded list for the new org's apps,
                // passing false for both flags.
                workBenchNewAdapter.setNewData(viewModel.getGradedAppList(ctpOrgInfo.appList, false, false));
            }
        });
        workBenchNewAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppGroupSection appEntity = (AppGroupSection) adapter.getData().get(position);
            if (appEntity.isHeader || appEntity.isEmpty){
                return;
            }
            // Taps on items with any taskTag other than -1 do nothing.
            if(appEntity.t.taskTag == -1){
                // Resolves the app record for the current tenant before the shortcut is built.
                AppTable appTable = appEntity.t.getAppTable(ProductManager.getInstance().getCurrentTenantId());
                //生成快捷方式
               MiniAppActivity.addDesktopShortcut(getActivity(),appTable);

            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_app_setting_shortcut;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


}
