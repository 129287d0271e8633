/*
 * Holds typed references to the four views of the v2_password_edittext layout: an EditText, two
 * ImageViews and a RelativeLayout. The constructor sets them once in final fields. An instance
 * comes from inflate, which builds R.layout.v2_password_edittext, or from bind, which wraps a view
 * tree that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones.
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

public abstract class V2PasswordEdittextBinding extends ViewDataBinding {
  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final RelativeLayout rvBg;

  /**
   * Only a subclass can call this, and it must already have found the views, because the fields
   * are final and cannot be set later.
   */
  protected V2PasswordEdittextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValue, ImageView ivShow, ImageView ivTip, RelativeLayout rvBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.ivShow = ivShow;
    this.ivTip = ivTip;
    this.rvBg = rvBg;
  }

  @NonNull
  public static V2PasswordEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2PasswordEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new tree is not added to root, and root only supplies layout
    // parameters.
    return ViewDataBinding.<V2PasswordEdittextBinding>inflateInternal(inflater, R.layout.v2_password_edittext, root, attachToRoot, component);
  }

  @NonNull
  public static V2PasswordEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2PasswordEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2PasswordEdittextBinding>inflateInternal(inflater, R.layout.v2_password_edittext, null, false, component);
  }

  public static V2PasswordEdittextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2PasswordEdittextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a v2_password_edittext layout.
    return (V2PasswordEdittextBinding)bind(component, view, R.layout.v2_password_edittext);
  }
}
