/*
 * Declares the typed handle for the v2_fragment_backlog_track layout, whose only exposed view is
 * the RecyclerView rvBacklogTrack, together with the BacklogTrackViewModel slot. Callers get an
 * instance through inflate, which builds the layout, or bind, which wraps a tree already inflated.
 * Each shorter overload forwards to a longer one with DataBindingUtil's default component, and the
 * longer ones return ViewDataBinding's result cast to this type. Applying a model is left to the
 * abstract setViewModel.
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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackViewModel;

public abstract class V2FragmentBacklogTrackBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvBacklogTrack;

  /**
   * Stays null until a model is set, and getViewModel returns it as is.
   */
  @Bindable
  protected BacklogTrackViewModel mViewModel;

  protected V2FragmentBacklogTrackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvBacklogTrack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBacklogTrack = rvBacklogTrack;
  }

  public abstract void setViewModel(@Nullable BacklogTrackViewModel viewModel);

  @Nullable
  public BacklogTrackViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, the tree gets root's layout params but is not added to root.
   */
  @NonNull
  public static V2FragmentBacklogTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogTrackBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_track, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form with an explicit, possibly null, binding component and no parent.
   */
  @NonNull
  @Deprecated
  public static V2FragmentBacklogTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogTrackBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_track, null, false, component);
  }

  /**
   * Expects the root view of a v2_fragment_backlog_track tree.
   */
  public static V2FragmentBacklogTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogTrackBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2FragmentBacklogTrackBinding)bind(component, view, R.layout.v2_fragment_backlog_track);
  }
}
