/*
 * Renders an organization path as segments. Every segment except a root that is not a trust tenant
 * gets a leading slash. The last segment uses the default color and is disabled, while earlier
 * ones are blue and enabled.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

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
        boolean last = helper.getAdapterPosition() == getData().size() - 1;
        helper.setTextColor(R.id.tv_title, AssetsUtil.getColor(last ? R.color.v2_text_default_color : R.color.v2_blue_select));
        // For a root A that is not a trust tenant, followed by B, the titles are "A" and "/B",
        // which read as A/B.
        helper.setText(R.id.tv_title,((item.isRoot() && !item.isTrustTenantOrg()) ? "" : "/")+item.name);
        helper.setEnabled(R.id.tv_title, !last);
    }
}
