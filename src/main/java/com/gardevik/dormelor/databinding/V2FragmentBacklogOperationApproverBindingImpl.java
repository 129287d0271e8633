/*
 * Connects the node approver layout to NodeApproverViewModel, and the only value it binds is the
 * view model's cancel click handler. setViewModel and invalidateAll set a bit in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears the bits and assigns btnCancel's
 * listener. No observable fields are registered, so only these two calls lead to a rebind.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.NodeApproverViewModel;

public class V2FragmentBacklogOperationApproverBindingImpl extends V2FragmentBacklogOperationApproverBinding {

    /**
     * This screen has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that carry ids but no bindings go to slots 2 to 6; slot 0 is the root and slot 1
        // the cancel button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.statusView, 3);
        sViewsWithIds.put(com.gardevik.base.R.id.recycler, 4);
        sViewsWithIds.put(com.gardevik.lib_bimface.R.id.ll_bottom, 5);
        sViewsWithIds.put(R.id.btn_confirm, 6);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout llRoot;
    /**
     * 0x1 means the view model changed and 0x2 means a full rebind. The value starts as all ones
     * and becomes 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public V2FragmentBacklogOperationApproverBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private V2FragmentBacklogOperationApproverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in this layout is observed, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[1]
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.gardevik.statusview.GLCStatusView) bindings[3]
                , (com.gardevik.widget.V2ToolBar) bindings[2]
        );
        // btnCancel carries a binding, so its tag is cleared once it has been mapped. btnConfirm
        // is an id-only view and gets no binding here.
        this.btnCancel.setTag(null);
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((NodeApproverViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NodeApproverViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a setViewModel call during this pass schedules
            // a new pass.
            mDirtyFlags = 0;
        }
        // field variables
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.NodeApproverViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelCancelHandler = null;

        // 0x3 covers both flags. For example, after setViewModel(null) the flags are 0x1, the
        // handler stays null, and the cancel listener is removed.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.mCancelHandler
                viewModelCancelHandler = viewModel.mCancelHandler;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnCancel.setOnClickListener(viewModelCancelHandler);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
