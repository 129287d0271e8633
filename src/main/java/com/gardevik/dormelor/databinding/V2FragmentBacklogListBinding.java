/*
 * Holds the v2_fragment_backlog_list layout's RecyclerView, its SmartRefreshLayout container and a
 * bindable BacklogListViewModel. Every static inflate and bind factory resolves to ViewDataBinding
 * with this layout id. The subclass built for that id fills the two view fields through the
 * protected constructor. Callers inflate or bind, then set the view model, and getViewModel
 * returns the last value set, which may be null.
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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class V2FragmentBacklogListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvBacklogList;

  @NonNull
  public final SmartRefreshLayout srlBacklogList;

  @Bindable
  protected BacklogListViewModel mViewModel;

  /**
   * Both views arrive already cast from the subclass's lookup, and each is stored once in a final
   * field.
   */
  protected V2FragmentBacklogListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvBacklogList, SmartRefreshLayout srlBacklogList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBacklogList = rvBacklogList;
    this.srlBacklogList = srlBacklogList;
  }

  /**
   * The subclass implements this. Null is accepted.
   */
  public abstract void setViewModel(@Nullable BacklogListViewModel viewModel);

  @Nullable
  public BacklogListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentBacklogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent held by DataBindingUtil. attachToRoot
    // follows LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogListBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_list, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root itself.
    return ViewDataBinding.<V2FragmentBacklogListBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_list, null, false, component);
  }

  @NonNull
  public static V2FragmentBacklogListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated v2_fragment_backlog_list layout, because the layout
    // id selects the binding class.
    return (V2FragmentBacklogListBinding)bind(component, view, R.layout.v2_fragment_backlog_list);
  }
}
