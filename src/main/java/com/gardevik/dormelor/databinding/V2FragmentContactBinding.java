/*
 * Declares the typed binding for the v2_fragment_contact layout. It holds eight views, among them
 * two RecyclerViews, a search field and a confirm bar with two buttons, plus a @Bindable
 * ContactViewModel. The view fields are fixed in the constructor from views the concrete subclass
 * maps. The model is written through the abstract setViewModel and read back through getViewModel.
 * The static inflate and bind overloads pass this layout's resource id to ViewDataBinding, fall
 * back to DataBindingUtil's default component, and return the concrete subclass.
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

public abstract class V2FragmentContactBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnCancel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnConfirm;
    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final android.widget.LinearLayout llConfirm;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContacts;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOrgPath;
    @NonNull
    public final com.gardevik.widget.V2ToolBar v2tbToolbar;
    @NonNull
    public final android.view.View vPathDivider;
    @Bindable
    protected com.gardevik.dormelor.mvvm.ui.common.contacts.ContactViewModel mViewModel;

    protected V2FragmentContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnCancel
        , androidx.appcompat.widget.AppCompatButton btnConfirm
        , android.widget.EditText etSearch
        , android.widget.LinearLayout llConfirm
        , androidx.recyclerview.widget.RecyclerView rvContacts
        , androidx.recyclerview.widget.RecyclerView rvOrgPath
        , com.gardevik.widget.V2ToolBar v2tbToolbar
        , android.view.View vPathDivider
        ) {
        // _localFieldCount sizes the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view reference is assigned once; callers use these fields instead of looking views
        // up by id.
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
     * Implemented by the concrete subclass, which writes mViewModel.
     */
    public abstract void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.common.contacts.ContactViewModel viewModel);
    @Nullable
    public com.gardevik.dormelor.mvvm.ui.common.contacts.ContactViewModel getViewModel() {
        // Returns null if no model has been set yet.
        return mViewModel;
    }
    @NonNull
    public static V2FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers avoid the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the view to root. With false, root only supplies layout
        // parameters.
        return ViewDataBinding.<V2FragmentContactBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_contact, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and attachToRoot false: the view comes back unattached, with no parent to
        // resolve its root layout parameters against.
        return ViewDataBinding.<V2FragmentContactBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_contact, null, false, bindingComponent);
    }
    public static V2FragmentContactBinding bind(@NonNull View view) {
        // Delegates with the default component to the overload that performs the lookup and cast.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static V2FragmentContactBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The library picks the subclass by layout id. The cast holds only for a view inflated
        // from v2_fragment_contact.
        return (V2FragmentContactBinding)bind(bindingComponent, view, com.gardevik.dormelor.R.layout.v2_fragment_contact);
    }
}
