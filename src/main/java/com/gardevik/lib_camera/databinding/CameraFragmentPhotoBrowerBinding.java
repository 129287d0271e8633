/*
 * Gives typed access to the camera_fragment_photo_brower layout's V2ToolBar, its ScrollViewPager,
 * the ivAiPage image and four TextView fields. It produces the binding by inflating that layout or
 * by finding the binding of an existing root view. The component-free inflate and bind overloads
 * pass DataBindingUtil.getDefaultComponent() and delegate to the deprecated variants. Those
 * variants call ViewDataBinding with R.layout.camera_fragment_photo_brower. No variables are
 * declared, so the binding carries only view references.
 */
package com.gardevik.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.R;
import com.gardevik.widget.ScrollViewPager;
import com.gardevik.widget.V2ToolBar;

public abstract class CameraFragmentPhotoBrowerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAiPage;

  @NonNull
  public final V2ToolBar toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final ScrollViewPager viewpager;

  /**
   * Views are assigned by position. tvDelete, tvMark, tvRemark and tvSave are all TextView, so
   * reordering those arguments compiles but points fields at the wrong views.
   */
  protected CameraFragmentPhotoBrowerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAiPage, V2ToolBar toolbar, TextView tvDelete,
      TextView tvMark, TextView tvRemark, TextView tvSave, ScrollViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAiPage = ivAiPage;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvMark = tvMark;
    this.tvRemark = tvRemark;
    this.tvSave = tvSave;
    this.viewpager = viewpager;
  }

  @NonNull
  public static CameraFragmentPhotoBrowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root may be null and
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentPhotoBrowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CameraFragmentPhotoBrowerBinding>inflateInternal(inflater, R.layout.camera_fragment_photo_brower, root, attachToRoot, component);
  }

  @NonNull
  public static CameraFragmentPhotoBrowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraFragmentPhotoBrowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and no attach, so the caller must place the returned root
    // in a container.
    return ViewDataBinding.<CameraFragmentPhotoBrowerBinding>inflateInternal(inflater, R.layout.camera_fragment_photo_brower, null, false, component);
  }

  public static CameraFragmentPhotoBrowerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraFragmentPhotoBrowerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding found for view, so view must be the root of a tree inflated from this
    // layout.
    return (CameraFragmentPhotoBrowerBinding)bind(component, view, R.layout.camera_fragment_photo_brower);
  }
}
