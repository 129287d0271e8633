/*
 * Gives typed access to the views of the scan_text_fragment layout: a toolbar and two text views,
 * tvText and tvCopy. The static inflate overloads inflate this layout, and bind wraps an existing
 * one; each goes through ViewDataBinding with the layout's id. A concrete subclass fills the final
 * fields through the protected constructor. No bindable variable is declared, so nothing needs to
 * be set after creation.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;

public abstract class ScanTextFragmentBinding extends ViewDataBinding {
    public final TextView tvCopy;

    public final TextView tvText;

    public final V2ToolBar v2tbToolbar;

    protected ScanTextFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvCopy, TextView tvText, V2ToolBar v2tbToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCopy = tvCopy;
        this.tvText = tvText;
        this.v2tbToolbar = v2tbToolbar;
    }

    public static ScanTextFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Supplies the default component and defers to the overload that passes the layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScanTextFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<ScanTextFragmentBinding>inflateInternal(inflater, R.layout.scan_text_fragment, root, attachToRoot, component);
    }

    public static ScanTextFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScanTextFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates without a parent or attachment, so the caller must attach the returned root.
        return ViewDataBinding.<ScanTextFragmentBinding>inflateInternal(inflater, R.layout.scan_text_fragment, null, false, component);
    }

    public static ScanTextFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScanTextFragmentBinding bind(View view, Object component) {
        // The cast assumes the view came from scan_text_fragment.
        return (ScanTextFragmentBinding)bind(component, view, R.layout.scan_text_fragment);
    }
}
