/*
 * Binds the message category detail screen. mapBindings fills five slots: the root layout stays in
 * slot 0, and a plain view, a tab segment, a pager and a toolbar go to the base class. No variable
 * or observable is wired, so setVariable and onFieldChange always return false. executeBindings
 * copies the flags but writes nothing. invalidateAll uses 0x2 as its marker, but only zero versus
 * non-zero is ever tested, so the value has no further effect.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

/**
 * Binds msg_category_detail_fragment. Dirty bits: 0x1 the view model, 0x2 a full rebind.
 */
public class MsgCategoryDetailFragmentBindingImpl extends MsgCategoryDetailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.q_tabs, 3);
        sViewsWithIds.put(R.id.qvp_pager, 4);
        // The id table is not listed in slot order: the toolbar is slot 1, while line, tabs and
        // pager take 2 to 4.
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MsgCategoryDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MsgCategoryDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class parameter order, not slot order, so slot 2 comes first
        // and the toolbar from slot 1 comes last.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[2]
                , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[3]
                , (com.qmuiteam.qmui.widget.QMUIViewPager) bindings[4]
                , (com.gardevik.widget.V2ToolBar) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copied flags are not read afterwards; only the reset to zero matters, because
            // hasPendingBindings tests it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
