/*
 * Binds the widget_bind_editext layout to seven typed view fields: an EditText, two ImageViews, a
 * LinearLayout, a RelativeLayout and two TextViews. A concrete subclass such as
 * WidgetBindEditextBindingImpl passes the views in once through the constructor. inflate builds
 * R.layout.widget_bind_editext and bind wraps an existing tree. The overloads without a component
 * forward DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public abstract class WidgetBindEditextBinding extends ViewDataBinding {
  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ImageView imgTip;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final RelativeLayout rvBg;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvTips;

  /**
   * The parameters follow the alphabetical order of the fields, not the layout order.
   * WidgetBindEditextBindingImpl picks each one out of its bindings array by index.
   */
  protected WidgetBindEditextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValue, ImageView imgMore, ImageView imgTip, LinearLayout llHead,
      RelativeLayout rvBg, TextView tvHead, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.imgMore = imgMore;
    this.imgTip = imgTip;
    this.llHead = llHead;
    this.rvBg = rvBg;
    this.tvHead = tvHead;
    this.tvTips = tvTips;
  }

  @NonNull
  public static WidgetBindEditextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetBindEditextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetBindEditextBinding>inflateInternal(inflater, R.layout.widget_bind_editext, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetBindEditextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetBindEditextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the result is detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<WidgetBindEditextBinding>inflateInternal(inflater, R.layout.widget_bind_editext, null, false, component);
  }

  public static WidgetBindEditextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBindEditextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a widget_bind_editext layout.
    return (WidgetBindEditextBinding)bind(component, view, R.layout.widget_bind_editext);
  }
}
