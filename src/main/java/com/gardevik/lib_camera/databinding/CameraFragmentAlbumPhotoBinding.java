/*
 * Exposes the views of the camera_fragment_album_photo layout: a ZoomLayout container from the
 * otaliastudios zoom library, a ConstraintLayout, and two ImageView fields. It builds the binding
 * either by inflating that layout or by looking up the binding of a view already inflated from it.
 * Overloads that lack a component delegate with DataBindingUtil.getDefaultComponent(). The
 * deprecated overloads then do the work through ViewDataBinding with
 * R.layout.camera_fragment_album_photo.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;
import com.otaliastudios.zoom.ZoomLayout;

public abstract class CameraFragmentAlbumPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ZoomLayout zlContainer;

  /**
   * Arguments are assigned in declaration order. ivPhoto and ivVideoPlay are both ImageView, so a
   * caller that swaps them still compiles but crosses the two fields.
   */
  protected CameraFragmentAlbumPhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clImage, ImageView ivPhoto, ImageView ivVideoPlay,
      ZoomLayout zlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clImage = clImage;
    this.ivPhoto = ivPhoto;
    this.ivVideoPlay = ivVideoPlay;
    this.zlContainer = zlContainer;
  }

  @NonNull
  public static CameraFragmentAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root is added to root; with false, root only lends layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentAlbumPhotoBinding>inflateInternal(inflater, R.layout.camera_fragment_album_photo, root, attachToRoot, component);
  }

  @NonNull
  public static CameraFragmentAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag return a detached root without parent-derived layout
    // parameters.
    return ViewDataBinding.<CameraFragmentAlbumPhotoBinding>inflateInternal(inflater, R.layout.camera_fragment_album_photo, null, false, component);
  }

  public static CameraFragmentAlbumPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraFragmentAlbumPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view, so view must be the root of a tree inflated from this
    // layout.
    return (CameraFragmentAlbumPhotoBinding)bind(component, view, R.layout.camera_fragment_album_photo);
  }
}
