/*
 * Gives typed access to the six named views of the camera_remark_fragment layout; the layout
 * declares no binding variables. The inflate overloads create the view tree from the layout
 * resource, and bind wraps a tree that already exists. Either way, ViewDataBinding constructs the
 * concrete subclass, which passes each view to the protected constructor to be stored in a final
 * field.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.widget.RippleBackgroundView;

public abstract class CameraRemarkFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText editRemark;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final RippleBackgroundView ripple;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNum;

  /**
   * Parameters arrive in field order. The subclass reads them from slots 2, 1, 4, 6, 5 and 3 of
   * its bindings array.
   */
  protected CameraRemarkFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editRemark, LinearLayout llClear, RippleBackgroundView ripple, TextView tvConfirm,
      TextView tvNotice, TextView tvNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editRemark = editRemark;
    this.llClear = llClear;
    this.ripple = ripple;
    this.tvConfirm = tvConfirm;
    this.tvNotice = tvNotice;
    this.tvNum = tvNum;
  }

  /**
   * Forwards to the four-argument form with the default binding component. When attachToRoot is
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static CameraRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraRemarkFragmentBinding>inflateInternal(inflater, R.layout.camera_remark_fragment, root, attachToRoot, component);
  }

  /**
   * With no parent and attachToRoot false, the returned root is not attached anywhere, so the
   * caller must add binding.getRoot() to a container.
   */
  @NonNull
  public static CameraRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraRemarkFragmentBinding>inflateInternal(inflater, R.layout.camera_remark_fragment, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from camera_remark_fragment, using the default binding
   * component.
   */
  public static CameraRemarkFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraRemarkFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CameraRemarkFragmentBinding)bind(component, view, R.layout.camera_remark_fragment);
  }
}
