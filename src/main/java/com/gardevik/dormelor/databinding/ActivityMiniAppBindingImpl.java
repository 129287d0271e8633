/*
 * Maps the thirteen views of activity_mini_app into the base class fields. It registers no
 * observables and writes nothing to the views, so a binding pass only clears the dirty flags.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class ActivityMiniAppBindingImpl extends ActivityMiniAppBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each listed view gets its slot number here. Slot 0 is the root RelativeLayout rlContent,
        // which is why mapBindings is asked for 13 slots.
        sViewsWithIds.put(R.id.v_fixed_statusbar, 1);
        sViewsWithIds.put(R.id.v_statusbar, 2);
        sViewsWithIds.put(R.id.v2tb_toolbar, 3);
        sViewsWithIds.put(R.id.gcv_app, 4);
        sViewsWithIds.put(R.id.rv_btns, 5);
        sViewsWithIds.put(R.id.rv_unfold_btns, 6);
        sViewsWithIds.put(R.id.rl_mini_btns, 7);
        sViewsWithIds.put(R.id.fl_toobar_mini_more, 8);
        sViewsWithIds.put(R.id.ebt_more, 9);
        sViewsWithIds.put(R.id.fl_toobar_mini_close, 10);
        sViewsWithIds.put(R.id.ebt_close, 11);
        sViewsWithIds.put(R.id.v_mini_middle_divider, 12);
    }

    private long mDirtyFlags = -1L;

    public ActivityMiniAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMiniAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable is ever registered and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (com.gardevik.widget.EffectButton) bindings[11]
            , (com.gardevik.widget.EffectButton) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (com.gardevik.dormelor.mvvm.widget.GCordovaView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.gardevik.widget.V2ToolBar) bindings[3]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[2]
            );
        // Only the root carries a binding tag, so it is the only tag cleared.
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets. It keeps hasPendingBindings true until
                // executeBindings clears it.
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppViewModel ViewModel) {
        // Only stores the reference for getViewModel. It sets no dirty bit and requests no rebind,
        // because executeBindings reads nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire binding pass, so hasPendingBindings turns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
