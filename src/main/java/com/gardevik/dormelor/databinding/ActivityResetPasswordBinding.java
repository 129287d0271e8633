/*
 * Gives typed access to the views of the activity_reset_password layout, together with the
 * ResetPasswordViewModel it shows. The views are two password fields, four icons, the two
 * RelativeLayouts around the fields, an error tip and the toolbar. The constructor fixes these as
 * final references. The subclass implements setViewModel and stores mViewModel. Inflating and
 * binding both resolve to ViewDataBinding with R.layout.activity_reset_password; overloads without
 * a component use DataBindingUtil's default one.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class ActivityResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPassword1S2;

  @NonNull
  public final EditText etPassword2S2;

  @NonNull
  public final ImageView imgReset2Icon;

  @NonNull
  public final ImageView imgResetIcon;

  @NonNull
  public final ImageView ivPassword2S2;

  @NonNull
  public final ImageView ivPasswordS2;

  @NonNull
  public final RelativeLayout rlChangepwd2S2;

  @NonNull
  public final RelativeLayout rlChangepwdS2;

  @NonNull
  public final TextView tvPw1ErrorTip;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * Null until the subclass's setViewModel stores a model, so callers of getViewModel must handle
   * null.
   */
  @Bindable
  protected ResetPasswordViewModel mViewModel;

  /**
   * The argument order must match the fields assigned below: each view lands in the field of the
   * same name, and a swapped pair of same-typed arguments would bind the wrong views.
   */
  protected ActivityResetPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etPassword1S2, EditText etPassword2S2,
      ImageView imgReset2Icon, ImageView imgResetIcon, ImageView ivPassword2S2,
      ImageView ivPasswordS2, RelativeLayout rlChangepwd2S2, RelativeLayout rlChangepwdS2,
      TextView tvPw1ErrorTip, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword1S2 = etPassword1S2;
    this.etPassword2S2 = etPassword2S2;
    this.imgReset2Icon = imgReset2Icon;
    this.imgResetIcon = imgResetIcon;
    this.ivPassword2S2 = ivPassword2S2;
    this.ivPasswordS2 = ivPasswordS2;
    this.rlChangepwd2S2 = rlChangepwd2S2;
    this.rlChangepwdS2 = rlChangepwdS2;
    this.tvPw1ErrorTip = tvPw1ErrorTip;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable ResetPasswordViewModel viewModel);

  @Nullable
  public ResetPasswordViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot decides whether the result is added to root or only measured with root's layout
   * parameters.
   */
  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResetPasswordBinding>inflateInternal(inflater, R.layout.activity_reset_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so the layout's own root layout parameters are
   * dropped.
   */
  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityResetPasswordBinding>inflateInternal(inflater, R.layout.activity_reset_password, null, false, component);
  }

  /**
   * Binds a view that is already the root of this layout instead of inflating one, casting the
   * result to this type.
   */
  public static ActivityResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityResetPasswordBinding)bind(component, view, R.layout.activity_reset_password);
  }
}
