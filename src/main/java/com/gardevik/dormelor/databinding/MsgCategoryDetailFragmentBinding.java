/*
 * Gives typed access to the views of the msg_category_detail_fragment layout: a toolbar, a tab
 * strip, a pager and a plain view named line. Callers get an instance in one of two ways: they
 * inflate the layout through a static inflate method, or they wrap an already inflated view with
 * bind. In each case the work goes to ViewDataBinding along with this layout's id, and a concrete
 * subclass fills the final fields through the protected constructor. The class declares no
 * bindable variable, so nothing needs to be set after creation.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public abstract class MsgCategoryDetailFragmentBinding extends ViewDataBinding {
    public final View line;

    public final QMUITabSegment qTabs;

    public final QMUIViewPager qvpPager;

    public final V2ToolBar toolbar;

    /**
     * Each view argument is stored unchanged, and _localFieldCount is passed on to ViewDataBinding
     * as given.
     */
    protected MsgCategoryDetailFragmentBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View line, QMUITabSegment qTabs, QMUIViewPager qvpPager,
            V2ToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.qTabs = qTabs;
        this.qvpPager = qvpPager;
        this.toolbar = toolbar;
    }

    public static MsgCategoryDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Supplies the app-wide default binding component and then defers to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgCategoryDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<MsgCategoryDetailFragmentBinding>inflateInternal(inflater, R.layout.msg_category_detail_fragment, root, attachToRoot, component);
    }

    public static MsgCategoryDetailFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgCategoryDetailFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent with attachToRoot false, so the returned root is not attached and
        // the caller must add it to a container.
        return ViewDataBinding.<MsgCategoryDetailFragmentBinding>inflateInternal(inflater, R.layout.msg_category_detail_fragment, null, false, component);
    }

    public static MsgCategoryDetailFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MsgCategoryDetailFragmentBinding bind(View view, Object component) {
        // The result is cast to this type, so the view must come from
        // msg_category_detail_fragment.
        return (MsgCategoryDetailFragmentBinding)bind(component, view, R.layout.msg_category_detail_fragment);
    }
}
