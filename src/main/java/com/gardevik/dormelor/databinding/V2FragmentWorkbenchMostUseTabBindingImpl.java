/*
 * Concrete binding for the most-use tab layout. Setters and list-change callbacks set bits in
 * mDirtyFlags. Later, executeBindings takes and clears those bits under the lock and pushes the
 * view model's list, item binding and adapter into the RecyclerView. The constructor maps the two
 * views by index and calls invalidateAll, so the first pass also installs a linear layout manager,
 * which runs only when bit 0x8 is set. updateRegistration links local field 0 to
 * viewModel.businessAppList, so changes to that list come back through onFieldChange.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class V2FragmentWorkbenchMostUseTabBindingImpl extends V2FragmentWorkbenchMostUseTabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public V2FragmentWorkbenchMostUseTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects 2 views from root, with no included layouts and no extra id map. The
    // casts below show that index 0 is the status view and index 1 is the RecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private V2FragmentWorkbenchMostUseTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 matches the single observable watched here, businessAppList, at
    // index 0.
    super(bindingComponent, root, 1
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (com.gardevik.statusview.GLCStatusView) bindings[0]
      );
    this.rvSettingApp.setTag(null);
    this.statusView.setTag(null);
    setRootTag(root);
    // Starts dirty so that the first executeBindings fills every view, even if neither variable is
    // ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns the flags rather than ORing into them: 0x8 lies inside the 0xf mask and
        // also matches the 0x8 test, so the next pass takes all three branches.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending; for example, 0x2 remains after setViewModel until
      // executeBindings clears it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The ids match the ones passed to notifyPropertyChanged below. Any other id returns false and
    // changes nothing.
    if (com.gardevik.dormelor.BR.viewModel == variableId) {
      setViewModel((com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppViewModel) variable);
    }
    else if (com.gardevik.dormelor.BR.appSettingAdatper == variableId) {
      setAppSettingAdatper((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 makes the next pass read the list and item binding again from the new view model.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
    super.requestRebind();
  }
  public void setAppSettingAdatper(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter AppSettingAdatper) {
    this.mAppSettingAdatper = AppSettingAdatper;
    synchronized(this) {
      // Bit 0x4 falls inside the 0xf mask, so a new adapter makes the list and adapter be passed
      // to the RecyclerView again.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(com.gardevik.dormelor.BR.appSettingAdatper);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the list registered by updateRegistration(0, ...). Any other id returns
        // false and triggers no rebind.
        return onChangeViewModelBusinessAppList(((androidx.databinding.ObservableList) object), fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelBusinessAppList(androidx.databinding.ObservableList ViewModelBusinessAppList, int fieldId) {
    // Only BR._all marks the list dirty. Any other id returns false and causes no rebind.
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
    // The flags are copied and zeroed in one locked step. A change made while binding runs sets
    // fresh bits and gets a later pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppViewModel viewModel = mViewModel;
    me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter appSettingAdatper = mAppSettingAdatper;
    androidx.databinding.ObservableList viewModelBusinessAppList = null;
    me.tatarka.bindingcollectionadapter2.ItemBinding viewModelMostUseItemSetBinding = null;

    // Any of the four bits leads here. If viewModel is null, the list and item binding stay null
    // and a null list is registered at field 0.
    if ((dirtyFlags & 0xfL) != 0) {



                if (viewModel != null) {
                    // read viewModel.businessAppList
                    viewModelBusinessAppList = viewModel.businessAppList;
                    // read viewModel.mostUseItemSetBinding
                    viewModelMostUseItemSetBinding = viewModel.mostUseItemSetBinding;
                }
        updateRegistration(0, viewModelBusinessAppList);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Runs only after invalidateAll, so list or variable changes do not replace the layout
        // manager again.
        BindingRecyclerViewAdapters.setLayoutManager(this.rvSettingApp, LayoutManagers.linear());
    }
    if ((dirtyFlags & 0xfL) != 0) {

        // Hands the item binding, list and adapter to the library's setAdapter; the two trailing
        // nulls leave its remaining optional arguments unset.
        BindingRecyclerViewAdapters.setAdapter(this.rvSettingApp, viewModelMostUseItemSetBinding, viewModelBusinessAppList, appSettingAdatper, null, null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.businessAppList
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): appSettingAdatper
      flag 3 (0x8L): null
    flag mapping end*/
}
