/*
 * Gives typed access to the 25 views of the v2_activity_login layout, among them name and password
 * EditTexts, login and barcode buttons, a remember checkbox, a language bar with a RecyclerView of
 * options, and a QMUITabSegment. It also holds a bindable V2LoginViewModel, which a concrete
 * subclass assigns through setViewModel. The static inflate and bind overloads create or attach
 * the binding via ViewDataBinding, with the component-free forms using DataBindingUtil's default.
 * View fields are final and set once, so only the view model changes after construction.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.login.V2LoginViewModel;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public abstract class V2ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appIvExpandLanguage;

  @NonNull
  public final LinearLayout appLlLanguageBar;

  @NonNull
  public final RecyclerView appRvLanguageOptions;

  @NonNull
  public final TextView appTvLanguage;

  /**
   * appVHover and vDownSplit are plain View fields, so only the generic View API applies to them.
   */
  @NonNull
  public final View appVHover;

  @NonNull
  public final Button btnBarcode;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView captureTopHint;

  @NonNull
  public final CheckBox cbRememberInfo;

  @NonNull
  public final RelativeLayout layoutAccount;

  /**
   * Typed as a TextView, although its name begins with ll.
   */
  @NonNull
  public final TextView llLabelOtherLogin;

  @NonNull
  public final RelativeLayout loginName;

  @NonNull
  public final EditText loginNametext;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final ImageView loginPasswordTipsBtn;

  @NonNull
  public final ImageView loginUserTipsBtn;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final QMUITabSegment qTabs;

  @NonNull
  public final TextView tFirstLoginTip;

  @NonNull
  public final ImageView topLeftButton;

  @NonNull
  public final TextView tvRegistAccount;

  @NonNull
  public final TextView txtForgetPassword;

  @NonNull
  public final TextView txtSetPrivateclout;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final View vDownSplit;

  @Bindable
  protected V2LoginViewModel mViewModel;

  /**
   * Parameters follow the alphabetical field order, and many share a type such as TextView or
   * ImageView, so a wrong order still compiles but binds views to the wrong fields.
   */
  protected V2ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appIvExpandLanguage, LinearLayout appLlLanguageBar,
      RecyclerView appRvLanguageOptions, TextView appTvLanguage, View appVHover, Button btnBarcode,
      Button btnLogin, TextView captureTopHint, CheckBox cbRememberInfo, RelativeLayout layoutAccount,
      TextView llLabelOtherLogin, RelativeLayout loginName, EditText loginNametext, EditText loginPassword,
      ImageView loginPasswordTipsBtn, ImageView loginUserTipsBtn, RelativeLayout passwordLayout,
      QMUITabSegment qTabs, TextView tFirstLoginTip, ImageView topLeftButton,
      TextView tvRegistAccount, TextView txtForgetPassword, TextView txtSetPrivateclout,
      TextView txtVersion, View vDownSplit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIvExpandLanguage = appIvExpandLanguage;
    this.appLlLanguageBar = appLlLanguageBar;
    this.appRvLanguageOptions = appRvLanguageOptions;
    this.appTvLanguage = appTvLanguage;
    this.appVHover = appVHover;
    this.btnBarcode = btnBarcode;
    this.btnLogin = btnLogin;
    this.captureTopHint = captureTopHint;
    this.cbRememberInfo = cbRememberInfo;
    this.layoutAccount = layoutAccount;
    this.llLabelOtherLogin = llLabelOtherLogin;
    this.loginName = loginName;
    this.loginNametext = loginNametext;
    this.loginPassword = loginPassword;
    this.loginPasswordTipsBtn = loginPasswordTipsBtn;
    this.loginUserTipsBtn = loginUserTipsBtn;
    this.passwordLayout = passwordLayout;
    this.qTabs = qTabs;
    this.tFirstLoginTip = tFirstLoginTip;
    this.topLeftButton = topLeftButton;
    this.tvRegistAccount = tvRegistAccount;
    this.txtForgetPassword = txtForgetPassword;
    this.txtSetPrivateclout = txtSetPrivateclout;
    this.txtVersion = txtVersion;
    this.vDownSplit = vDownSplit;
  }

  /**
   * The subclass stores the model and requests a rebind so layout expressions pick up the new
   * instance; null detaches it.
   */
  public abstract void setViewModel(@Nullable V2LoginViewModel viewModel);

  @Nullable
  public V2LoginViewModel getViewModel() {
    // Returns the current model, which may be null, without triggering any rebind.
    return mViewModel;
  }

  @NonNull
  public static V2ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root immediately; false only borrows root's layout
    // parameters.
    return ViewDataBinding.<V2ActivityLoginBinding>inflateInternal(inflater, R.layout.v2_activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static V2ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a view tree with no parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<V2ActivityLoginBinding>inflateInternal(inflater, R.layout.v2_activity_login, null, false, component);
  }

  public static V2ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved by the v2_activity_login layout id, so view must be the root of that
    // layout.
    return (V2ActivityLoginBinding)bind(component, view, R.layout.v2_activity_login);
  }
}
