/*
 * Gives typed access to the four views of the fragment_cloud_share layout: a background image, a
 * cloud image, a RecyclerView of share actions and a cancel TextView. An instance comes from one
 * of the inflate overloads, which build the view tree, or from bind, which attaches to a tree
 * already inflated. Both paths go through ViewDataBinding, which creates the concrete subclass and
 * passes the views it finds to the constructor. The layout has no bindable variable, so the
 * binding only holds view references.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;

public abstract class FragmentCloudShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivShareBg;

  @NonNull
  public final ImageView ivShareCloud;

  @NonNull
  public final RecyclerView rvShareAction;

  @NonNull
  public final TextView tvCancel;

  protected FragmentCloudShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivShareBg, ImageView ivShareCloud, RecyclerView rvShareAction, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShareBg = ivShareBg;
    this.ivShareCloud = ivShareCloud;
    this.rvShareAction = rvShareAction;
    this.tvCancel = tvCancel;
  }

  /**
   * Shorthand that passes the default DataBindingComponent from DataBindingUtil; that value is
   * null when no default component was registered.
   */
  @NonNull
  public static FragmentCloudShareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_cloud_share. With attachToRoot false, root only supplies layout
    // parameters and the returned binding's root view stays detached.
    return ViewDataBinding.<FragmentCloudShareBinding>inflateInternal(inflater, R.layout.fragment_cloud_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<FragmentCloudShareBinding>inflateInternal(inflater, R.layout.fragment_cloud_share, null, false, component);
  }

  public static FragmentCloudShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudShareBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from fragment_cloud_share instead of inflating a new
    // one.
    return (FragmentCloudShareBinding)bind(component, view, R.layout.fragment_cloud_share);
  }
}
