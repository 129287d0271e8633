/*
 * Binds the v2_item_product_icon layout to a V2MostUseAppItemViewModel. It keeps the model in
 * mViewModel and exposes no view fields. Every static inflate and bind overload passes
 * R.layout.v2_item_product_icon to ViewDataBinding and casts the result, so the concrete subclass
 * implements setViewModel and draws the icon. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and those that take one are marked deprecated.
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
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel;

public abstract class V2ItemProductIconBinding extends ViewDataBinding {
  /**
   * Returned by getViewModel and written by the subclass's setViewModel, which also schedules the
   * rebind that redraws the icon.
   */
  @Bindable
  protected V2MostUseAppItemViewModel mViewModel;

  /**
   * No views are passed up because the layout's only bound view is its root, which the subclass
   * holds itself.
   */
  protected V2ItemProductIconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable V2MostUseAppItemViewModel viewModel);

  @Nullable
  public V2MostUseAppItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot true adds the view to root. False only uses root for layout parameters.
   */
  @NonNull
  public static V2ItemProductIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemProductIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (V2ItemProductIconBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_item_product_icon, root, attachToRoot, component);
  }

  @NonNull
  public static V2ItemProductIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemProductIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (V2ItemProductIconBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_item_product_icon, null, false, component);
  }

  /**
   * The cast assumes the view was inflated from v2_item_product_icon.
   */
  public static V2ItemProductIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ItemProductIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2ItemProductIconBinding)bind(component, view, R.layout.v2_item_product_icon);
  }
}
