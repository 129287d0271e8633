/*
 * Drives the offline upload settings list. The constructor takes the manager's current-list
 * LiveData. onCreate observes it and rebuilds appSetList with one OfflineAppSetItemViewModel per
 * table. onCleared removes that observer. requestData only triggers the manager's load, so rows
 * change solely through the observer.
 */
package com.gardevik.dormelor.mvvm.ui.my.offlineset;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.mvvm.manager.OfflineAppSetManager;
import com.gardevik.utils.RxUtils;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class OfflineAppSetViewModel extends BaseViewModel<OfflineAppSetModel> {

    /**
     * Rendered through appSetItemBinding; each element is an OfflineAppSetItemViewModel laid out
     * with app_item_product_set_upload.
     */
    public ObservableList appSetList = new ObservableArrayList();
    public ItemBinding appSetItemBinding = ItemBinding.of(BR.viewModel, R.layout.app_item_product_set_upload);
    public MutableLiveData<List<AppVersionTable>> mAppVersionTables;
    /**
     * Kept so onCleared can remove exactly the observer added in onCreate.
     */
    private Observer<List<AppVersionTable>> mAppVersionObserver;

    public OfflineAppSetViewModel(Application application) {
        super(application);
        model = new OfflineAppSetModel();
        mAppVersionTables = OfflineAppSetManager.getInstance().getCurrentAppVsersionList();
    }

    public void requestData() {
        // The subscription has no consumer, so whatever list the Observable emits is discarded
        // here.
        addSubscribe(model.getAppVsersionList()
                .compose(RxUtils.schedulersTransformer())
                .subscribe());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The observer is tied to the current activity's lifecycle rather than to this view model,
        // which is why onCleared removes it by hand.
        mAppVersionTables.observe((LifecycleOwner) AppManager.getAppManager().currentActivity() , mAppVersionObserver = new Observer<List<AppVersionTable>>() {
            @Override
            public void onChanged(List<AppVersionTable> appVersionTables) {
                // Clear then rebuild: each emission replaces every row, and an empty list leaves
                // the screen empty.
                appSetList.clear();
                for ( AppVersionTable appVersionTable : appVersionTables ) {
                    OfflineAppSetItemViewModel appSetItem = new OfflineAppSetItemViewModel(OfflineAppSetViewModel.this,appVersionTable);
                    appSetList.add(appSetItem);
                }
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mAppVersionObserver != null) {
            mAppVersionTables.removeObserver(mAppVersionObserver);
            mAppVersionObserver = null;
        }
    }
}
