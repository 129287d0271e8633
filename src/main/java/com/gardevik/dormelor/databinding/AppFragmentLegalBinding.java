/*
 * Holds the legal screen's RecyclerView and toolbar, and offers static factories that inflate
 * R.layout.app_fragment_legal or bind a view that already exists. It declares no bindable
 * variable, so callers fill the list through rvLegalItems directly, and the overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;

public abstract class AppFragmentLegalBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvLegalItems;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * The view references are assigned once here; _localFieldCount is passed up to the base class,
   * which uses it to size its observer slots.
   */
  protected AppFragmentLegalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvLegalItems, V2ToolBar v2tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvLegalItems = rvLegalItems;
    this.v2tbToolbar = v2tbToolbar;
  }

  @NonNull
  public static AppFragmentLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; attachToRoot decides whether the new tree is
    // added to root.
    return ViewDataBinding.<AppFragmentLegalBinding>inflateInternal(inflater, R.layout.app_fragment_legal, root, attachToRoot, component);
  }

  @NonNull
  public static AppFragmentLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters on the XML root are not applied until the view is
    // placed in a container.
    return ViewDataBinding.<AppFragmentLegalBinding>inflateInternal(inflater, R.layout.app_fragment_legal, null, false, component);
  }

  public static AppFragmentLegalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppFragmentLegalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view comes from app_fragment_legal.
    return (AppFragmentLegalBinding)bind(component, view, R.layout.app_fragment_legal);
  }
}
