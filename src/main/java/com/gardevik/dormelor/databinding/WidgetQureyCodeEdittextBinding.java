/*
 * Gives typed access to the verification-code layout: the code EditText, an ImageView, the
 * enclosing RelativeLayout and a TextView. It also holds a
 * QueryCodeEditText.QueryCodeEditTextViewModel. The view fields are fixed at construction. The
 * view model is stored in mViewModel by the subclass's setViewModel and read back with
 * getViewModel. Instances come from inflate, which builds R.layout.widget_qurey_code_edittext, or
 * from bind on a tree that is already inflated. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent().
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
import com.gardevik.dormelor.mvvm.widget.QueryCodeEditText;

public abstract class WidgetQureyCodeEdittextBinding extends ViewDataBinding {
  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView imgSafeIcon;

  @NonNull
  public final RelativeLayout rlVerificationCode;

  @NonNull
  public final TextView tvVerificationCode;

  /**
   * Written only by the subclass's setViewModel and null until then, so every read must allow for
   * null.
   */
  @Bindable
  protected QueryCodeEditText.QueryCodeEditTextViewModel mViewModel;

  protected WidgetQureyCodeEdittextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etVerificationCode, ImageView imgSafeIcon,
      RelativeLayout rlVerificationCode, TextView tvVerificationCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etVerificationCode = etVerificationCode;
    this.imgSafeIcon = imgSafeIcon;
    this.rlVerificationCode = rlVerificationCode;
    this.tvVerificationCode = tvVerificationCode;
  }

  /**
   * The implementation stores the argument, marks the binding dirty and schedules a rebind. Null
   * is accepted.
   */
  public abstract void setViewModel(
      @Nullable QueryCodeEditText.QueryCodeEditTextViewModel viewModel);

  @Nullable
  public QueryCodeEditText.QueryCodeEditTextViewModel getViewModel() {
    // Returns whatever was last set, possibly null. It does not create a view model.
    return mViewModel;
  }

  @NonNull
  public static WidgetQureyCodeEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetQureyCodeEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false keeps the new tree unattached, and root then only supplies layout
    // parameters.
    return ViewDataBinding.<WidgetQureyCodeEdittextBinding>inflateInternal(inflater, R.layout.widget_qurey_code_edittext, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetQureyCodeEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetQureyCodeEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetQureyCodeEdittextBinding>inflateInternal(inflater, R.layout.widget_qurey_code_edittext, null, false, component);
  }

  public static WidgetQureyCodeEdittextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetQureyCodeEdittextBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WidgetQureyCodeEdittextBinding)bind(component, view, R.layout.widget_qurey_code_edittext);
  }
}
