/*
 * Gives typed access to the tab strip, toolbar and view pager of the v2_fragment_flow_info layout
 * and creates bindings for it. Each inflate overload ends in ViewDataBinding.inflateInternal and
 * each bind overload in ViewDataBinding.bind, both with that layout id. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). No variables are declared, so the
 * class exposes only the three views.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public abstract class V2FragmentFlowInfoBinding extends ViewDataBinding {
  @NonNull
  public final QMUITabSegment tab;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final QMUIViewPager viewpager;

  protected V2FragmentFlowInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUITabSegment tab, V2ToolBar v2tbToolbar, QMUIViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tab = tab;
    this.v2tbToolbar = v2tbToolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static V2FragmentFlowInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentFlowInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentFlowInfoBinding>inflateInternal(inflater, R.layout.v2_fragment_flow_info, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentFlowInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload below, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentFlowInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must place the returned root view.
    return ViewDataBinding.<V2FragmentFlowInfoBinding>inflateInternal(inflater, R.layout.v2_fragment_flow_info, null, false, component);
  }

  public static V2FragmentFlowInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentFlowInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of creating one.
    return (V2FragmentFlowInfoBinding)bind(component, view, R.layout.v2_fragment_flow_info);
  }
}
