/*
 * Inflates or wraps the v2_fragment_contact_new layout through ViewDataBinding and exposes eight
 * of its views as final fields, along with a bindable ContactViewModelNew. Callers get an instance
 * from one of the inflate or bind factories and then call setViewModel, which the subclass
 * implements to store the model and push it into the views.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.apisplit.ContactViewModelNew;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentContactNewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final RecyclerView rvOrgPath;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  @NonNull
  public final View vPathDivider;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it stays null until a
   * model is set.
   */
  @Bindable
  protected ContactViewModelNew mViewModel;

  /**
   * The first three arguments go straight to ViewDataBinding, and the views are stored in
   * parameter order, so a subclass must pass them in exactly this order.
   */
  protected V2FragmentContactNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirm, EditText etSearch,
      LinearLayout llConfirm, RecyclerView rvContacts, RecyclerView rvOrgPath,
      V2ToolBar v2tbToolbar, View vPathDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etSearch = etSearch;
    this.llConfirm = llConfirm;
    this.rvContacts = rvContacts;
    this.rvOrgPath = rvOrgPath;
    this.v2tbToolbar = v2tbToolbar;
    this.vPathDivider = vPathDivider;
  }

  /**
   * The implementation also sets a dirty bit and requests a rebind, so the views pick up the new
   * model on the next binding pass.
   */
  public abstract void setViewModel(@Nullable ContactViewModelNew viewModel);

  @Nullable
  public ContactViewModelNew getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static V2FragmentContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root and attachToRoot have the same meaning as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2FragmentContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every root-taking overload ends here, and the layout id ties this binding class to
    // v2_fragment_contact_new.
    return ViewDataBinding.<V2FragmentContactNewBinding>inflateInternal(inflater, R.layout.v2_fragment_contact_new, root, attachToRoot, component);
  }

  @NonNull
  public static V2FragmentContactNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout is inflated unattached and no parent layout params are
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V2FragmentContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V2FragmentContactNewBinding>inflateInternal(inflater, R.layout.v2_fragment_contact_new, null, false, component);
  }

  public static V2FragmentContactNewBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2FragmentContactNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view came from v2_fragment_contact_new, because the binding is
    // looked up by that layout id.
    return (V2FragmentContactNewBinding)bind(component, view, R.layout.v2_fragment_contact_new);
  }
}
