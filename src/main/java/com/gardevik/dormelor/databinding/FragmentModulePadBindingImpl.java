/*
 * Builds the fragment_module_pad binding from a view tree. mapBindings locates the four views that
 * have ids plus the LinearLayout root, and the constructor passes them to the base class. With no
 * variables and no expressions, the single dirty bit only records that an initial pass is pending.
 * executeBindings clears that bit, after which hasPendingBindings returns false.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.gardevik.dormelor.R;

public class FragmentModulePadBindingImpl extends FragmentModulePadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so the ids map to slots 1 through 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_tab_module, 1);
        sViewsWithIds.put(R.id.f_tab_module_detail, 2);
        sViewsWithIds.put(R.id.fl_module_empty, 3);
        sViewsWithIds.put(R.id.v_statusbar, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentModulePadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentModulePadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FragmentContainerView) bindings[1]
            , (FragmentContainerView) bindings[2]
            , (RelativeLayout) bindings[3]
            , (View) bindings[4]
            );
        // The root LinearLayout is kept privately; only its tag is cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the one for the whole layout.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work in a pass is resetting the flags under the lock that
            // hasPendingBindings also uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
