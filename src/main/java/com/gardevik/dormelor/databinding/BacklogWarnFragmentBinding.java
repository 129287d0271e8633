/*
 * Declares the typed binding for the backlog_warn_fragment layout, exposing its FrameLayout
 * content and V2ToolBar toolbar; it holds no variable. All inflate overloads and bind go through
 * ViewDataBinding with that layout id, using the default binding component unless one is given.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;

public abstract class BacklogWarnFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final V2ToolBar toolbar;

  /**
   * Takes the two views that the subclass has already located.
   */
  protected BacklogWarnFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, V2ToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  /**
   * Attaches the layout to root only when attachToRoot is true.
   */
  @NonNull
  public static BacklogWarnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BacklogWarnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BacklogWarnFragmentBinding>inflateInternal(inflater, R.layout.backlog_warn_fragment, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the view is returned unattached.
   */
  @NonNull
  public static BacklogWarnFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BacklogWarnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BacklogWarnFragmentBinding>inflateInternal(inflater, R.layout.backlog_warn_fragment, null, false, component);
  }

  /**
   * For a view that was already inflated from backlog_warn_fragment.
   */
  public static BacklogWarnFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BacklogWarnFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (BacklogWarnFragmentBinding)bind(component, view, R.layout.backlog_warn_fragment);
  }
}
