/*
 * Holds the views of the v2_fragment_backlog_detail layout and a bindable BacklogDetailViewModel,
 * and offers static inflate and bind factories. It keeps final references to eight of the layout's
 * views. Every factory ends in ViewDataBinding.inflateInternal or bind with the same layout id, so
 * the concrete subclass the data binding library picks for that id looks up the views and passes
 * them through the protected constructor. A caller inflates or binds, then calls setViewModel.
 * getViewModel returns whatever was last set, which may be null.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailViewModel;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.utils.DragLayout;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentBacklogDetailBinding extends ViewDataBinding {
  @NonNull
  public final GCordovaView cvContent;

  @NonNull
  public final RecyclerView ivOperations;

  @NonNull
  public final DragLayout llComment;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llTrack;

  @NonNull
  public final LinearLayout rootContent;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final View vBottomBorder;

  @Bindable
  protected BacklogDetailViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. Each view argument
   * arrives already cast from the subclass's lookup array and is stored once in a final field.
   */
  protected V2FragmentBacklogDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GCordovaView cvContent, RecyclerView ivOperations, DragLayout llComment, LinearLayout llMore,
      LinearLayout llTrack, LinearLayout rootContent, V2ToolBar v2tbToolbar, View vBottomBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvContent = cvContent;
    this.ivOperations = ivOperations;
    this.llComment = llComment;
    this.llMore = llMore;
    this.llTrack = llTrack;
    this.rootContent = rootContent;
    this.v2tbToolbar = v2tbToolbar;
    this.vBottomBorder = vBottomBorder;
  }

  /**
   * The subclass implements this by storing the value in mViewModel and scheduling whatever rebind
   * its expressions need. Null is accepted.
   */
  public abstract void setViewModel(@Nullable BacklogDetailViewModel viewModel);

  @Nullable
  public BacklogDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentBacklogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
    // attachToRoot behaves as in LayoutInflater.inflate: with true, the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogDetailBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_detail, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so layout params that depend on a parent are
    // not applied, and the caller must add the returned root itself.
    return ViewDataBinding.<V2FragmentBacklogDetailBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_detail, null, false, component);
  }

  @NonNull
  public static V2FragmentBacklogDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated v2_fragment_backlog_detail layout, because the
    // layout id decides which binding class is built.
    return (V2FragmentBacklogDetailBinding)bind(component, view, R.layout.v2_fragment_backlog_detail);
  }
}
