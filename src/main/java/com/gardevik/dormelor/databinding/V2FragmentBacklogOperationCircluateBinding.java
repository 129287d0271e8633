/*
 * Holds the view references and the CirculateViewModel slot for the circulate layout, including
 * the nested binding of its included signature layout, and leaves setViewModel to a concrete
 * subclass. The static inflate overloads create the binding from
 * R.layout.v2_fragment_backlog_operation_circluate through inflateInternal. The bind overloads
 * wrap a view already inflated from that layout. The forms without a component argument delegate
 * with DataBindingUtil.getDefaultComponent().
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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate.CirculateViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentBacklogOperationCircluateBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnCancel;
    @NonNull
    public final AppCompatButton btnConfirm;
    /**
     * This is a binding object, not a view: signatureView.getRoot() gives the included layout's
     * root view, as the approve screen uses it when setting visibility.
     */
    @NonNull
    public final V2FragmentBacklogSignatureBinding signatureView;
    @NonNull
    public final TextView tvNeed;
    @NonNull
    public final TextView tvSelectContacts;
    @NonNull
    public final V2ToolBar v2tbToolbar;
    @Bindable
    protected CirculateViewModel mViewModel;

    /**
     * Each reference is assigned once here and is final, so the views cannot be swapped after
     * binding.
     */
    protected V2FragmentBacklogOperationCircluateBinding(Object _bindingComponent, View _root,
                                                         int _localFieldCount, @NonNull AppCompatButton btnCancel,
                                                         @NonNull AppCompatButton btnConfirm,
                                                         @NonNull V2FragmentBacklogSignatureBinding signatureView,
                                                         @NonNull TextView tvNeed,
                                                         @NonNull TextView tvSelectContacts,
                                                         @NonNull V2ToolBar v2tbToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.signatureView = signatureView;
        this.tvNeed = tvNeed;
        this.tvSelectContacts = tvSelectContacts;
        this.v2tbToolbar = v2tbToolbar;
    }

    /**
     * Abstract; the subclass decides which views refresh when the model changes.
     */
    public abstract void setViewModel(@Nullable CirculateViewModel viewModel);

    @Nullable
    public CirculateViewModel getViewModel() {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    @NonNull
    public static V2FragmentBacklogOperationCircluateBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationCircluateBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup root, boolean attachToRoot,
                                                                     @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params, and the caller attaches the
        // view.
        return ViewDataBinding.<V2FragmentBacklogOperationCircluateBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_circluate, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentBacklogOperationCircluateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentBacklogOperationCircluateBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable Object component) {
        // Passing null and false inflates without a parent, so the caller must attach the returned
        // root view.
        return ViewDataBinding.<V2FragmentBacklogOperationCircluateBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_circluate, null, false, component);
    }

    public static V2FragmentBacklogOperationCircluateBinding bind(@NonNull View view) {
        // Wraps a view already inflated from the circulate layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentBacklogOperationCircluateBinding bind(@NonNull View view,
                                                                  @Nullable Object component) {
        // The view is expected to be the root of v2_fragment_backlog_operation_circluate; the
        // resulting binding is cast to this type.
        return (V2FragmentBacklogOperationCircluateBinding)bind(component, view, R.layout.v2_fragment_backlog_operation_circluate);
    }
}
