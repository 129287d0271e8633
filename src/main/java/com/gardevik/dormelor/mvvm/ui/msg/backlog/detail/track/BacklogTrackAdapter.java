/*
 * Binds each approval-track node to one timeline row: title, assignee and opinion, finish time,
 * signature image, a status tag, and the connector lines above and below. convert picks one of
 * three states for the node. The states are in progress (dataType "rumtimeTask"), already handled
 * (a non-null operation set) and waiting to be claimed (neither). For that state it sets colours,
 * tag text and the urge/reassign buttons. The isHasten flag from the hosting fragment decides
 * whether in-progress rows show an action button or a plain status tag. Taps on the two buttons go
 * to the adapter's child-click listener, which the fragment handles.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.utils.AssetsUtil;

import java.util.Date;
import java.util.List;

public class BacklogTrackAdapter extends BaseQuickAdapter<BacklogTrackNode, BaseViewHolder> {

    //考虑待办处理人为空情况，催办是否显示
    private boolean isHasten;

    public BacklogTrackAdapter(List<BacklogTrackNode> data, boolean isHasten) {
        super(R.layout.v2_item_backlog_track, data);
        this.isHasten = isHasten;
    }

    @Override
    protected void convert(BaseViewHolder helper, BacklogTrackNode item) {
        helper.setText(R.id.tv_title, item.activityName);
        // setVisible hides with INVISIBLE, so the row keeps its space; the opinion line is hidden
        // only when both the name and the opinion are empty.
        if (TextUtils.isEmpty(item.assigneeName) && TextUtils.isEmpty(item.opinion)) {
            helper.setVisible(R.id.tv_opinion, false);
        } else {
            helper.setVisible(R.id.tv_opinion, true);
            // Example: name "A" and opinion "OK" give "A" followed by the colon resource and "OK".
            // A null name with an opinion gives just the colon and the opinion. An empty opinion
            // leaves the name alone.
            helper.setText(R.id.tv_opinion, (item.assigneeName == null ? "" : item.assigneeName) + (TextUtils.isEmpty(item.opinion)?"" : mContext.getString(R.string.app_colon) + item.opinion));
        }
        if (item.endTime != null) {
            helper.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(item.endTime)));
            // In this adapter setGone(view, true) makes the view visible and false removes it from
            // layout, so the time shows only for finished nodes; endTime is epoch milliseconds.
            helper.setGone(R.id.tv_time, true);
        } else {
            helper.setGone(R.id.tv_time, false);
        }
        // The signature image is shown and loaded only when a URL exists; loading through the
        // application context ties the request to the app rather than to the row's screen.
        helper.setGone(R.id.img_signature, !TextUtils.isEmpty(item.signatureUrl));
        if (!TextUtils.isEmpty(item.signatureUrl)) {
            Glide.with(BaseApplication.getInstance()).load(item.signatureUrl).into((ImageView) helper.getView(R.id.img_signature));
        }
        // Both buttons are registered for child clicks on every bind; whether they can be seen is
        // decided by the state branch below.
        helper.addOnClickListener(R.id.tv_urged, R.id.tv_reassign);

        // Each branch sets the visibility of tv_status, tv_urged and tv_reassign and the
        // background of v_mark, because rows are recycled and would otherwise keep the previous
        // node's state.
        if ("rumtimeTask".equals(item.dataType)) {                  //可操作
            helper.setTextColor(R.id.tv_title, helper.itemView.getContext().getResources().getColor(R.color.v2_blue_select));
            helper.setText(R.id.tv_status, R.string.v2_backlog_operaion_handling);
            helper.setTextColor(R.id.tv_status, 0xFF268DFF);
            helper.setBackgroundColor(R.id.tv_status, 0x1A268DFF);

            boolean isNeedReassign = item.needReassign();   //是否需要转办操作
            // With isHasten set, exactly one button shows: reassign when the node has no assignee
            // and has not ended, otherwise urge. Without isHasten both buttons go and only the
            // status tag remains.
            helper.setGone(R.id.tv_reassign, isHasten && isNeedReassign);
            helper.setGone(R.id.tv_urged, isHasten && !isNeedReassign);
            helper.setGone(R.id.tv_status, !isHasten);

            helper.setBackgroundRes(R.id.v_mark, R.drawable.flow_operate_going);
        } else if (item.getOperationSet() != null) {        //已操作
            helper.setTextColor(R.id.tv_title, helper.itemView.getContext().getResources().getColor(R.color.v2_text_import_color));
            BacklogDetailEntity.OperationSet operationSet = item.getOperationSet();
            helper.setTextColor(R.id.tv_status, Color.parseColor(operationSet.getColor()));

            // Adds a 0x1A alpha to the operation colour for the tag background: for a colour in
            // #RRGGBB form, "#268DFF" becomes "#1A268DFF", the same hue at about 10% opacity.
            String alphaOperationSet = operationSet.getColor().replace("#", "#1A");
            helper.setBackgroundColor(R.id.tv_status, Color.parseColor(alphaOperationSet));
            String operationName;
            // Tag text precedence: the node's own operationName, then a fixed string for reassign
            // operations, then the operation set's name.
            if (!TextUtils.isEmpty(item.operationName)) {
                operationName = item.operationName;
            } else if ("reassign".equals(operationSet.type)) {
                operationName = AssetsUtil.getString(R.string.backlog_change_handler);
            } else {
                operationName = operationSet.getName();
            }
            //替换待办按钮文案的换行
            if (operationName != null) {
                operationName = operationName.replace("\n", "");
            }
            helper.setText(R.id.tv_status, operationName);
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_urged, false);
            helper.setGone(R.id.tv_reassign, false);
            if (operationSet.getFlowTrackRes() != null) {
                helper.setBackgroundRes(R.id.v_mark, operationSet.getFlowTrackRes());
            } else {
                // Without a track drawable the row falls back to the default marker and overrides
                // the colours set above with the gold tag also used for unclaimed rows.
                helper.setBackgroundRes(R.id.v_mark, R.drawable.flow_operate_default);
                helper.setTextColor(R.id.tv_status, Color.parseColor("#D5B14A"));
                helper.setBackgroundColor(R.id.tv_status, Color.parseColor("#1AD5B14A"));
            }

        } else {        //待领取
            // Neither in progress nor handled, so the row is treated as waiting to be claimed: the
            // tag is cleared and removed, and so are both buttons.
            helper.setTextColor(R.id.tv_title, helper.itemView.getContext().getResources().getColor(R.color.v2_text_import_color));
            helper.setText(R.id.tv_status, null);
            helper.setTextColor(R.id.tv_status, Color.parseColor("#D5B14A"));
            helper.setBackgroundColor(R.id.tv_status, Color.parseColor("#1AD5B14A"));
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.tv_urged, false);
            helper.setGone(R.id.tv_reassign, false);

            helper.setBackgroundRes(R.id.v_mark, R.drawable.flow_operate_default);
        }

        //重新设置marginBottom
        RelativeLayout rl = helper.getView(R.id.rl_content);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rl.getLayoutParams();
        // Every row except the last gets a 16 dp bottom margin; with 3 rows, positions 0 and 1 get
        // 16 dp and position 2 gets 0.
        layoutParams.bottomMargin = helper.getAdapterPosition() != getData().size() - 1 ? CommonUtils.dp2px(rl.getContext(), 16) : 0;
        rl.setLayoutParams(layoutParams);

        //上下连线的显示
        helper.setGone(R.id.v_bottom_line, helper.getAdapterPosition() != getData().size() - 1);
        // The connector below is drawn on all rows but the last, and the one above on all rows but
        // the first, so the timeline has open ends.
        helper.setGone(R.id.v_top_line, helper.getAdapterPosition() != 0);
    }

}
