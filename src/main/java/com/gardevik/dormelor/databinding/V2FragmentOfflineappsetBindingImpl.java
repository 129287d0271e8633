/*
 * Wires the offline app-set layout, a root LinearLayout holding a toolbar and a RecyclerView, to
 * an OfflineAppSetViewModel and an optional BindingRecyclerViewAdapter. Each of the two setters
 * stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the lock and pushes the values to the views. The view model's
 * appSetList is observed as local field 0, so a change to that list sets bit 0x1 through
 * onFieldChange and causes another pass. Setup of the layout manager and the back button runs only
 * when bit 0x8 is set, and only invalidateAll sets that bit.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.binding.viewadapter.other.ViewAdapter;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class V2FragmentOfflineappsetBindingImpl extends V2FragmentOfflineappsetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V2FragmentOfflineappsetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots from the tagged views: slot 0 is the root layout, 1 the
        // toolbar and 2 the RecyclerView, as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private V2FragmentOfflineappsetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which matches the one list registered as
        // field 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.gardevik.widget.V2ToolBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvOfflineAppset.setTag(null);
        this.v2tbToolbar.setTag(null);
        setRootTag(root);
        // Flags the whole layout so that the first executeBindings pass does the full setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs. The 0x8 bit alone still passes the 0xf masks in
                // executeBindings, so both the setup step and the adapter step run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than these two returns false, which tells the caller that this layout has no
        // such variable.
        if (com.gardevik.dormelor.BR.OfflineAppSetAdapter == variableId) {
            setOfflineAppSetAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        } else if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOfflineAppSetAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter OfflineAppSetAdapter) {
        this.mOfflineAppSetAdapter = OfflineAppSetAdapter;
        synchronized(this) {
            // Bits accumulate, so calling both setters before the next pass leaves 0x6, and one
            // pass handles both.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.OfflineAppSetAdapter);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the list that updateRegistration(0, ...) registers in executeBindings.
                return onChangeViewModelAppSetList((androidx.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAppSetList(androidx.databinding.ObservableList ViewModelAppSetList, int fieldId) {
        // Only BR._all marks the list dirty. Other field ids leave the flags alone and return
        // false.
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during the pass sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter offlineAppSetAdapter = mOfflineAppSetAdapter;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelAppSetItemBinding = null;
        com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetViewModel viewModel = mViewModel;
        androidx.databinding.ObservableList viewModelAppSetList = null;

        // Any of the four bits makes the pass re-read the view model. For example, setViewModel
        // alone gives 0x4, which passes this test but fails the 0x8 test below.
        if ((dirtyFlags & 0xfL) != 0) {

                // With a null view model the item binding and the list stay null and reach the
                // adapter step as null.
                if (viewModel != null) {
                    // read viewModel.appSetItemBinding
                    viewModelAppSetItemBinding = viewModel.appSetItemBinding;
                    // read viewModel.appSetList
                    viewModelAppSetList = viewModel.appSetList;
                }
                // Moves observation to the current list, or to none when it is null, so swapping
                // the view model stops change events from the old list.
                updateRegistration(0, viewModelAppSetList);
        }

        if ((dirtyFlags & 0x8L) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.rvOfflineAppset, LayoutManagers.linear());

            // The back button is shown only when FeatureSwitchUtils.isSplitUI() returns false.
            ViewAdapter.showBackButton(this.v2tbToolbar, !FeatureSwitchUtils.isSplitUI());
        }
        if ((dirtyFlags & 0xfL) != 0) {

            BindingRecyclerViewAdapters.setAdapter(this.rvOfflineAppset, viewModelAppSetItemBinding, viewModelAppSetList, offlineAppSetAdapter, (BindingRecyclerViewAdapter.ItemIds)null, (BindingRecyclerViewAdapter.ViewHolderFactory)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.appSetList
        flag 1 (0x2L): offlineAppSetAdapter
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
