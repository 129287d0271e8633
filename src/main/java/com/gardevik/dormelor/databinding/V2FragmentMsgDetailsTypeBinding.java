/*
 * Declares typed references for the per-type message-details layout: an image, a LinearLayout, a
 * list inside a SmartRefreshLayout, the root RelativeLayout and a status view. It also holds a
 * slot for MsgDetailsTypeViewModel. A subclass passes the found views to the constructor and
 * implements setViewModel, and getViewModel returns the last model set. The inflate overloads
 * reach inflateInternal with v2_fragment_msg_details_type. The bind overloads reach the base bind
 * with that layout, using the default component when none is given.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.details.MsgDetailsTypeViewModel;
import com.gardevik.statusview.GLCStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class V2FragmentMsgDetailsTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout llFloat;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvMsgList;

  @NonNull
  public final GLCStatusView statusView;

  @Bindable
  protected MsgDetailsTypeViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass registers. The six views are only
   * stored.
   */
  protected V2FragmentMsgDetailsTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgIcon, LinearLayout llFloat, SmartRefreshLayout refreshLayout,
      RelativeLayout rootLayout, RecyclerView rvMsgList, GLCStatusView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.llFloat = llFloat;
    this.refreshLayout = refreshLayout;
    this.rootLayout = rootLayout;
    this.rvMsgList = rvMsgList;
    this.statusView = statusView;
  }

  public abstract void setViewModel(@Nullable MsgDetailsTypeViewModel viewModel);

  @Nullable
  public MsgDetailsTypeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentMsgDetailsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers without a custom component get the plain binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMsgDetailsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned view is
    // not added to it.
    return ViewDataBinding.<V2FragmentMsgDetailsTypeBinding>inflateInternal(inflater, R.layout.v2_fragment_msg_details_type, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentMsgDetailsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMsgDetailsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view stays detached until the caller adds it.
    return ViewDataBinding.<V2FragmentMsgDetailsTypeBinding>inflateInternal(inflater, R.layout.v2_fragment_msg_details_type, null, false, component);
  }

  public static V2FragmentMsgDetailsTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentMsgDetailsTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that view is the root of a v2_fragment_msg_details_type layout.
    return (V2FragmentMsgDetailsTypeBinding)bind(component, view, R.layout.v2_fragment_msg_details_type);
  }
}
