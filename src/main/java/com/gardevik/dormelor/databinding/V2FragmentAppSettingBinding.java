/*
 * Abstract binding for the v2_fragment_app_setting layout that exposes its RecyclerView and
 * toolbar. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and
 * each bind overload ends in ViewDataBinding.bind. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class V2FragmentAppSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final V2ToolBar vtbToolbar;

  /**
   * The subclass supplies these views from its bindings array; they are final, so they are fixed
   * for the life of the binding.
   */
  protected V2FragmentAppSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSettings, V2ToolBar vtbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSettings = rvSettings;
    this.vtbToolbar = vtbToolbar;
  }

  @NonNull
  public static V2FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; whether the view is attached to root is left to the
    // caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates v2_fragment_app_setting; when attachToRoot is true, the new view is added to root.
    return ViewDataBinding.<V2FragmentAppSettingBinding>inflateInternal(inflater, R.layout.v2_fragment_app_setting, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attachToRoot mean the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<V2FragmentAppSettingBinding>inflateInternal(inflater, R.layout.v2_fragment_app_setting, null, false, component);
  }

  public static V2FragmentAppSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentAppSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a v2_fragment_app_setting layout, because the layout id
    // passed here picks the binding class.
    return (V2FragmentAppSettingBinding)bind(component, view, R.layout.v2_fragment_app_setting);
  }
}
