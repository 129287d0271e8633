/*
 * Declares the typed view holder for the v2_fragment_personal_web layout, exposing a GCordovaView,
 * a SmartRefreshLayout and a plain View. It has no bindable variable, so callers work only with
 * these view fields. Every static inflate and bind overload reaches ViewDataBinding with that
 * layout id. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class V2FragmentPersonalWebBinding extends ViewDataBinding {
  @NonNull
  public final GCordovaView cordovaView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final View vStatusbar;

  /**
   * Keeps the views the subclass found while mapping the layout; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected V2FragmentPersonalWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GCordovaView cordovaView, SmartRefreshLayout smartRefresh, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cordovaView = cordovaView;
    this.smartRefresh = smartRefresh;
    this.vStatusbar = vStatusbar;
  }

  @NonNull
  public static V2FragmentPersonalWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentPersonalWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned tree is detached.
    return ViewDataBinding.<V2FragmentPersonalWebBinding>inflateInternal(inflater, R.layout.v2_fragment_personal_web, null, false, component);
  }

  @NonNull
  public static V2FragmentPersonalWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentPersonalWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root.
    return ViewDataBinding.<V2FragmentPersonalWebBinding>inflateInternal(inflater, R.layout.v2_fragment_personal_web, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentPersonalWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentPersonalWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a v2_fragment_personal_web layout for the cast to hold.
    return (V2FragmentPersonalWebBinding) ViewDataBinding.<V2FragmentPersonalWebBinding>bind(component, view, R.layout.v2_fragment_personal_web);
  }
}
