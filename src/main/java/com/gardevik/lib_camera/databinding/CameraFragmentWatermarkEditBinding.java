/*
 * Declares the typed handles for six views of the camera_fragment_watermark_edit layout and the
 * static factories that produce them. inflate builds the hierarchy from that layout, and bind
 * wraps a view already inflated from it; the short overloads pass DataBindingUtil's default
 * component on to the longer ones. The concrete subclass fills the fields and keeps the
 * BaseViewModel given to setViewModel, which getViewModel returns.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_camera.R;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.V2ToolBar;

public abstract class CameraFragmentWatermarkEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final GLCStatusView statusView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvStyle;

  @NonNull
  public final V2ToolBar v2Toolbar;

  @Bindable
  protected BaseViewModel mViewModel;

  /**
   * Each view is stored once and stays fixed for the binding's lifetime.
   */
  protected CameraFragmentWatermarkEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llTitle, RecyclerView recycler, GLCStatusView statusView,
      TextView tvConfirm, TextView tvStyle, V2ToolBar v2Toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTitle = llTitle;
    this.recycler = recycler;
    this.statusView = statusView;
    this.tvConfirm = tvConfirm;
    this.tvStyle = tvStyle;
    this.v2Toolbar = v2Toolbar;
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the hierarchy is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static CameraFragmentWatermarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraFragmentWatermarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentWatermarkEditBinding>inflateInternal(inflater, R.layout.camera_fragment_watermark_edit, root, attachToRoot, component);
  }

  @NonNull
  public static CameraFragmentWatermarkEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, using the caller's component.
   */
  @Deprecated
  @NonNull
  public static CameraFragmentWatermarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentWatermarkEditBinding>inflateInternal(inflater, R.layout.camera_fragment_watermark_edit, null, false, component);
  }

  /**
   * Expects a view inflated from camera_fragment_watermark_edit, because the lookup is keyed by
   * that layout id.
   */
  @NonNull
  public static CameraFragmentWatermarkEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraFragmentWatermarkEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CameraFragmentWatermarkEditBinding)bind(component, view, R.layout.camera_fragment_watermark_edit);
  }
}
