/*
 * Binds a workbench screen layout to a WorkBenchViewModel and a BindingRecyclerViewAdapter, and
 * keeps a bit mask of which inputs changed so that each rebind touches only the views that depend
 * on them. Setters and observer callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears the mask under the object lock, reads the view model and
 * pushes the values into the views. The project LiveData and the most-used list are watched as
 * local fields 0 and 1, and a text listener on tvCurrentProject writes edits back into the current
 * project's name.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTAddress;

public class V2FragmentWorkbenchBindingImpl extends V2FragmentWorkbenchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get slots 7 to 10 of the bindings array;
        // slots 0 to 6 are the tagged views that carry expressions, eleven slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 7);
        sViewsWithIds.put(R.id.srl_work_bench, 8);
        sViewsWithIds.put(R.id.iv_workbench_banner, 9);
        sViewsWithIds.put(R.id.rv_app_list, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView6;
    /**
     * The two-way half of the tvCurrentProject text binding: on each text change it reads the
     * current text and assigns it to the name field of mProject's current value. It skips silently
     * when the view model, the LiveData or its value is null. It writes the field in place and
     * does not call setValue, so mProject's observers get no change event from this write.
     */
    private androidx.databinding.InverseBindingListener tvCurrentProjectandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mProject.getValue().name
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCurrentProject);
            // localize variables for thread safety
            // first viewModel != null, then viewModel.mProject != null
            boolean viewModelMProjectJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel viewModel = mViewModel;
            // viewModel.mProject.getValue()
            com.gardevik.dormelor.mvvm.entity.OrgEntity viewModelMProjectJavaLangObjectGet = null;
            // This one flag serves as the null test for each link of the chain viewModel,
            // mProject, getValue() in turn.
            viewModelMProjectJavaLangObjectNull = (((viewModel) != (null)) ? (true) : (false));
            // viewModel.mProject
            androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity> viewModelMProject = null;
            // viewModel.mProject.getValue() != null
            boolean viewModelMProjectJavaLangObjectNullViewModelMProjectGetJavaLangObjectNull = false;
            if (viewModelMProjectJavaLangObjectNull) {

                viewModelMProject = viewModel.mProject;

                viewModelMProjectJavaLangObjectNull = ((viewModelMProject) != (null));
                if (viewModelMProjectJavaLangObjectNull) {

                    viewModelMProjectJavaLangObjectGet = viewModelMProject.getValue();

                    viewModelMProjectJavaLangObjectNullViewModelMProjectGetJavaLangObjectNull = ((viewModelMProjectJavaLangObjectGet) != (null));
                    if (viewModelMProjectJavaLangObjectNullViewModelMProjectGetJavaLangObjectNull) {

                        viewModelMProjectJavaLangObjectGet.name = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the single
     * full-rebind bit 0x10.
     */
    private long mDirtyFlags = -1L;
    public V2FragmentWorkbenchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private V2FragmentWorkbenchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields: slot 0 for the mProject LiveData and slot 1 for the
        // mostUseListWithAdd list, matching the cases in onFieldChange. The remaining arguments
        // are the named views, picked out of the bindings array by slot.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[7]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.ivCamera.setTag(null);
        this.ivScan.setTag(null);
        this.llSelectProject.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvCurrentProject.setTag(null);
        this.tvMyName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x10 falls inside every mask
                // executeBindings tests (0x1f, 0x19, 0x18, 0x1e), so every view group is rebound.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than these two returns false, so
        // the caller knows the variable is not part of this layout.
        if (BR.mostUseAdapter == variableId) {
            setMostUseAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMostUseAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter MostUseAdapter) {
        // Only the 0x1e group reacts to bit 0x4, so setting the adapter re-runs setAdapter on the
        // RecyclerView and nothing else.
        this.mMostUseAdapter = MostUseAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.mostUseAdapter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel ViewModel) {
        // Bit 0x8 lies in masks 0x19, 0x18 and 0x1e. A new view model therefore refreshes the
        // project text, the click commands, the user name and the list adapter, and moves both
        // observer registrations to the new model's fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration or updateRegistration in
        // executeBindings; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMProject((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelMostUseListWithAdd((androidx.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMProject(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity> ViewModelMProject, int fieldId) {
        // BR._all means the observable itself changed. Returning true schedules a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 falls only in masks 0x1f and 0x19, so a new project value rewrites
                    // tvCurrentProject alone. For example, mProject.setValue(p) leads to
                    // setText(tvCurrentProject, p.name), while the click bindings stay untouched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMostUseListWithAdd(androidx.databinding.ObservableList ViewModelMostUseListWithAdd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 selects the 0x1e group, which hands the list to setAdapter again.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs during this bind sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter mostUseAdapter = mMostUseAdapter;
        java.lang.String viewModelMProjectGetNameJavaLangString = null;
        com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel viewModel = mViewModel;
        java.lang.String userName = null;
        com.gardevik.binding.command.BindingCommand toSelectProject = null;
        com.gardevik.binding.command.BindingCommand scanClickHandler = null;
        com.gardevik.dormelor.mvvm.entity.OrgEntity viewModelMProjectGetJavaLangObject = null;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity> viewModelMProject = null;
        androidx.databinding.ObservableList viewModelMostUseListWithAdd = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding mostUseItemBinding = null;

        if ((dirtyFlags & 0x10L) != 0) {
            // the cloud checks here only record their outcome in flags that no binding below reads
            if ((dirtyFlags & 0x10L) != 0) {
                if (CloudTAddress.isXMGLCloud()) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x10L) != 0) {
                if (CloudTAddress.isXMGLCloud() || CloudTAddress.isZJTCloud()) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x10L) != 0) {
                if (CloudTAddress.isXMGLCloud() || CloudTAddress.isZJTCloud() || CloudTAddress.isGXJKCloud()) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x10L) != 0) {
                if (CloudTAddress.isXMGLCloud() || CloudTAddress.isZJTCloud() || CloudTAddress.isGXJKCloud() || CloudTAddress.is20Cloud()) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // 0x1f is the union of the five input bits 0x1 through 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if(viewModel != null) {
                    // read viewModel.mProject
                    viewModelMProject = viewModel.mProject;
                }
                // Runs even when viewModelMProject is null, since passing null drops the observer
                // on the previous LiveData. Otherwise the LiveData is observed in slot 0 and its
                // changes arrive through onFieldChange.
                updateLiveDataRegistration(0, viewModelMProject);

                if(viewModelMProject != null) {
                    // read viewModel.mProject.getValue()
                    viewModelMProjectGetJavaLangObject = viewModelMProject.getValue();
                }

                // Any null link leaves the name null, and tvCurrentProject is then given null
                // text.
                if(viewModelMProjectGetJavaLangObject != null) {
                    // read viewModel.mProject.getValue().name
                    viewModelMProjectGetNameJavaLangString = viewModelMProjectGetJavaLangObject.name;
                }
            }
            // userName is read once per bind and is not observed, so a later change in
            // getUserName() shows only after the view model is set again or all bindings are
            // invalidated.
            if ((dirtyFlags & 0x18L) != 0) {
                if(viewModel != null) {
                    // read viewModel.mScanClickHandler
                    scanClickHandler = viewModel.mScanClickHandler;
                    // read viewModel.toSelectProject
                    toSelectProject = viewModel.toSelectProject;
                    // read viewModel.getUserName()
                    userName = viewModel.getUserName();
                }
            }
            if ((dirtyFlags & 0x1eL) != 0) {
                if(viewModel != null) {
                    // read viewModel.mostUseItemBinding
                    mostUseItemBinding = viewModel.mostUseItemBinding;
                    // read viewModel.mostUseListWithAdd
                    viewModelMostUseListWithAdd = viewModel.mostUseListWithAdd;
                }
                // Slot 1 follows the current list; with a null view model the list is null and the
                // slot's observer is dropped.
                updateRegistration(1, viewModelMostUseListWithAdd);
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Evaluated only on a full rebind, so the camera icon reflects the CloudTAddress
            // checks at that moment: it is VISIBLE when any of the four checks is true and GONE
            // otherwise.
            this.ivCamera.setVisibility(CloudTAddress.isXMGLCloud() || CloudTAddress.isZJTCloud() || CloudTAddress.isGXJKCloud() || CloudTAddress.is20Cloud() ? android.view.View.VISIBLE : android.view.View.GONE);
            // A four-column grid layout manager, set only on a full rebind.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.mboundView6, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(4));
            // Hooks the inverse listener above so that text edits flow back into the project. It
            // is installed only under 0x10 because the listener object never changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCurrentProject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCurrentProjectandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivScan, scanClickHandler, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llSelectProject, toSelectProject, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyName, userName);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // Runs when the list contents, the adapter or the view model change, so a content
            // change alone also passes the same list to setAdapter again.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView6, mostUseItemBinding, viewModelMostUseListWithAdd, mostUseAdapter, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentProject, viewModelMProjectGetNameJavaLangString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.mProject
        flag 1 (0x2L): viewModel.mostUseListWithAdd
        flag 2 (0x4L): mostUseAdapter
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): isXMGLCloud() || isZJTCloud() || isGXJKCloud() || is20Cloud() is false
        flag 6 (0x40L): isXMGLCloud() || isZJTCloud() || isGXJKCloud() || is20Cloud() is true
        flag 7 (0x80L): isXMGLCloud() is false
        flag 8 (0x100L): isXMGLCloud() is true
        flag 9 (0x200L): isXMGLCloud() || isZJTCloud() || isGXJKCloud() is false
        flag 10 (0x400L): isXMGLCloud() || isZJTCloud() || isGXJKCloud() is true
        flag 11 (0x800L): isXMGLCloud() || isZJTCloud() is false
        flag 12 (0x1000L): isXMGLCloud() || isZJTCloud() is true
    flag mapping end*/
}
