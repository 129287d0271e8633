/*
 * Binds each Assignee to a row showing name, job and mobile. A placeholder string is shown when
 * mobile is null or empty.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.assignee;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;

import java.util.List;

public class AssigneeInfoAdapter extends BaseQuickAdapter<Assignee, BaseViewHolder> {

    public AssigneeInfoAdapter(List<Assignee> data) {
        super(R.layout.app_item_backlog_track_assignee_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Assignee item) {
        helper.setText(R.id.tv_user_name, item.name);
        helper.setText(R.id.tv_user_job, item.job);
        String phoneUnknown = mContext.getString(R.string.app_backlog_phone_unknow);
        String phonetext=TextUtils.isEmpty(item.mobile)?phoneUnknown:item.mobile;
        helper.setText(R.id.tv_user_mobile,phonetext);
        // Without this registration the dialog's child-click listener is never called for the job
        // and mobile views.
        helper.addOnClickListener(R.id.tv_user_job,R.id.tv_user_mobile);
    }
}
