/*
 * Declares the typed view holder for the v2_fragment_select_contact layout: an AppCompatButton, a
 * RecyclerView, a V2ToolBar and a bindable SelectContactViewModel. A concrete subclass passes the
 * views to the protected constructor and supplies setViewModel. Every static inflate and bind
 * overload reaches ViewDataBinding with that layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.select.SelectContactViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentSelectContactBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final RecyclerView rvSelectContacts;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * getViewModel returns this field as is, so it reads null until a subclass assigns it.
   */
  @Bindable
  protected SelectContactViewModel mViewModel;

  /**
   * Keeps the views the subclass maps from the layout; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected V2FragmentSelectContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnConfirm, RecyclerView rvSelectContacts,
      V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.rvSelectContacts = rvSelectContacts;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable SelectContactViewModel viewModel);

  @Nullable
  public SelectContactViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentSelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree is returned unattached.
    return ViewDataBinding.<V2FragmentSelectContactBinding>inflateInternal(inflater, R.layout.v2_fragment_select_contact, null, false, component);
  }

  @NonNull
  public static V2FragmentSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root.
    return ViewDataBinding.<V2FragmentSelectContactBinding>inflateInternal(inflater, R.layout.v2_fragment_select_contact, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentSelectContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentSelectContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a v2_fragment_select_contact layout for the cast to hold.
    return (V2FragmentSelectContactBinding)bind(component, view, R.layout.v2_fragment_select_contact);
  }
}
