/*
 * Declares the typed binding for the app_item_workbench_product layout: it exposes the product
 * image and name views and holds the WorkBenchProductItemViewModel that its subclass binds. The
 * static inflate and bind methods all pass through ViewDataBinding with that layout id, using the
 * default binding component unless one is given.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.WorkBenchProductItemViewModel;

public abstract class AppItemWorkbenchProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemProductImg;

  @NonNull
  public final TextView tvItemProductName;

  /**
   * Written by the subclass's setViewModel and returned as is by getViewModel; it is null until
   * set.
   */
  @Bindable
  protected WorkBenchProductItemViewModel mViewModel;

  protected AppItemWorkbenchProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemProductImg, TextView tvItemProductName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemProductImg = ivItemProductImg;
    this.tvItemProductName = tvItemProductName;
  }

  public abstract void setViewModel(@Nullable WorkBenchProductItemViewModel viewModel);

  @Nullable
  public WorkBenchProductItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates the layout, attaches it to root only when attachToRoot is true, and returns its
   * binding.
   */
  @NonNull
  public static AppItemWorkbenchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppItemWorkbenchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppItemWorkbenchProductBinding>inflateInternal(inflater, R.layout.app_item_workbench_product, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is not attached to anything.
   */
  @NonNull
  public static AppItemWorkbenchProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppItemWorkbenchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppItemWorkbenchProductBinding>inflateInternal(inflater, R.layout.app_item_workbench_product, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from app_item_workbench_product; the cast below relies
   * on that layout.
   */
  public static AppItemWorkbenchProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppItemWorkbenchProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppItemWorkbenchProductBinding)bind(component, view, R.layout.app_item_workbench_product);
  }
}
