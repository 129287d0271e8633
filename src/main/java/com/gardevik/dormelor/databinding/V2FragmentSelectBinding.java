/*
 * Declares the typed view holder for the v2_fragment_select layout, exposing a RecyclerView and a
 * V2ToolBar with no bindable variables. Every static inflate and bind overload reaches
 * ViewDataBinding with that layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The two-argument inflate uses no parent and does not
 * attach the tree.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentSelectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSelectLanguage;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * Keeps the views a subclass maps from the layout; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected V2FragmentSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSelectLanguage, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSelectLanguage = rvSelectLanguage;
    this.v2tbToolbar = v2tbToolbar;
  }

  @NonNull
  public static V2FragmentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentSelectBinding>inflateInternal(inflater, R.layout.v2_fragment_select, null, false, component);
  }

  @NonNull
  public static V2FragmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root.
    return ViewDataBinding.<V2FragmentSelectBinding>inflateInternal(inflater, R.layout.v2_fragment_select, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a v2_fragment_select layout for the cast to hold.
    return (V2FragmentSelectBinding) ViewDataBinding.<V2FragmentSelectBinding>bind(component, view, R.layout.v2_fragment_select);
  }
}
