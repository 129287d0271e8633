/*
 * Row model for one app: it wraps an AppTable and answers whether the app is already in the shared
 * most-use list by asking its tab's view model. Its add and remove commands update MostUseManager,
 * then publish the row's index on the tab view model's SingleLiveEvent. The tab fragment observes
 * that event to redraw the row and refresh all tabs.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.add;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.gardevik.base.ItemViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.UrlUtil;

public class V2MostUseAppItemViewModel extends ItemViewModel<V2MostUseAppViewModel> {

    public ObservableField<AppTable> entity = new ObservableField<AppTable>();

    public V2MostUseAppItemViewModel(V2MostUseAppViewModel viewModel, AppTable productEntity) {
        super(viewModel);
        entity.set(productEntity);
    }

    /**
     * Delegates to the tab view model, which compares app ids against the shared most-use list;
     * the answer depends on the list, not on this object.
     */
    public boolean isMostUseItem() {
        return viewModel.isMostUseItem(this);
    }

    public String getAppIcon() {
        String iconUrl = entity.get().getAppIconURL();
        // A relative path is joined to the service URL, so "/icons/a.png" becomes the service URL
        // plus that path. Values starting with "http", including "https", and empty values are
        // returned unchanged.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = UrlUtil.concat(CloudTAddress.getServiceURL(), iconUrl);
        }
        return iconUrl;
    }

    public BindingCommand addMost = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            MostUseManager.getInstance().addProduct(entity.get());
            // The manager is updated before the index is posted, so observers see the new
            // membership. The index is -1 when the row is not in businessAppList, and then only
            // the listener refresh runs.
            viewModel.uc.mProductItemChanged.setValue(viewModel.getProductItemIndex(V2MostUseAppItemViewModel.this));
        }
    });

    public BindingCommand removeMost = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            MostUseManager.getInstance().removeProduct(entity.get());
            viewModel.uc.mProductItemChanged.setValue(viewModel.getProductItemIndex(V2MostUseAppItemViewModel.this));
        }
    });
}
