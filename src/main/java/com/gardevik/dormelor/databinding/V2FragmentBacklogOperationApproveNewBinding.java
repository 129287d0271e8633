/*
 * Abstract data-binding class for the layout v2_fragment_backlog_operation_approve_new. It holds
 * final references to that layout's buttons, lists, notice views, toolbar and included signature
 * binding, plus the bindable ApproveNewViewModel. Its views match the approve layout's, except
 * that rvFeatures is a SuperExpandableListView instead of a RecyclerView. The static inflate and
 * bind factories call ViewDataBinding.inflateInternal or bind with this layout id, and the
 * overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose.ApproveNewViewModel;
import com.gardevik.dormelor.mvvm.widget.SuperExpandableListView;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentBacklogOperationApproveNewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final LinearLayout llFeature;

  @NonNull
  public final LinearLayout llFeatureNotice;

  @NonNull
  public final RecyclerView rvCommonOpinions;

  /**
   * Despite the rv prefix, this is a SuperExpandableListView, so code written against the other
   * layout's RecyclerView field does not apply here.
   */
  @NonNull
  public final SuperExpandableListView rvFeatures;

  @NonNull
  public final RecyclerView rvOptions;

  /**
   * Holds the model given to the subclass's setViewModel; getViewModel returns it and is null
   * until a model is set.
   */
  @Bindable
  protected ApproveNewViewModel mViewModel;

  /**
   * A nested binding for the included signature layout; its views are reached through its own
   * fields or getRoot().
   */
  @NonNull
  public final V2FragmentBacklogSignatureBinding signatureView;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * The constructor only stores the given references in order; _localFieldCount goes to the base
   * class as the number of observable slots it tracks.
   */
  protected V2FragmentBacklogOperationApproveNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnConfirm,
      LinearLayout llFeature, LinearLayout llFeatureNotice, RecyclerView rvCommonOpinions,
      SuperExpandableListView rvFeatures, RecyclerView rvOptions,
      V2FragmentBacklogSignatureBinding signatureView, TextView tvNeed, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.llFeature = llFeature;
    this.llFeatureNotice = llFeatureNotice;
    this.rvCommonOpinions = rvCommonOpinions;
    this.rvFeatures = rvFeatures;
    this.rvOptions = rvOptions;
    this.signatureView = signatureView;
    this.tvNeed = tvNeed;
    this.v2tbToolbar = v2tbToolbar;
  }

  /**
   * Implemented by the concrete binding class for this layout, which decides how the model's
   * values reach the views.
   */
  public abstract void setViewModel(@Nullable ApproveNewViewModel viewModel);

  @Nullable
  public ApproveNewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentBacklogOperationApproveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2FragmentBacklogOperationApproveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this class to v2_fragment_backlog_operation_approve_new; inflateInternal
    // inflates that layout and returns its binding.
    return ViewDataBinding.<V2FragmentBacklogOperationApproveNewBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_approve_new, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogOperationApproveNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2FragmentBacklogOperationApproveNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root unattached and without any parent
    // layout parameters.
    return ViewDataBinding.<V2FragmentBacklogOperationApproveNewBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_approve_new, null, false, component);
  }

  public static V2FragmentBacklogOperationApproveNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogOperationApproveNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of a v2_fragment_backlog_operation_approve_new
    // hierarchy.
    return (V2FragmentBacklogOperationApproveNewBinding)bind(component, view, R.layout.v2_fragment_backlog_operation_approve_new);
  }
}
