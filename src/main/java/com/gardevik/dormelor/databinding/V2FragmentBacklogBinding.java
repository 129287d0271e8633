/*
 * Abstract binding for the v2_fragment_backlog layout. It exposes six views: a content frame, a
 * more icon, a QMUIEmptyView loading view, a top bar, a title and a status bar spacer. The static
 * inflate overloads lead to ViewDataBinding.inflateInternal with this layout id, and the bind
 * overloads lead to ViewDataBinding.bind. Overloads without a component argument use the default
 * binding component.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

public abstract class V2FragmentBacklogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final QMUIEmptyView loading;

  @NonNull
  public final RelativeLayout topContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusbar;

  /**
   * The subclass passes each view from its bindings array; the fields are final and set only here.
   */
  protected V2FragmentBacklogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, ImageView imgMore, QMUIEmptyView loading, RelativeLayout topContent,
      TextView tvTitle, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.imgMore = imgMore;
    this.loading = loading;
    this.topContent = topContent;
    this.tvTitle = tvTitle;
    this.vStatusbar = vStatusbar;
  }

  @NonNull
  public static V2FragmentBacklogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the binding component and keeps the caller's root and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Creates the views of v2_fragment_backlog and attaches them to root only if attachToRoot is
    // true.
    return ViewDataBinding.<V2FragmentBacklogBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflation without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attaching mean the caller must place the returned root view itself.
    return ViewDataBinding.<V2FragmentBacklogBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog, null, false, component);
  }

  public static V2FragmentBacklogBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of v2_fragment_backlog, since that layout id decides
    // which binding is built.
    return (V2FragmentBacklogBinding)bind(component, view, R.layout.v2_fragment_backlog);
  }
}
