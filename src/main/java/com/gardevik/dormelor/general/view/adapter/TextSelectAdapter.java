/*
 * Shows a list of selectable entries as text rows and keeps one entry as the current selection,
 * matched by getId. select swaps the selection and redraws every row. convert then gives the
 * matching row the tag icon and highlight colors, and gives rows whose item reports canSelect
 * false a disabled state and a gray background that overrides the highlight.
 */
package com.gardevik.dormelor.general.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class TextSelectAdapter<T extends DialogUtils.SelectEntity> extends BaseQuickAdapter<T, BaseViewHolder> {
    public T bean;

    private T selectedBean;

    public TextSelectAdapter(List<T> beans) {
        super(R.layout.app_item_text_select, beans);
        // The first entry starts selected, so the list must not be empty: get(0) throws on an
        // empty list.
        selectedBean = beans.get(0);
    }

    public void select(T renterData) {
        // Selecting an entry with the same id as the current one returns early and skips the full
        // redraw.
        if (renterData.getId().equals(selectedBean.getId())) {
            return;
        }
        selectedBean = renterData;
        notifyDataSetChanged();
    }

    public T getSelectedRenterData() {
        return selectedBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_label, item.getName());
        if (selectedBean.getId().equals(item.getId())) {
            helper.setVisible(R.id.iv_select_tag, true);
            helper.setTextColor(R.id.tv_label, -14250497);
            helper.itemView.setBackgroundColor(170298879);
        } else {
            helper.setVisible(R.id.iv_select_tag, false);
            helper.setTextColor(R.id.tv_label, -14277082);
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        helper.setGone(R.id.tv_disable, item.disabled());
        helper.itemView.setEnabled(item.canSelect());

        if (!item.canSelect()) {
            helper.itemView.setBackgroundColor(AssetsUtil.getColor(R.color.v2_gray_background_color));
        }
    }
}
