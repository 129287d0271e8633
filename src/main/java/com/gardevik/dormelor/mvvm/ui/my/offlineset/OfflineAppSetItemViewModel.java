/*
 * Backs one row of the offline-set list. It holds one AppVersionTable, exposes its icon path and
 * three label strings for the row layout, and on click opens ChangeOfflineSetFragment with the
 * row's id and current upload flags in the bundle.
 */
package com.gardevik.dormelor.mvvm.ui.my.offlineset;

import android.os.Bundle;

import androidx.databinding.ObservableField;

import com.gardevik.base.ItemViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.ui.my.offlineset.change.ChangeOfflineSetFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.utils.AppTableUtil;
import com.gardevik.utils.AssetsUtil;

public class OfflineAppSetItemViewModel extends ItemViewModel<OfflineAppSetViewModel> {

    /**
     * Set once in the constructor; getAppIcon and mClickCommand both read it.
     */
    public ObservableField<AppVersionTable> entity = new ObservableField<>();
    /**
     * The labels are read from resources each time a row is created, while offlineWF is a fixed
     * literal.
     */
    public String offlineWF4G = AssetsUtil.getString(R.string.m6dfef249343a23466afe304408d2baeb);
    public String offlineWF    = "WIFI";
    public String OfflineClose = AssetsUtil.getString(R.string.m0d0c23b54341daf60f75266697cffed6);

    public OfflineAppSetItemViewModel(OfflineAppSetViewModel viewModel, AppVersionTable entity) {
        super(viewModel);
        this.entity.set(entity);
    }

    public String getAppIcon(){
        // Returns null for a row built without a table, so binding gets no icon instead of failing
        // on getAppIconURL.
        if ( entity.get() == null ){
            return null;
        }
        return AppTableUtil.getAppIcon(entity.get().getAppIconURL());
    }

    public BindingCommand mClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Bundle bundle = new Bundle();
            bundle.putString("action","OfflineAppSet");
            // ChangeOfflineSetFragment reads id, autoUpload and optNetwork back under these exact
            // keys, so renaming a key on one side breaks the other; the action entry is not read
            // there.
            bundle.putLong("id",entity.get().getId());
            bundle.putBoolean("autoUpload",entity.get().getAutoUpload());
            bundle.putBoolean("optNetwork",entity.get().getOptNetwork());
            NavigatorUtils.navigate(viewModel, new PadModuleDetailEvent("mine", ChangeOfflineSetFragment.class.getCanonicalName(), bundle));
        }
    });
}
