/*
 * Data-binding adapter that passes the showBackBtn attribute straight to V2ToolBar.showBackButton,
 * with no other logic.
 */
package com.gardevik.binding.viewadapter.other;

import androidx.databinding.BindingAdapter;

import com.gardevik.widget.V2ToolBar;

public class ViewAdapter {

    @BindingAdapter(value = {"showBackBtn"},requireAll = false)
    public static void showBackButton(V2ToolBar v2ToolBar ,boolean showBackBtn){
        v2ToolBar.showBackButton(showBackBtn);
    }

}
