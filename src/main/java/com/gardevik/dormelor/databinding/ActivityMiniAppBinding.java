/*
 * Declares the typed view references for the mini-app activity layout and the static factories
 * that inflate or bind that layout. The Impl subclass supplies the view instances through the
 * protected constructor and implements setViewModel. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those call inflateInternal or
 * bind with R.layout.activity_mini_app.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppViewModel;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.widget.EffectButton;
import com.gardevik.widget.V2ToolBar;

public abstract class ActivityMiniAppBinding extends ViewDataBinding {
  @Bindable protected MiniAppViewModel mViewModel;
  public final EffectButton ebtClose;
  public final EffectButton ebtMore;
  public final FrameLayout flToobarMiniClose;
  public final FrameLayout flToobarMiniMore;
  public final GCordovaView gcvApp;
  public final RelativeLayout rlContent;
  public final RelativeLayout rlMiniBtns;
  public final RecyclerView rvBtns;
  public final RecyclerView rvUnfoldBtns;
  public final V2ToolBar v2tbToolbar;
  public final View vFixedStatusbar;
  public final View vMiniMiddleDivider;
  public final View vStatusbar;

  /**
   * _localFieldCount is the number of observables the subclass may register. The views arrive
   * already cast from the subclass's bindings array and are stored as given in final fields.
   */
  protected ActivityMiniAppBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EffectButton ebtClose, EffectButton ebtMore
      , FrameLayout flToobarMiniClose, FrameLayout flToobarMiniMore
      , GCordovaView gcvApp
      , RelativeLayout rlContent, RelativeLayout rlMiniBtns
      , RecyclerView rvBtns, RecyclerView rvUnfoldBtns
      , V2ToolBar v2tbToolbar
      , View vFixedStatusbar, View vMiniMiddleDivider, View vStatusbar
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ebtClose = ebtClose;
    this.ebtMore = ebtMore;
    this.flToobarMiniClose = flToobarMiniClose;
    this.flToobarMiniMore = flToobarMiniMore;
    this.gcvApp = gcvApp;
    this.rlContent = rlContent;
    this.rlMiniBtns = rlMiniBtns;
    this.rvBtns = rvBtns;
    this.rvUnfoldBtns = rvUnfoldBtns;
    this.v2tbToolbar = v2tbToolbar;
    this.vFixedStatusbar = vFixedStatusbar;
    this.vMiniMiddleDivider = vMiniMiddleDivider;
    this.vStatusbar = vStatusbar;
  }
  public abstract void setViewModel(@Nullable MiniAppViewModel viewModel);
  @Nullable
  public MiniAppViewModel getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static ActivityMiniAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With a null root there is no
    // parent to attach to or to take layout parameters from.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMiniAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMiniAppBinding>inflateInternal(inflater, R.layout.activity_mini_app, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityMiniAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMiniAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller has to add the binding's root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityMiniAppBinding>inflateInternal(inflater, R.layout.activity_mini_app, null, false, component);
  }
  @NonNull
  public static ActivityMiniAppBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMiniAppBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a root view inflated from activity_mini_app.
    return (ActivityMiniAppBinding)bind(component, view, R.layout.activity_mini_app);
  }
}
