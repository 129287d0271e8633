/*
 * Gives typed access to the text edit layout: an input field, a RecyclerView list, confirm and
 * title labels, and a toolbar. inflate creates the views from camera_watermark_text_edit, and bind
 * wraps views already inflated from that layout. In both cases ViewDataBinding produces the
 * concrete subclass, which hands each view to the protected constructor, where it is stored once
 * in a final field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.lib_camera.R;
import com.gardevik.widget.V2ToolBar;

public abstract class CameraWatermarkTextEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText editContent;

  @NonNull
  public final RecyclerView rvEnumList;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final V2ToolBar v2Toolbar;

  /**
   * _localFieldCount goes straight to the base class, which uses it to size its observable-field
   * tracking.
   */
  protected CameraWatermarkTextEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editContent, RecyclerView rvEnumList, TextView tvConfirm,
      TextView tvTitle, V2ToolBar v2Toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editContent = editContent;
    this.rvEnumList = rvEnumList;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.v2Toolbar = v2Toolbar;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only provides layout
   * parameters.
   */
  @NonNull
  public static CameraWatermarkTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraWatermarkTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraWatermarkTextEditBinding>inflateInternal(inflater, R.layout.camera_watermark_text_edit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller places binding.getRoot() into a
   * container.
   */
  @NonNull
  public static CameraWatermarkTextEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraWatermarkTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraWatermarkTextEditBinding>inflateInternal(inflater, R.layout.camera_watermark_text_edit, null, false, component);
  }

  public static CameraWatermarkTextEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds because the layout id given with the view selects the binding class.
   */
  @Deprecated
  public static CameraWatermarkTextEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (CameraWatermarkTextEditBinding)bind(component, view, R.layout.camera_watermark_text_edit);
  }
}
