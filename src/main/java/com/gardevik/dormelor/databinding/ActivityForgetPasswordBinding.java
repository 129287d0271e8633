/*
 * Gives typed access to the views of the activity_forget_password layout: the account field, four
 * icons and the toolbar. It also holds the ForgetPasswordViewModel the layout shows. The subclass
 * implements setViewModel, which stores mViewModel for getViewModel to return. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and every bind overload
 * ends in ViewDataBinding.bind. Calls that pass no component use DataBindingUtil's default one.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditText editAccount;

  @NonNull
  public final ImageView imgAccountIcon;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final ImageView imgVerifyCode;

  @NonNull
  public final ImageView imgVerifyIcon;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * Null until setViewModel is called, so getViewModel can return null.
   */
  @Bindable
  protected ForgetPasswordViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields it must track; the view
   * arguments become the final fields in the given order.
   */
  protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editAccount, ImageView imgAccountIcon, ImageView imgClear,
      ImageView imgVerifyCode, ImageView imgVerifyIcon, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editAccount = editAccount;
    this.imgAccountIcon = imgAccountIcon;
    this.imgClear = imgClear;
    this.imgVerifyCode = imgVerifyCode;
    this.imgVerifyIcon = imgVerifyIcon;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable ForgetPasswordViewModel viewModel);

  @Nullable
  public ForgetPasswordViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added under root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, root, attachToRoot, component);
  }

  /**
   * Without a parent the layout parameters written on the layout's root element are not applied.
   */
  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, null, false, component);
  }

  /**
   * For a view already inflated from this layout, rather than inflating a new one.
   */
  public static ActivityForgetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityForgetPasswordBinding)bind(component, view, R.layout.activity_forget_password);
  }
}
