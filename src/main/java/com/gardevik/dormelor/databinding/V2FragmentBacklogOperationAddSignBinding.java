/*
 * Holds the views of the v2_fragment_backlog_operation_add_sign layout and a bindable
 * AddSignViewModel. The views are two buttons, two text inputs, two labels and the binding of an
 * included signature layout. Every static inflate and bind factory resolves to ViewDataBinding
 * with this layout id. The subclass made for that id passes the looked-up views into the protected
 * constructor. Callers inflate or bind, then set the view model, and getViewModel returns the last
 * value set, which may be null.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel;

public abstract class V2FragmentBacklogOperationAddSignBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final EditText etPassRate;

  @NonNull
  public final EditText nodeEdt;

  @NonNull
  public final V2FragmentBacklogSignatureBinding signatureView;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final TextView tvSelectContacts;

  @Bindable
  protected AddSignViewModel mViewModel;

  /**
   * signatureView is a nested binding object rather than a View, and its own fields give access to
   * the included layout's views. Every argument is stored once in a final field.
   */
  protected V2FragmentBacklogOperationAddSignBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      EditText etPassRate, EditText nodeEdt, V2FragmentBacklogSignatureBinding signatureView,
      TextView tvNeed, TextView tvSelectContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etPassRate = etPassRate;
    this.nodeEdt = nodeEdt;
    this.signatureView = signatureView;
    this.tvNeed = tvNeed;
    this.tvSelectContacts = tvSelectContacts;
  }

  /**
   * The subclass implements this. Null is accepted.
   */
  public abstract void setViewModel(@Nullable AddSignViewModel viewModel);

  @Nullable
  public AddSignViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentBacklogOperationAddSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent held by DataBindingUtil, which may be null.
    // attachToRoot follows LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogOperationAddSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogOperationAddSignBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_add_sign, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogOperationAddSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogOperationAddSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout params that depend on one are not applied, and the
    // caller must attach the returned root.
    return ViewDataBinding.<V2FragmentBacklogOperationAddSignBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_add_sign, null, false, component);
  }

  @NonNull
  public static V2FragmentBacklogOperationAddSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogOperationAddSignBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated v2_fragment_backlog_operation_add_sign layout,
    // because the layout id selects the binding class that is built.
    return (V2FragmentBacklogOperationAddSignBinding)bind(component, view, R.layout.v2_fragment_backlog_operation_add_sign);
  }
}
