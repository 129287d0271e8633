/*
 * Declares the typed binding for the v2_fragment_offlineappset layout. It holds a RecyclerView and
 * a toolbar as final fields, plus two bindable slots, an OfflineAppSetViewModel and a
 * BindingRecyclerViewAdapter, whose setters a concrete subclass supplies. The inflate overloads
 * build the view tree from that layout, and the bind overloads wrap an existing root; each takes
 * the default binding component when none is given. The model and the adapter are set separately,
 * and each getter returns whatever was last stored in its field, null until then.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetViewModel;
import com.gardevik.widget.V2ToolBar;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class V2FragmentOfflineappsetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvOfflineAppset;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @Bindable
  protected OfflineAppSetViewModel mViewModel;

  /**
   * A slot separate from the model, so the list's adapter can be supplied without touching the
   * view model.
   */
  @Bindable
  protected BindingRecyclerViewAdapter mOfflineAppSetAdapter;

  /**
   * Both views arrive already located in the inflated tree; _localFieldCount sizes the subclass's
   * observable registrations.
   */
  protected V2FragmentOfflineappsetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvOfflineAppset, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvOfflineAppset = rvOfflineAppset;
    this.v2tbToolbar = v2tbToolbar;
  }

  public abstract void setViewModel(@Nullable OfflineAppSetViewModel viewModel);

  @Nullable
  public OfflineAppSetViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract, so how the adapter reaches rvOfflineAppset is left to the implementing subclass.
   */
  public abstract void setOfflineAppSetAdapter(
      @Nullable BindingRecyclerViewAdapter offlineAppSetAdapter);

  @Nullable
  public BindingRecyclerViewAdapter getOfflineAppSetAdapter() {
    return mOfflineAppSetAdapter;
  }

  /**
   * Resolves the default component and delegates to the overload that calls inflateInternal.
   */
  @NonNull
  public static V2FragmentOfflineappsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.gardevik.dormelor.R.layout.v2_fragment_offlineappset, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static V2FragmentOfflineappsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentOfflineappsetBinding>inflateInternal(inflater, R.layout.v2_fragment_offlineappset, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so layout params are set by whoever adds the
   * root.
   */
  @NonNull
  public static V2FragmentOfflineappsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.gardevik.dormelor.R.layout.v2_fragment_offlineappset, null, false, component)
   */
  @NonNull
  @Deprecated
  public static V2FragmentOfflineappsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentOfflineappsetBinding>inflateInternal(inflater, R.layout.v2_fragment_offlineappset, null, false, component);
  }

  /**
   * Wraps an already inflated v2_fragment_offlineappset root instead of inflating a new one.
   */
  public static V2FragmentOfflineappsetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static V2FragmentOfflineappsetBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a general binding; the cast narrows it to this type.
    return (V2FragmentOfflineappsetBinding)bind(component, view, R.layout.v2_fragment_offlineappset);
  }
}
