/*
 * Renders each BusinessBean.Data record as one row of the backlog business list. The type string
 * given to the constructor picks one of three layouts: "backlog", "backlog_history", or any other
 * value. Backlog rows show the planned start and a due-date label worked out from
 * planEndTimeExpireDays. History rows show the sender, the actual times and the business category.
 * Other rows add the user's start time and a status badge. convert hands the badge to setStatus
 * for its text and colors, and passes times through timeFormat so that empty values show "-".
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class BacklogBusinessListAdapter extends BaseQuickAdapter<BusinessBean.Data, BaseViewHolder> {
    /**
     * Set once by the constructor and compared with equals in convert, so a null or unknown value
     * falls into the final else layout.
     */
    private String type;

    public BacklogBusinessListAdapter(List<BusinessBean.Data> data, String type) {
        super(R.layout.backlog_business_list_item, data);
        this.type = type;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of every optional block itself. In
     * BaseViewHolder.setGone a true flag shows the view and false removes it from layout.
     */
    @Override
    protected void convert(BaseViewHolder holder, BusinessBean.Data item) {
            holder.setText(R.id.tv_title, item.task.name);
            // Hidden up front because only the final else branch shows this block. Without this
            // reset, a recycled row from that branch would keep showing it.
            holder.setGone(R.id.ll_my_start_time, false);
            if ("backlog".equals(type)) {
                holder.setGone(R.id.ll_executor,false);
                holder.setGone(R.id.ll_business,false);
                holder.setGone(R.id.rl_bottom_operate,false);
                holder.setGone(R.id.tv_status,true);
                holder.setText(R.id.tv_expect,AssetsUtil.getString(R.string.plan_start) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_expect_time,timeFormat(item.task.planBeginTime));

                holder.setText(R.id.tv_actual,AssetsUtil.getString(R.string.plan_end) + mContext.getString(R.string.app_colon));
                setStatus(holder.getView(R.id.tv_status),item.task.state);
                // The due label is picked by sign and size. For example, -3 gives the delay text
                // followed by "3" and the day unit. 0 gives the due-today text. 2 with a threshold
                // of 3 gives "2" plus the due-after-days text. 5 with a threshold of 3 falls
                // through to the plan end time.
                if (item.task.planEndTimeExpireDays < 0) {
                    holder.setTextColor(R.id.tv_actual_time, Color.parseColor("#E74D53"));
                    holder.setText(R.id.tv_actual_time,AssetsUtil.getString(R.string.task_delay) + Math.abs(item.task.planEndTimeExpireDays) + AssetsUtil.getString(R.string.base_unit_day));
                } else if (item.task.planEndTimeExpireDays == 0) {
                    holder.setTextColor(R.id.tv_actual_time, Color.parseColor("#F1A800"));
                    holder.setText(R.id.tv_actual_time, AssetsUtil.getString(R.string.due_tody));
                } else if (item.task.planEndTimeExpireDays <= item.task.formatExpireDaysThreshold) {
                    holder.setTextColor(R.id.tv_actual_time, Color.parseColor("#268DFF"));
                    holder.setText(R.id.tv_actual_time, item.task.planEndTimeExpireDays + AssetsUtil.getString(R.string.due_after_days));
                } else {
                    holder.setTextColor(R.id.tv_actual_time, Color.parseColor("#8C8C8C"));
                    holder.setText(R.id.tv_actual_time, timeFormat(item.task.planEndTime));
                }
            } else if ("backlog_history".equals(type)) {
                // History rows show the executor and business blocks and hide the status badge, so
                // setStatus is not called here.
                holder.setGone(R.id.ll_executor,true);
                holder.setGone(R.id.ll_business,true);
                holder.setGone(R.id.rl_bottom_operate,false);
                holder.setGone(R.id.tv_status,false);
                holder.setText(R.id.tv_executor,AssetsUtil.getString(R.string.flow_starter) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_executor_name,item.task.senderName);

                holder.setText(R.id.tv_expect,AssetsUtil.getString(R.string.actual_start) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_expect_time,timeFormat(item.task.actualBeginTime));

                holder.setText(R.id.tv_actual,AssetsUtil.getString(R.string.actual_end) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_actual_time,timeFormat(item.task.actualEndTime));

                holder.setText(R.id.tv_business,AssetsUtil.getString(R.string.business_category) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_business_name,item.businessInfo.businessName);
            } else {
                // Used for any type other than the two names above. It shows the start-time block,
                // the executor block and the status badge, and hides the business block.
                holder.setGone(R.id.ll_executor,true);
                holder.setGone(R.id.ll_business,false);
                holder.setGone(R.id.rl_bottom_operate,false);
                holder.setGone(R.id.tv_status,true);
                holder.setGone(R.id.ll_my_start_time,true);
                holder.setText(R.id.tv_my_start_name,AssetsUtil.getString(R.string.my_start_time) + mContext.getString(R.string.app_colon));
                // startTime is not passed through timeFormat, so an empty value stays empty here
                // instead of becoming "-".
                holder.setText(R.id.tv_my_start_time,item.task.startTime);

                holder.setText(R.id.tv_executor,AssetsUtil.getString(R.string.flow_starter) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_executor_name,item.task.senderName);

                holder.setText(R.id.tv_expect,AssetsUtil.getString(R.string.actual_start) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_expect_time,timeFormat(item.task.actualBeginTime));

                holder.setText(R.id.tv_actual,AssetsUtil.getString(R.string.actual_end) + mContext.getString(R.string.app_colon));
                holder.setText(R.id.tv_actual_time,timeFormat(item.task.actualEndTime));
                setStatus(holder.getView(R.id.tv_status),item.task.state);
            }
    }

    /**
     * 设置状态
     */
    private void setStatus(TextView tv, String status) {
        // The badge background is cast to GradientDrawable and tinted in place. A status outside
        // the five handled values changes nothing, so a recycled badge keeps its previous text and
        // colors.
        GradientDrawable background= (GradientDrawable) tv.getBackground();
        if (background != null) {
            if ("notstarted".equals(status)) {
                background.setColor(Color.parseColor("#F6F6F6"));
                tv.setText(AssetsUtil.getString(R.string.task_not_start));
                tv.setTextColor(Color.parseColor("#8C8C8C"));
            } else if ("processing".equals(status)) {
                background.setColor(Color.parseColor("#F0F7FF"));
                tv.setText(AssetsUtil.getString(R.string.flow_running));
                tv.setTextColor(Color.parseColor("#268DFF"));
            } else if ("done".equals(status)) {
                background.setColor(Color.parseColor("#EFFAF5"));
                tv.setText(AssetsUtil.getString(R.string.state_complete));
                tv.setTextColor(Color.parseColor("#21B874"));
            } else if ("terminated".equals(status)) {
                background.setColor(Color.parseColor("#FDF1F2"));
                tv.setText(AssetsUtil.getString(R.string.task_terminated));
                tv.setTextColor(Color.parseColor("#E74D53"));
            }  else if ("late".equals(status)) {
                background.setColor(Color.parseColor("#FDF1F2"));
                tv.setText(AssetsUtil.getString(R.string.task_delay_already));
                tv.setTextColor(Color.parseColor("#E74D53"));
            }
        }
        tv.setBackground(background);
    }

    /**
     * 展示时间
     */
    private String timeFormat(String time) {
        // Returns "-" for null or empty input. Any other string is returned unchanged, without
        // parsing or reformatting.
        return TextUtils.isEmpty(time) ? "-" : time;
    }
    /**
     * Maps "completed" and "terminated" to their own labels. Any other value, null included, gets
     * the active label.
     */
    private String getStatusName(String status) {
        String name;
        if ("completed".equals(status)) {
            name = AssetsUtil.getString(R.string.state_complete);
        } else if ("terminated".equals(status)) {
            name = AssetsUtil.getString(R.string.state_terminal);
        } else {
            name = AssetsUtil.getString(R.string.state_active);
        }
        return name;
    }
    /**
     * Uses the same mapping as getStatusName: "completed" and "terminated" get their own colors,
     * and everything else gets the blue select color.
     */
    private int getStatusColor(String status) {
        int color;
        if ("completed".equals(status)) {
            color = AssetsUtil.getColor(R.color.v2_green_task);
        } else if ("terminated".equals(status)) {
            color = AssetsUtil.getColor(R.color.v2_text_secondary_color);
        } else {
            color = AssetsUtil.getColor(R.color.v2_blue_select);
        }
        return color;
    }


}
