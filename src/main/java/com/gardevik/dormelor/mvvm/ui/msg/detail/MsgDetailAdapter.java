/*
 * Binds message-detail entries to rows of the v2_item_wechat layout; the base adapter calls
 * convert for each row, filling time, title and body.
 */
package com.gardevik.dormelor.mvvm.ui.msg.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter<MsgDetailEntity, BaseViewHolder> {
    public MsgDetailAdapter(List<MsgDetailEntity> data) {
        super(R.layout.v2_item_wechat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgDetailEntity item) {
        // Date(long) reads createTime as epoch milliseconds before DateUtils formats it.
        helper.setText(R.id.timestamp, DateUtils.getTimestampString(new Date(item.createTime)));
        helper.setText(R.id.tv_first_title, item.getTitle());
        helper.setText(R.id.tv_first_content, item.content);
        // The read-more and full-text views show only when canOpenDetail is true, and are gone
        // otherwise.
        helper.setGone(R.id.v_read_more, item.canOpenDetail());
        helper.setGone(R.id.tv_full_txt, item.canOpenDetail());
    }
}
