package com.gardevik.dormelor.mvvm.ui.msg;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.transform.GlideRoundTransform;

import java.util.List;
import java.util.Objects;

public class MsgCategoryAdapter extends BaseQuickAdapter<MsgCategoryEntity, BaseViewHolder> {
    private MsgCategoryEntity selectEntity;

    public MsgCategoryAdapter(List<MsgCategoryEntity> data) {
        super(R.layout.v2_item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgCategoryEntity data) {
        int iconRes = data.isGsite?R.drawable.v2_msg_chat:R.drawable.v2_msg_default;
        ImageView ivIcon = holder.getView(R.id.iv_item_msg_icon);
        Glide.with(ivIcon)
                .load(data.isGsite? "":data.getIconUrl())
                .placeholder(iconRes)
                .error(iconRes)
                .transform(new GlideRoundTransform(CommonUtils.dp2px(holder.itemView.getContext(), 12f)))
                .into(ivIcon);

        holder.setGone(R.id.tv_item_msg_unread, data.unreadCount != 0);
        holder.setText(R.id.tv_item_msg_unread, data.getMsgNum());

        holder.setText(R.id.tv_msg_title, data.getCategoryTitle());
        holder.setText(R.id.tv_msg_sub_title, data.lastTitle);
        holder.setText(R.id.tv_msg_time, data.getFormatTime());
        holder.setBackgroundRes(R.id.cl_root, Objects.equals(selectEntity, data) ? R.drawable.v2_bg_round_selected_rect_8dp : R.drawable.v2_bg_round_rect_8dp);


    }

    public void select(MsgCategoryEntity selectEntity) {
        int oldPos = -1;
        if (this.selectEntity != null) {
            oldPos = getData().indexOf(this.selectEntity);
        }
        this.selectEntity = selectEntity;
        int newPos = -1;
        if (selectEntity != null) {
            newPos = getData().indexOf(this.selectEntity);
        }

        notifyItemChanged(oldPos);
        notifyItemChanged(newPos);
    }

    public MsgCategoryEntity getSelectEntity() {
        return selectEntity;
    }
}
