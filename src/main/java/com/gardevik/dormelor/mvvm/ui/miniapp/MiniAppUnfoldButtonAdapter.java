/*
 * Shows the buttons that come after the first MAX entries of the data list, each with a tinted
 * icon and a title in the same color.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class MiniAppUnfoldButtonAdapter extends BaseQuickAdapter<TitleBarBtn, BaseViewHolder> {
    private final int MAX = 3;
    private int color = AssetsUtil.getColor(R.color.v2_text_default_color);

    public MiniAppUnfoldButtonAdapter(List<TitleBarBtn> data) {
        super(R.layout.v2_item_unflod_miniapp_btn, data);
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleBarBtn item) {
        helper.setImageDrawable(R.id.iv_btn, item.tintedIcon(color));
        helper.setTextColor(R.id.tv_title, color);
        helper.setText(R.id.tv_title, item.title);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example: five buttons give a count of 2, and three or fewer give 0.
        return count > MAX ? count - MAX : 0;
    }

    @Override
    public TitleBarBtn getItem(int position) {
        // Shifts positions past the hidden first MAX items, so position 0 is data index 3.
        return super.getItem(position + MAX);
    }
}
