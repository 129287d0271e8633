/*
 * Shows the list for choosing which navigation tab or app opens as the homepage, and stores the
 * choice in CommonSp. initData builds the adapter with the stored id and subscribes to the view
 * model's zipped load. The result is flattened into dataList as a navigation-bar header, the tabs,
 * a workbench header and the apps, and selectApp then maps the stored id onto an existing row.
 * Tapping a row selects and saves it, and the toolbar's restore action clears the saved id and
 * reselects.
 */
package com.gardevik.dormelor.mvvm.ui.my.pageSetting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentSelectBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PageSettingFragment extends V2BaseFragment<V2FragmentSelectBinding, PageSettingViewModel> {

    private PageSettingAdapter pageSettingAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Tabs from the last load, with prefixed codes; selectApp and getDefaultCode search it, so it
     * stays null until a load succeeds.
     */
    private List<GAppTab> tabList;
    private Disposable listDisposable;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_select;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        showDialog("");
        binding.v2tbToolbar.setTitle(getString(R.string.my_page_setting));
        binding.v2tbToolbar.setRightText(getString(R.string.app_mine_pagesetting_restore));
        pageSettingAdapter = new PageSettingAdapter(getContext(), dataList, CommonSp.getHomepageAppId());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.divider_line);
        dividerItemDecoration.setDrawable(dividerDrawable);
        binding.rvSelectLanguage.addItemDecoration(dividerItemDecoration);
        binding.rvSelectLanguage.setAdapter(pageSettingAdapter);
        pageSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Object object = pageSettingAdapter.getData().get(i);
                if (object instanceof AppTable) {
                    AppTable appTable = (AppTable) object;
                    // Header rows have no app id and are ignored, so tapping them changes neither
                    // the check mark nor the stored value.
                    if (!TextUtils.isEmpty(appTable.getAppId())) {
                        pageSettingAdapter.select(appTable.getAppId());
                        CommonSp.setHomepageAppId(appTable.getAppId());
                    }
                } else {
                    GAppTab appTab = (GAppTab) object;
                    pageSettingAdapter.select(appTab.code);
                    CommonSp.setHomepageAppId(appTab.code);
                }
            }
        });
        binding.v2tbToolbar.setOnRightClickListener(view -> {
            CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                @Override
                public void confirmClick(Dialog dialog) {
                    // Clears the stored id and reads it back; selectApp turns the empty id into
                    // the message tab code, and only the adapter is updated.
                    CommonSp.setHomepageAppId("");
                    String appId = CommonSp.getHomepageAppId();
                    selectApp(appId);
                    dialog.dismiss();
                }

                @Override
                public void cancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, getString(R.string.base_tip_title), getString(R.string.app_dialog_tip_restore));
        });
        listDisposable = viewModel.getListData().compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<Object[]>() {
            @Override
            public void accept(Object[] objects) throws Exception {
                // Index 0 holds the tabs and index 1 the apps, matching the zip order in
                // getListData; index 2 is not read here.
                List<GAppTab> tenantTabList = (List<GAppTab>) objects[0];
                List<AppTable> tenantAppList = (List<AppTable>) objects[1];
                AppTable appTable = new AppTable();
                appTable.setAppName(getString(R.string.navigation_bar));
                dataList.clear();
                // The header AppTable gets only a name, so its empty id makes the adapter draw it
                // grey and the click listener skip it.
                dataList.add(appTable);
                dataList.addAll(tenantTabList);
                tabList = tenantTabList;
                AppTable tableWorkbench = new AppTable();
                tableWorkbench.setAppName(getString(R.string.v2_module_workbench));
                tableWorkbench.setAppName(getString(R.string.v2_module_workbench));
                dataList.add(tableWorkbench);
                dataList.addAll(tenantAppList);
                pageSettingAdapter.notifyDataSetChanged();
                // Runs after tabList is set, because selectApp checks tab codes against it.
                selectApp(CommonSp.getHomepageAppId());
                dismissDialog();
            }
        }, throwable -> dismissDialog());
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callback from touching the binding or the adapter after the view is
        // gone.
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Maps a stored id to the row to check, in the adapter only. An empty id goes to the message
     * tab, and a navigation code is kept only if a loaded tab has it, or else the first tab is
     * used. An app id is kept only if viewModel.isAppValid accepts it, or else the workbench
     * navigation code is used. For example, a stored nav code that no loaded tab carries resolves
     * to tabList.get(0).code.
     */
    final void selectApp(String appId) {
        String code;
        if (TextUtils.isEmpty(appId)) {
            code = "gardevik_cloudPlus_homepage_setting_nav_message";
        } else if (appId.startsWith("gardevik_cloudPlus_homepage_setting_nav_")) {
            //导航栏条目
            code = null;
            if (tabList != null) {
                for (GAppTab tab : tabList) {
                    if (Objects.equals(tab.code, appId)) {
                        code = appId;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(code)) {
                code = getDefaultCode();
            }
        } else {
            //应用
            if (viewModel.isAppValid(appId)) {
                code = appId;
            } else {
                code = "gardevik_cloudPlus_homepage_setting_nav_workbench";
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = getDefaultCode();
        }
        pageSettingAdapter.select(code);
    }

    /**
     * Returns the first tab's code, or null for an empty list; tabList must already be loaded.
     */
    String getDefaultCode() {
        if (tabList.size() > 0) {
            return tabList.get(0).code;
        } else {
            return null;
        }
    }
}
