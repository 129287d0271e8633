/*
 * Binds to-do rows for one list type that is fixed at construction. Plain to-do rows show
 * processStartTime and hide the status label, while other types show the start time plus a colored
 * status label. In batch mode a checkbox appears on rows that are not finished. Clicking it writes
 * into item.isChecked and reports through listener whether every selectable row is checked.
 * setBatchUI and setCheckedAllStatus change the items directly and redraw the whole list. Only
 * "completed" and "terminated" count as finished; any other state, null included, is shown as
 * active.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.utils.AssetsUtil;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.Date;
import java.util.List;

public class BacklogListAdapter extends BaseQuickAdapter<BacklogDetailEntity, BaseViewHolder> {
    /**
     * One of the BacklogListEntity type keys; it decides checkbox eligibility, which time field is
     * shown and whether a status label is shown.
     */
    private String type;
    /**
     * Boxed so that null means the layout's original margins have not been captured yet.
     */
    private Integer defaultTopMargin;
    private int defaultBottomMargin;
    /**
     * Read by convert on each bind; setBatchUI also clears selections when batch mode is turned
     * off.
     */
    public boolean isShowCheckBox;
    /**
     * Receives the isAllSelected result after each checkbox click; may be null.
     */
    public BacklogListFragment.FilterChangedListener listener;

    public BacklogListAdapter(List<BacklogDetailEntity> data, String type) {
        super(R.layout.v2_item_backlog_list, data);
        this.type = type;
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, final BacklogDetailEntity item) {
        // History rows never get a checkbox, even in batch mode.
        if (!BacklogListEntity.BACKLOG_HISTORY.equals(type) && isShowCheckBox) {//批量操作时显示,已完成不允许选中,隐藏checkBox
            // Finished rows keep an invisible checkbox that still takes up space, so titles stay
            // aligned with selectable rows.
            helper.setVisible(R.id.checkbox, !getStatusFinish(item.state));
        } else {//非批量操作 或者 历史记录 隐藏CheckBox
            helper.setGone(R.id.checkbox, false);
        }
        // Written on every bind because row views are recycled and would otherwise keep another
        // item's state.
        helper.setChecked(R.id.checkbox, item.isChecked);
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_creator, context.getString(R.string.v2_backlog_creator, item.getStartUserName()));
        // Reset per row since a recycled view may have had its time hidden.
        helper.setVisible(R.id.tv_time, true);
        //待办列表需要单独处理
        if (BacklogListEntity.BACKLOG.equals(type)) {
            if (item.processStartTime != null) {
                helper.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(item.processStartTime)));
            } else {
                helper.setVisible(R.id.tv_time, false);
            }
            helper.setGone(R.id.tv_task_status, false);
        } else {
            if (item.getStartTime() != null) {
                helper.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(item.getStartTime())));
            } else {
                helper.setVisible(R.id.tv_time, false);
            }
            helper.setGone(R.id.tv_task_status, true);
            helper.setText(R.id.tv_task_status, getStatusName(item.state));
            helper.setTextColor(R.id.tv_task_status, getStatusColor(item.state));
        }
        CheckBox checkBox = helper.getView(R.id.checkbox);
        // Replaced on each bind so the click updates the item this view currently shows.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = checkBox.isChecked();
                if (listener != null) listener.isAllSelected(isAllSelected());
                notifyDataSetChanged();
            }
        });
        // The first row sets its top margin: 0 in batch mode, otherwise 12dp. Other rows get the layout's margins back.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Captured once, before any change, from the first bound row, so later rows can be
        // restored to the layout values.
        if (defaultTopMargin == null) {
            defaultTopMargin = layoutParams.topMargin;
            defaultBottomMargin = layoutParams.bottomMargin;
        }
        // The first row also loses its bottom margin; when its view is recycled lower down, the
        // branch below restores both margins.
        if (helper.getLayoutPosition() == 0) {
            layoutParams.setMargins(layoutParams.getMarginStart(),
                    isShowCheckBox ? 0 : CommonUtils.dp2px(context, 12), layoutParams.getMarginEnd(), 0);
            helper.itemView.setLayoutParams(layoutParams);
        } else if (layoutParams.topMargin != defaultTopMargin || layoutParams.bottomMargin != defaultBottomMargin) {
            layoutParams.setMargins(layoutParams.getMarginStart(),
                    defaultTopMargin, layoutParams.getMarginEnd(), defaultBottomMargin);
            helper.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Finished rows are skipped, so an empty list, or one holding only completed or terminated
     * rows, counts as all selected.
     */
    public boolean isAllSelected() {
        List<BacklogDetailEntity> entities = getData();
        if (!ObjectUtils.isEmpty(entities)) {
            for (BacklogDetailEntity entity : entities) {
                if (!entity.isChecked && !getStatusFinish(entity.state)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 批量UI处理
     *
     * @param isShow 是否显示批量操作控件
     */
    public void setBatchUI(boolean isShow) {
        isShowCheckBox = isShow;
        if (!isShow) {//取消批量则清空选中
            List<BacklogDetailEntity> entities = getData();
            if (!ObjectUtils.isEmpty(entities)) {
                for (BacklogDetailEntity entity : entities) {
                    entity.isChecked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 全选/全不选
     */
    public void setCheckedAllStatus(boolean checkedAll) {
        // Nothing is redrawn when the list is empty.
        List<BacklogDetailEntity> entities = getData();
        if (!ObjectUtils.isEmpty(entities)) {
            for (BacklogDetailEntity entity : entities) {
                //已完成/已终止的不更改
                if (!getStatusFinish(entity.state)) {
                    entity.isChecked = checkedAll;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null state is not finished, so such a row stays selectable.
     */
    private boolean getStatusFinish(String state) {
        if ("completed".equals(state)) {
            return true;
        } else if ("terminated".equals(state)) {
            return true;
        }
        return false;
    }

    private String getStatusName(String state) {
        if ("completed".equals(state)) {
            return AssetsUtil.getString(R.string.state_complete);
        } else if ("terminated".equals(state)) {
            return AssetsUtil.getString(R.string.state_terminal);
        }
        return AssetsUtil.getString(R.string.state_active);
    }

    private int getStatusColor(String state) {
        if ("completed".equals(state)) {
            return AssetsUtil.getColor(R.color.v2_green_task);
        } else if ("terminated".equals(state)) {
            return AssetsUtil.getColor(R.color.v2_text_secondary_color);
        }
        return AssetsUtil.getColor(R.color.v2_blue_select);
    }


}
