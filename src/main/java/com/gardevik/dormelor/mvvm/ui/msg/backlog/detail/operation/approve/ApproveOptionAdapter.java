/*
 * Binds each approve option into a list row, showing the option's selection summary or, when
 * nothing is chosen, its label, and toggling the required marker from its required flag.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;

import java.util.List;

public class ApproveOptionAdapter extends BaseQuickAdapter<BacklogDetailEntity.ApproveOption, BaseViewHolder> {
    public ApproveOptionAdapter(List<BacklogDetailEntity.ApproveOption> data) {
        super(R.layout.v2_item_backlog_approve_option, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BacklogDetailEntity.ApproveOption item) {
        String name = item.selectName;
        // selectName is filled once answers are picked; while it is empty the option label is
        // shown instead.
        if (TextUtils.isEmpty(name)) {
            name = item.label;
        }
        // The marker is visible when required is true and gone otherwise.
        helper.setGone(R.id.tv_approve_option_requied, item.required);
        helper.setText(R.id.tv_approve_option_name, name);
    }
}
