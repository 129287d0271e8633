/*
 * Abstract binding for the v2_fragment_backlog_operation_turn layout. It exposes six views,
 * including a nested signature binding and a V2ToolBar, as final fields, and it holds a bindable
 * TurnViewModel that a concrete subclass sets. Every inflate and bind helper ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the shorter overloads supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnViewModel;
import com.gardevik.widget.V2ToolBar;

/**
 * 转办页面
 */
public abstract class V2FragmentBacklogOperationTurnBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnCancel;
    @NonNull
    public final AppCompatButton btnConfirm;
    @NonNull
    public final V2FragmentBacklogSignatureBinding signatureView;
    @NonNull
    public final TextView tvNeed;
    @NonNull
    public final TextView tvSelectContacts;
    @NonNull
    public final V2ToolBar v2tbToolbar;
    @Bindable
    protected TurnViewModel mViewModel;

    /**
     * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed local
     * fields from it; the views are stored exactly as given.
     */
    protected V2FragmentBacklogOperationTurnBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
        V2FragmentBacklogSignatureBinding signatureView, TextView tvNeed,
        TextView tvSelectContacts, V2ToolBar v2tbToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.signatureView = signatureView;
        this.tvNeed = tvNeed;
        this.tvSelectContacts = tvSelectContacts;
        this.v2tbToolbar = v2tbToolbar;
    }

    /**
     * Left to the concrete subclass; getViewModel returns the model only if the subclass stores it
     * in mViewModel.
     */
    public abstract void setViewModel(@Nullable TurnViewModel viewModel);

    @Nullable
    public TurnViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates the layout for root with the default binding component, attaching it to root only
     * when attachToRoot is true.
     */
    @NonNull
    public static V2FragmentBacklogOperationTurnBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.v2_fragment_backlog_operation_turn, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationTurnBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<V2FragmentBacklogOperationTurnBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_turn, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    @NonNull
    public static V2FragmentBacklogOperationTurnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.v2_fragment_backlog_operation_turn, null, false, component)
     */
    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationTurnBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<V2FragmentBacklogOperationTurnBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_turn, null, false, component);
    }

    /**
     * Binds an already inflated view of this layout using the default component.
     */
    @NonNull
    public static V2FragmentBacklogOperationTurnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static V2FragmentBacklogOperationTurnBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast relies on view having been inflated from v2_fragment_backlog_operation_turn,
        // the layout id that bind is given here.
        return (V2FragmentBacklogOperationTurnBinding)bind(component, view, R.layout.v2_fragment_backlog_operation_turn);
    }
}
