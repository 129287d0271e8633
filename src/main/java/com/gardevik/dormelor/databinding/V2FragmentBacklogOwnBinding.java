/*
 * Declares the typed handle for the v2_fragment_backlog_own layout: one final field per view the
 * concrete subclass finds in the inflated tree, plus the BacklogOwnViewModel slot. The static
 * inflate and bind methods are the entry points. Each shorter overload passes DataBindingUtil's
 * default component to a longer one, which asks ViewDataBinding to inflate or wrap this layout and
 * casts the result to this type. setViewModel is abstract, so how a new model reaches the views is
 * decided by the concrete subclass.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnViewModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView;
import com.gardevik.widget.V2ToolBar;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/**
 * Each view field is final and set once in the constructor, so a binding's views never change
 * after it is built.
 */
public abstract class V2FragmentBacklogOwnBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConditionView clOrder;

  @NonNull
  public final ConditionView clState;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgBatch;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llCondition;

  @NonNull
  public final LinearLayout llRecycle;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSelectContent;

  @NonNull
  public final QMUITabSegment qTabs;

  @NonNull
  public final QMUIViewPager qvpPager;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSelectedAll;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @Bindable
  protected BacklogOwnViewModel mViewModel;

  /**
   * _localFieldCount is the number of observables the subclass tracks and goes straight to
   * ViewDataBinding. The view arguments come in alphabetical order of field name.
   */
  protected V2FragmentBacklogOwnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, ConditionView clOrder, ConditionView clState, EditText etSearch,
      ImageView imgBatch, View line, LinearLayout llBatch, LinearLayout llCondition,
      LinearLayout llRecycle, LinearLayout llSearch, LinearLayout llSelectContent,
      QMUITabSegment qTabs, QMUIViewPager qvpPager, RecyclerView recycle, TextView tvBatch,
      TextView tvCancel, TextView tvSelectedAll, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.clOrder = clOrder;
    this.clState = clState;
    this.etSearch = etSearch;
    this.imgBatch = imgBatch;
    this.line = line;
    this.llBatch = llBatch;
    this.llCondition = llCondition;
    this.llRecycle = llRecycle;
    this.llSearch = llSearch;
    this.llSelectContent = llSelectContent;
    this.qTabs = qTabs;
    this.qvpPager = qvpPager;
    this.recycle = recycle;
    this.tvBatch = tvBatch;
    this.tvCancel = tvCancel;
    this.tvSelectedAll = tvSelectedAll;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable BacklogOwnViewModel viewModel);

  @Nullable
  public BacklogOwnViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout params for the new tree. The tree is added to root only when attachToRoot
   * is true.
   */
  @NonNull
  public static V2FragmentBacklogOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form taking an explicit binding component, which may be null.
   */
  @NonNull
  @Deprecated
  public static V2FragmentBacklogOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogOwnBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_own, root, attachToRoot, component);
  }

  /**
   * With no parent, the inflated tree is not attached anywhere and gets no parent layout params.
   */
  @NonNull
  public static V2FragmentBacklogOwnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentBacklogOwnBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_own, null, false, component);
  }

  /**
   * Expects the root view of a v2_fragment_backlog_own tree.
   */
  public static V2FragmentBacklogOwnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogOwnBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2FragmentBacklogOwnBinding)bind(component, view, R.layout.v2_fragment_backlog_own);
  }
}
