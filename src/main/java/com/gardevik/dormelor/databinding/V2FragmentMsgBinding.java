/*
 * Declares the typed view references and the MsgViewModel slot for the message-list fragment
 * layout. It also offers static entry points that either inflate that layout or attach to a view
 * that is already inflated. The constructor only stores the views that a subclass has found. The
 * subclass implements setViewModel and decides how the model reaches the views. Every inflate
 * overload ends in inflateInternal with v2_fragment_msg, and every bind overload ends in the base
 * bind with that layout. When no component is passed, the default component is used.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.MsgViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class V2FragmentMsgBinding extends ViewDataBinding {
  @NonNull
  public final TextView dtvBacklog;

  @NonNull
  public final View inDivider;

  @NonNull
  public final LinearLayout llBacklog;

  @NonNull
  public final LinearLayout llSchedule;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMsgListview;

  @NonNull
  public final TextView tvBacklogUnread;

  @NonNull
  public final TextView tvMsgSearch;

  @NonNull
  public final TextView tvReadAll;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vScheduleDivider;

  @NonNull
  public final View vStatusbar;

  /**
   * Written by setViewModel in the subclass. getViewModel returns whatever was last set, and null
   * before the first call.
   */
  @Bindable
  protected MsgViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register.
   * The views arrive already found and are only stored.
   */
  protected V2FragmentMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dtvBacklog, View inDivider, LinearLayout llBacklog, LinearLayout llSchedule,
      SmartRefreshLayout refreshLayout, RecyclerView rvMsgListview, TextView tvBacklogUnread,
      TextView tvMsgSearch, TextView tvReadAll, TextView tvSchedule, TextView tvTitle,
      View vScheduleDivider, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dtvBacklog = dtvBacklog;
    this.inDivider = inDivider;
    this.llBacklog = llBacklog;
    this.llSchedule = llSchedule;
    this.refreshLayout = refreshLayout;
    this.rvMsgListview = rvMsgListview;
    this.tvBacklogUnread = tvBacklogUnread;
    this.tvMsgSearch = tvMsgSearch;
    this.tvReadAll = tvReadAll;
    this.tvSchedule = tvSchedule;
    this.tvTitle = tvTitle;
    this.vScheduleDivider = vScheduleDivider;
    this.vStatusbar = vStatusbar;
  }

  public abstract void setViewModel(@Nullable MsgViewModel viewModel);

  @Nullable
  public MsgViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so a caller that has set none gets the plain binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<V2FragmentMsgBinding>inflateInternal(inflater, R.layout.v2_fragment_msg, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the returned root view is detached and the
    // caller must add it.
    return ViewDataBinding.<V2FragmentMsgBinding>inflateInternal(inflater, R.layout.v2_fragment_msg, null, false, component);
  }

  public static V2FragmentMsgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentMsgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of a v2_fragment_msg layout.
    return (V2FragmentMsgBinding)bind(component, view, R.layout.v2_fragment_msg);
  }
}
