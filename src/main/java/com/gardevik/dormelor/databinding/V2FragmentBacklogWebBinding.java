/*
 * Declares the typed binding for the v2_fragment_backlog_web layout, whose only exposed view is a
 * GCordovaView. Every static inflate and bind overload ends in ViewDataBinding's inflateInternal
 * or bind, called with this layout's resource id. When the caller gives no binding component,
 * DataBindingUtil's default component is used. Each overload returns the concrete subclass that
 * the data binding library creates for the layout.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class V2FragmentBacklogWebBinding extends ViewDataBinding {
    @NonNull
    public final com.gardevik.dormelor.mvvm.widget.GCordovaView cordovaView;

    protected V2FragmentBacklogWebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.gardevik.dormelor.mvvm.widget.GCordovaView cordovaView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned once from the view the subclass mapped. Callers read it directly instead of
        // looking it up by id.
        this.cordovaView = cordovaView;
    }

    @NonNull
    public static V2FragmentBacklogWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which keeps callers off the deprecated
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentBacklogWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters for the new view.
        return ViewDataBinding.<V2FragmentBacklogWebBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_backlog_web, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2FragmentBacklogWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentBacklogWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the view comes back unattached and its
        // root element's layout parameters are not resolved against any parent.
        return ViewDataBinding.<V2FragmentBacklogWebBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_backlog_web, null, false, bindingComponent);
    }
    public static V2FragmentBacklogWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static V2FragmentBacklogWebBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated. The cast holds only if the view came from
        // v2_fragment_backlog_web.
        return (V2FragmentBacklogWebBinding)bind(bindingComponent, view, com.gardevik.dormelor.R.layout.v2_fragment_backlog_web);
    }
}
