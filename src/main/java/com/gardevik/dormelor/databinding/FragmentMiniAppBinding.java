/*
 * Gives typed access to the fourteen views of the fragment_mini_app layout and holds a
 * MiniAppViewModel. The views are two status bar Views, a V2ToolBar, a GLCStatusView, a
 * GCordovaView, two RecyclerViews of buttons, the more and close EffectButtons with their
 * FrameLayouts, a ConstraintLayout and a divider View. As with the other layout bindings here,
 * inflate and bind pass R.layout.fragment_mini_app to ViewDataBinding, and the concrete subclass
 * fills these final fields through the constructor. getViewModel returns what setViewModel last
 * stored.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppViewModel;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.EffectButton;
import com.gardevik.widget.V2ToolBar;

public abstract class FragmentMiniAppBinding extends ViewDataBinding {
  @NonNull
  public final EffectButton ebtClose;

  @NonNull
  public final EffectButton ebtMore;

  @NonNull
  public final FrameLayout flToobarMiniClose;

  @NonNull
  public final FrameLayout flToobarMiniMore;

  @NonNull
  public final GCordovaView gcvApp;

  /**
   * The subclass fills this from bindings[0], the layout's root. It is therefore the same view the
   * binding uses as its root.
   */
  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Typed as ConstraintLayout; the rl prefix of the name does not reflect the class.
   */
  @NonNull
  public final ConstraintLayout rlMiniBtns;

  @NonNull
  public final RecyclerView rvBtns;

  @NonNull
  public final RecyclerView rvUnfoldBtns;

  @NonNull
  public final GLCStatusView statusView;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final View vFixedStatusbar;

  @NonNull
  public final View vMiniMiddleDivider;

  @NonNull
  public final View vStatusbar;

  /**
   * The subclass only stores this value; it marks nothing dirty, so no binding pass reads the
   * model.
   */
  @Bindable
  protected MiniAppViewModel mViewModel;

  /**
   * Parameters follow the alphabetical order of the field names, not the layout order. The
   * subclass maps each layout slot to the matching parameter.
   */
  protected FragmentMiniAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EffectButton ebtClose, EffectButton ebtMore, FrameLayout flToobarMiniClose,
      FrameLayout flToobarMiniMore, GCordovaView gcvApp, RelativeLayout rlContent,
      ConstraintLayout rlMiniBtns, RecyclerView rvBtns, RecyclerView rvUnfoldBtns,
      GLCStatusView statusView, V2ToolBar v2tbToolbar, View vFixedStatusbar,
      View vMiniMiddleDivider, View vStatusbar) {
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
    this.statusView = statusView;
    this.v2tbToolbar = v2tbToolbar;
    this.vFixedStatusbar = vFixedStatusbar;
    this.vMiniMiddleDivider = vMiniMiddleDivider;
    this.vStatusbar = vStatusbar;
  }

  /**
   * The subclass only assigns the field; it does not schedule a rebind.
   */
  public abstract void setViewModel(@Nullable MiniAppViewModel viewModel);

  @Nullable
  public MiniAppViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMiniAppBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMiniAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_mini_app and hands the component to ViewDataBinding for binding
    // adapter lookup.
    return ViewDataBinding.<FragmentMiniAppBinding>inflateInternal(inflater, R.layout.fragment_mini_app, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMiniAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMiniAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller must place the returned root view into a
    // container.
    return ViewDataBinding.<FragmentMiniAppBinding>inflateInternal(inflater, R.layout.fragment_mini_app, null, false, component);
  }

  public static FragmentMiniAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMiniAppBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view tree already inflated from fragment_mini_app instead of inflating a new
    // one.
    return (FragmentMiniAppBinding)bind(component, view, R.layout.fragment_mini_app);
  }
}
