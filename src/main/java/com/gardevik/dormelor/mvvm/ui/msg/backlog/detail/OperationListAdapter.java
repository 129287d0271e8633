/*
 * Binds backlog operations into a list of styled buttons, each showing the operation's name with
 * colours chosen by its type.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class OperationListAdapter extends BaseQuickAdapter<BacklogDetailEntity.OperationSet,BaseViewHolder> {

    public OperationListAdapter(List<BacklogDetailEntity.OperationSet> data) {
        super(R.layout.v2_item_backlog_operation, data);
    }

    /**
     * Type "approve" gets a blue filled background with white text. "rejectToEnd", "rejectToNext"
     * and "operate_delete" get a red border with red error text. Any other type, including null,
     * gets a gray border with default text. Every branch sets both background and text colour, so
     * a recycled row never keeps the previous row's style.
     */
    @Override
    protected void convert(BaseViewHolder helper, BacklogDetailEntity.OperationSet item) {
        helper.setText(R.id.tv_operation_name, item.getName());
        if("approve".equals(item.type)){
            helper.setBackgroundRes(R.id.tv_operation_name, R.drawable.v2_bg_blue_rect_4dp)
                    .setTextColor(R.id.tv_operation_name, AssetsUtil.getColor(R.color.white));
        }else if("rejectToEnd".equals(item.type)||"rejectToNext".equals(item.type)||"operate_delete".equals(item.type)){
            helper.setBackgroundRes(R.id.tv_operation_name, R.drawable.v2_bg_red_rect_border_4dp)
                    .setTextColor(R.id.tv_operation_name, AssetsUtil.getColor(R.color.v2_red_error));
        }else{
            helper.setBackgroundRes(R.id.tv_operation_name, R.drawable.v2_bg_gray_rect_border_4dp)
                    .setTextColor(R.id.tv_operation_name, AssetsUtil.getColor(R.color.v2_text_default_color));
        }
    }
}
