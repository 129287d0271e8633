/*
 * Gives typed access to the views of the msg_center_fragment layout: a list, its pull-to-refresh
 * container, a status view, a title and a "read all" text. It also holds the
 * MessageCenterViewModel that the layout's expressions read. Instances come from the static
 * inflate overloads or from bind on an existing view, and each of these hands this layout's id to
 * ViewDataBinding. The concrete subclass supplies setViewModel. getViewModel only returns the
 * stored field, so it stays null until a model is set.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageCenterViewModel;
import com.gardevik.statusview.GLCStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MsgCenterFragmentBinding extends ViewDataBinding {
    public final RecyclerView recycler;

    public final SmartRefreshLayout refreshLayout;

    public final GLCStatusView statusView;

    public final TextView tvReadAll;

    public final TextView tvTitle;

    public final View vStatusbar;

    @Bindable
    protected MessageCenterViewModel mViewModel;

    protected MsgCenterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recycler, SmartRefreshLayout refreshLayout, GLCStatusView statusView,
            TextView tvReadAll, TextView tvTitle, View vStatusbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.statusView = statusView;
        this.tvReadAll = tvReadAll;
        this.tvTitle = tvTitle;
        this.vStatusbar = vStatusbar;
    }

    /**
     * Implementations store the model and schedule a rebind, so the views update on the next
     * binding pass rather than at once; null is allowed.
     */
    public abstract void setViewModel(@Nullable MessageCenterViewModel viewModel);

    @Nullable
    public MessageCenterViewModel getViewModel() {
        return mViewModel;
    }

    public static MsgCenterFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Routes through the deprecated overload with the default component, so both overloads
        // inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgCenterFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<MsgCenterFragmentBinding>inflateInternal(inflater, R.layout.msg_center_fragment, root, attachToRoot, component);
    }

    public static MsgCenterFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgCenterFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and attachToRoot false; LayoutInflater then applies no parent
        // layout params, and the caller attaches the root itself.
        return ViewDataBinding.<MsgCenterFragmentBinding>inflateInternal(inflater, R.layout.msg_center_fragment, null, false, component);
    }

    public static MsgCenterFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgCenterFragmentBinding bind(View view, Object component) {
        // The view must be the root of a msg_center_fragment layout, since the result is cast to
        // this type.
        return (MsgCenterFragmentBinding)bind(component, view, R.layout.msg_center_fragment);
    }
}
