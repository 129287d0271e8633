/*
 * Exposes the views of v2_fragment_workbench as final fields and holds two layout variables: a
 * BindingRecyclerViewAdapter for the most-used list and a WorkBenchViewModel. The views cover the
 * camera, scan and banner images, the project picker row, the app list with its
 * SmartRefreshLayout, two text labels and a status-bar spacer. Instances come from inflate or
 * bind. Each overload without a component passes DataBindingUtil.getDefaultComponent() to the
 * deprecated overload that takes one. The view fields are fixed at construction, while the two
 * variables change only through their abstract setters and are read back through plain getters.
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

import com.gardevik.dormelor.R;

/**
 * Binding of v2_fragment_workbench whose variables are mostUseAdapter and viewModel.
 */
public abstract class V2FragmentWorkbenchBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivCamera;

    @NonNull
    public final android.widget.ImageView ivScan;

    @NonNull
    public final android.widget.ImageView ivWorkbenchBanner;

    @NonNull
    public final android.widget.LinearLayout llSelectProject;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAppList;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout srlWorkBench;

    @NonNull
    public final android.widget.TextView tvCurrentProject;

    @NonNull
    public final android.widget.TextView tvMyName;

    /**
     * Typed as a plain View, since only its size and position are needed from the layout.
     */
    @NonNull
    public final View vStatusbar;

    /**
     * Backs the mostUseAdapter variable; this class never assigns it, so getMostUseAdapter returns
     * null until an implementation of the setter stores one.
     */
    @Bindable
    protected me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter mMostUseAdapter;

    /**
     * Backs the viewModel variable, read by getViewModel; this class never assigns it.
     */
    @Bindable
    protected com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel mViewModel;

    /**
     * Views arrive already found in the inflated tree, in the order listed; each is stored as is,
     * with no lookup by id here.
     */
    protected V2FragmentWorkbenchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView ivCamera,
            android.widget.ImageView ivScan,
            android.widget.ImageView ivWorkbenchBanner,
            android.widget.LinearLayout llSelectProject,
            androidx.recyclerview.widget.RecyclerView rvAppList,
            com.scwang.smartrefresh.layout.SmartRefreshLayout srlWorkBench,
            android.widget.TextView tvCurrentProject,
            android.widget.TextView tvMyName,
            View vStatusbar) {
        // _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCamera = ivCamera;
        this.ivScan = ivScan;
        this.ivWorkbenchBanner = ivWorkbenchBanner;
        this.llSelectProject = llSelectProject;
        this.rvAppList = rvAppList;
        this.srlWorkBench = srlWorkBench;
        this.tvCurrentProject = tvCurrentProject;
        this.tvMyName = tvMyName;
        this.vStatusbar = vStatusbar;
    }

    /**
     * Implementations decide how the adapter reaches rvAppList or any other view; null is allowed
     * by the annotation.
     */
    public abstract void setMostUseAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter mostUseAdapter);

    @Nullable
    public me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter getMostUseAdapter() {
        return mMostUseAdapter;
    }

    /**
     * Implementations store the view model and decide which views it updates; null is allowed.
     */
    public abstract void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel viewModel);

    @Nullable
    public com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2FragmentWorkbenchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null if none was ever set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentWorkbenchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters and the view is not added to
        // it.
        return ViewDataBinding.<V2FragmentWorkbenchBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentWorkbenchBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument form below with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentWorkbenchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller adds binding.getRoot() to a container itself.
        return ViewDataBinding.<V2FragmentWorkbenchBinding>inflateInternal(inflater, R.layout.v2_fragment_workbench, null, false, component);
    }

    public static V2FragmentWorkbenchBinding bind(@NonNull View view) {
        // For a view already inflated from v2_fragment_workbench, such as one from a Fragment's
        // own inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentWorkbenchBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view whose layout is v2_fragment_workbench.
        return (V2FragmentWorkbenchBinding) bind(component, view, R.layout.v2_fragment_workbench);
    }
}
