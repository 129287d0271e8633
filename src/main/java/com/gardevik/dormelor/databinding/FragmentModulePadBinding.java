/*
 * Gives typed access to the fragment_module_pad layout: two FragmentContainerViews, the
 * fl_module_empty RelativeLayout and a status bar View. The layout declares no bindable variable,
 * so the binding only holds view references. The inflate overloads create the view tree from
 * R.layout.fragment_module_pad, and bind attaches to a tree already inflated; both go through
 * ViewDataBinding.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.gardevik.dormelor.R;

public abstract class FragmentModulePadBinding extends ViewDataBinding {
  /**
   * Only a reference to the container; the binding itself places no fragments in it.
   */
  @NonNull
  public final FragmentContainerView fTabModule;

  @NonNull
  public final FragmentContainerView fTabModuleDetail;

  /**
   * Typed as RelativeLayout even though the name starts with fl.
   */
  @NonNull
  public final RelativeLayout flModuleEmpty;

  @NonNull
  public final View vStatusbar;

  /**
   * Receives the four located views from the subclass; _localFieldCount is the number of watched
   * observable fields.
   */
  protected FragmentModulePadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fTabModule, FragmentContainerView fTabModuleDetail,
      RelativeLayout flModuleEmpty, View vStatusbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fTabModule = fTabModule;
    this.fTabModuleDetail = fTabModuleDetail;
    this.flModuleEmpty = flModuleEmpty;
    this.vStatusbar = vStatusbar;
  }

  @NonNull
  public static FragmentModulePadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModulePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_module_pad. With attachToRoot false, the parent only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentModulePadBinding>inflateInternal(inflater, R.layout.fragment_module_pad, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentModulePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModulePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<FragmentModulePadBinding>inflateInternal(inflater, R.layout.fragment_module_pad, null, false, component);
  }

  public static FragmentModulePadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentModulePadBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view tree already inflated from fragment_module_pad.
    return (FragmentModulePadBinding)bind(component, view, R.layout.fragment_module_pad);
  }
}
