/*
 * Holds the view references and the view-model slot for the node approver layout, and leaves
 * setViewModel to a concrete subclass. The static inflate overloads create the binding from
 * R.layout.v2_fragment_backlog_operation_approver through inflateInternal. The bind overloads
 * attach it to a view already inflated from that layout. The forms without a component argument
 * pass DataBindingUtil.getDefaultComponent(). Callers then call setViewModel, which in
 * V2FragmentBacklogOperationApproverBindingImpl rebinds the cancel handler.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.NodeApproverViewModel;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentBacklogOperationApproverBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnCancel;
    @NonNull
    public final AppCompatButton btnConfirm;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final GLCStatusView statusView;
    @NonNull
    public final V2ToolBar v2tbToolbar;
    /**
     * Set only through setViewModel, which notifies BR.viewModel so the bound views refresh.
     */
    @Bindable
    protected NodeApproverViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass registers. The views arrive
     * already cast from the subclass's binding array and are stored once, in final fields.
     */
    protected V2FragmentBacklogOperationApproverBinding(Object _bindingComponent, View _root,
                                                        int _localFieldCount, @NonNull AppCompatButton btnCancel,
                                                        @NonNull AppCompatButton btnConfirm,
                                                        @NonNull LinearLayout llBottom, @NonNull RecyclerView recycler,
                                                        @NonNull GLCStatusView statusView,
                                                        @NonNull V2ToolBar v2tbToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.llBottom = llBottom;
        this.recycler = recycler;
        this.statusView = statusView;
        this.v2tbToolbar = v2tbToolbar;
    }

    /**
     * In V2FragmentBacklogOperationApproverBindingImpl, this stores the model, marks it dirty and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable NodeApproverViewModel viewModel);

    @Nullable
    public NodeApproverViewModel getViewModel() {
        // Returns null until setViewModel has been called with a model.
        return mViewModel;
    }

    @NonNull
    public static V2FragmentBacklogOperationApproverBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationApproverBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup root, boolean attachToRoot,
                                                                    @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params, and the caller adds the view
        // later.
        return ViewDataBinding.<V2FragmentBacklogOperationApproverBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_approver, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentBacklogOperationApproverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationApproverBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root view gets no parent layout
        // params.
        return ViewDataBinding.<V2FragmentBacklogOperationApproverBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_approver, null, false, component);
    }

    public static V2FragmentBacklogOperationApproverBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentBacklogOperationApproverBinding bind(@NonNull View view,
                                                                 @Nullable Object component) {
        // The view is expected to be the root of v2_fragment_backlog_operation_approver; the
        // resulting binding is cast to this type.
        return (V2FragmentBacklogOperationApproverBinding)bind(component, view, R.layout.v2_fragment_backlog_operation_approver);
    }
}
