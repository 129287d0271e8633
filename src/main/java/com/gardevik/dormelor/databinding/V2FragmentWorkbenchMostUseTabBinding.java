/*
 * Declares the binding for the v2_fragment_workbench_most_use_tab layout. It keeps the
 * RecyclerView and status view plus two bindable variables, a V2MostUseAppViewModel and a
 * BindingRecyclerViewAdapter, which subclasses store through the abstract setters. The getters
 * return the stored fields as they are, so they give null before any set. The inflate and bind
 * overloads mirror each other: the short ones add DataBindingUtil's default component, and the
 * long ones pass this layout id to ViewDataBinding. The concrete subclass reads both variables in
 * executeBindings to fill the list.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppViewModel;
import com.gardevik.statusview.GLCStatusView;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class V2FragmentWorkbenchMostUseTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSettingApp;

  @NonNull
  public final GLCStatusView statusView;

  @Bindable
  protected V2MostUseAppViewModel mViewModel;

  /**
   * Passed as the adapter argument when the list is bound; if it is null, the choice of adapter is
   * left to the binding library.
   */
  @Bindable
  protected BindingRecyclerViewAdapter mAppSettingAdatper;

  protected V2FragmentWorkbenchMostUseTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvSettingApp, GLCStatusView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSettingApp = rvSettingApp;
    this.statusView = statusView;
  }

  /**
   * In the subclass this stores the value, sets a dirty bit and schedules a rebind. Views are
   * therefore updated later, not during the call.
   */
  public abstract void setViewModel(@Nullable V2MostUseAppViewModel viewModel);

  @Nullable
  public V2MostUseAppViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Follows the same store, mark-dirty and schedule path as setViewModel, with its own dirty bit.
   */
  public abstract void setAppSettingAdatper(@Nullable BindingRecyclerViewAdapter appSettingAdatper);

  @Nullable
  public BindingRecyclerViewAdapter getAppSettingAdatper() {
    return mAppSettingAdatper;
  }

  /**
   * Builds through the four-argument overload, so the inflated view is tied to the default binding
   * component.
   */
  @NonNull
  public static V2FragmentWorkbenchMostUseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchMostUseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentWorkbenchMostUseTabBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_most_use_tab, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentWorkbenchMostUseTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchMostUseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The views are created without a parent; the caller must add the root to a container.
    return ViewDataBinding.<V2FragmentWorkbenchMostUseTabBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_most_use_tab, null, false, component);
  }

  public static V2FragmentWorkbenchMostUseTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentWorkbenchMostUseTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be this layout's root, because the lookup goes by this layout id.
    return (V2FragmentWorkbenchMostUseTabBinding)bind(component, view, R.layout.v2_fragment_workbench_most_use_tab);
  }
}
