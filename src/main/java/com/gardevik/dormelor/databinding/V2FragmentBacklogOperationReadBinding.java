/*
 * Declares the view-facing part of the read operation screen's binding: final references to two
 * buttons, the included signature binding, a text view and a toolbar, plus a bindable view model
 * that subclasses set. Instances come from the static inflate and bind methods, which pass
 * R.layout.v2_fragment_backlog_operation_read to the data binding library and cast the result. The
 * overloads without a component fall back to DataBindingUtil's default component.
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
 * Binding of v2_fragment_backlog_operation_read whose variables are viewModel.
 */
public abstract class V2FragmentBacklogOperationReadBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnCancel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnConfirm;

    @NonNull
    public final V2FragmentBacklogSignatureBinding signatureView;

    @NonNull
    public final android.widget.TextView tvNeed;

    @NonNull
    public final com.gardevik.widget.V2ToolBar v2tbToolbar;

    /**
     * Stays null until a subclass's setViewModel assigns it; getViewModel returns it as is.
     */
    @Bindable
    protected com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadViewModel mViewModel;

    /**
     * _localFieldCount goes to the base class, which uses it to size its table of observed fields;
     * the view references are stored as received.
     */
    protected V2FragmentBacklogOperationReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.appcompat.widget.AppCompatButton btnCancel,
            androidx.appcompat.widget.AppCompatButton btnConfirm,
            V2FragmentBacklogSignatureBinding signatureView,
            android.widget.TextView tvNeed,
            com.gardevik.widget.V2ToolBar v2tbToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.signatureView = signatureView;
        this.tvNeed = tvNeed;
        this.v2tbToolbar = v2tbToolbar;
    }

    /**
     * Abstract; the subclass decides how a new model, or null, reaches the views.
     */
    public abstract void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadViewModel viewModel);

    @Nullable
    public com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2FragmentBacklogOperationReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<V2FragmentBacklogOperationReadBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_read, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentBacklogOperationReadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<V2FragmentBacklogOperationReadBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_read, null, false, component);
    }

    public static V2FragmentBacklogOperationReadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentBacklogOperationReadBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the cast assumes the view was inflated from this
        // same layout.
        return (V2FragmentBacklogOperationReadBinding) bind(component, view, R.layout.v2_fragment_backlog_operation_read);
    }
}
