/*
 * Abstract data-binding class for the layout v2_fragment_backlog_operation_approve. It holds final
 * references to that layout's buttons, lists, notice views and toolbar, the nested binding of the
 * included signature layout, and the bindable ApproveViewModel. Every static inflate and bind
 * factory ends in ViewDataBinding.inflateInternal or bind with this layout id, and the shorter
 * overloads fill in DataBindingUtil.getDefaultComponent(). A concrete subclass passes the views to
 * the protected constructor in a fixed order and implements setViewModel, which evaluates the
 * layout's expressions.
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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentBacklogOperationApproveBinding extends ViewDataBinding {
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

  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvOptions;

  /**
   * Holds the model last passed to the subclass's setViewModel; getViewModel returns it as is, so
   * it is null until a model is set.
   */
  @Bindable
  protected ApproveViewModel mViewModel;

  /**
   * This is a nested binding for an included layout, not a plain view, so callers reach its views
   * through its own fields or getRoot().
   */
  @NonNull
  public final V2FragmentBacklogSignatureBinding signatureView;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this binding; the
   * concrete subclass passes 3, one each for the signature binding, mSuggestion and noticeStr.
   */
  protected V2FragmentBacklogOperationApproveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirm, LinearLayout llFeature,
      LinearLayout llFeatureNotice, RecyclerView rvCommonOpinions, RecyclerView rvFeatures,
      RecyclerView rvOptions, V2FragmentBacklogSignatureBinding signatureView, TextView tvNeed,
      V2ToolBar v2tbToolbar) {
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
   * The subclass stores the model, sets its view-model dirty bit and schedules a rebind, so views
   * update on the next binding pass rather than inside this call.
   */
  public abstract void setViewModel(@Nullable ApproveViewModel viewModel);

  @Nullable
  public ApproveViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentBacklogOperationApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2FragmentBacklogOperationApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what ties this class to its XML; inflating another layout with this class
    // would not match the views the constructor expects.
    return ViewDataBinding.<V2FragmentBacklogOperationApproveBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_approve, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogOperationApproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2FragmentBacklogOperationApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false means the root is not attached and no parent
    // layout parameters are applied to it.
    return ViewDataBinding.<V2FragmentBacklogOperationApproveBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_operation_approve, null, false, component);
  }

  public static V2FragmentBacklogOperationApproveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogOperationApproveBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of a v2_fragment_backlog_operation_approve hierarchy.
    return (V2FragmentBacklogOperationApproveBinding)bind(component, view, R.layout.v2_fragment_backlog_operation_approve);
  }
}
