/*
 * Backs the add screen: it owns the shared most-use item list that all tabs fill and query, and a
 * dirty flag the fragment checks on detach. It also builds the AppTable lists for the tabs. Recent
 * apps are looked up by id among the current product's apps, capped at ten; group apps are mapped
 * directly from their modules.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.add;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.sort.V2MostUseAppSortFragment;
import com.gardevik.dormelor.utils.CommonSp;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class V2MostUseAppAddViewModel extends BaseViewModel {

    /**
     * Shared by all tabs through the fragment's listener; it holds V2MostUseAppItemViewModel
     * entries that each tab's observer rebuilds when the manager's most-use list changes.
     */
    public ObservableList mostUseList = new ObservableArrayList<V2MostUseAppItemViewModel>();

    public ItemBinding mostUseItemAddBinding = ItemBinding.of(BR.viewModel, R.layout.v2_item_product_icon);

    /**
     * Set when the sort screen is opened or a tab reports a change; read when the fragment
     * detaches to decide whether to post an AppGroupEvent.
     */
    public boolean isDataChanged;

    public V2MostUseAppAddViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand toSortActivity = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Opening the sort screen counts as a change even if nothing is reordered.
            isDataChanged = true;
            startContainerActivity(V2MostUseAppSortFragment.class.getCanonicalName());
        }
    });

    /**
     * Returns null rather than an empty list when either source is empty; the tab fragment treats
     * null and empty alike and shows its empty state.
     */
    public List<AppTable> getRecentAppTables() {

        List<String> recentUseApp = CommonSp.getRecentUseApp();
        List<AppOfOrgEntity> appOfOrgEntities = ProductManager.getInstance().getCurrentApps().getValue();

        if(ObjectUtils.isEmpty(recentUseApp)||ObjectUtils.isEmpty(appOfOrgEntities)){
            return null;
        }

        AppTable appTable;
        List<AppTable> list = new ArrayList<>();

        String currentTenantId = ProductManager.getInstance().getCurrentTenantId();

        // Recent ids with no matching table are skipped, and the output keeps the order of the
        // recent-use list.
        for (String appId : recentUseApp) {

            // the first match for an app id ends the search for that id
            orgLoop:
            for (AppOfOrgEntity orgEntity : appOfOrgEntities) {

                List<AppTable> tableList = orgEntity.getAppTableList(currentTenantId);

                for (AppTable table : tableList) {

                    if (appId.equals(table.getAppId())) {

                        // The cap is checked only when a match is found. With twelve recent ids
                        // that all match, the first ten are added, and the eleventh match returns
                        // those ten.
                        if(list.size() < 10){
                            appTable = table;
                        } else {
                            return list;
                        }
                        list.add(appTable);
                        break orgLoop;
                    }
                }
            }
        }

        return list;

    }

    /**
     * Always returns a list, empty when modules is null or empty, with one AppTable per module
     * resolved for the current tenant.
     */
    public List<AppTable> getAppTables(List<AppEntity> modules) {

        List<AppTable> list = new ArrayList<>();

        String currentTenantId = ProductManager.getInstance().getCurrentTenantId();

        if (!ObjectUtils.isEmpty(modules)) {

            for (AppEntity entity : modules) {
                list.add(entity.getAppTable(currentTenantId));
            }
        }
        return list;
    }

}
