/*
 * Exposes the views of v2_fragment_app_manager_set, including two Switch controls, as final fields
 * and keeps a bindable AppManagerSetViewModel for the concrete binding. The inflate overloads
 * without a component use DataBindingUtil's default component and, like bind, resolve through
 * R.layout.v2_fragment_app_manager_set. The view fields are fixed at construction, while the model
 * can be replaced later through setViewModel.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppManagerSetViewModel;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentAppManagerSetBinding extends ViewDataBinding {

    @NonNull
    public final Switch checkbox;

    @NonNull
    public final LinearLayout llCommonUse;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final GLCStatusView statusView;

    @NonNull
    public final Switch switchCommonUse;

    @NonNull
    public final V2ToolBar toolbar;

    /**
     * Null until setViewModel runs; getViewModel returns this field as it is.
     */
    @Bindable
    protected AppManagerSetViewModel mViewModel;

    /**
     * The view arguments must come in the order the concrete binding passes them. checkbox and
     * switchCommonUse are both Switch, and llCommonUse and llTop are both LinearLayout, so a swap
     * would compile but wire the wrong views.
     */
    protected V2FragmentAppManagerSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Switch checkbox, LinearLayout llCommonUse, LinearLayout llTop, RecyclerView recycler,
        GLCStatusView statusView, Switch switchCommonUse, V2ToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.llCommonUse = llCommonUse;
        this.llTop = llTop;
        this.recycler = recycler;
        this.statusView = statusView;
        this.switchCommonUse = switchCommonUse;
        this.toolbar = toolbar;
    }

    /**
     * Implemented by the concrete binding, which decides how a new model reaches the views.
     */
    public abstract void setViewModel(@Nullable AppManagerSetViewModel viewModel);

    @Nullable
    public AppManagerSetViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2FragmentAppManagerSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentAppManagerSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<V2FragmentAppManagerSetBinding>inflateInternal(inflater, R.layout.v2_fragment_app_manager_set, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentAppManagerSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentAppManagerSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Detached inflation with a null root and false, so no layout parameters from a parent are
        // applied.
        return ViewDataBinding.<V2FragmentAppManagerSetBinding>inflateInternal(inflater, R.layout.v2_fragment_app_manager_set, null, false, component);
    }

    /**
     * Attaches to views already inflated from this layout rather than creating new ones.
     */
    public static V2FragmentAppManagerSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentAppManagerSetBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the binding found for this layout id being of this type.
        return (V2FragmentAppManagerSetBinding)bind(component, view, R.layout.v2_fragment_app_manager_set);
    }
}
