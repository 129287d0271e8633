/*
 * Concrete binding for v2_activity_backlog_list. It locates the root LinearLayout and the four
 * id-bearing views in one pass over the view tree and passes them to the abstract base. It has no
 * variables and observes no fields, so its dirty-flag cycle, where invalidateAll sets a bit,
 * requestRebind schedules work and executeBindings clears the bit, only records whether a rebind
 * is pending and never updates a view.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.R;

public class V2ActivityBacklogListBindingImpl extends V2ActivityBacklogListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 stays reserved for the root,
        // so four ids use slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 1);
        sViewsWithIds.put(R.id.q_tabs, 2);
        sViewsWithIds.put(R.id.qvp_pager, 3);
        sViewsWithIds.put(R.id.v_navbar, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V2ActivityBacklogListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 entries: the root at index 0 plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private V2ActivityBacklogListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the base constructor: index 2 becomes qTabs, 3
        // qvpPager, 4 vNavbar and 1 vStatusbar, and a local field count of 0 means nothing is
        // observed.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[2]
            , (com.qmuiteam.qmui.widget.QMUIViewPager) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single bit, which still reads as
                // pending until executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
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
        // The binding holds no variables, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions, so executing bindings only marks the binding as
            // clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
