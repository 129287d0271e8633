/*
 * Gives typed access to the four views of the biometric_guide_fragment layout: one confirm button
 * and three text views. Each inflate or bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. Those twins hand the layout id to
 * ViewDataBinding, which builds the concrete binding and passes the views it found to the
 * protected constructor.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public abstract class BiometricGuideFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btConfirm;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNotice;

  /**
   * Views arrive by position, and tvClose, tvContent and tvNotice share the TextView type, so
   * passing them in the wrong order still compiles but fills the wrong fields.
   */
  protected BiometricGuideFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btConfirm, TextView tvClose, TextView tvContent, TextView tvNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btConfirm = btConfirm;
    this.tvClose = tvClose;
    this.tvContent = tvContent;
    this.tvNotice = tvNotice;
  }

  @NonNull
  public static BiometricGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root, if
    // given, only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static BiometricGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BiometricGuideFragmentBinding>inflateInternal(inflater, R.layout.biometric_guide_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BiometricGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root carries no parent
    // layout parameters until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static BiometricGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BiometricGuideFragmentBinding>inflateInternal(inflater, R.layout.biometric_guide_fragment, null, false, component);
  }

  @NonNull
  public static BiometricGuideFragmentBinding bind(@NonNull View view) {
    // Expects view to be the root of an already inflated biometric_guide_fragment layout; nothing
    // is inflated here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static BiometricGuideFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (BiometricGuideFragmentBinding)bind(component, view, R.layout.biometric_guide_fragment);
  }
}
