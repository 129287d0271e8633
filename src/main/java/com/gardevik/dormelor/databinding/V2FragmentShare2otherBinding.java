/*
 * Base type for the share2other layout's binding. It holds a single ImageView, barcodeImg, and
 * offers static inflate and bind methods that create an instance for layout
 * v2_fragment_share2other through ViewDataBinding. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gardevik.dormelor.R;

public abstract class V2FragmentShare2otherBinding extends ViewDataBinding {
  @NonNull
  public final ImageView barcodeImg;

  protected V2FragmentShare2otherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView barcodeImg) {
    // _localFieldCount is passed to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeImg = barcodeImg;
  }

  @NonNull
  public static V2FragmentShare2otherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentShare2otherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The inflated view is attached to root only when attachToRoot is true.
    return ViewDataBinding.<V2FragmentShare2otherBinding>inflateInternal(inflater, R.layout.v2_fragment_share2other, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentShare2otherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentShare2otherBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned view is not attached anywhere.
    return ViewDataBinding.<V2FragmentShare2otherBinding>inflateInternal(inflater, R.layout.v2_fragment_share2other, null, false, component);
  }

  public static V2FragmentShare2otherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentShare2otherBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (V2FragmentShare2otherBinding)bind(component, view, R.layout.v2_fragment_share2other);
  }
}
