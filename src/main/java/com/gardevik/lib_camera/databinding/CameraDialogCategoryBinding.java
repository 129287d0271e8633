/*
 * Gives typed access to the views of the camera_dialog_category layout: two AppCompatButton fields
 * and a RecyclerView. The binding is created either by inflating that layout or by attaching to a
 * view already inflated from it. Each short inflate or bind overload supplies
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes an
 * explicit component. That overload does the work through ViewDataBinding with
 * R.layout.camera_dialog_category. The fields are final and set once in the constructor, so a
 * binding always refers to the views of one inflated tree.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.lib_camera.R;

public abstract class CameraDialogCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final RecyclerView rvCategory;

  /**
   * Views are matched to fields only by their position. A concrete subclass must pass the two
   * buttons in cancel-then-confirm order; swapping them still compiles but wires each field to the
   * other button.
   */
  protected CameraDialogCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirm, RecyclerView rvCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rvCategory = rvCategory;
  }

  @NonNull
  public static CameraDialogCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraDialogCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraDialogCategoryBinding>inflateInternal(inflater, R.layout.camera_dialog_category, root, attachToRoot, component);
  }

  @NonNull
  public static CameraDialogCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraDialogCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag return the root detached, so the caller must add it to
    // a container itself.
    return ViewDataBinding.<CameraDialogCategoryBinding>inflateInternal(inflater, R.layout.camera_dialog_category, null, false, component);
  }

  public static CameraDialogCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraDialogCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for view is cast to this class, so view must be the root of a tree
    // inflated from this layout.
    return (CameraDialogCategoryBinding)bind(component, view, R.layout.camera_dialog_category);
  }
}
