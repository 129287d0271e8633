/*
 * Exposes the views of v2_fragment_app_group_set as final fields and keeps a bindable
 * AppGroupSetViewModel that the concrete binding observes. The binding is created through the
 * inflate overloads, which fall back to the default component and end in
 * ViewDataBinding.inflateInternal, or through bind for an already inflated tree. Callers set the
 * model with setViewModel after creating the binding. Until then, getViewModel returns null, and
 * tvName and the toolbar title get no text.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppGroupSetViewModel;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.widget.V2ToolBar;

public abstract class V2FragmentAppGroupSetBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final GLCStatusView statusView;

    @NonNull
    public final V2ToolBar toolbar;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvHide;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTitle;

    /**
     * Read by executeBindings in V2FragmentAppGroupSetBindingImpl; replacing it through
     * setViewModel schedules a rebind.
     */
    @Bindable
    protected AppGroupSetViewModel mViewModel;

    /**
     * The subclass passes 1 for _localFieldCount, for the single LiveData it watches.
     */
    protected V2FragmentAppGroupSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llTop, RecyclerView recycler, GLCStatusView statusView, V2ToolBar toolbar,
        TextView tvAdd, TextView tvHide, TextView tvName, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTop = llTop;
        this.recycler = recycler;
        this.statusView = statusView;
        this.toolbar = toolbar;
        this.tvAdd = tvAdd;
        this.tvHide = tvHide;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }

    /**
     * The implementation stores the model, marks it dirty and calls requestRebind, so the views
     * update when pending bindings run, not inside this call.
     */
    public abstract void setViewModel(@Nullable AppGroupSetViewModel viewModel);

    @Nullable
    public AppGroupSetViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2FragmentAppGroupSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentAppGroupSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.v2_fragment_app_group_set; attachToRoot decides whether the result is
        // added to root.
        return ViewDataBinding.<V2FragmentAppGroupSetBinding>inflateInternal(inflater, R.layout.v2_fragment_app_group_set, root, attachToRoot, component);
    }

    @NonNull
    public static V2FragmentAppGroupSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2FragmentAppGroupSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<V2FragmentAppGroupSetBinding>inflateInternal(inflater, R.layout.v2_fragment_app_group_set, null, false, component);
    }

    /**
     * For a tree already inflated from this layout; the returned binding still needs setViewModel
     * before the views show data.
     */
    public static V2FragmentAppGroupSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2FragmentAppGroupSetBinding bind(@NonNull View view, @Nullable Object component) {
        return (V2FragmentAppGroupSetBinding)bind(component, view, R.layout.v2_fragment_app_group_set);
    }
}
