/*
 * Shows icon-only title bar buttons, keeping only the shared SHARE, SCAN and TOUCH instances from
 * the data list. getItemCount and getItem both skip every other entry, so adapter positions index
 * that filtered subset.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class MiniAppButtonAdapter extends BaseQuickAdapter<TitleBarBtn, BaseViewHolder> {
    private final int MAX = 3;
    private int color = AssetsUtil.getColor(R.color.v2_text_default_color);

    public MiniAppButtonAdapter(List<TitleBarBtn> data) {
        super(R.layout.v2_item_miniapp_btn, data);
    }

    public void setColor(int color) {
        this.color = color;
        // Every row has to be rebound because the tint is applied in convert.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleBarBtn item) {
        helper.setImageDrawable(R.id.iv_btn, item.tintedIcon(color));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (TitleBarBtn btn : getData()) {
            if (isValidItem(btn)) count++;
        }
        return count;
    }

    @Override
    public TitleBarBtn getItem(int position) {
        // Counts only valid buttons: with data [MORE, SHARE, SCAN], position 0 gives SHARE and 1
        // gives SCAN. A position past the filtered buttons falls back to the raw list.
        int n = 0;
        for (TitleBarBtn btn : getData()) {
            if (isValidItem(btn)) {
                if (n == position) {
                    return btn;
                } else {
                    n++;
                }
            }
        }
        return super.getItem(position);
    }

    private boolean isValidItem(TitleBarBtn item) {
        // Matches by reference, so a newly built TitleBarBtn with type "share" is not shown.
        return item == TitleBarBtn.SHARE
                || item == TitleBarBtn.SCAN
                || item == TitleBarBtn.TOUCH;
    }
}
