/*
 * Declares the binding for the v2_fragment_workbench_new layout. It holds fourteen view
 * references, among them a Banner, a SmartRefreshLayout, a HorizontalScrollView and a
 * RecyclerView, plus two bindable variables: a WorkBenchViewModel and a
 * BindingRecyclerViewAdapter. Subclasses store the variables through the abstract setters, and the
 * plain getters return them, or null until they are set. The static inflate and bind overloads
 * pass through ViewDataBinding with this layout id, and the short forms add DataBindingUtil's
 * default component.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class V2FragmentWorkbenchNewBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final HorizontalScrollView hsvCurOrg;

  @NonNull
  public final ImageView imgManager;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llSelectProject;

  @NonNull
  public final RecyclerView rvAppList;

  @NonNull
  public final SmartRefreshLayout srlWorkBench;

  @NonNull
  public final TextView tvCurrentProject;

  @NonNull
  public final TextView tvSetImg;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final View vOrgAllNameShow;

  @NonNull
  public final View vStatusbar;

  @Bindable
  protected WorkBenchViewModel mViewModel;

  /**
   * Kept as its own variable so the list adapter can be supplied separately from the view model.
   */
  @Bindable
  protected BindingRecyclerViewAdapter mMostUseAdapter;

  protected V2FragmentWorkbenchNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, FrameLayout flLoading,
      HorizontalScrollView hsvCurOrg, ImageView imgManager, ImageView ivCamera, ImageView ivScan,
      LinearLayout llSelectProject, RecyclerView rvAppList, SmartRefreshLayout srlWorkBench,
      TextView tvCurrentProject, TextView tvSetImg, TextView tvWelcome, View vOrgAllNameShow,
      View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.flLoading = flLoading;
    this.hsvCurOrg = hsvCurOrg;
    this.imgManager = imgManager;
    this.ivCamera = ivCamera;
    this.ivScan = ivScan;
    this.llSelectProject = llSelectProject;
    this.rvAppList = rvAppList;
    this.srlWorkBench = srlWorkBench;
    this.tvCurrentProject = tvCurrentProject;
    this.tvSetImg = tvSetImg;
    this.tvWelcome = tvWelcome;
    this.vOrgAllNameShow = vOrgAllNameShow;
    this.vStatusbar = vStatusbar;
  }

  /**
   * Only declared here; how a new view model reaches the views depends on the subclass, while this
   * class keeps the field for getViewModel.
   */
  public abstract void setViewModel(@Nullable WorkBenchViewModel viewModel);

  @Nullable
  public WorkBenchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Like setViewModel, this is abstract; getMostUseAdapter returns whatever the subclass last
   * stored in mMostUseAdapter.
   */
  public abstract void setMostUseAdapter(@Nullable BindingRecyclerViewAdapter mostUseAdapter);

  @Nullable
  public BindingRecyclerViewAdapter getMostUseAdapter() {
    return mMostUseAdapter;
  }

  @NonNull
  public static V2FragmentWorkbenchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that binding adapters registered there apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates v2_fragment_workbench_new and returns it typed as this class; the component
    // argument is passed on unchanged.
    return ViewDataBinding.<V2FragmentWorkbenchNewBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_new, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentWorkbenchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentWorkbenchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the root view.
    return ViewDataBinding.<V2FragmentWorkbenchNewBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench_new, null, false, component);
  }

  public static V2FragmentWorkbenchNewBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, such as one created by a fragment without
    // going through inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentWorkbenchNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the root of v2_fragment_workbench_new, since the lookup goes
    // by that layout id.
    return (V2FragmentWorkbenchNewBinding)bind(component, view, R.layout.v2_fragment_workbench_new);
  }
}
