/*
 * Exposes an ImageView, a LinearLayout and a TextView from the v2_page_set_item layout as typed
 * fields and declares no view model. The inflate and bind overloads pass R.layout.v2_page_set_item
 * to ViewDataBinding and cast the result to this type. Callers then update the views directly
 * through the fields. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public abstract class V2PageSetItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvSelectName;

  /**
   * Takes views that the concrete subclass has already found in the inflated layout and keeps them
   * in final fields.
   */
  protected V2PageSetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelect, LinearLayout llContent, TextView tvSelectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.llContent = llContent;
    this.tvSelectName = tvSelectName;
  }

  /**
   * attachToRoot true adds the row to root. False uses root only for layout parameters.
   */
  @NonNull
  public static V2PageSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2PageSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (V2PageSetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_page_set_item, root, attachToRoot, component);
  }

  @NonNull
  public static V2PageSetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the inflated view carries no container layout parameters until it is
   * added.
   */
  @NonNull
  @Deprecated
  public static V2PageSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (V2PageSetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_page_set_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from v2_page_set_item. The cast assumes that layout.
   */
  public static V2PageSetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2PageSetItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2PageSetItemBinding)bind(component, view, R.layout.v2_page_set_item);
  }
}
