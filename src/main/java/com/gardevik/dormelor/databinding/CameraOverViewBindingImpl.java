/*
 * Fills CameraOverViewBinding for the layout variant that contains vMiddleLine and ivConfirm, and
 * passes null for flLeft, flRight, llBottomBar and tvConfirm. The constructor has mapBindings scan
 * the root into 24 slots, casts the slots into the base constructor, clears the binding tags and
 * calls invalidateAll, which sets bit 0x1 and schedules a rebind. executeBindings then takes the
 * flags and, when bit 0x1 is set, tints ivConfirm and ivExitCamera white.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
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

import com.gardevik.binding.viewadapter.image.ViewAdapter;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.widget.LabelSeekBar;
import com.gardevik.widget.RoundedImageView;

public class CameraOverViewBindingImpl extends CameraOverViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 3 to 23; slots 0 to 2 are missing because mapBindings finds those
        // views by their binding tags instead: the root toolbarTop, ivExitCamera and ivConfirm.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_toolbar_bottom, 3);
        sViewsWithIds.put(R.id.rv_pictures, 4);
        sViewsWithIds.put(R.id.iv_album, 5);
        sViewsWithIds.put(R.id.iv_switch, 6);
        sViewsWithIds.put(R.id.tv_photo, 7);
        sViewsWithIds.put(R.id.tv_video, 8);
        sViewsWithIds.put(R.id.iv_capture, 9);
        sViewsWithIds.put(R.id.ll_toolbar_up, 10);
        sViewsWithIds.put(R.id.iv_watermark, 11);
        sViewsWithIds.put(R.id.iv_quality, 12);
        sViewsWithIds.put(R.id.iv_flash, 13);
        sViewsWithIds.put(R.id.ll_flash_menu, 14);
        sViewsWithIds.put(R.id.iv_flash_auto, 15);
        sViewsWithIds.put(R.id.iv_flash_open, 16);
        sViewsWithIds.put(R.id.iv_flash_close, 17);
        sViewsWithIds.put(R.id.iv_flash_always, 18);
        sViewsWithIds.put(R.id.tv_time, 19);
        sViewsWithIds.put(R.id.v_middle_line, 20);
        sViewsWithIds.put(R.id.iv_zoom_plus, 21);
        sViewsWithIds.put(R.id.seekBar, 22);
        sViewsWithIds.put(R.id.iv_zoom_reduce, 23);
    }

    public CameraOverViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is one past the highest slot index, 23, which is taken by iv_zoom_reduce.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private CameraOverViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , null
            , null
            , (RoundedImageView) bindings[5]
            , (ImageView) bindings[9]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[13]
            , (ImageView) bindings[18]
            , (ImageView) bindings[15]
            , (ImageView) bindings[17]
            , (ImageView) bindings[16]
            , (ImageView) bindings[12]
            , (ImageView) bindings[6]
            , (ImageView) bindings[11]
            , (ImageView) bindings[21]
            , (ImageView) bindings[23]
            , null
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[10]
            , (RecyclerView) bindings[4]
            , (LabelSeekBar) bindings[22]
            , (RelativeLayout) bindings[0]
            , null
            , (AppCompatButton) bindings[7]
            , (TextView) bindings[19]
            , (AppCompatButton) bindings[8]
            , (View) bindings[20]
            );
        // These tags only marked the views for mapBindings, and they have served their purpose
        // once the slots are filled.
        this.ivConfirm.setTag(null);
        this.ivExitCamera.setTag(null);
        this.toolbarTop.setTag(null);
        // Stores this binding on the root so that a later bind call on the same root finds it.
        setRootTag(root);
        // Without this, nothing would set a dirty bit, and the white tints would never be applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class defines, so a full invalidate and the first pass
                // do the same work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so every id is reported as set and the value
        // is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing under the lock means an invalidateAll that arrives during the
        // tint calls leaves a fresh bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // R.color.white is resolved through each view on every full pass; the value is never
            // cached.
            ViewAdapter.setImageTint(this.ivConfirm, getColorFromResource(ivConfirm, R.color.white));
            ViewAdapter.setImageTint(this.ivExitCamera, getColorFromResource(ivExitCamera, R.color.white));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
