/*
 * Concrete binding for the backlog business layout. It looks up the views and stores a view model,
 * but no view takes a value from the view model. setViewModel therefore only keeps the reference,
 * and executeBindings only clears the pending flags. The dirty flags serve to report pending work
 * through hasPendingBindings between an invalidation and the next pass.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentBacklogBusinessBindingImpl extends V2FragmentBacklogBusinessBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each view that has an id gets its own slot, 1 to 6, and slot 0 is the root; no view in
        // this layout has a binding expression.
        sViewsWithIds.put(R.id.ll_search, 1);
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.q_tabs, 3);
        sViewsWithIds.put(R.id.ll_filter, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.qvp_pager, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports no change.
        return false;
    }

    public V2FragmentBacklogBusinessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogBusinessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing in the view model is observed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[3]
            , (com.qmuiteam.qmui.widget.QMUIViewPager) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets a flag so a first, empty binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until the next
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false.
        if (BR.viewModel == variableId) {
            // Any id other than BR.viewModel falls through and returns false.
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.business.BacklogBusinessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.business.BacklogBusinessViewModel ViewModel) {
        // Stores the view model without setting a dirty flag, notifying or requesting a rebind, so
        // setting it changes no view.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags under the lock is the whole pass; it makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
