/*
 * Binds OrgEntity rows for an organization list. The row whose id matches the selected entity gets
 * a white background and a tinted check icon. Other rows get the change icon on a gray background
 * if they are the root, or on a white one otherwise. The confirm icon is a child click target, and
 * project mode hides the enter arrow.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class OrgListAdapter extends BaseQuickAdapter<OrgEntity, BaseViewHolder> {
    private boolean isProject = false;
    private OrgEntity mSelectedItem;

    public void setProject(boolean project) {
        isProject = project;
    }

    public OrgListAdapter(List<OrgEntity> data, OrgEntity mSelectedItem) {
        super(R.layout.v2_item_org_list, data);
        this.mSelectedItem = mSelectedItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgEntity item) {
        helper.setText(R.id.tv_org_name, item.name);
        // The enter arrow is GONE unless the list is not in project mode and the item can be
        // entered, so setProject should be called before rows bind.
        helper.setGone(R.id.iv_org_enter, !isProject && item.canEnter());
        helper.setVisible(R.id.iv_org_confirm, item.canConfirm());
        ImageView confirmView = helper.getView(R.id.iv_org_confirm);
        // Rows are recycled, so the tint left by a previously selected row is cleared before this
        // row's look is chosen.
        confirmView.setImageTintList(null);
        // Matching is by id, so mSelectedItem.id must not be null whenever a selection is given.
        if (mSelectedItem != null && mSelectedItem.id.equals(item.id)) {
            helper.setBackgroundRes(R.id.rl_item_bg, R.drawable.v2_bg_white_rect);
            helper.setImageResource(R.id.iv_org_confirm, R.drawable.v2_svg_common_check);
            confirmView.setImageTintList(ColorStateList.valueOf(AssetsUtil.getColor(R.color.v2_text_secondary_color)));
        } else {
            if (item.isRoot()) {
                helper.setBackgroundRes(R.id.rl_item_bg, R.drawable.v2_bg_gray_rect);
                helper.setImageResource(R.id.iv_org_confirm, R.drawable.app_org_change_icon);
            } else {
                helper.setBackgroundRes(R.id.rl_item_bg, R.drawable.v2_bg_white_rect);
                helper.setImageResource(R.id.iv_org_confirm, R.drawable.app_org_change_icon);
            }
        }

        helper.setGone(R.id.iv_trust_tenant, item.isTrustTenantOrg());
        helper.addOnClickListener(R.id.iv_org_confirm);
        helper.setImageResource(R.id.iv_org_type_icon, item.getIconRes());
    }

    private SearchListener listener;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }


    interface SearchListener {
        boolean isSearch();
    }
}
