/*
 * Binds a fragment layout to an AppManagerSetViewModel. The switch's checked state follows the
 * view model's commonUseShow LiveData, and the row holding the switch is visible only when
 * CloudTAddress.isXMGLCloud() returns true. The change callbacks, the setters and invalidateAll
 * mark what changed as bits in mDirtyFlags and request a rebind. executeBindings then takes those
 * bits and clears them under the lock, and updates only the views whose bits are set. The LiveData
 * is registered as local field 0, so its changes come back through onFieldChange.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentAppManagerSetBindingImpl extends V2FragmentAppManagerSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots in the bindings array. Slots 0 to 2 (the root, llCommonUse and
        // switchCommonUse) are not listed here; those are the views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.ll_top, 4);
        sViewsWithIds.put(R.id.checkbox, 5);
        sViewsWithIds.put(R.id.statusView, 6);
        sViewsWithIds.put(com.gardevik.base.R.id.recycler, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the commonUseShow LiveData registered in executeBindings. Any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCommonUseShow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCommonUseShow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCommonUseShow, int fieldId) {
        // Only BR._all, a change of the whole value, marks commonUseShow dirty. Other property
        // ids are ignored.
        if (fieldId == BR._all) {
            // The bit is set under the same lock that executeBindings uses when it takes the
            // flags, so the update cannot be lost between its read and its clear.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public V2FragmentAppManagerSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the size of the bindings array, slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private V2FragmentAppManagerSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, which is only commonUseShow. The array
        // indices passed here must match the slots given in sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.Switch) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.gardevik.statusview.GLCStatusView) bindings[6]
            , (android.widget.Switch) bindings[2]
            , (com.gardevik.widget.V2ToolBar) bindings[3]
            );
        this.llCommonUse.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchCommonUse.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 so the first executeBindings runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 alone passes both the 0x4 and the 0x7 tests in
                // executeBindings, so any earlier bits are covered.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false and stores nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppManagerSetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppManagerSetViewModel ViewModel) {
        // The field is stored before the flag is set, so a rebind that sees bit 0x2 reads the new
        // view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks viewModel as changed; the id is the same one setVariable accepts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them in one locked step means a change that arrives
            // during binding sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCommonUseShowGetValue = false;
        java.lang.Boolean viewModelCommonUseShowValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCommonUseShow = null;
        com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppManagerSetViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x4L) != 0) {
            if((dirtyFlags & 0x4L) != 0) {
                if(com.gardevik.dormelor.service.CloudTAddress.isXMGLCloud()) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // Mask 0x7 matches a changed LiveData value, a changed view model or a full invalidation;
        // after setViewModel alone, 0x2 & 0x7 = 2, so the value is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.commonUseShow
                    viewModelCommonUseShow = viewModel.commonUseShow;
                }
                // Runs even when the LiveData is null, so the registration follows the current
                // view model when it is swapped or cleared.
                updateLiveDataRegistration(0, viewModelCommonUseShow);


                if (viewModelCommonUseShow != null) {
                    // read viewModel.commonUseShow.getValue()
                    viewModelCommonUseShowValue = viewModelCommonUseShow.getValue();
                }


                // read safeUnbox(viewModel.commonUseShow.getValue())
                viewModelCommonUseShowGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCommonUseShowValue);
        }
        // The visibility depends only on the static check, so it is recomputed on a full
        // invalidation and not on a view model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.llCommonUse.setVisibility((com.gardevik.dormelor.service.CloudTAddress.isXMGLCloud()) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchCommonUse, viewModelCommonUseShowGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.commonUseShow
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): com.gardevik.dormelor.service.CloudTAddress.isXMGLCloud() is false
        flag 4 (0x10L): com.gardevik.dormelor.service.CloudTAddress.isXMGLCloud() is true
    flag mapping end*/
}
