/*
 * Base type for the rollback layout's binding. It holds the views the layout exposes (two buttons,
 * a RecyclerView, the included signature binding, a plain View and a TextView) and the bindable
 * RollbackViewModel variable. The static inflate and bind methods build an instance for layout
 * v2_fragment_backlog_operation_rollback through ViewDataBinding and DataBindingUtil. setViewModel
 * is left abstract for a subclass to store the model and schedule a rebind.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

/**
 * Binding of v2_fragment_backlog_operation_rollback whose variables are viewModel.
 */
public abstract class V2FragmentBacklogOperationRollbackBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnCancel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnConfirm;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCommonOpinions;

    @NonNull
    public final V2FragmentBacklogSignatureBinding signatureView;

    @NonNull
    public final View topLine;

    @NonNull
    public final android.widget.TextView tvNeed;

    @Bindable
    protected com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel mViewModel;

    /**
     * _localFieldCount is how many observable fields the subclass watches. It goes straight to
     * ViewDataBinding along with the root and the component.
     */
    protected V2FragmentBacklogOperationRollbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.appcompat.widget.AppCompatButton btnCancel,
            androidx.appcompat.widget.AppCompatButton btnConfirm,
            androidx.recyclerview.widget.RecyclerView rvCommonOpinions,
            V2FragmentBacklogSignatureBinding signatureView,
            View topLine,
            android.widget.TextView tvNeed) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.rvCommonOpinions = rvCommonOpinions;
        this.signatureView = signatureView;
        this.topLine = topLine;
        this.tvNeed = tvNeed;
    }

    public abstract void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel viewModel);

    @Nullable
    public com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2FragmentBacklogOperationRollbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationRollbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Inflates the layout into root, attaching it only when attachToRoot is true, and builds
        // its binding in one step.
        return ViewDataBinding.<V2FragmentBacklogOperationRollbackBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_rollback, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentBacklogOperationRollbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationRollbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root view is not attached
        // anywhere.
        return ViewDataBinding.<V2FragmentBacklogOperationRollbackBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_rollback, null, false, component);
    }

    public static V2FragmentBacklogOperationRollbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentBacklogOperationRollbackBinding bind(@NonNull View view, @Nullable Object component) {
        // Builds a binding for a view already inflated from this layout instead of inflating a new
        // one.
        return (V2FragmentBacklogOperationRollbackBinding) bind(component, view, R.layout.v2_fragment_backlog_operation_rollback);
    }
}
