/*
 * Declares the typed binding for the v2_fragment_change_participant_org layout. It exposes four
 * views: a FrameLayout container, a QMUI empty view, a RecyclerView and a V2ToolBar. It declares
 * no data variable, so it serves only as a holder of view references. The inflate and bind
 * overloads pass this layout's resource id to ViewDataBinding, use DataBindingUtil's default
 * component when none is given, and return the concrete subclass the library builds.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class V2FragmentChangeParticipantOrgBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout customContainer;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUIEmptyView qvEmptyView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvParticipantList;
    @NonNull
    public final com.gardevik.widget.V2ToolBar v2tbToolbar;

    protected V2FragmentChangeParticipantOrgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout customContainer
        , com.qmuiteam.qmui.widget.QMUIEmptyView qvEmptyView
        , androidx.recyclerview.widget.RecyclerView rvParticipantList
        , com.gardevik.widget.V2ToolBar v2tbToolbar
        ) {
        // _localFieldCount comes from the subclass and sizes the base class's table of observed
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is assigned exactly once here, from views the subclass has already located.
        // Callers read the fields instead of calling findViewById.
        this.customContainer = customContainer;
        this.qvEmptyView = qvEmptyView;
        this.rvParticipantList = rvParticipantList;
        this.v2tbToolbar = v2tbToolbar;
    }

    @NonNull
    public static V2FragmentChangeParticipantOrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers avoid the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentChangeParticipantOrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the view is added to root. With false, root only supplies layout
        // parameters.
        return ViewDataBinding.<V2FragmentChangeParticipantOrgBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_change_participant_org, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2FragmentChangeParticipantOrgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentChangeParticipantOrgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and attachToRoot false: the view is returned unattached, with no parent to
        // resolve its root layout parameters against.
        return ViewDataBinding.<V2FragmentChangeParticipantOrgBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_change_participant_org, null, false, bindingComponent);
    }
    public static V2FragmentChangeParticipantOrgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static V2FragmentChangeParticipantOrgBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Works on an already inflated view. The cast holds only for a view inflated from
        // v2_fragment_change_participant_org.
        return (V2FragmentChangeParticipantOrgBinding)bind(bindingComponent, view, com.gardevik.dormelor.R.layout.v2_fragment_change_participant_org);
    }
}
