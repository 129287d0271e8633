/*
 * Binds the v2_fragment_backlog_track layout: a root LinearLayout and one RecyclerView found by
 * id. Construction maps both views into a two-slot array, stores this binding on the root and
 * marks it dirty. No view property depends on the view model, so executeBindings only clears the
 * dirty flag. setVariable and setViewModel just keep the model in the inherited field.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentBacklogTrackBindingImpl extends V2FragmentBacklogTrackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 of the bindings array receives the RecyclerView. Slot 0 is the root view, which
        // the constructor reads without an id entry.
        sViewsWithIds.put(R.id.rv_backlog_track, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V2FragmentBacklogTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 2 entries, placed by the
        // root tag and by sViewsWithIds. sIncludes is null because the layout includes no other
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Resets the root's tag once mapBindings has located the view, so setRootTag can then
        // store this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only nonzero value this class assigns. It stands for "rebind
                // everything", and it replaces the all-ones initial value of the field.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false and the value is dropped.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, which is
        // consistent with executeBindings having nothing to update.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observable fields are registered
        // and no change can reach this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings report false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
