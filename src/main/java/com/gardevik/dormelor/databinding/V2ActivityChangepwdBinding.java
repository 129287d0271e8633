/*
 * Typed view holder for the v2_activity_changepwd layout, which spans more than thirty views.
 * Their names carry suffixes S1, S2 and S3, alongside verification-code views, a V2ToolBar and an
 * UnderLineLinearLayout. Besides the final view fields, it keeps a bindable ChangePwdViewModel. A
 * concrete subclass implements setViewModel so that assigning a model can update the bound views.
 * An instance comes from an inflate overload, which builds the view tree, or from bind on an
 * existing root, and both end in ViewDataBinding creating the concrete subclass. After
 * construction the view references never change; only mViewModel varies, through setViewModel.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ChangePwdViewModel;
import com.gardevik.dormelor.mvvm.widget.UnderLineLinearLayout;
import com.gardevik.widget.V2ToolBar;

public abstract class V2ActivityChangepwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFinishStepS3;

  @NonNull
  public final Button btnNextStepS2;

  @NonNull
  public final Button btnPreviousStepS2;

  /**
   * Declared as a TextView even though the name begins with et, so EditText-specific methods are
   * not available on it.
   */
  @NonNull
  public final TextView etFindbackwayS1;

  @NonNull
  public final EditText etPassword1S2;

  @NonNull
  public final EditText etPassword2S2;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView imgVerifyCode;

  @NonNull
  public final ImageView ivFinishS3;

  @NonNull
  public final ImageView ivPassword1Tip;

  @NonNull
  public final ImageView ivPassword2S2;

  @NonNull
  public final ImageView ivPasswordS2;

  @NonNull
  public final ImageView ivUsernameTipsS1;

  @NonNull
  public final RelativeLayout resetCommitFinish;

  @NonNull
  public final RelativeLayout resetCommitPassword;

  @NonNull
  public final RelativeLayout resetInputUsercount;

  @NonNull
  public final RelativeLayout rlChangepwd2S2;

  @NonNull
  public final RelativeLayout rlChangepwdS2;

  @NonNull
  public final LinearLayout rlFindbackwayS1;

  @NonNull
  public final RelativeLayout rlFinishS3;

  /**
   * Despite the rl prefix, this field and rlFindbackwayS1 are typed as LinearLayout rather than
   * RelativeLayout.
   */
  @NonNull
  public final LinearLayout rlUsercountContent;

  @NonNull
  public final RelativeLayout rlVerificationCode;

  @NonNull
  public final TextView tvChangepwdTipS2;

  @NonNull
  public final TextView tvChangewordMsgS2;

  @NonNull
  public final TextView tvFindbackwayS1;

  @NonNull
  public final TextView tvFinishMsgS3;

  @NonNull
  public final TextView tvInputUsercountTip;

  @NonNull
  public final TextView tvPw1ErrorTip;

  @NonNull
  public final TextView tvTipResetAccount;

  @NonNull
  public final TextView tvVerificationCode;

  @NonNull
  public final UnderLineLinearLayout underlineLayout;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @Bindable
  protected ChangePwdViewModel mViewModel;

  /**
   * The 32 views must arrive in exactly this alphabetical order, since each parameter is assigned
   * to the field of the same position and several share a type, so a swap compiles but binds the
   * wrong view.
   */
  protected V2ActivityChangepwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFinishStepS3, Button btnNextStepS2, Button btnPreviousStepS2,
      TextView etFindbackwayS1, EditText etPassword1S2, EditText etPassword2S2,
      EditText etVerificationCode, ImageView imgVerifyCode, ImageView ivFinishS3,
      ImageView ivPassword1Tip, ImageView ivPassword2S2, ImageView ivPasswordS2,
      ImageView ivUsernameTipsS1, RelativeLayout resetCommitFinish,
      RelativeLayout resetCommitPassword, RelativeLayout resetInputUsercount,
      RelativeLayout rlChangepwd2S2, RelativeLayout rlChangepwdS2, LinearLayout rlFindbackwayS1,
      RelativeLayout rlFinishS3, LinearLayout rlUsercountContent,
      RelativeLayout rlVerificationCode, TextView tvChangepwdTipS2, TextView tvChangewordMsgS2,
      TextView tvFindbackwayS1, TextView tvFinishMsgS3, TextView tvInputUsercountTip,
      TextView tvPw1ErrorTip, TextView tvTipResetAccount, TextView tvVerificationCode,
      UnderLineLinearLayout underlineLayout, V2ToolBar v2tbToolbar) {
    // _localFieldCount tells the base class how many observable fields the subclass watches for
    // changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinishStepS3 = btnFinishStepS3;
    this.btnNextStepS2 = btnNextStepS2;
    this.btnPreviousStepS2 = btnPreviousStepS2;
    this.etFindbackwayS1 = etFindbackwayS1;
    this.etPassword1S2 = etPassword1S2;
    this.etPassword2S2 = etPassword2S2;
    this.etVerificationCode = etVerificationCode;
    this.imgVerifyCode = imgVerifyCode;
    this.ivFinishS3 = ivFinishS3;
    this.ivPassword1Tip = ivPassword1Tip;
    this.ivPassword2S2 = ivPassword2S2;
    this.ivPasswordS2 = ivPasswordS2;
    this.ivUsernameTipsS1 = ivUsernameTipsS1;
    this.resetCommitFinish = resetCommitFinish;
    this.resetCommitPassword = resetCommitPassword;
    this.resetInputUsercount = resetInputUsercount;
    this.rlChangepwd2S2 = rlChangepwd2S2;
    this.rlChangepwdS2 = rlChangepwdS2;
    this.rlFindbackwayS1 = rlFindbackwayS1;
    this.rlFinishS3 = rlFinishS3;
    this.rlUsercountContent = rlUsercountContent;
    this.rlVerificationCode = rlVerificationCode;
    this.tvChangepwdTipS2 = tvChangepwdTipS2;
    this.tvChangewordMsgS2 = tvChangewordMsgS2;
    this.tvFindbackwayS1 = tvFindbackwayS1;
    this.tvFinishMsgS3 = tvFinishMsgS3;
    this.tvInputUsercountTip = tvInputUsercountTip;
    this.tvPw1ErrorTip = tvPw1ErrorTip;
    this.tvTipResetAccount = tvTipResetAccount;
    this.tvVerificationCode = tvVerificationCode;
    this.underlineLayout = underlineLayout;
    this.v2tbToolbar = v2tbToolbar;
  }

  /**
   * The implementing subclass is expected to store the model in mViewModel and schedule a rebind;
   * passing null clears the model.
   */
  public abstract void setViewModel(@Nullable ChangePwdViewModel viewModel);

  @Nullable
  public ChangePwdViewModel getViewModel() {
    // Returns the last model assigned, or null if none was set, without rebinding anything.
    return mViewModel;
  }

  @NonNull
  public static V2ActivityChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ActivityChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree becomes a child of root; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<V2ActivityChangepwdBinding>inflateInternal(inflater, R.layout.v2_activity_changepwd, root, attachToRoot, component);
  }

  @NonNull
  public static V2ActivityChangepwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ActivityChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: root is null and nothing is attached, so the caller places getRoot()
    // into a parent.
    return ViewDataBinding.<V2ActivityChangepwdBinding>inflateInternal(inflater, R.layout.v2_activity_changepwd, null, false, component);
  }

  public static V2ActivityChangepwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ActivityChangepwdBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by v2_activity_changepwd, so view must be that layout's root, or the
    // cast fails.
    return (V2ActivityChangepwdBinding)bind(component, view, R.layout.v2_activity_changepwd);
  }
}
