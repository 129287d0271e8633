/*
 * View model for one tab: it turns the tab's AppTables into row models in businessAppList and
 * keeps the shared most-use list, reached through the listener, in step with MostUseManager's
 * LiveData. The order of calls matters: the fragment sets appTables and the listener, then calls
 * initData. Row models ask isMostUseItem to check membership by app id, and publish their index on
 * uc so the fragment redraws that row.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.add;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class V2MostUseAppViewModel extends BaseViewModel {

    // appTable entity
    public List<AppTable> appTables;

    public ObservableList businessAppList = new ObservableArrayList<V2MostUseAppItemViewModel>();
    public ItemBinding mostUseItemSetBinding = ItemBinding.of(BR.viewModel, R.layout.v2_item_mostuse_product_add);

    public V2MostUseAppTabFragment.V2MostUseAppAddListener listener;

    /**
     * Each change clears the shared list and refills it with the manager's entries for the current
     * project, all built against this tab's view model. Every tab registers its own observer, so
     * the shared list is rebuilt once per tab; only app ids are read from it afterwards.
     */
    private final Observer<List<AppTable>> mostUseObserver = new Observer<List<AppTable>>() {
        @Override
        public void onChanged(List<AppTable> appTables) {
            if (listener != null) {
                listener.clear();
                for (AppTable table : MostUseManager.getInstance().getCurrentProjectAppList(appTables)) {
                    V2MostUseAppItemViewModel item = new V2MostUseAppItemViewModel(V2MostUseAppViewModel.this, table);
                    listener.add(item);
                }
            }
        }
    };



    public V2MostUseAppViewModel(@NonNull Application application) {
        super(application);
    }

    public void initData() {

        // Clearing first keeps repeated initData calls from duplicating rows.
        businessAppList.clear();
        for (AppTable table : appTables) {
            businessAppList.add(new V2MostUseAppItemViewModel(V2MostUseAppViewModel.this, table));
        }

        // Removing before observing keeps one registration per view model. LiveData rejects the
        // same observer being added again under a different lifecycle owner.
        MostUseManager.getInstance().getMostUseProductList().removeObserver(mostUseObserver);
        // The observer is tied to the current activity's lifecycle, not the fragment's, so
        // onCleared must remove it. If the LiveData already holds a value, that value is delivered
        // once the activity is active, filling the shared list straight away.
        MostUseManager.getInstance().getMostUseProductList().observe(
                (LifecycleOwner) AppManager.getAppManager().currentActivity(), mostUseObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        MostUseManager.getInstance().getMostUseProductList().removeObserver(mostUseObserver);
    }

    /**
     * Returns -1 when the row is not in this tab's list.
     */
    public int getProductItemIndex(V2MostUseAppItemViewModel itemViewModel) {
        return businessAppList.indexOf(itemViewModel);
    }


    /**
     * Linear scan of the shared list by app id. An empty id on the checked row, or no listener,
     * gives false, and shared entries with empty ids are skipped, so two empty ids never count as
     * a match.
     */
    public boolean isMostUseItem(V2MostUseAppItemViewModel checkItem) {
        String checkProductID = checkItem.entity.get().getAppId();
        if (TextUtils.isEmpty(checkProductID)) {
            return false;
        }
        if(listener == null){
            return false;
        }
        ObservableList list = listener.getItems();

        for (int i = 0; i < list.size(); i++) {
            String currentProductID = ((V2MostUseAppItemViewModel) list.get(i)).entity.get().getAppId();
            if (TextUtils.isEmpty(currentProductID)) {
                continue;
            }
            if (currentProductID.equals(checkProductID)) {
                return true;
            }
        }
        return false;
    }

    public UIChangeObservable uc = new UIChangeObservable();

    public class UIChangeObservable {
        /**
         * Carries the index of the row that was added or removed; the tab fragment observes it to
         * redraw that row.
         */
        public SingleLiveEvent<Integer> mProductItemChanged = new SingleLiveEvent<Integer>();
    }
}
