/*
 * Drives the visibility of two views in the empty_view layout from the showLoading and
 * showEmptyView flags. Each setter stores its flag, ORs in its dirty bit (0x1 for showLoading, 0x2
 * for showEmptyView), notifies listeners and schedules a rebind; invalidateAll sets 0x4, which
 * stands for everything. executeBindings then takes and clears the bits and recomputes only what
 * they touch. The QMUIEmptyView shows while loading, and emptyView shows only when showEmptyView
 * is true and loading is false.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUIEmptyView;

public class EmptyViewBindingImpl extends EmptyViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id mapping is needed: all three views are found by their binding tags, with slot 0
        // the root FrameLayout, slot 1 the QMUIEmptyView and slot 2 the emptyView LinearLayout.
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * The loading view, whose visibility tracks showLoading.
     */
    @NonNull
    private final QMUIEmptyView mboundView1;

    public EmptyViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots match indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EmptyViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            );
        this.emptyView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (QMUIEmptyView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets 0x4, so the first pass applies both visibilities from the default false flags and
        // hides both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to neither flag, yet the masks 0x5 and 0x7 both include it, so it
                // forces both views to be rewritten.
                mDirtyFlags = 0x4L;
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
        // The ids match the ones passed to notifyPropertyChanged below. The boolean cast unboxes,
        // so a null or non-Boolean variable throws.
        if (com.gardevik.dormelor.BR.showLoading == variableId) {
            setShowLoading((boolean) variable);
        }
        else if (com.gardevik.dormelor.BR.showEmptyView == variableId) {
            setShowEmptyView((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bits from several setter calls accumulate until the next pass, so two calls in a row lead to
     * one pass that sees both values.
     */
    public void setShowLoading(boolean ShowLoading) {
        this.mShowLoading = ShowLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.showLoading);
        super.requestRebind();
    }
    public void setShowEmptyView(boolean ShowEmptyView) {
        this.mShowEmptyView = ShowEmptyView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.showEmptyView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showLoading = mShowLoading;
        boolean showEmptyView = mShowEmptyView;
        int showLoadingViewBooleanVisibleGone = 0;
        int showEmptyViewBooleanVisibleGone = 0;
        boolean showLoading1 = false;
        boolean showEmptyView1 = false;

        // 0x7 covers every input bit, so any setter call or invalidateAll enters this block; with
        // all bits clear the pass writes nothing.
        if ((dirtyFlags & 0x7L) != 0) {

                if ((dirtyFlags & 0x7L) != 0) {
                    if(showEmptyView) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            // Loading visibility depends only on showLoading, so only its own bit or the
            // full-invalidate bit (mask 0x5) recomputes it.
            if ((dirtyFlags & 0x5L) != 0) {
                        // read showLoading ? true : false
                        showLoading1 = (showLoading) ? true : false;
                if ((dirtyFlags & 0x5L) != 0) {
                    if(showLoading1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }

            if ((dirtyFlags & 0x7L) != 0) {
                    // the empty view shows only while not loading
                    showEmptyView1 = (showEmptyView) ? !showLoading : false;
                if((dirtyFlags & 0x7L) != 0) {
                        if(showEmptyView1) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
                    // Example: showEmptyView true with showLoading true gives View.GONE; with
                    // showLoading false it gives View.VISIBLE.
                    showEmptyViewBooleanVisibleGone = (showEmptyView1) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                showLoadingViewBooleanVisibleGone = (showLoading1) ? View.VISIBLE : View.GONE;
            }
        }
        // Rewritten whenever any input bit is set, because it depends on both flags. For example,
        // after setShowEmptyView(true) and setShowLoading(true), the pass hides emptyView and
        // shows the loading view. A later setShowLoading(false) sets only 0x1, yet this check
        // still passes, so emptyView turns VISIBLE while the loading view turns GONE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.emptyView.setVisibility(showEmptyViewBooleanVisibleGone);
        }
        // Skipped when only 0x2 is set, so toggling showEmptyView never touches the loading view.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setVisibility(showLoadingViewBooleanVisibleGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showLoading
        flag 1 (0x2L): showEmptyView
        flag 2 (0x4L): null
        flag 3 (0x8L): showLoading ? true : false
        flag 4 (0x10L): showLoading ? true : false
        flag 5 (0x20L): showEmptyView ? !showLoading : false
        flag 6 (0x40L): showEmptyView ? !showLoading : false
        flag 7 (0x80L): showEmptyView ? !showLoading : false
        flag 8 (0x100L): showEmptyView ? !showLoading : false
    flag mapping end*/
}
