/*
 * Typed access to the edit field and toolbar of the v2_fragment_modify_user_info layout, plus the
 * ModifyUserInfoViewModel it is bound to. The view model is set through the abstract setViewModel,
 * which the implementation uses to mark the binding dirty and request a rebind; getViewModel
 * returns whatever was last set. Static inflate and bind overloads route to ViewDataBinding with
 * that layout id, using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentModifyUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @Bindable
  protected ModifyUserInfoViewModel mViewModel;

  protected V2FragmentModifyUserInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etContent, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable ModifyUserInfoViewModel viewModel);

  @Nullable
  public ModifyUserInfoViewModel getViewModel() {
    // Null before setViewModel runs or after it is given null.
    return mViewModel;
  }

  @NonNull
  public static V2FragmentModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; with attachToRoot false, root only supplies
    // layout parameters.
    return ViewDataBinding.<V2FragmentModifyUserInfoBinding>inflateInternal(inflater, R.layout.v2_fragment_modify_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentModifyUserInfoBinding>inflateInternal(inflater, R.layout.v2_fragment_modify_user_info, null, false, component);
  }

  public static V2FragmentModifyUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentModifyUserInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (V2FragmentModifyUserInfoBinding)bind(component, view, R.layout.v2_fragment_modify_user_info);
  }
}
