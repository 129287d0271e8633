/*
 * Holds typed references to the views of the v2_activity_main layout and a bindable BaseViewModel
 * slot. Static factories either inflate that layout or attach to an already inflated view. Each
 * inflate overload without a component argument forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(), which calls ViewDataBinding.inflateInternal. bind works
 * the same way through ViewDataBinding.bind. The concrete subclass implements setViewModel and
 * passes every view into the protected constructor, so callers reach the views through these final
 * fields.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public abstract class V2ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameContent;

    @NonNull
    public final FrameLayout frameMore;

    @NonNull
    public final Guideline gCenter;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final ConstraintLayout llMore;

    @NonNull
    public final LinearLayout llMoreContent;

    @NonNull
    public final QMUITabSegment qMainTab;

    @NonNull
    public final QMUIViewPager qmPager;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvMoreUnread;

    /**
     * Written only by the subclass's setViewModel and returned by getViewModel, so it stays null
     * until a model is set.
     */
    @Bindable
    protected BaseViewModel mViewModel;

    /**
     * Receives the views already looked up by the subclass, in a fixed order; the two FrameLayouts
     * and the two TextViews share a type, so swapped arguments would still compile but wire the
     * wrong views.
     */
    protected V2ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frameContent, FrameLayout frameMore, Guideline gCenter, ImageView imgMore,
        ConstraintLayout llMore, LinearLayout llMoreContent, QMUITabSegment qMainTab,
        QMUIViewPager qmPager, TextView tvMore, TextView tvMoreUnread) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContent = frameContent;
        this.frameMore = frameMore;
        this.gCenter = gCenter;
        this.imgMore = imgMore;
        this.llMore = llMore;
        this.llMoreContent = llMoreContent;
        this.qMainTab = qMainTab;
        this.qmPager = qmPager;
        this.tvMore = tvMore;
        this.tvMoreUnread = tvMoreUnread;
    }

    /**
     * The concrete binding decides what setting the model triggers; V2ActivityMainBindingImpl only
     * stores the reference.
     */
    public abstract void setViewModel(@Nullable BaseViewModel viewModel);

    @Nullable
    public BaseViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static V2ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<V2ActivityMainBinding>inflateInternal(inflater, R.layout.v2_activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static V2ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V2ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null root and false, so the tree comes back detached and without a parent's
        // layout parameters.
        return ViewDataBinding.<V2ActivityMainBinding>inflateInternal(inflater, R.layout.v2_activity_main, null, false, component);
    }

    /**
     * Attaches to a tree already inflated from v2_activity_main instead of creating new views.
     */
    public static V2ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the binding returned for R.layout.v2_activity_main being of this
        // type.
        return (V2ActivityMainBinding)bind(component, view, R.layout.v2_activity_main);
    }
}
