/*
 * Declares the views and the view-model slot shared by the verify-code screen's binding, and
 * offers static factories that inflate R.layout.activity_verify_code or bind a view that is
 * already inflated. Every factory ends in ViewDataBinding.inflateInternal or bind. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent(); the concrete subclass supplies
 * setViewModel and the rebind logic.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.CodeEditView;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.VerifyCodeViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class ActivityVerifyCodeBinding extends ViewDataBinding {
  @NonNull
  public final CodeEditView codeEditView;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvVerificationCode;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @Bindable
  protected VerifyCodeViewModel mViewModel;

  protected ActivityVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CodeEditView codeEditView, TextView tvPhone, TextView tvVerificationCode,
      V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeEditView = codeEditView;
    this.tvPhone = tvPhone;
    this.tvVerificationCode = tvVerificationCode;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable VerifyCodeViewModel viewModel);

  @Nullable
  public VerifyCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityVerifyCodeBinding>inflateInternal(inflater, R.layout.activity_verify_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters on the XML root are not applied until the caller adds
    // the view to a container.
    return ViewDataBinding.<ActivityVerifyCodeBinding>inflateInternal(inflater, R.layout.activity_verify_code, null, false, component);
  }

  public static ActivityVerifyCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerifyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_verify_code.
    return (ActivityVerifyCodeBinding)bind(component, view, R.layout.activity_verify_code);
  }
}
