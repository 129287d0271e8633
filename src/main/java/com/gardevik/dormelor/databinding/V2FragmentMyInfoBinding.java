/*
 * Declares the typed binding for the v2_fragment_my_info layout: three views held as final fields
 * and a MyInfoViewModel slot whose setter a concrete subclass supplies. The static inflate
 * overloads build the view tree from that layout. The bind overloads wrap a root that has already
 * been inflated. Both paths fall back to the default binding component when none is passed.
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
import com.gardevik.dormelor.mvvm.ui.my.info.MyInfoViewModel;
import com.gardevik.widget.V2ToolBar;

/**
 * Holds only the views and the model slot; the subclass reacts to setViewModel and computes every
 * bound value.
 */
public abstract class V2FragmentMyInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMyAvator;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final View vStatusbar;

  /**
   * Written by the subclass's setViewModel; getViewModel only reads it, so it stays null until a
   * model is set.
   */
  @Bindable
  protected MyInfoViewModel mViewModel;

  /**
   * _localFieldCount is how many observable sources the subclass can track at once.
   */
  protected V2FragmentMyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMyAvator, V2ToolBar v2tbToolbar, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMyAvator = ivMyAvator;
    this.v2tbToolbar = v2tbToolbar;
    this.vStatusbar = vStatusbar;
  }

  public abstract void setViewModel(@Nullable MyInfoViewModel viewModel);

  @Nullable
  public MyInfoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Resolves the default component and delegates, so this form ends in inflateInternal with the
   * same layout id.
   */
  @NonNull
  public static V2FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.gardevik.dormelor.R.layout.v2_fragment_my_info, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static V2FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentMyInfoBinding>inflateInternal(inflater, R.layout.v2_fragment_my_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so layout params are left to whoever adds the
   * root.
   */
  @NonNull
  public static V2FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.gardevik.dormelor.R.layout.v2_fragment_my_info, null, false, component)
   */
  @NonNull
  @Deprecated
  public static V2FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentMyInfoBinding>inflateInternal(inflater, R.layout.v2_fragment_my_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from v2_fragment_my_info instead of inflating a new one.
   */
  public static V2FragmentMyInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static V2FragmentMyInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a general binding; the cast narrows it to this type.
    return (V2FragmentMyInfoBinding)bind(component, view, R.layout.v2_fragment_my_info);
  }
}
