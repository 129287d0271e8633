/*
 * Holds the views a caller needs from the v2_fragment_more layout, among them its list, a status
 * view and an edit label, and creates bindings for that layout. The inflate overloads pass
 * R.layout.v2_fragment_more to ViewDataBinding.inflateInternal and the bind overloads pass it to
 * ViewDataBinding.bind. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.statusview.GLCStatusView;

public abstract class V2FragmentMoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final GLCStatusView status;

  @NonNull
  public final TextView tvEdit;

  /**
   * Stores the views the implementation passes in; each field is final, so a binding keeps the
   * same views for its whole life.
   */
  protected V2FragmentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContent, RecyclerView recycle, RelativeLayout rlContent, GLCStatusView status,
      TextView tvEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContent = llContent;
    this.recycle = recycle;
    this.rlContent = rlContent;
    this.status = status;
    this.tvEdit = tvEdit;
  }

  @NonNull
  public static V2FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V2FragmentMoreBinding>inflateInternal(inflater, R.layout.v2_fragment_more, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add the returned root to a container.
    return ViewDataBinding.<V2FragmentMoreBinding>inflateInternal(inflater, R.layout.v2_fragment_more, null, false, component);
  }

  public static V2FragmentMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (V2FragmentMoreBinding)bind(component, view, R.layout.v2_fragment_more);
  }
}
