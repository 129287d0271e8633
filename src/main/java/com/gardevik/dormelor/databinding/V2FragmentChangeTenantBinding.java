/*
 * Declares the typed binding for the v2_fragment_change_tenant layout, exposing a search EditText,
 * a RecyclerView, a SelectTenantView and a V2ToolBar. It declares no data variable; it only gives
 * typed access to these views. The inflate and bind overloads send this layout's resource id to
 * ViewDataBinding, substitute DataBindingUtil's default component when none is given, and return
 * the concrete subclass the library creates.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class V2FragmentChangeTenantBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycle;
    @NonNull
    public final com.gardevik.dormelor.mvvm.widget.SelectTenantView stvSelectTenant;
    @NonNull
    public final com.gardevik.widget.V2ToolBar v2tbToolbar;

    protected V2FragmentChangeTenantBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etSearch
        , androidx.recyclerview.widget.RecyclerView recycle
        , com.gardevik.dormelor.mvvm.widget.SelectTenantView stvSelectTenant
        , com.gardevik.widget.V2ToolBar v2tbToolbar
        ) {
        // The subclass passes the observed-field count and the views in the order of these
        // parameters.
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final and set once here, so the same view instances serve for the
        // binding's whole life.
        this.etSearch = etSearch;
        this.recycle = recycle;
        this.stvSelectTenant = stvSelectTenant;
        this.v2tbToolbar = v2tbToolbar;
    }

    @NonNull
    public static V2FragmentChangeTenantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, keeping callers off the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentChangeTenantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the view to root. With false, root only provides layout
        // parameters.
        return ViewDataBinding.<V2FragmentChangeTenantBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_change_tenant, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2FragmentChangeTenantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentChangeTenantBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns the view unattached, with no parent to
        // resolve its root layout parameters against.
        return ViewDataBinding.<V2FragmentChangeTenantBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_change_tenant, null, false, bindingComponent);
    }
    public static V2FragmentChangeTenantBinding bind(@NonNull View view) {
        // Delegates with the default component to the overload that looks up and casts the
        // binding.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static V2FragmentChangeTenantBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast is valid only when the view was inflated from v2_fragment_change_tenant.
        return (V2FragmentChangeTenantBinding)bind(bindingComponent, view, com.gardevik.dormelor.R.layout.v2_fragment_change_tenant);
    }
}
