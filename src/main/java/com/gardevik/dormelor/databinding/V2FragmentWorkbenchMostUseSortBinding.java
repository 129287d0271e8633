/*
 * Holds typed references to the three views of the v2_fragment_workbench_most_use_sort layout (a
 * RecyclerView, a GLCStatusView and a V2ToolBar) and offers static factories that either inflate
 * that layout or attach to an already inflated one. The short inflate and bind overloads pass
 * DataBindingUtil's default component to the longer ones, which hand this layout id to
 * ViewDataBinding. No bindable variables are declared, so the binding exposes views and has
 * nothing to set.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentWorkbenchMostUseSortBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSortApp;

  @NonNull
  public final GLCStatusView statusView;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * Receives views a subclass has already looked up, and passes _localFieldCount unchanged to
   * ViewDataBinding.
   */
  protected V2FragmentWorkbenchMostUseSortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvSortApp, GLCStatusView statusView,
      V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSortApp = rvSortApp;
    this.statusView = statusView;
    this.v2tbToolbar = v2tbToolbar;
  }

  @NonNull
  public static V2FragmentWorkbenchMostUseSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new views are added to root; with false, root only supplies
    // layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchMostUseSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentWorkbenchMostUseSortBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_most_use_sort, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentWorkbenchMostUseSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchMostUseSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attachToRoot create the views unattached and without parent layout
    // parameters.
    return ViewDataBinding.<V2FragmentWorkbenchMostUseSortBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_most_use_sort, null, false, component);
  }

  public static V2FragmentWorkbenchMostUseSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentWorkbenchMostUseSortBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of this layout, since the lookup goes by this layout
    // id.
    return (V2FragmentWorkbenchMostUseSortBinding)bind(component, view, R.layout.v2_fragment_workbench_most_use_sort);
  }
}
