/*
 * Gives typed access to the enum edit layout's text field, line number label and toolbar. inflate
 * builds the views from R.layout.camera_watermark_enum_edit, and bind wraps a tree already built
 * from that layout. ViewDataBinding then creates the concrete subclass, which passes the three
 * views to the protected constructor to fill the final fields.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;
import com.gardevik.widget.V2ToolBar;

public abstract class CameraWatermarkEnumEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEnum;

  @NonNull
  public final TextView tvLineNum;

  @NonNull
  public final V2ToolBar v2Toolbar;

  /**
   * The fields are final and set only here, so each one returns the same view instance for the
   * binding's lifetime.
   */
  protected CameraWatermarkEnumEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etEnum, TextView tvLineNum, V2ToolBar v2Toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEnum = etEnum;
    this.tvLineNum = tvLineNum;
    this.v2Toolbar = v2Toolbar;
  }

  /**
   * Passes the default binding component. When attachToRoot is false, root is used only for layout
   * parameters.
   */
  @NonNull
  public static CameraWatermarkEnumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraWatermarkEnumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraWatermarkEnumEditBinding>inflateInternal(inflater, R.layout.camera_watermark_enum_edit, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the caller must add the root view to a container itself.
   */
  @NonNull
  public static CameraWatermarkEnumEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraWatermarkEnumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraWatermarkEnumEditBinding>inflateInternal(inflater, R.layout.camera_watermark_enum_edit, null, false, component);
  }

  public static CameraWatermarkEnumEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on ViewDataBinding choosing the binding class from the layout id passed along
   * with the view.
   */
  @Deprecated
  public static CameraWatermarkEnumEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (CameraWatermarkEnumEditBinding)bind(component, view, R.layout.camera_watermark_enum_edit);
  }
}
