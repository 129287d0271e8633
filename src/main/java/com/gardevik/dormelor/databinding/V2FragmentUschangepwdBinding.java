/*
 * Gives typed access to the views of the v2_fragment_uschangepwd layout and holds its
 * ChangePwdViewModel variable. Callers get an instance from an inflate overload, which inflates
 * the layout, or from bind on a view already inflated from it. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one. The view
 * fields are set once in the constructor and never change, while the view model goes in through
 * the abstract setViewModel and comes back out through getViewModel.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentUschangepwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFinishFragment;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivVerifyImg;

  @NonNull
  public final RelativeLayout rvBg;

  @NonNull
  public final TextView tvFchangewordMsgS2;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * This class never assigns the field, so getViewModel returns whatever an implementation of
   * setViewModel has stored, and null before that.
   */
  @Bindable
  protected ChangePwdViewModel mViewModel;

  protected V2FragmentUschangepwdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnFinishFragment, EditText etVerifyCode, ImageView ivVerifyImg,
      RelativeLayout rvBg, TextView tvFchangewordMsgS2, V2ToolBar v2tbToolbar) {
    // _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinishFragment = btnFinishFragment;
    this.etVerifyCode = etVerifyCode;
    this.ivVerifyImg = ivVerifyImg;
    this.rvBg = rvBg;
    this.tvFchangewordMsgS2 = tvFchangewordMsgS2;
    this.v2tbToolbar = v2tbToolbar;
  }

  /**
   * Implementations decide how a new view model reaches the views; null is allowed by the
   * annotation.
   */
  public abstract void setViewModel(@Nullable ChangePwdViewModel viewModel);

  @Nullable
  public ChangePwdViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentUschangepwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentUschangepwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the new view is not added to
    // it.
    return ViewDataBinding.<V2FragmentUschangepwdBinding>inflateInternal(inflater, R.layout.v2_fragment_uschangepwd, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentUschangepwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentUschangepwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view with no parent layout
    // parameters.
    return ViewDataBinding.<V2FragmentUschangepwdBinding>inflateInternal(inflater, R.layout.v2_fragment_uschangepwd, null, false, component);
  }

  public static V2FragmentUschangepwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentUschangepwdBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding registered for this layout id; the cast holds only
    // if view was inflated from v2_fragment_uschangepwd.
    return (V2FragmentUschangepwdBinding)bind(component, view, R.layout.v2_fragment_uschangepwd);
  }
}
