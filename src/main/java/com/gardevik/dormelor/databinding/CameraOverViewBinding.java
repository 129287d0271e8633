/*
 * Declares the shared shape of the camera overlay binding: 28 view fields for the camera_over_view
 * layout, filled by CameraOverViewBindingImpl and CameraOverViewBindingLandImpl. The inflate and
 * bind factories forward the layout id to ViewDataBinding, which constructs a subclass that passes
 * its found views up through the protected constructor. The two subclasses supply different sets
 * of views, so some fields marked @NonNull hold null depending on which subclass was built. Code
 * that touches flLeft, flRight, llBottomBar, tvConfirm, ivConfirm or vMiddleLine must check for
 * null.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.widget.LabelSeekBar;
import com.gardevik.widget.RoundedImageView;

public abstract class CameraOverViewBinding extends ViewDataBinding {
  /**
   * Null under CameraOverViewBindingImpl, which passes no view for it; only
   * CameraOverViewBindingLandImpl fills it, as it also does for flRight.
   */
  @NonNull
  public final FrameLayout flLeft;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final RoundedImageView ivAlbum;

  @NonNull
  public final ImageView ivCapture;

  /**
   * Null under CameraOverViewBindingLandImpl; CameraOverViewBindingImpl fills it and tints it
   * white on each full rebind.
   */
  @NonNull
  public final ImageView ivConfirm;

  /**
   * Both subclasses fill this field, but only CameraOverViewBindingImpl applies the white tint to
   * it.
   */
  @NonNull
  public final ImageView ivExitCamera;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivFlashAlways;

  @NonNull
  public final ImageView ivFlashAuto;

  @NonNull
  public final ImageView ivFlashClose;

  @NonNull
  public final ImageView ivFlashOpen;

  @NonNull
  public final ImageView ivQuality;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final ImageView ivZoomPlus;

  @NonNull
  public final ImageView ivZoomReduce;

  /**
   * Null under CameraOverViewBindingImpl; only the land subclass supplies it.
   */
  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llFlashMenu;

  @NonNull
  public final LinearLayout llToolbarBottom;

  @NonNull
  public final LinearLayout llToolbarUp;

  @NonNull
  public final RecyclerView rvPictures;

  @NonNull
  public final LabelSeekBar seekBar;

  /**
   * Always the layout root, taken from slot 0 in both subclasses, so it is never null.
   */
  @NonNull
  public final RelativeLayout toolbarTop;

  /**
   * Null under CameraOverViewBindingImpl; only the land subclass supplies it.
   */
  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final AppCompatButton tvPhoto;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AppCompatButton tvVideo;

  /**
   * Null under CameraOverViewBindingLandImpl; only CameraOverViewBindingImpl supplies it.
   */
  @NonNull
  public final View vMiddleLine;

  /**
   * The parameters are positional, and most share the ImageView type, so a subclass that passes
   * them out of order compiles but puts views in the wrong fields. Both subclasses pass 0 for
   * _localFieldCount because neither observes any fields.
   */
  protected CameraOverViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flLeft, FrameLayout flRight, RoundedImageView ivAlbum, ImageView ivCapture,
      ImageView ivConfirm, ImageView ivExitCamera, ImageView ivFlash, ImageView ivFlashAlways,
      ImageView ivFlashAuto, ImageView ivFlashClose, ImageView ivFlashOpen, ImageView ivQuality,
      ImageView ivSwitch, ImageView ivWatermark, ImageView ivZoomPlus, ImageView ivZoomReduce,
      LinearLayout llBottomBar, LinearLayout llFlashMenu, LinearLayout llToolbarBottom,
      LinearLayout llToolbarUp, RecyclerView rvPictures, LabelSeekBar seekBar,
      RelativeLayout toolbarTop, TextView tvConfirm, AppCompatButton tvPhoto, TextView tvTime,
      AppCompatButton tvVideo, View vMiddleLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flLeft = flLeft;
    this.flRight = flRight;
    this.ivAlbum = ivAlbum;
    this.ivCapture = ivCapture;
    this.ivConfirm = ivConfirm;
    this.ivExitCamera = ivExitCamera;
    this.ivFlash = ivFlash;
    this.ivFlashAlways = ivFlashAlways;
    this.ivFlashAuto = ivFlashAuto;
    this.ivFlashClose = ivFlashClose;
    this.ivFlashOpen = ivFlashOpen;
    this.ivQuality = ivQuality;
    this.ivSwitch = ivSwitch;
    this.ivWatermark = ivWatermark;
    this.ivZoomPlus = ivZoomPlus;
    this.ivZoomReduce = ivZoomReduce;
    this.llBottomBar = llBottomBar;
    this.llFlashMenu = llFlashMenu;
    this.llToolbarBottom = llToolbarBottom;
    this.llToolbarUp = llToolbarUp;
    this.rvPictures = rvPictures;
    this.seekBar = seekBar;
    this.toolbarTop = toolbarTop;
    this.tvConfirm = tvConfirm;
    this.tvPhoto = tvPhoto;
    this.tvTime = tvTime;
    this.tvVideo = tvVideo;
    this.vMiddleLine = vMiddleLine;
  }

  @NonNull
  public static CameraOverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null nothing is attached and no parent layout parameters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static CameraOverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraOverViewBinding>inflateInternal(inflater, R.layout.camera_over_view, root, attachToRoot, component);
  }

  @NonNull
  public static CameraOverViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and attachToRoot false, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static CameraOverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraOverViewBinding>inflateInternal(inflater, R.layout.camera_over_view, null, false, component);
  }

  @NonNull
  public static CameraOverViewBinding bind(@NonNull View view) {
    // Binds an overlay that is already inflated; view must be the root of camera_over_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static CameraOverViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CameraOverViewBinding)bind(component, view, R.layout.camera_over_view);
  }
}
