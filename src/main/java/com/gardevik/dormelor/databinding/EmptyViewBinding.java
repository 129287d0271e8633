/*
 * Declares the binding for the empty_view layout: the emptyView container plus two bindable flags,
 * showEmptyView and showLoading, that decide what is visible. The setters are abstract, so the
 * concrete subclass marks its dirty bits and notifies listeners, while the getters read the
 * protected fields directly. The inflate and bind factories forward the empty_view layout id to
 * ViewDataBinding and supply the default component when none is given.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public abstract class EmptyViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyView;

  /**
   * Both flags start false, so until a setter runs, the first pass hides both the empty view and
   * the loading view.
   */
  @Bindable
  protected boolean mShowEmptyView;

  @Bindable
  protected boolean mShowLoading;

  protected EmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
  }

  /**
   * Setting the value through this method, not the field, is what schedules a rebind and notifies
   * property listeners under BR.showEmptyView.
   */
  public abstract void setShowEmptyView(boolean showEmptyView);

  /**
   * Returns the last value set, even if the views have not yet been rebound to it.
   */
  public boolean getShowEmptyView() {
    return mShowEmptyView;
  }

  /**
   * Same contract as setShowEmptyView, reported under BR.showLoading.
   */
  public abstract void setShowLoading(boolean showLoading);

  public boolean getShowLoading() {
    return mShowLoading;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null nothing is attached; when attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmptyViewBinding>inflateInternal(inflater, R.layout.empty_view, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EmptyViewBinding>inflateInternal(inflater, R.layout.empty_view, null, false, component);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static EmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmptyViewBinding)bind(component, view, R.layout.empty_view);
  }
}
