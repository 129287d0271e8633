/*
 * Declares the view fields and factory methods for the user-and-safety screen layout, together
 * with a bindable V2UserAndSafeViewModel. The inflate overloads all end in inflateInternal with
 * R.layout.v2_fragment_userandsafe. The bind overloads wrap a view that has already been inflated.
 * The overloads that take no component use DataBindingUtil.getDefaultComponent(). A subclass
 * supplies setViewModel and the update logic.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.safe.V2UserAndSafeViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentUserandsafeBinding extends ViewDataBinding {
  @NonNull
  public final Button btAdd;

  @NonNull
  public final Switch checkbox;

  @NonNull
  public final ImageView imgCurrent;

  @NonNull
  public final ImageView imgOther;

  @NonNull
  public final LinearLayout llBind;

  @NonNull
  public final RelativeLayout llFinger;

  @NonNull
  public final RelativeLayout rlOther;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountContent;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvBindContent;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final LinearLayout v2llChangepwd;

  /**
   * Kept here so getViewModel works for any subclass; the concrete setViewModel assigns it and
   * marks the binding dirty.
   */
  @Bindable
  protected V2UserAndSafeViewModel mViewModel;

  protected V2FragmentUserandsafeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btAdd, Switch checkbox, ImageView imgCurrent, ImageView imgOther,
      LinearLayout llBind, RelativeLayout llFinger, RelativeLayout rlOther, TextView tvAccount,
      TextView tvAccountContent, TextView tvBind, TextView tvBindContent, TextView tvOther,
      LinearLayout v2llChangepwd, V2ToolBar v2tbToolbar) {
    // _localFieldCount is the number of observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view argument is stored as given, so its order must match the parameter list.
    this.btAdd = btAdd;
    this.checkbox = checkbox;
    this.imgCurrent = imgCurrent;
    this.imgOther = imgOther;
    this.llBind = llBind;
    this.llFinger = llFinger;
    this.rlOther = rlOther;
    this.tvAccount = tvAccount;
    this.tvAccountContent = tvAccountContent;
    this.tvBind = tvBind;
    this.tvBindContent = tvBindContent;
    this.tvOther = tvOther;
    this.v2llChangepwd = v2llChangepwd;
    this.v2tbToolbar = v2tbToolbar;
  }

  /**
   * Implementations store the view model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable V2UserAndSafeViewModel viewModel);

  @Nullable
  public V2UserAndSafeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentUserandsafeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached and no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentUserandsafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The component may be null, in which case inflateInternal gets null as well.
    return ViewDataBinding.<V2FragmentUserandsafeBinding>inflateInternal(inflater, R.layout.v2_fragment_userandsafe, null, false, component);
  }

  @NonNull
  public static V2FragmentUserandsafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentUserandsafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentUserandsafeBinding>inflateInternal(inflater, R.layout.v2_fragment_userandsafe, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentUserandsafeBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentUserandsafeBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the view is bound as v2_fragment_userandsafe.
    return (V2FragmentUserandsafeBinding)bind(component, view, R.layout.v2_fragment_userandsafe);
  }
}
