/*
 * Declares the public binding type for the most-used product item layout. It holds the
 * ivProductIcon view and the bound V2MostUseAppItemViewModel, and its static inflate and bind
 * methods create instances through ViewDataBinding for R.layout.v2_item_mostuse_product_add.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel;

public abstract class V2ItemMostuseProductAddBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProductIcon;

  /**
   * Holds the view model last stored by the subclass's setViewModel; it is null until one is set.
   */
  @Bindable
  protected V2MostUseAppItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks.
   */
  protected V2ItemMostuseProductAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivProductIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProductIcon = ivProductIcon;
  }

  public abstract void setViewModel(@Nullable V2MostUseAppItemViewModel viewModel);

  @Nullable
  public V2MostUseAppItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; root and attachToRoot pass through unchanged.
   */
  @NonNull
  public static V2ItemMostuseProductAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemMostuseProductAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2ItemMostuseProductAddBinding>inflateInternal(inflater, R.layout.v2_item_mostuse_product_add, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static V2ItemMostuseProductAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemMostuseProductAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2ItemMostuseProductAddBinding>inflateInternal(inflater, R.layout.v2_item_mostuse_product_add, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  @NonNull
  public static V2ItemMostuseProductAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemMostuseProductAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.v2_item_mostuse_product_add.
    return (V2ItemMostuseProductAddBinding)bind(component, view, R.layout.v2_item_mostuse_product_add);
  }
}
