/*
 * Exposes a drawType layout attribute for UnderLineLinearLayout in data binding, passing the bound
 * int straight to setDrawType.
 */
package com.gardevik.dormelor.mvvm.bindings.widget;

import androidx.databinding.BindingAdapter;

import com.gardevik.dormelor.mvvm.widget.UnderLineLinearLayout;

public class ViewAdapter {
    @BindingAdapter("drawType")
    public static void setDrawType(UnderLineLinearLayout underLineLinearLayout, int drawType) {
        underLineLinearLayout.setDrawType(drawType);
    }
}
