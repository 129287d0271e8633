/*
 * Gives typed access to the views of the v2_item_my_feature row and holds the
 * MyFeatureItemViewModel it shows. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.v2_item_my_feature, and the result is cast
 * to this type. That means the object returned is a concrete subclass, which supplies setViewModel
 * and the view updates. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.MyFeatureItemViewModel;

public abstract class V2ItemMyFeatureBinding extends ViewDataBinding {
  @NonNull
  public final Switch checkbox;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvRightTitle;

  @NonNull
  public final View vRedTip;

  @NonNull
  public final View vUnderline;

  /**
   * Read by getViewModel. The subclass's setViewModel writes it and also schedules a rebind, so
   * assigning the field directly would leave the views unchanged.
   */
  @Bindable
  protected MyFeatureItemViewModel mViewModel;

  /**
   * Stores the views, which the subclass has already located, in the order its constructor passes
   * them. _localFieldCount tells the base class how many observable fields the subclass will
   * register.
   */
  protected V2ItemMyFeatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch checkbox, ImageView imgMore, TextView tvLeftTitle, TextView tvRightTitle, View vRedTip,
      View vUnderline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.imgMore = imgMore;
    this.tvLeftTitle = tvLeftTitle;
    this.tvRightTitle = tvRightTitle;
    this.vRedTip = vRedTip;
    this.vUnderline = vUnderline;
  }

  public abstract void setViewModel(@Nullable MyFeatureItemViewModel viewModel);

  @Nullable
  public MyFeatureItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the row is added to root. With false, root only supplies layout
   * parameters and the caller adds the view later.
   */
  @NonNull
  public static V2ItemMyFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ItemMyFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (V2ItemMyFeatureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_item_my_feature, root, attachToRoot, component);
  }

  @NonNull
  public static V2ItemMyFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the row gets no container layout parameters until it is added
   * somewhere.
   */
  @NonNull
  @Deprecated
  public static V2ItemMyFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (V2ItemMyFeatureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v2_item_my_feature, null, false, component);
  }

  /**
   * Wraps a view already inflated from v2_item_my_feature. The cast assumes the view's binding
   * belongs to that layout.
   */
  public static V2ItemMyFeatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ItemMyFeatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2ItemMyFeatureBinding)bind(component, view, R.layout.v2_item_my_feature);
  }
}
