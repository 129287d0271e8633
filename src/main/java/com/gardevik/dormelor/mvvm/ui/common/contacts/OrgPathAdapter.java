/*
 * Renders the org path as a breadcrumb. The first entry shows its bare name and each later one is
 * prefixed with "/". The last entry, the current org, gets the default colour, and earlier entries
 * are blue.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class OrgPathAdapter extends BaseQuickAdapter<OrgEntity, BaseViewHolder> {

    public OrgPathAdapter(List<OrgEntity> data) {
        super(R.layout.v2_item_org_path, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgEntity item) {
        // `indexOf` uses `equals`, so path [A, B] shows "A" then "/B".
        helper.setText(R.id.tv_title, getData().indexOf(item) == 0 ? item.name : "/" + item.name);
        helper.setTextColor(R.id.tv_title, AssetsUtil.getColor(isLastItem(helper) ? R.color.v2_text_default_color : R.color.v2_blue_select));
    }


    private boolean isLastItem(BaseViewHolder helper) {
        return helper.getAdapterPosition() == getData().size() - 1;
    }
}
