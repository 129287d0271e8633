/*
 * Declares the typed view handles and static factories for the camera_fragment_tools_pop layout,
 * with the concrete subclass filling the fields and binding them to a GLCCameraViewModel. Callers
 * get an instance from inflate, which builds the hierarchy from that layout, or from bind, which
 * wraps a view already inflated from it. The short overloads pass DataBindingUtil's default
 * component on to the longer ones. After that, setViewModel hands over the model that drives the
 * views, and getViewModel returns whichever model was stored last.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;

public abstract class CameraFragmentToolsPopBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llFlash;

  @NonNull
  public final LinearLayout llRatio;

  @NonNull
  public final LinearLayout llReverse;

  @NonNull
  public final LinearLayout llWaterControl;

  @NonNull
  public final LinearLayout llWidth;

  @NonNull
  public final LinearLayout llZoom;

  @NonNull
  public final RelativeLayout rlWatermarkSwitch;

  @NonNull
  public final SeekBar sbWidth;

  @NonNull
  public final SeekBar sbZoom;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Switch switchWatermark;

  @NonNull
  public final TextView tvMoreSetting;

  @NonNull
  public final TextView tvWatermarkSwitchLabel;

  @Bindable
  protected GLCCameraViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated hierarchy and are stored once, so each
   * field refers to the same view for the binding's lifetime. _localFieldCount is how many
   * observable fields the subclass registers.
   */
  protected CameraFragmentToolsPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llFeedback, LinearLayout llFlash, LinearLayout llRatio, LinearLayout llReverse,
      LinearLayout llWaterControl, LinearLayout llWidth, LinearLayout llZoom,
      RelativeLayout rlWatermarkSwitch, SeekBar sbWidth, SeekBar sbZoom, SeekBar seekBar,
      Switch switchWatermark, TextView tvMoreSetting, TextView tvWatermarkSwitchLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFeedback = llFeedback;
    this.llFlash = llFlash;
    this.llRatio = llRatio;
    this.llReverse = llReverse;
    this.llWaterControl = llWaterControl;
    this.llWidth = llWidth;
    this.llZoom = llZoom;
    this.rlWatermarkSwitch = rlWatermarkSwitch;
    this.sbWidth = sbWidth;
    this.sbZoom = sbZoom;
    this.seekBar = seekBar;
    this.switchWatermark = switchWatermark;
    this.tvMoreSetting = tvMoreSetting;
    this.tvWatermarkSwitchLabel = tvWatermarkSwitchLabel;
  }

  /**
   * The subclass stores the model and schedules a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable GLCCameraViewModel viewModel);

  @Nullable
  public GLCCameraViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the new hierarchy is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static CameraFragmentToolsPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller choose the binding component that is handed to inflateInternal along with the
   * layout id.
   */
  @Deprecated
  @NonNull
  public static CameraFragmentToolsPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentToolsPopBinding>inflateInternal(inflater, R.layout.camera_fragment_tools_pop, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is not attached anywhere.
   */
  @NonNull
  public static CameraFragmentToolsPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraFragmentToolsPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentToolsPopBinding>inflateInternal(inflater, R.layout.camera_fragment_tools_pop, null, false, component);
  }

  /**
   * Expects a view inflated from camera_fragment_tools_pop, because the lookup in bind is keyed by
   * that layout id.
   */
  @NonNull
  public static CameraFragmentToolsPopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraFragmentToolsPopBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CameraFragmentToolsPopBinding)bind(component, view, R.layout.camera_fragment_tools_pop);
  }
}
