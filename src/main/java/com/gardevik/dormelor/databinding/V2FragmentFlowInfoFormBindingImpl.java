/*
 * Concrete binding for the flow-info form layout: it maps the tree into two slots and hands the
 * web view and the root to the parent. It tracks one dirty bit, which executeBindings simply
 * clears, since no data is bound.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public class V2FragmentFlowInfoFormBindingImpl extends V2FragmentFlowInfoFormBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the web view is looked up by id; slot 0 is the root itself, giving the two slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.cordovaView, 1);
    }

    private long mDirtyFlags = -1L;

    public V2FragmentFlowInfoFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private V2FragmentFlowInfoFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.gardevik.dormelor.mvvm.widget.GCordovaView) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
        );
        // rlContent is the root layout, so this clears the root's mapping tag; there is no
        // separate root field.
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the lone bit so a rebind stays pending until executeBindings clears it.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
