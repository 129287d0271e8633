/*
 * Declares the binding type for the v2_fragment_my layout. It exposes public fields for the views
 * callers can reach and two bindable variables, a feature adapter and a MyViewModel, each with a
 * getter. The setters are abstract, so a concrete subclass decides how a new value marks views for
 * rebinding. The static inflate and bind factories hand R.layout.v2_fragment_my to
 * ViewDataBinding, which returns the binding object for that layout.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.MyViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class V2FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMyAvator;

  @NonNull
  public final RelativeLayout rlTopBg;

  @NonNull
  public final RecyclerView rvMyFeatures;

  @NonNull
  public final TextView tvCurrentOrg;

  @NonNull
  public final TextView tvDebugInfo;

  @NonNull
  public final TextView tvMyName;

  @NonNull
  public final TextView tvOrgSwitch;

  @NonNull
  public final TextView tvParticipantOrgSwitch;

  @NonNull
  public final View vStatusbar;

  /**
   * Written only by the subclass setter, which also schedules the rebind; the getter just returns
   * the last value stored.
   */
  @Bindable
  protected BindingRecyclerViewAdapter mMyFeatureAdapter;

  @Bindable
  protected MyViewModel mViewModel;

  /**
   * Receives views already located by the subclass. _localFieldCount is the number of observable
   * slots the subclass watches.
   */
  protected V2FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMyAvator, RelativeLayout rlTopBg, RecyclerView rvMyFeatures,
      TextView tvCurrentOrg, TextView tvDebugInfo, TextView tvMyName, TextView tvOrgSwitch,
      TextView tvParticipantOrgSwitch, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMyAvator = ivMyAvator;
    this.rlTopBg = rlTopBg;
    this.rvMyFeatures = rvMyFeatures;
    this.tvCurrentOrg = tvCurrentOrg;
    this.tvDebugInfo = tvDebugInfo;
    this.tvMyName = tvMyName;
    this.tvOrgSwitch = tvOrgSwitch;
    this.tvParticipantOrgSwitch = tvParticipantOrgSwitch;
    this.vStatusbar = vStatusbar;
  }

  /**
   * Until a setter is called, the matching getter returns null.
   */
  public abstract void setMyFeatureAdapter(@Nullable BindingRecyclerViewAdapter mMyFeatureAdapter);

  @Nullable
  public BindingRecyclerViewAdapter getMyFeatureAdapter() {
    return mMyFeatureAdapter;
  }

  public abstract void setViewModel(@Nullable MyViewModel viewModel);

  @Nullable
  public MyViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot true, the inflated view is added to
   * root as with LayoutInflater.
   */
  @NonNull
  public static V2FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentMyBinding>inflateInternal(inflater, R.layout.v2_fragment_my, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching; the caller must add the returned root view itself.
   */
  @NonNull
  public static V2FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentMyBinding>inflateInternal(inflater, R.layout.v2_fragment_my, null, false, component);
  }

  /**
   * Binds a view already inflated from v2_fragment_my. The cast in the component variant only
   * holds for a view from that layout.
   */
  @NonNull
  public static V2FragmentMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMyBinding bind(@NonNull View view, @Nullable Object component) {
    return (V2FragmentMyBinding)bind(component, view, R.layout.v2_fragment_my);
  }
}
