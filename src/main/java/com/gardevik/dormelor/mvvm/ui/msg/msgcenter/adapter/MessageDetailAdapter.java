/*
 * Binds each message of a group to a row: time, title, content, an unread dot, a task-state label
 * and a full-text marker. The state label appears only in the flow to-do group and only for
 * messages that carry a state name. Each time an unread message is bound, the listener gets its
 * id.
 */
package com.gardevik.dormelor.mvvm.ui.msg.msgcenter.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean;
import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * The messages of one group, oldest on top. Flow to-do messages (group "10002") show the state
 * of their task; every unread message that comes into view is reported to the listener.
 */
public class MessageDetailAdapter extends BaseQuickAdapter<MsgDetailEntity, BaseViewHolder> {
    private static final String GROUP_FLOW_TODO = "10002";
    /**
     * May be null; then no row shows a state label.
     */
    private final MsgCenterBean msgCenterBean;
    private ItemShowListener itemShowListener;

    public MessageDetailAdapter(List<MsgDetailEntity> data, MsgCenterBean msgCenterBean) {
        super(R.layout.msg_detail_item, data);
        this.msgCenterBean = msgCenterBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgDetailEntity item) {
        helper.setText(R.id.timestamp, item.createTime == null ? "" : DateUtils.getTimestampString(new Date(item.createTime)));
        helper.setText(R.id.tv_first_title, item.getTitle());
        helper.setText(R.id.tv_first_content, item.content);
        helper.setGone(R.id.v_unread, item.unread);
        // Example: in group "10002" a message with statusName "done" shows "done"; in any other
        // group, or with an empty name, the label is hidden and its text cleared so recycled rows
        // keep no old state.
        boolean showStatus = msgCenterBean != null && GROUP_FLOW_TODO.equals(msgCenterBean.messageGroupId)
                && !TextUtils.isEmpty(item.statusName);
        helper.setGone(R.id.tv_status, showStatus);
        helper.setText(R.id.tv_status, showStatus ? item.statusName : "");
        helper.setGone(R.id.tv_full_txt, item.canOpenDetail());
        // Binding runs again on scroll and on data refresh, so the same unread id can reach the
        // listener several times.
        if (item.unread && itemShowListener != null) {
            itemShowListener.itemShow(item.id);
        }
    }

    public void setItemShowListener(ItemShowListener itemShowListener) {
        this.itemShowListener = itemShowListener;
    }

    public interface ItemShowListener {
        void itemShow(String msgId);
    }
}
