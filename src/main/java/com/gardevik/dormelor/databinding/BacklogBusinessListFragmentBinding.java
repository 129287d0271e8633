/*
 * Declares the typed binding for the backlog_business_list_fragment layout, exposing its
 * RecyclerView and SmartRefreshLayout and holding a BacklogBusinessListViewModel. Inflation and
 * binding go through ViewDataBinding with that layout id, using the default binding component when
 * none is passed, and a subclass supplies setViewModel.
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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.BacklogBusinessListViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BacklogBusinessListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvBacklogList;

  @NonNull
  public final SmartRefreshLayout srlBacklogList;

  /**
   * Stored by the subclass's setViewModel and returned unchanged by getViewModel; it is null until
   * set.
   */
  @Bindable
  protected BacklogBusinessListViewModel mViewModel;

  /**
   * The list and the refresh layout are passed in by the subclass after it maps the views.
   */
  protected BacklogBusinessListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvBacklogList, SmartRefreshLayout srlBacklogList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBacklogList = rvBacklogList;
    this.srlBacklogList = srlBacklogList;
  }

  public abstract void setViewModel(@Nullable BacklogBusinessListViewModel viewModel);

  @Nullable
  public BacklogBusinessListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root.
   */
  @NonNull
  public static BacklogBusinessListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BacklogBusinessListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BacklogBusinessListFragmentBinding>inflateInternal(inflater, R.layout.backlog_business_list_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned view is unattached.
   */
  @NonNull
  public static BacklogBusinessListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BacklogBusinessListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BacklogBusinessListFragmentBinding>inflateInternal(inflater, R.layout.backlog_business_list_fragment, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout.
   */
  public static BacklogBusinessListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BacklogBusinessListFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BacklogBusinessListFragmentBinding)bind(component, view, R.layout.backlog_business_list_fragment);
  }
}
