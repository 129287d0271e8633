/*
 * Exposes the views of v2_fragment_wechat as final fields: a floating LinearLayout, a
 * SmartRefreshLayout, a RecyclerView and the V2ToolBar. It also holds the layout's
 * MsgDetailViewModel. Instances come from inflate, which inflates the layout, or from bind on an
 * existing view. Each overload without a component fills in DataBindingUtil.getDefaultComponent()
 * and delegates to the deprecated one that takes it. V2FragmentWechatBindingImpl supplies the
 * constructor's views and implements setViewModel.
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
 * Binding of v2_fragment_wechat whose variables are viewModel.
 */
public abstract class V2FragmentWechatBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llFloat;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMsgList;

    @NonNull
    public final com.gardevik.widget.V2ToolBar v2tbToolbar;

    /**
     * V2FragmentWechatBindingImpl.setViewModel writes this field and marks the binding dirty;
     * getViewModel only reads it.
     */
    @Bindable
    protected com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailViewModel mViewModel;

    /**
     * V2FragmentWechatBindingImpl passes views picked from its bindings array by index: llFloat
     * from 4, refreshLayout from 2, rvMsgList from 3 and the toolbar from 1.
     */
    protected V2FragmentWechatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout llFloat,
            com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout,
            androidx.recyclerview.widget.RecyclerView rvMsgList,
            com.gardevik.widget.V2ToolBar v2tbToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFloat = llFloat;
        this.refreshLayout = refreshLayout;
        this.rvMsgList = rvMsgList;
        this.v2tbToolbar = v2tbToolbar;
    }

    /**
     * Implemented in V2FragmentWechatBindingImpl, which also fires a property-change notice and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailViewModel viewModel);

    @Nullable
    public com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2FragmentWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default component, which may be null if none was
        // ever set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is true the inflated tree is added to root as well as returned through
        // the binding.
        return ViewDataBinding.<V2FragmentWechatBinding>inflateInternal(inflater, R.layout.v2_fragment_wechat, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentWechatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout is inflated without a parent, so the caller must add binding.getRoot() to a
        // container itself.
        return ViewDataBinding.<V2FragmentWechatBinding>inflateInternal(inflater, R.layout.v2_fragment_wechat, null, false, component);
    }

    public static V2FragmentWechatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentWechatBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is v2_fragment_wechat; a view from another layout
        // yields a different binding type.
        return (V2FragmentWechatBinding) bind(component, view, R.layout.v2_fragment_wechat);
    }
}
