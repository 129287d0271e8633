/*
 * Exposes the ImageView and two TextViews of the v2_item_select layout as typed fields and holds
 * no view model. The static inflate and bind overloads hand R.layout.v2_item_select to
 * ViewDataBinding and cast the result. Callers therefore set text, images and visibility on these
 * fields themselves. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public abstract class V2ItemSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvItemDisable;

  @NonNull
  public final TextView tvSelectName;

  /**
   * Stores views that the concrete subclass has already found in the inflated layout.
   * _localFieldCount is the number of observable fields it will track.
   */
  protected V2ItemSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelect, TextView tvItemDisable, TextView tvSelectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvItemDisable = tvItemDisable;
    this.tvSelectName = tvSelectName;
  }

  /**
   * attachToRoot true adds the inflated row to root. With false, root only provides layout
   * parameters.
   */
  @NonNull
  public static V2ItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (V2ItemSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_item_select, root, attachToRoot, component);
  }

  @NonNull
  public static V2ItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the view needs adding to a container later.
   */
  @NonNull
  @Deprecated
  public static V2ItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (V2ItemSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_item_select, null, false, component);
  }

  /**
   * Wraps an existing view. The cast assumes it was inflated from v2_item_select.
   */
  public static V2ItemSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ItemSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2ItemSelectBinding)bind(component, view, R.layout.v2_item_select);
  }
}
