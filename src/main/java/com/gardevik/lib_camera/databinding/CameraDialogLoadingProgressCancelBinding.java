/*
 * Binds the camera_dialog_loading_progress_cancel layout to typed fields for its ProgressBar and
 * two TextViews. It offers inflate and bind entry points that produce the binding. Calls without a
 * component use DataBindingUtil.getDefaultComponent() and then go through the deprecated
 * overloads. Those overloads ask ViewDataBinding to inflate the layout, or to look up the binding
 * of a view inflated from it, using R.layout.camera_dialog_loading_progress_cancel.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;

public abstract class CameraDialogLoadingProgressCancelBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvProgress;

  /**
   * In this parameter list tvCancel comes before tvProgress, which is not the slot order
   * CameraDialogLoadingProgressCancelBindingImpl uses for them. Both are TextView, so passing them
   * in the wrong order compiles and silently crosses the two fields.
   */
  protected CameraDialogLoadingProgressCancelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar pbProgress, TextView tvCancel, TextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbProgress = pbProgress;
    this.tvCancel = tvCancel;
    this.tvProgress = tvProgress;
  }

  @NonNull
  public static CameraDialogLoadingProgressCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root is added to root; with false, root may be null and only
    // lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraDialogLoadingProgressCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraDialogLoadingProgressCancelBinding>inflateInternal(inflater, R.layout.camera_dialog_loading_progress_cancel, root, attachToRoot, component);
  }

  @NonNull
  public static CameraDialogLoadingProgressCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraDialogLoadingProgressCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root is detached and has no parent-derived layout
    // parameters; the caller places it.
    return ViewDataBinding.<CameraDialogLoadingProgressCancelBinding>inflateInternal(inflater, R.layout.camera_dialog_loading_progress_cancel, null, false, component);
  }

  public static CameraDialogLoadingProgressCancelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraDialogLoadingProgressCancelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup result is cast to this type, so view should be the root of a tree inflated from
    // this layout.
    return (CameraDialogLoadingProgressCancelBinding)bind(component, view, R.layout.camera_dialog_loading_progress_cancel);
  }
}
