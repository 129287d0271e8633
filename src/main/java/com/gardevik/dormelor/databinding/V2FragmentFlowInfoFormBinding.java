/*
 * Gives typed access to the GCordovaView and the RelativeLayout of the v2_fragment_flow_info_form
 * layout and builds bindings for it. Inflate overloads pass the layout id to
 * ViewDataBinding.inflateInternal and bind overloads pass it to ViewDataBinding.bind. Overloads
 * with no component argument use DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;

public abstract class V2FragmentFlowInfoFormBinding extends ViewDataBinding {
  @NonNull
  public final GCordovaView cordovaView;

  /**
   * Holds the layout's root view, since the implementation passes slot 0 here.
   */
  @NonNull
  public final RelativeLayout rlContent;

  protected V2FragmentFlowInfoFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GCordovaView cordovaView, RelativeLayout rlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cordovaView = cordovaView;
    this.rlContent = rlContent;
  }

  @NonNull
  public static V2FragmentFlowInfoFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same path as the four-argument overload, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentFlowInfoFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentFlowInfoFormBinding>inflateInternal(inflater, R.layout.v2_fragment_flow_info_form, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentFlowInfoFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentFlowInfoFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attach is false, so the returned root is not added to any view group.
    return ViewDataBinding.<V2FragmentFlowInfoFormBinding>inflateInternal(inflater, R.layout.v2_fragment_flow_info_form, null, false, component);
  }

  public static V2FragmentFlowInfoFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentFlowInfoFormBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view already inflated from this layout.
    return (V2FragmentFlowInfoFormBinding)bind(component, view, R.layout.v2_fragment_flow_info_form);
  }
}
