/*
 * Declares the typed handle for the v2_fragment_backlog_signature layout, holding its arrow image,
 * signature image and the RelativeLayout around them, plus the FlowOperateViewModel slot.
 * Instances come from the static inflate or bind methods, whose short forms supply
 * DataBindingUtil's default component. The concrete subclass decides how setFlowViewModel reaches
 * the views.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;

public abstract class V2FragmentBacklogSignatureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgSignature;

  @NonNull
  public final RelativeLayout rlSignature;

  @Bindable
  protected FlowOperateViewModel mFlowViewModel;

  /**
   * View arguments are stored once in final fields, and _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected V2FragmentBacklogSignatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgArrow, ImageView imgSignature, RelativeLayout rlSignature) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgArrow = imgArrow;
    this.imgSignature = imgSignature;
    this.rlSignature = rlSignature;
  }

  public abstract void setFlowViewModel(@Nullable FlowOperateViewModel flowViewModel);

  @Nullable
  public FlowOperateViewModel getFlowViewModel() {
    return mFlowViewModel;
  }

  @NonNull
  public static V2FragmentBacklogSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form with an explicit, possibly null, binding component.
   */
  @NonNull
  @Deprecated
  public static V2FragmentBacklogSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogSignatureBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_signature, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogSignatureBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_signature, null, false, component);
  }

  /**
   * Expects the root view of a v2_fragment_backlog_signature tree.
   */
  public static V2FragmentBacklogSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2FragmentBacklogSignatureBinding)bind(component, view, R.layout.v2_fragment_backlog_signature);
  }
}
