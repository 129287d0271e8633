/*
 * Abstract binding for the v2_fragment_backlog_business layout. It exposes a search field, a
 * filter row, a divider line, a QMUI tab segment and a QMUI view pager, and it holds a
 * BacklogBusinessViewModel variable. The subclass implements setViewModel, and getViewModel
 * returns whatever was last stored. Static inflate and bind overloads lead to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and overloads
 * without a component use the default one.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.BacklogBusinessViewModel;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public abstract class V2FragmentBacklogBusinessBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final QMUITabSegment qTabs;

  @NonNull
  public final QMUIViewPager qvpPager;

  @Bindable
  protected BacklogBusinessViewModel mViewModel;

  /**
   * The view fields are set once from the subclass's bindings array.
   */
  protected V2FragmentBacklogBusinessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etSearch, View line, LinearLayout llFilter,
      LinearLayout llSearch, QMUITabSegment qTabs, QMUIViewPager qvpPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.line = line;
    this.llFilter = llFilter;
    this.llSearch = llSearch;
    this.qTabs = qTabs;
    this.qvpPager = qvpPager;
  }

  /**
   * Implemented by the generated subclass, which decides whether storing a view model also
   * triggers a rebind.
   */
  public abstract void setViewModel(@Nullable BacklogBusinessViewModel viewModel);

  @Nullable
  public BacklogBusinessViewModel getViewModel() {
    // Returns the stored view model, or null if none has been set.
    return mViewModel;
  }

  @NonNull
  public static V2FragmentBacklogBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attach choice and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates v2_fragment_backlog_business, attaching the view to root only when attachToRoot is
    // true.
    return ViewDataBinding.<V2FragmentBacklogBusinessBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_business, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentBacklogBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentBacklogBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller must add the returned root view to a container.
    return ViewDataBinding.<V2FragmentBacklogBusinessBinding>inflateInternal(inflater, R.layout.v2_fragment_backlog_business, null, false, component);
  }

  public static V2FragmentBacklogBusinessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentBacklogBusinessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of v2_fragment_backlog_business, since this layout id picks the
    // binding created.
    return (V2FragmentBacklogBusinessBinding)bind(component, view, R.layout.v2_fragment_backlog_business);
  }
}
