/*
 * Fills CameraOverViewBinding for the layout variant that has left and right frames, a bottom bar
 * and a confirm text, and passes null for ivConfirm and vMiddleLine. The constructor scans the
 * root into 26 slots, casts them in the base constructor's parameter order, clears the root's tag
 * and calls invalidateAll. This variant has no binding expressions, so executeBindings only clears
 * the dirty flags. No view here receives the white tint that CameraOverViewBindingImpl applies.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.widget.LabelSeekBar;
import com.gardevik.widget.RoundedImageView;

public class CameraOverViewBindingLandImpl extends CameraOverViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every view except the root is found by id, in slots 1 to 25; the root toolbarTop takes
        // slot 0 and is the only view found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_exit_camera, 1);
        sViewsWithIds.put(R.id.iv_capture, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.ll_toolbar_up, 4);
        sViewsWithIds.put(R.id.iv_watermark, 5);
        sViewsWithIds.put(R.id.iv_quality, 6);
        sViewsWithIds.put(R.id.iv_flash, 7);
        sViewsWithIds.put(R.id.iv_switch, 8);
        sViewsWithIds.put(R.id.ll_flash_menu, 9);
        sViewsWithIds.put(R.id.iv_flash_auto, 10);
        sViewsWithIds.put(R.id.iv_flash_open, 11);
        sViewsWithIds.put(R.id.iv_flash_close, 12);
        sViewsWithIds.put(R.id.iv_flash_always, 13);
        sViewsWithIds.put(R.id.ll_toolbar_bottom, 14);
        sViewsWithIds.put(R.id.tv_photo, 15);
        sViewsWithIds.put(R.id.tv_video, 16);
        sViewsWithIds.put(R.id.iv_album, 17);
        sViewsWithIds.put(R.id.ll_bottom_bar, 18);
        sViewsWithIds.put(R.id.fl_left, 19);
        sViewsWithIds.put(R.id.rv_pictures, 20);
        sViewsWithIds.put(R.id.fl_right, 21);
        sViewsWithIds.put(R.id.tv_confirm, 22);
        sViewsWithIds.put(R.id.iv_zoom_plus, 23);
        sViewsWithIds.put(R.id.seekBar, 24);
        sViewsWithIds.put(R.id.iv_zoom_reduce, 25);
    }

    public CameraOverViewBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots cover indices 0 to 25; the highest index belongs to iv_zoom_reduce.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private CameraOverViewBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers differ from CameraOverViewBindingImpl for the same views; for example,
        // iv_capture is slot 2 here and 9 there, so the casts in the two classes cannot be
        // swapped.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[19]
            , (FrameLayout) bindings[21]
            , (RoundedImageView) bindings[17]
            , (ImageView) bindings[2]
            , null
            , (ImageView) bindings[1]
            , (ImageView) bindings[7]
            , (ImageView) bindings[13]
            , (ImageView) bindings[10]
            , (ImageView) bindings[12]
            , (ImageView) bindings[11]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[5]
            , (ImageView) bindings[23]
            , (ImageView) bindings[25]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[20]
            , (LabelSeekBar) bindings[24]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[22]
            , (AppCompatButton) bindings[15]
            , (TextView) bindings[3]
            , (AppCompatButton) bindings[16]
            , null
            );
        // Only the root carried a binding tag, so it is the only tag cleared.
        this.toolbarTop.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings returns true until the first pass, which
        // applies nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 makes up the whole flag set, as in the other variant; executeBindings
                // never tests it.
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
        // No variables exist, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole pass; it is what makes hasPendingBindings return false
        // afterward.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
