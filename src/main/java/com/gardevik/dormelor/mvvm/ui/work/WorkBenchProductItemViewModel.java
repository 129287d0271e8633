/*
 * Item view model for one workbench grid cell that holds an AppTable in an observable field. Its
 * click command asks the parent WorkBenchViewModel whether this item is the add entry; if so it
 * opens V2MostUseAppAddFragment in a container activity, and otherwise it starts the mini app for
 * the entity. getAppIcon turns relative icon paths into full URLs on the service host.
 */
package com.gardevik.dormelor.mvvm.ui.work;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.gardevik.base.AppManager;
import com.gardevik.base.ItemViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppAddFragment;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.UrlUtil;

public class WorkBenchProductItemViewModel extends ItemViewModel<WorkBenchViewModel> {
    //给Item绑定一个实体
    public ObservableField<AppTable> entity = new ObservableField<>();
    //条目点击代理
    public BindingCommand clickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (isAddItem()) {
                //点击了添加按钮
                viewModel.startContainerActivity(V2MostUseAppAddFragment.class.getCanonicalName());
            } else {
                // The entity set in the constructor is read at click time, so a later change to
                // the field opens the new app.
                AppTable appTable = entity.get();
                //打开新webview入口
                MiniAppConfig appConfig = new MiniAppConfig.Builder()
                        .setAppTable(appTable)
                        .setFullScreen(appTable.getAppURL().contains("full_screen=1"))
                        .setTitle(appTable.getAppName())
                        .build();
                // With no fragment of its own, the item launches from the activity AppManager
                // reports as current.
                appConfig.startApp(AppManager.getAppManager().currentActivity());
            }
        }
    });

    public WorkBenchProductItemViewModel(@NonNull WorkBenchViewModel viewModel, AppTable product) {
        super(viewModel);
        // The product is wrapped in the observable field so bound views can follow it.
        this.entity.set(product);
    }

    /**
     * 判断本条目是否为 添加 条目
     */
    public boolean isAddItem() {
        // Whether this is the add entry is decided by the parent view model, which receives this
        // item.
        return viewModel.isAddItem(this);
    }

    public String getAppIcon() {
        String originURl = entity.get().getAppIconURL();
        // Non-empty paths without an "http" prefix are joined onto the service URL; absolute and
        // empty values are returned unchanged.
        if (!TextUtils.isEmpty(originURl) && !originURl.startsWith("http")) {
            originURl = UrlUtil.concat(CloudTAddress.getServiceURL(), originURl);
        }
        return originURl;
    }
}
