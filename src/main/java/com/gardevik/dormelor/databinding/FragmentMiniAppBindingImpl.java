/*
 * Connects the fragment_mini_app view tree to this binding, which has no binding expressions. The
 * constructor finds all fourteen views, and the dirty-flag cycle runs only to settle the pending
 * state. invalidateAll sets a flag and requests a rebind. executeBindings then clears mDirtyFlags
 * under the lock, which makes hasPendingBindings return false. setViewModel stores the model
 * without marking anything dirty.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppViewModel;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.EffectButton;
import com.gardevik.widget.V2ToolBar;

public class FragmentMiniAppBindingImpl extends FragmentMiniAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view except the root is found by id, so slots 1 to 13 follow this table and slot 0
        // is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_fixed_statusbar, 1);
        sViewsWithIds.put(R.id.v_statusbar, 2);
        sViewsWithIds.put(R.id.v2tb_toolbar, 3);
        sViewsWithIds.put(R.id.statusView, 4);
        sViewsWithIds.put(R.id.gcv_app, 5);
        sViewsWithIds.put(R.id.rv_btns, 6);
        sViewsWithIds.put(R.id.rv_unfold_btns, 7);
        sViewsWithIds.put(R.id.rl_mini_btns, 8);
        sViewsWithIds.put(R.id.fl_toobar_mini_more, 9);
        sViewsWithIds.put(R.id.ebt_more, 10);
        sViewsWithIds.put(R.id.fl_toobar_mini_close, 11);
        sViewsWithIds.put(R.id.ebt_close, 12);
        sViewsWithIds.put(R.id.v_mini_middle_divider, 13);
    }

    public FragmentMiniAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root plus the thirteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMiniAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's alphabetical parameter order. For example,
        // ebtClose takes bindings[12] because R.id.ebt_close was put at 12.
        super(bindingComponent, root, 0
            , (EffectButton) bindings[12]
            , (EffectButton) bindings[10]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[9]
            , (GCordovaView) bindings[5]
            , (RelativeLayout) bindings[0]
            , (ConstraintLayout) bindings[8]
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[7]
            , (GLCStatusView) bindings[4]
            , (V2ToolBar) bindings[3]
            , (View) bindings[1]
            , (View) bindings[13]
            , (View) bindings[2]
            );
        // rlContent is bindings[0], the root. This clears the root's tag before setRootTag
        // registers this binding on it.
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set. executeBindings never tests it; it only resets the flags.
                mDirtyFlags = 0x2L;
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
        // Returns true only for BR.viewModel, so a caller can tell whether the id applies to this
        // layout.
        boolean variableSet = true;
        // BR.viewModel routes to setViewModel; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MiniAppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MiniAppViewModel ViewModel) {
        // No dirty bit and no notifyPropertyChanged here, so setting a model neither schedules a
        // pass nor informs listeners of BR.viewModel.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that hasPendingBindings uses means a pending pass
            // reports done as soon as it runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
