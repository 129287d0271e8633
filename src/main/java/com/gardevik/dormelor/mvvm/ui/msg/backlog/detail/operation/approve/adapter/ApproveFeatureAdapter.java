/*
 * Binds each NodeApproverEntity to a row of the approve_fragment_feature_item layout, showing the
 * task name, the assignee names and a checkbox. Taps on the checkbox and on the contact row are
 * registered as child clicks, so the host handles them through the adapter's child-click listener.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

/**
 * Describe:分分支
 */
public class ApproveFeatureAdapter extends BaseQuickAdapter<NodeApproverEntity,BaseViewHolder> {
    /**
     * Computed once from the list given to the constructor; data set on the adapter later does not
     * change it.
     */
    boolean isVisibleCheckBox;
    public ApproveFeatureAdapter(List<NodeApproverEntity> data) {
        super(R.layout.approve_fragment_feature_item, data);
        this.isVisibleCheckBox = isVisibleCheckBox(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NodeApproverEntity item) {
        helper.setText(R.id.tv_feature_name, item.taskName);
        // setGone shows the more icon only for items that allow choosing contacts.
        helper.setGone(R.id.img_more, item.isCanSelectContact);
        // A blank assigneeNames shows a fixed placeholder text instead.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.assigneeNames)?"无":item.assigneeNames);
        // When any row is selectable, unselectable rows get INVISIBLE and keep the checkbox space,
        // so rows line up; when none is, every checkbox is GONE.
        if(this.isVisibleCheckBox){
            helper.setVisible(R.id.checkbox, item.selectAble);
        }else {
            helper.setGone(R.id.checkbox, item.selectAble);
        }

        helper.setChecked(R.id.checkbox, item.isSelected);

        helper.addOnClickListener(R.id.checkbox);
        helper.addOnClickListener(R.id.ll_contact);

    }

    private boolean isVisibleCheckBox(List<NodeApproverEntity> datas){
        if(!ObjectUtils.isEmpty(datas)){
            for(NodeApproverEntity entity:datas){
                if(entity.selectAble){
                    return true;
                }
            }
        }

        return false;
    }
}
