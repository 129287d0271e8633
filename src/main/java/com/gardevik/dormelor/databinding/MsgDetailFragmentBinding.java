/*
 * Gives typed access to the views of msg_detail_fragment: two ConditionView filters, a list with a
 * refresh layout and header, a status view, two linear layouts, an icon and a message text view.
 * It also holds the MessageDetailViewModel that the layout reads. Every static inflate and bind
 * overload passes this layout's id to ViewDataBinding. The concrete subclass fills the fields in
 * its constructor and implements setViewModel. The model field starts null, and getViewModel just
 * returns it.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageDetailViewModel;
import com.gardevik.dormelor.utils.MsgRefreshHeader;
import com.gardevik.statusview.GLCStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MsgDetailFragmentBinding extends ViewDataBinding {
    /**
     * clProduct shows the product name and clSort the category's message type name; the subclass
     * sets both from the model's LiveData values.
     */
    public final ConditionView clProduct;

    public final ConditionView clSort;

    public final ImageView imgIcon;

    public final LinearLayout llCondition;

    public final LinearLayout llFloat;

    public final RecyclerView recycler;

    public final MsgRefreshHeader refreshHeader;

    public final SmartRefreshLayout refreshLayout;

    public final GLCStatusView statusView;

    public final TextView tvLeftMsg;

    @Bindable
    protected MessageDetailViewModel mViewModel;

    /**
     * Stores each view unchanged; _localFieldCount tells ViewDataBinding how many observed fields
     * to track, and the subclass passes two.
     */
    protected MsgDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConditionView clProduct, ConditionView clSort, ImageView imgIcon,
            LinearLayout llCondition, LinearLayout llFloat, RecyclerView recycler,
            MsgRefreshHeader refreshHeader, SmartRefreshLayout refreshLayout,
            GLCStatusView statusView, TextView tvLeftMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clProduct = clProduct;
        this.clSort = clSort;
        this.imgIcon = imgIcon;
        this.llCondition = llCondition;
        this.llFloat = llFloat;
        this.recycler = recycler;
        this.refreshHeader = refreshHeader;
        this.refreshLayout = refreshLayout;
        this.statusView = statusView;
        this.tvLeftMsg = tvLeftMsg;
    }

    /**
     * Implementations record the model and schedule a rebind; with null, both filter views receive
     * null text on the next pass.
     */
    public abstract void setViewModel(@Nullable MessageDetailViewModel viewModel);

    @Nullable
    public MessageDetailViewModel getViewModel() {
        return mViewModel;
    }

    public static MsgDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Supplies the default component; the deprecated four-argument overload does the
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<MsgDetailFragmentBinding>inflateInternal(inflater, R.layout.msg_detail_fragment, root, attachToRoot, component);
    }

    public static MsgDetailFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgDetailFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // No parent and no attachment, so the caller is responsible for placing the returned root.
        return ViewDataBinding.<MsgDetailFragmentBinding>inflateInternal(inflater, R.layout.msg_detail_fragment, null, false, component);
    }

    public static MsgDetailFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgDetailFragmentBinding bind(View view, Object component) {
        // The cast requires a view inflated from msg_detail_fragment.
        return (MsgDetailFragmentBinding)bind(component, view, R.layout.msg_detail_fragment);
    }
}
