/*
 * Holds typed references to the camera_dialog_position layout's cancel and confirm buttons, its
 * search EditText and its result RecyclerView. It builds the binding by inflating that layout or
 * by looking up the binding of an existing root view. The component-free overloads supply
 * DataBindingUtil.getDefaultComponent(). They then forward to deprecated overloads that call
 * ViewDataBinding with R.layout.camera_dialog_position. Fields are final and assigned once, so
 * each binding stays tied to one view tree.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.lib_camera.R;

public abstract class CameraDialogPositionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvSearchResult;

  /**
   * The four views are matched to fields only by argument position. The two AppCompatButton
   * parameters share a type, so exchanging them would compile and silently swap cancel and
   * confirm.
   */
  protected CameraDialogPositionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      EditText etSearch, RecyclerView rvSearchResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etSearch = etSearch;
    this.rvSearchResult = rvSearchResult;
  }

  @NonNull
  public static CameraDialogPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the inflated root to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraDialogPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraDialogPositionBinding>inflateInternal(inflater, R.layout.camera_dialog_position, root, attachToRoot, component);
  }

  @NonNull
  public static CameraDialogPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraDialogPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag return a detached root that the caller must add to a
    // container.
    return ViewDataBinding.<CameraDialogPositionBinding>inflateInternal(inflater, R.layout.camera_dialog_position, null, false, component);
  }

  public static CameraDialogPositionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraDialogPositionBinding bind(@NonNull View view, @Nullable Object component) {
    // The found binding is cast to this class, so view must be the root of a tree inflated from
    // this layout.
    return (CameraDialogPositionBinding)bind(component, view, R.layout.camera_dialog_position);
  }
}
