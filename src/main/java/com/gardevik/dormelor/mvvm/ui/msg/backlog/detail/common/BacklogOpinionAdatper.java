/*
 * Binds a list of BacklogOpinionEntity rows to the v2_item_backlog_opinion row layout, showing
 * each row's commonOpinion text in tv_common_opinion.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;

import java.util.List;

public class BacklogOpinionAdatper extends BaseQuickAdapter<BacklogOpinionEntity, BaseViewHolder> {

    public BacklogOpinionAdatper(@Nullable List<BacklogOpinionEntity> data) {
        super(R.layout.v2_item_backlog_opinion, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BacklogOpinionEntity item) {
        // Only commonOpinion is displayed, and the entity's id is never read here.
        helper.setText(R.id.tv_common_opinion, item.commonOpinion);
    }
}
