/*
 * Shows project statuses as list items whose look follows each item's selected flag.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class ProjectStatusAdapter extends BaseQuickAdapter<ProjectStatus, BaseViewHolder> {


    public ProjectStatusAdapter(List<ProjectStatus> data) {
        super(R.layout.v2_item_project_status, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectStatus item) {
        helper.setText(R.id.tv_name, item.xmzt);
        helper.setTextColor(R.id.tv_name, AssetsUtil.getColor(item.selected ? R.color.v2_blue_select : R.color.v2_text_default_color));
        helper.setBackgroundRes(R.id.tv_name,item.selected?R.drawable.v2_bg_light_blue_rect_4dp : R.drawable.v2_bg_f5_round_rect_4dp);
    }
}
