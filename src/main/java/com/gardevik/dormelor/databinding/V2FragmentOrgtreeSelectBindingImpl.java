/*
 * Wires the org-tree selection layout to an OrgTreeSelectViewModel, and binds only the search
 * EditText: executeBindings attaches the view model's mOnSearch command as its text-changed
 * listener. setViewModel sets bit 0x1 and invalidateAll sets bit 0x2. Either bit makes the next
 * pass re-read the view model and attach the listener again. With no observable fields tracked,
 * changes inside the view model never start a pass here.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentOrgtreeSelectBindingImpl extends V2FragmentOrgtreeSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar and the three RecyclerViews are found by resource id into slots 2 to 5.
        // Slots 0 and 1, the root and the EditText, come from tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vtb_toolbar, 2);
        sViewsWithIds.put(R.id.rv_org_path, 3);
        sViewsWithIds.put(R.id.rv_project_status, 4);
        sViewsWithIds.put(R.id.rv_org_list, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V2FragmentOrgtreeSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private V2FragmentOrgtreeSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.gardevik.widget.V2ToolBar) bindings[2]
            );
        // Only the two tagged views, the EditText and the root, have their tags cleared.
        this.etMsgSearch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 lies inside the 0x3 mask, so the first pass after construction applies the
                // listener even before a view model is set.
                mDirtyFlags = 0x2L;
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
        // Only BR.viewModel is accepted. Every other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.orgtree.OrgTreeSelectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.orgtree.OrgTreeSelectViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock keeps a setViewModel call made during the pass
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.work.orgtree.OrgTreeSelectViewModel viewModel = mViewModel;
        com.gardevik.binding.command.BindingCommand viewModelMOnSearch = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the command stays null, and null is what the edittext
                // ViewAdapter receives.
                if (viewModel != null) {
                    // read viewModel.mOnSearch
                    viewModelMOnSearch = viewModel.mOnSearch;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.gardevik.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etMsgSearch, viewModelMOnSearch);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
