/*
 * Binds a MessageCenterViewModel to the message center screen. It wires the "read all" text to the
 * model's readAllClick command, bolds the title, and hides "read all" when
 * CloudTAddress.isGSiteCloud() is true. Views are located once, in the constructor, through
 * mapBindings. After that, setViewModel and invalidateAll only set bits in mDirtyFlags and request
 * a rebind; executeBindings later reads and clears those bits to decide which views to touch. Bit
 * 0x1 means the model changed and 0x2 means everything must be redone, and the flags are guarded
 * by synchronizing on the binding.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class MsgCenterFragmentBindingImpl extends MsgCenterFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no binding expression get array slots 3 to 6; slots 0 to 2 are
        // the root, tvTitle and tvReadAll, which are found through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.statusView, 5);
        sViewsWithIds.put(com.gardevik.base.R.id.recycler, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MsgCenterFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 7 slots, one for each index 0 to 6 used below; the private constructor casts
        // the array entry by entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MsgCenterFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0, because this layout observes no LiveData or observable fields;
        // that is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (com.gardevik.statusview.GLCStatusView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that were used to locate these views, so they do not stay on the views.
        this.mboundView0.setTag(null);
        this.tvReadAll.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass sets the title style, the visibility
        // and the click command.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 already reaches every branch of
                // executeBindings (both the 0x2 and 0x3 masks).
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
        // Only the viewModel variable is known here; any other id returns false, and a value of
        // the wrong type for viewModel throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageCenterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that viewModel changed, then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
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
            // The flags are copied and zeroed under the lock, so a change made during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean cloudTAddressIsGSiteCloud = null;
        // variable name  : viewModelReadAllClick
        com.gardevik.binding.command.BindingCommand viewModelReadAllClick = null;
        // variable name  : viewModel
        com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageCenterViewModel viewModel = mViewModel;

        // Either bit needs the command, so a new model (0x1) or a full pass (0x2) reads it; a null
        // model leaves it null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.readAllClick
                viewModelReadAllClick = viewModel.getReadAllClick();
            }
        }
        // Only a full pass reaches this block. For example, setViewModel alone leaves flags at
        // 0x1, and 0x1 & 0x2 is 0, so tvReadAll keeps its last visibility.
        if ((dirtyFlags & 0x2L) != 0) {


                // read com.gardevik.dormelor.service.CloudTAddress.isGSiteCloud()
                cloudTAddressIsGSiteCloud = com.gardevik.dormelor.service.CloudTAddress.isGSiteCloud();
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextFakeBold(this.tvTitle, 1);

            // safeUnbox turns a null result into false, which leaves tvReadAll VISIBLE.
            this.tvReadAll.setVisibility((ViewDataBinding.safeUnbox(cloudTAddressIsGSiteCloud) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Reapplied whenever the model changes, including with a null command when the model
            // is null.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvReadAll, viewModelReadAllClick, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
