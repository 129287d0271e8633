/*
 * Concrete binding for the flow-info layout: it maps the view tree into four slots, passes the tab
 * strip, toolbar and pager to the parent, and keeps a single dirty bit. Nothing is bound from
 * data, so executeBindings only clears that bit.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public class V2FragmentFlowInfoBindingImpl extends V2FragmentFlowInfoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root; these three ids fill slots 1 to 3, matching the count of 4 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tab, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    private final LinearLayout boundRoot;
    private long mDirtyFlags = -1L;

    public V2FragmentFlowInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private V2FragmentFlowInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order: the tab strip is slot 2
        // and the toolbar slot 1.
        super(bindingComponent, root, 0
                , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[2]
                , (com.gardevik.widget.V2ToolBar) bindings[1]
                , (com.qmuiteam.qmui.widget.QMUIViewPager) bindings[3]
        );
        this.boundRoot = (android.widget.LinearLayout) bindings[0];
        this.boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only bit in use, so hasPendingBindings reports true until the next
            // executeBindings.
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
        // Returns true for any id without storing anything; no field is kept for a variable.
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
