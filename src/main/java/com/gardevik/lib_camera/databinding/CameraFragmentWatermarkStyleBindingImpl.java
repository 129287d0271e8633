/*
 * Builds the watermark style binding: it locates each view of the layout and hands the views to
 * the parent constructor, then tracks whether a rebind is pending. mapBindings fills an array
 * indexed by the numbers in sViewsWithIds, and the constructor casts each slot to its view type. A
 * dirty-flag field, guarded by synchronized blocks, records pending work. invalidateAll sets the
 * flag and requests a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * writing anything to the views.
 */
package com.gardevik.lib_camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;

public class CameraFragmentWatermarkStyleBindingImpl extends CameraFragmentWatermarkStyleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, leaving slot 0 for the root view,
        // which has no entry. For example, R.id.watermark maps to 2, so bindings[2] becomes the
        // watermark field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v2Toolbar, 1);
        sViewsWithIds.put(R.id.watermark, 2);
        sViewsWithIds.put(R.id.ll_bottom, 3);
        sViewsWithIds.put(R.id.radio_group, 4);
        sViewsWithIds.put(R.id.rb_style_color, 5);
        sViewsWithIds.put(R.id.img_close, 6);
        sViewsWithIds.put(R.id.img_confirm, 7);
        sViewsWithIds.put(R.id.recycler, 8);
        sViewsWithIds.put(R.id.seekBar, 9);
    }

    public CameraFragmentWatermarkStyleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the nine id entries plus the root in slot 0. sIncludes is null because
        // no included sublayouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CameraFragmentWatermarkStyleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not the slot numbers. imgClose comes
        // first but is read from slot 6, and llContent is slot 0, the root view. The 0 means no
        // observable fields are tracked, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.SeekBar) bindings[9]
            , (com.gardevik.widget.V2ToolBar) bindings[1]
            , (com.gardevik.lib_camera.widget.watermark.WatermarkView) bindings[2]
            );
        // Clears the root view's tag before setRootTag attaches this binding to the root.
        // invalidateAll runs last so that a first binding pass is scheduled.
        this.llContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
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
        // Only the viewModel id is accepted. Any other id returns false, so the caller learns that
        // the variable is not part of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.base.BaseViewModel ViewModel) {
        // Stores the reference only: no flag is set and no rebind is requested, and
        // executeBindings reads nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
