/*
 * Binds the camera_fragment_camera layout. It keeps final references to the camera view, capture
 * button, audio recorder, photo lists, watermark container and many ImageView and TextView
 * controls, plus a bindable GLCCameraViewModel. The binding is created through inflate, which
 * inflates the layout, or through bind, which looks up the binding of a view already inflated from
 * it. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * ones, which call ViewDataBinding with R.layout.camera_fragment_camera. The view model is held
 * here but assigned only through a subclass's setViewModel, so readers must expect null until
 * then.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;
import com.gardevik.lib_camera.widget.ExpandButton;
import com.gardevik.lib_camera.widget.GCameraView;
import com.gardevik.lib_camera.widget.GCaptureButton;
import com.gardevik.lib_camera.widget.watermark.WatermarkContainer;
import com.gardevik.widget.GRecyclerView;
import com.lordelin.recordlib.widget.AudioWaveRecorder;

public abstract class CameraFragmentCameraBinding extends ViewDataBinding {
  @NonNull
  public final AudioWaveRecorder awrAudioRecorder;

  @NonNull
  public final GCaptureButton btnCapture;

  @NonNull
  public final ExpandButton ebtSelectCategory;

  @NonNull
  public final ImageView imgQuality;

  @NonNull
  public final ImageView imgTools;

  @NonNull
  public final ImageView ivAiPage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivRecordBtn;

  @NonNull
  public final ImageView ivStopSound;

  @NonNull
  public final ImageView ivTakeAudio;

  @NonNull
  public final ImageView ivTakeVideo;

  @NonNull
  public final RelativeLayout llTitleBar;

  @NonNull
  public final WatermarkContainer mcWatermarkContainer;

  @NonNull
  public final GCameraView otCamera;

  @NonNull
  public final RelativeLayout rlAudioRecorder;

  @NonNull
  public final RecyclerView rvCategory;

  /**
   * Despite its prefix, rvControls is typed as a ConstraintLayout, not a RecyclerView; code that
   * treats it as a list will not compile.
   */
  @NonNull
  public final ConstraintLayout rvControls;

  /**
   * rvPhotos is a GRecyclerView, while rvCategory is a plain RecyclerView. Members declared only
   * on GRecyclerView are reachable on rvPhotos without a cast.
   */
  @NonNull
  public final GRecyclerView rvPhotos;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvAudioName;

  @NonNull
  public final TextView tvAudioTime;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirm2;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvModeAudio;

  @NonNull
  public final TextView tvModePicture;

  @NonNull
  public final TextView tvModeVideo;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSendToApp;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvWatermark;

  @NonNull
  public final TextView tvWords;

  @NonNull
  public final View vCameraBackround;

  @NonNull
  public final View vLayoutHelper;

  @NonNull
  public final ViewPager2 vp2Photos;

  @Bindable
  protected GLCCameraViewModel mViewModel;

  /**
   * The 37 views are matched to fields purely by position. Many neighbours share a type, such as
   * the nine ImageView parameters from imgQuality to ivTakeVideo or the fourteen TextView ones
   * from tvAlbum to tvWords. An out-of-order argument therefore still compiles but binds the wrong
   * view, so this list and the assignments below must keep the same order.
   */
  protected CameraFragmentCameraBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioWaveRecorder awrAudioRecorder, GCaptureButton btnCapture,
      ExpandButton ebtSelectCategory, ImageView imgQuality, ImageView imgTools, ImageView ivAiPage,
      ImageView ivBack, ImageView ivMask, ImageView ivRecordBtn, ImageView ivStopSound,
      ImageView ivTakeAudio, ImageView ivTakeVideo, RelativeLayout llTitleBar,
      WatermarkContainer mcWatermarkContainer, GCameraView otCamera, RelativeLayout rlAudioRecorder,
      RecyclerView rvCategory, ConstraintLayout rvControls, GRecyclerView rvPhotos,
      ScrollView scrollContent, TextView tvAlbum, TextView tvAudioName, TextView tvAudioTime,
      TextView tvConfirm, TextView tvConfirm2, TextView tvContinue, TextView tvModeAudio,
      TextView tvModePicture, TextView tvModeVideo, TextView tvSave, TextView tvSendToApp,
      TextView tvVideoTime, TextView tvWatermark, TextView tvWords, View vCameraBackround,
      View vLayoutHelper, ViewPager2 vp2Photos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awrAudioRecorder = awrAudioRecorder;
    this.btnCapture = btnCapture;
    this.ebtSelectCategory = ebtSelectCategory;
    this.imgQuality = imgQuality;
    this.imgTools = imgTools;
    this.ivAiPage = ivAiPage;
    this.ivBack = ivBack;
    this.ivMask = ivMask;
    this.ivRecordBtn = ivRecordBtn;
    this.ivStopSound = ivStopSound;
    this.ivTakeAudio = ivTakeAudio;
    this.ivTakeVideo = ivTakeVideo;
    this.llTitleBar = llTitleBar;
    this.mcWatermarkContainer = mcWatermarkContainer;
    this.otCamera = otCamera;
    this.rlAudioRecorder = rlAudioRecorder;
    this.rvCategory = rvCategory;
    this.rvControls = rvControls;
    this.rvPhotos = rvPhotos;
    this.scrollContent = scrollContent;
    this.tvAlbum = tvAlbum;
    this.tvAudioName = tvAudioName;
    this.tvAudioTime = tvAudioTime;
    this.tvConfirm = tvConfirm;
    this.tvConfirm2 = tvConfirm2;
    this.tvContinue = tvContinue;
    this.tvModeAudio = tvModeAudio;
    this.tvModePicture = tvModePicture;
    this.tvModeVideo = tvModeVideo;
    this.tvSave = tvSave;
    this.tvSendToApp = tvSendToApp;
    this.tvVideoTime = tvVideoTime;
    this.tvWatermark = tvWatermark;
    this.tvWords = tvWords;
    this.vCameraBackround = vCameraBackround;
    this.vLayoutHelper = vLayoutHelper;
    this.vp2Photos = vp2Photos;
  }

  @NonNull
  public static CameraFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true the root is added to root;
    // otherwise root only lends layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentCameraBinding>inflateInternal(inflater, R.layout.camera_fragment_camera, root, attachToRoot, component);
  }

  @NonNull
  public static CameraFragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag return the root detached, so the caller adds it to a
    // container.
    return ViewDataBinding.<CameraFragmentCameraBinding>inflateInternal(inflater, R.layout.camera_fragment_camera, null, false, component);
  }

  public static CameraFragmentCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraFragmentCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view, so view must be the root of a camera_fragment_camera tree.
    return (CameraFragmentCameraBinding)bind(component, view, R.layout.camera_fragment_camera);
  }

  /**
   * Left to a concrete subclass. The annotation permits null, and getViewModel only returns
   * whatever mViewModel holds afterwards.
   */
  public abstract void setViewModel(@Nullable GLCCameraViewModel viewModel);

  @Nullable
  public GLCCameraViewModel getViewModel() {
    // Returns the stored field directly, with no lookup, so it is null before a subclass assigns a
    // model.
    return mViewModel;
  }
}
