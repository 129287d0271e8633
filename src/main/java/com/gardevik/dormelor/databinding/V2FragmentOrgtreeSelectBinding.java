/*
 * Declares the typed view holder for the v2_fragment_orgtree_select layout: a search EditText,
 * three RecyclerViews and a V2ToolBar, plus a bindable OrgTreeSelectViewModel. Each static inflate
 * and bind overload ends in ViewDataBinding's inflateInternal or bind with that layout id. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). A concrete
 * subclass hands the views to the protected constructor and implements setViewModel.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.orgtree.OrgTreeSelectViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentOrgtreeSelectBinding extends ViewDataBinding {
  @NonNull
  public final EditText etMsgSearch;

  @NonNull
  public final RecyclerView rvOrgList;

  @NonNull
  public final RecyclerView rvOrgPath;

  @NonNull
  public final RecyclerView rvProjectStatus;

  @NonNull
  public final V2ToolBar vtbToolbar;

  /**
   * getViewModel returns this field as is, so it reads null until a subclass assigns it.
   */
  @Bindable
  protected OrgTreeSelectViewModel mViewModel;

  /**
   * _localFieldCount is passed through to ViewDataBinding as the number of observable fields the
   * subclass tracks.
   */
  protected V2FragmentOrgtreeSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etMsgSearch, RecyclerView rvOrgList, RecyclerView rvOrgPath,
      RecyclerView rvProjectStatus, V2ToolBar vtbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etMsgSearch = etMsgSearch;
    this.rvOrgList = rvOrgList;
    this.rvOrgPath = rvOrgPath;
    this.rvProjectStatus = rvProjectStatus;
    this.vtbToolbar = vtbToolbar;
  }

  public abstract void setViewModel(@Nullable OrgTreeSelectViewModel viewModel);

  @Nullable
  public OrgTreeSelectViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentOrgtreeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentOrgtreeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree is not attached anywhere.
    return ViewDataBinding.<V2FragmentOrgtreeSelectBinding>inflateInternal(inflater, R.layout.v2_fragment_orgtree_select, null, false, component);
  }

  @NonNull
  public static V2FragmentOrgtreeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentOrgtreeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentOrgtreeSelectBinding>inflateInternal(inflater, R.layout.v2_fragment_orgtree_select, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentOrgtreeSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentOrgtreeSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a v2_fragment_orgtree_select layout for the cast to hold.
    return (V2FragmentOrgtreeSelectBinding)bind(component, view, R.layout.v2_fragment_orgtree_select);
  }
}
