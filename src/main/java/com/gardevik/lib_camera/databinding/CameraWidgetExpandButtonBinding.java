/*
 * Gives typed access to the expand button layout's arrow image, category container and
 * current-category label. inflate creates these views from camera_widget_expand_button, and bind
 * wraps a tree already inflated from that layout. ViewDataBinding builds the concrete subclass,
 * which supplies the three views to the protected constructor, where each is stored in a final
 * field.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;

public abstract class CameraWidgetExpandButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llSelectCategory;

  @NonNull
  public final TextView tvCurrentCategory;

  /**
   * Each view is assigned exactly once, so callers can keep the field references for the binding's
   * lifetime.
   */
  protected CameraWidgetExpandButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivArrow, LinearLayout llSelectCategory,
      TextView tvCurrentCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.llSelectCategory = llSelectCategory;
    this.tvCurrentCategory = tvCurrentCategory;
  }

  /**
   * Forwards with the default binding component. When attachToRoot is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static CameraWidgetExpandButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraWidgetExpandButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraWidgetExpandButtonBinding>inflateInternal(inflater, R.layout.camera_widget_expand_button, root, attachToRoot, component);
  }

  /**
   * With no parent, the inflated root stays detached until the caller adds it to a container.
   */
  @NonNull
  public static CameraWidgetExpandButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraWidgetExpandButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraWidgetExpandButtonBinding>inflateInternal(inflater, R.layout.camera_widget_expand_button, null, false, component);
  }

  /**
   * Wraps an existing view inflated from camera_widget_expand_button, using the default binding
   * component.
   */
  public static CameraWidgetExpandButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraWidgetExpandButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (CameraWidgetExpandButtonBinding)bind(component, view, R.layout.camera_widget_expand_button);
  }
}
