/*
 * Declares the abstract binding for layout v2_fragment_workbench_most_use_add. It holds the
 * layout's named views and three bindable variables, and provides static factories that inflate or
 * bind that layout. The subclass V2FragmentWorkbenchMostUseAddBindingImpl fills the views from its
 * bindings array and supplies the setters, each of which also schedules a rebind.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppAddViewModel;
import com.gardevik.widget.V2ToolBar;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class V2FragmentWorkbenchMostUseAddBinding extends ViewDataBinding {
  @NonNull
  public final QMUITabSegment appGroupTabs;

  @NonNull
  public final RecyclerView rvAddedApp;

  @NonNull
  public final TextView tvLabelAdded;

  @NonNull
  public final TextView tvLabelSet;

  @NonNull
  public final TextView tvTitleAllApp;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final View vAddedUnderline;

  @NonNull
  public final QMUIViewPager viewpager;

  /**
   * Protected so that the subclass setters can store it; it is read back through the getter below
   * and applied to rvAddedApp during binding.
   */
  @Bindable
  protected LinearLayoutManager mNoScrollLayoutManager;

  /**
   * Adapter for the added-app list; it is passed to setAdapter together with the view model's list
   * and item binding.
   */
  @Bindable
  protected BindingRecyclerViewAdapter mAppAddedAdatper;

  @Bindable
  protected V2MostUseAppAddViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observables it tracks; the implementation
   * passes 1.
   */
  protected V2FragmentWorkbenchMostUseAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUITabSegment appGroupTabs, RecyclerView rvAddedApp,
      TextView tvLabelAdded, TextView tvLabelSet, TextView tvTitleAllApp, V2ToolBar v2tbToolbar,
      View vAddedUnderline, QMUIViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appGroupTabs = appGroupTabs;
    this.rvAddedApp = rvAddedApp;
    this.tvLabelAdded = tvLabelAdded;
    this.tvLabelSet = tvLabelSet;
    this.tvTitleAllApp = tvTitleAllApp;
    this.v2tbToolbar = v2tbToolbar;
    this.vAddedUnderline = vAddedUnderline;
    this.viewpager = viewpager;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, while
   * getNoScrollLayoutManager only returns the stored field.
   */
  public abstract void setNoScrollLayoutManager(@Nullable LinearLayoutManager noScrollLayoutManager);

  @Nullable
  public LinearLayoutManager getNoScrollLayoutManager() {
    return mNoScrollLayoutManager;
  }

  public abstract void setAppAddedAdatper(@Nullable BindingRecyclerViewAdapter appAddedAdatper);

  @Nullable
  public BindingRecyclerViewAdapter getAppAddedAdatper() {
    return mAppAddedAdatper;
  }

  public abstract void setViewModel(@Nullable V2MostUseAppAddViewModel viewModel);

  @Nullable
  public V2MostUseAppAddViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentWorkbenchMostUseAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so binding adapters registered there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchMostUseAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (V2FragmentWorkbenchMostUseAddBinding)ViewDataBinding.<V2FragmentWorkbenchMostUseAddBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_most_use_add, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentWorkbenchMostUseAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchMostUseAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout parameters are applied and the caller must
    // attach the returned root view.
    return (V2FragmentWorkbenchMostUseAddBinding)ViewDataBinding.<V2FragmentWorkbenchMostUseAddBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_most_use_add, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static V2FragmentWorkbenchMostUseAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentWorkbenchMostUseAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds against the layout id of v2_fragment_workbench_most_use_add, so the view must come
    // from that layout.
    return (V2FragmentWorkbenchMostUseAddBinding)bind(component, view, R.layout.v2_fragment_workbench_most_use_add);
  }
}
