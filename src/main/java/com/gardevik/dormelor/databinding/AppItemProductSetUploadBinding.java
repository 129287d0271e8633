/*
 * Holds the product icon of one upload list item together with the OfflineAppSetItemViewModel it
 * shows, and offers static factories that inflate R.layout.app_item_product_set_upload or bind a
 * view that already exists. Each factory ends in ViewDataBinding.inflateInternal or bind, and a
 * subclass supplies setViewModel and the view updates.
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
import com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetItemViewModel;

public abstract class AppItemProductSetUploadBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProductIcon;

  @Bindable
  protected OfflineAppSetItemViewModel mViewModel;

  protected AppItemProductSetUploadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivProductIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProductIcon = ivProductIcon;
  }

  /**
   * A null view model is allowed by the annotation; what the item shows in that case depends on
   * the subclass.
   */
  public abstract void setViewModel(@Nullable OfflineAppSetItemViewModel viewModel);

  @Nullable
  public OfflineAppSetItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AppItemProductSetUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppItemProductSetUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated item is added to root or only sized against it.
    return ViewDataBinding.<AppItemProductSetUploadBinding>inflateInternal(inflater, R.layout.app_item_product_set_upload, root, attachToRoot, component);
  }

  @NonNull
  public static AppItemProductSetUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppItemProductSetUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the item's XML layout parameters are not applied, which matters for list rows
    // that are later placed in a container.
    return ViewDataBinding.<AppItemProductSetUploadBinding>inflateInternal(inflater, R.layout.app_item_product_set_upload, null, false, component);
  }

  public static AppItemProductSetUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppItemProductSetUploadBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from app_item_product_set_upload.
    return (AppItemProductSetUploadBinding)bind(component, view, R.layout.app_item_product_set_upload);
  }
}
