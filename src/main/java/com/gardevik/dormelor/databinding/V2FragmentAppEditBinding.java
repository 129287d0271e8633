/*
 * Exposes the recycler, status view and toolbar of v2_fragment_app_edit as final fields. The
 * binding is created either by inflating that layout or by attaching to an existing view. The
 * layout declares no bindable variable, so there is no view model accessor. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.v2_fragment_app_edit.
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
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentAppEditBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final GLCStatusView statusView;

    @NonNull
    public final V2ToolBar toolbar;

    /**
     * Stores the views the concrete binding looked up; callers then use these fields directly.
     */
    protected V2FragmentAppEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recycler, GLCStatusView statusView, V2ToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.statusView = statusView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static V2FragmentAppEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which may be null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentAppEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<V2FragmentAppEditBinding>inflateInternal(inflater, R.layout.v2_fragment_app_edit, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentAppEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentAppEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is passed, so the tree comes back detached and the caller attaches it to a
        // container.
        return ViewDataBinding.<V2FragmentAppEditBinding>inflateInternal(inflater, R.layout.v2_fragment_app_edit, null, false, component);
    }

    /**
     * For a tree already inflated from v2_fragment_app_edit; no new views are created.
     */
    public static V2FragmentAppEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentAppEditBinding bind(@NonNull View view, @Nullable Object component) {
        return (V2FragmentAppEditBinding)bind(component, view, R.layout.v2_fragment_app_edit);
    }
}
