/*
 * Declares typed references for the message-details layout: a toolbar, a tab segment and a view
 * pager. It also offers static entry points that inflate that layout or attach to an existing
 * view. No model slot is declared, so the class only stores the views the subclass finds. Every
 * inflate and bind overload ends in the base-class call with v2_fragment_msg_details, using the
 * default component unless one is given.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public abstract class V2FragmentMsgDetailsBinding extends ViewDataBinding {
  @NonNull
  public final QMUITabSegment tab;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The three views arrive already found by the subclass and are only stored here.
   */
  protected V2FragmentMsgDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUITabSegment tab, V2ToolBar v2tbToolbar, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tab = tab;
    this.v2tbToolbar = v2tbToolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static V2FragmentMsgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMsgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<V2FragmentMsgDetailsBinding>inflateInternal(inflater, R.layout.v2_fragment_msg_details, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentMsgDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMsgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller must add the returned root view itself.
    return ViewDataBinding.<V2FragmentMsgDetailsBinding>inflateInternal(inflater, R.layout.v2_fragment_msg_details, null, false, component);
  }

  public static V2FragmentMsgDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentMsgDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of a v2_fragment_msg_details layout.
    return (V2FragmentMsgDetailsBinding)bind(component, view, R.layout.v2_fragment_msg_details);
  }
}
