/*
 * Gives typed access to the views of the camera_fragment_watermark_style layout, plus an optional
 * BaseViewModel. The static inflate overloads build the view tree from the layout resource, and
 * bind wraps a view tree that already exists. Both paths end in ViewDataBinding, which creates the
 * concrete subclass; that subclass fills the final view fields through the protected constructor.
 * The view model lives in mViewModel, which only the subclass's setViewModel writes and
 * getViewModel reads back.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.widget.watermark.WatermarkView;
import com.gardevik.widget.V2ToolBar;

public abstract class CameraFragmentWatermarkStyleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgConfirm;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbStyleColor;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final V2ToolBar v2Toolbar;

  @NonNull
  public final WatermarkView watermark;

  @Bindable
  protected BaseViewModel mViewModel;

  /**
   * Each view argument is stored once in a final field, so the fields never change for the
   * binding's lifetime. _localFieldCount tells the base class how many observable fields it must
   * track.
   */
  protected CameraFragmentWatermarkStyleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgClose, ImageView imgConfirm, LinearLayout llBottom,
      LinearLayout llContent, RadioGroup radioGroup, RadioButton rbStyleColor,
      RecyclerView recycler, SeekBar seekBar, V2ToolBar v2Toolbar, WatermarkView watermark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.imgConfirm = imgConfirm;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.radioGroup = radioGroup;
    this.rbStyleColor = rbStyleColor;
    this.recycler = recycler;
    this.seekBar = seekBar;
    this.v2Toolbar = v2Toolbar;
    this.watermark = watermark;
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters for the inflated root view.
   */
  @NonNull
  public static CameraFragmentWatermarkStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentWatermarkStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentWatermarkStyleBinding>inflateInternal(inflater, R.layout.camera_fragment_watermark_style, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so layout_ attributes on the layout's root view have nothing to
   * resolve against until the caller adds binding.getRoot() to a container.
   */
  @NonNull
  public static CameraFragmentWatermarkStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentWatermarkStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentWatermarkStyleBinding>inflateInternal(inflater, R.layout.camera_fragment_watermark_style, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default binding component.
   */
  public static CameraFragmentWatermarkStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraFragmentWatermarkStyleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id passed with the view decides which binding class the
    // base creates.
    return (CameraFragmentWatermarkStyleBinding)bind(component, view, R.layout.camera_fragment_watermark_style);
  }
}
