/*
 * Binds the widget_select_tenant layout to typed view fields: a search row with its text field, a
 * custom container, a QMUIEmptyView for loading, and the tenant RecyclerView. The static factories
 * either inflate the layout or wrap a view that is already inflated. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding with this layout id. WidgetSelectTenantBindingImpl supplies the actual views
 * through the protected constructor.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

public abstract class WidgetSelectTenantBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout customContainer;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final QMUIEmptyView qvLoading;

  @NonNull
  public final RecyclerView rvTenantList;

  /**
   * Stores the views that the subclass resolved; the base constructor gets the component, the root
   * and the count of observable local fields.
   */
  protected WidgetSelectTenantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout customContainer, EditText etSearch, LinearLayout llSearch,
      QMUIEmptyView qvLoading, RecyclerView rvTenantList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customContainer = customContainer;
    this.etSearch = etSearch;
    this.llSearch = llSearch;
    this.qvLoading = qvLoading;
    this.rvTenantList = rvTenantList;
  }

  @NonNull
  public static WidgetSelectTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSelectTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is false, LayoutInflater uses the parent only to
    // build the inflated root's layout params and does not add it.
    return ViewDataBinding.<WidgetSelectTenantBinding>inflateInternal(inflater, R.layout.widget_select_tenant, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetSelectTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSelectTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<WidgetSelectTenantBinding>inflateInternal(inflater, R.layout.widget_select_tenant, null, false, component);
  }

  public static WidgetSelectTenantBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetSelectTenantBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands over this layout's id so the base class builds the binding for that layout around the
    // given view, then casts it to this type.
    return (WidgetSelectTenantBinding)bind(component, view, R.layout.widget_select_tenant);
  }
}
