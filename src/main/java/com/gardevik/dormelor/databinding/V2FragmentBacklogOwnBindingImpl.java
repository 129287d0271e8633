/*
 * Connects the backlog-own layout to a BacklogOwnViewModel. The only values bound are two click
 * commands, orderClick and stateClick, attached to the two ConditionView views. The other sixteen
 * views are found by id and passed to the base class with no expressions. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings takes and clears the
 * bits under the instance lock and re-attaches the commands when bit 0x1 or 0x2 is set. No
 * observable fields are registered, so only a new setViewModel or invalidateAll causes a rebind.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

/**
 * Binds v2_fragment_backlog_own to its viewModel. Dirty bits: 0x1 the view model, 0x2 a full rebind.
 */
public class V2FragmentBacklogOwnBindingImpl extends V2FragmentBacklogOwnBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are skipped here. They hold the two ConditionView views with expressions,
        // which mapBindings locates by binding tag rather than by id.
        sViewsWithIds.put(R.id.checkbox, 1);
        sViewsWithIds.put(R.id.et_search, 4);
        sViewsWithIds.put(R.id.img_batch, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.ll_batch, 7);
        sViewsWithIds.put(R.id.ll_condition, 8);
        sViewsWithIds.put(R.id.ll_recycle, 9);
        sViewsWithIds.put(R.id.ll_search, 10);
        sViewsWithIds.put(R.id.ll_select_content, 11);
        sViewsWithIds.put(R.id.q_tabs, 12);
        sViewsWithIds.put(R.id.qvp_pager, 13);
        sViewsWithIds.put(R.id.recycle, 14);
        sViewsWithIds.put(R.id.tv_batch, 15);
        sViewsWithIds.put(R.id.tv_cancel, 16);
        sViewsWithIds.put(R.id.tv_selected_all, 17);
        sViewsWithIds.put(R.id.v2tb_toolbar, 18);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V2FragmentBacklogOwnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: 0 for the root and 1 to 18 for the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private V2FragmentBacklogOwnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[1]
                , (com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView) bindings[2]
                , (com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView) bindings[3]
                , (android.widget.EditText) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.view.View) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[12]
                , (com.qmuiteam.qmui.widget.QMUIViewPager) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (com.gardevik.widget.V2ToolBar) bindings[18]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two expression views' tags are cleared once they are held in fields.
        this.clOrder.setTag(null);
        this.clState.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 matches the 0x3 mask, so a full rebind attaches both commands.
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
        if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 also matches 0x3, so a new view model, or null, re-attaches the commands.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model, null commands are passed to ViewAdapter.onClickCommand for both
            // views. The third argument is false in both calls.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.clOrder, viewModel != null ? viewModel.orderClick : null, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.clState, viewModel != null ? viewModel.stateClick : null, false);
        }
    }

    /**
     * Every bit is set at first; invalidateAll in the constructor replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
