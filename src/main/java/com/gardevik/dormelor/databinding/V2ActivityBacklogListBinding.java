/*
 * Holds typed references to the four views of the v2_activity_backlog_list layout: a
 * QMUITabSegment, a QMUIViewPager and two plain views. A concrete subclass finds these views and
 * passes them up through the constructor. The static inflate and bind methods are the entry
 * points, and the overloads without a component fall back to DataBindingUtil's default. The layout
 * declares no variables here, so the binding only carries views.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public abstract class V2ActivityBacklogListBinding extends ViewDataBinding {
  @NonNull
  public final QMUITabSegment qTabs;

  @NonNull
  public final QMUIViewPager qvpPager;

  /**
   * vNavbar and vStatusbar are plain View fields, so only the generic View API is available on
   * them.
   */
  @NonNull
  public final View vNavbar;

  @NonNull
  public final View vStatusbar;

  /**
   * Arguments must keep the order qTabs, qvpPager, vNavbar, vStatusbar; the implementing subclass
   * relies on that order when it passes its bindings array entries.
   */
  protected V2ActivityBacklogListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUITabSegment qTabs, QMUIViewPager qvpPager, View vNavbar, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qTabs = qTabs;
    this.qvpPager = qvpPager;
    this.vNavbar = vNavbar;
    this.vStatusbar = vStatusbar;
  }

  @NonNull
  public static V2ActivityBacklogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ActivityBacklogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the result is already a child of root; with false, root only shapes
    // the layout parameters.
    return ViewDataBinding.<V2ActivityBacklogListBinding>inflateInternal(inflater, R.layout.v2_activity_backlog_list, root, attachToRoot, component);
  }

  @NonNull
  public static V2ActivityBacklogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2ActivityBacklogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the returned binding's root has no parent until the caller adds it.
    return ViewDataBinding.<V2ActivityBacklogListBinding>inflateInternal(inflater, R.layout.v2_activity_backlog_list, null, false, component);
  }

  public static V2ActivityBacklogListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2ActivityBacklogListBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding from the layout id, so view must be this layout's root.
    return (V2ActivityBacklogListBinding)bind(component, view, R.layout.v2_activity_backlog_list);
  }
}
