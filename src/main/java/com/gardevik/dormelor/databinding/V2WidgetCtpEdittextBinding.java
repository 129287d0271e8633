/*
 * Works like V2PasswordEdittextBinding, but for the v2_widget_ctp_edittext layout, which adds an
 * imgPhoneIcon ImageView to the EditText, the two other icons and the RelativeLayout background.
 * The constructor assigns the five views once. Callers get an instance from the inflate overloads,
 * which build R.layout.v2_widget_ctp_edittext, or from bind on a tree that is already inflated.
 * The overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public abstract class V2WidgetCtpEdittextBinding extends ViewDataBinding {
  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageView imgPhoneIcon;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final RelativeLayout rvBg;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the view arguments are stored exactly
   * as given.
   */
  protected V2WidgetCtpEdittextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValue, ImageView imgPhoneIcon, ImageView ivShow, ImageView ivTip,
      RelativeLayout rvBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.imgPhoneIcon = imgPhoneIcon;
    this.ivShow = ivShow;
    this.ivTip = ivTip;
    this.rvBg = rvBg;
  }

  @NonNull
  public static V2WidgetCtpEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2WidgetCtpEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2WidgetCtpEdittextBinding>inflateInternal(inflater, R.layout.v2_widget_ctp_edittext, root, attachToRoot, component);
  }

  @NonNull
  public static V2WidgetCtpEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2WidgetCtpEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller has to add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<V2WidgetCtpEdittextBinding>inflateInternal(inflater, R.layout.v2_widget_ctp_edittext, null, false, component);
  }

  public static V2WidgetCtpEdittextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2WidgetCtpEdittextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from v2_widget_ctp_edittext.
    return (V2WidgetCtpEdittextBinding)bind(component, view, R.layout.v2_widget_ctp_edittext);
  }
}
