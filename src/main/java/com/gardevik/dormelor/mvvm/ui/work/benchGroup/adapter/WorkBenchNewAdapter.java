/*
 * Renders a sectioned workbench grid of header rows and item rows. Headers carry a group title, a
 * bottom-rounding view and a manage control. Item rows show one of three things: a placeholder for
 * an empty group, a task module with a pending-count badge, or an app whose icon is loaded from a
 * URL. Two flags set from outside, isUseCommon and isShowManageBtn, decide together with the
 * organisation permission held by OrgManager how the manage control is set for each header.
 * getGroupSection collects the header entries that carry an AppOfOrgEntity.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.transform.GlideRoundTransform;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchNewAdapter extends BaseSectionQuickAdapter<AppGroupSection, BaseViewHolder> {

    /**
     * Both flags start true and are read only in convertHead, so a change takes effect on the next
     * bind of a header.
     */
    private boolean isUseCommon = true;
    private boolean isShowManageBtn = true;

    /**
     * @param layoutResId      The layout resource id of each item.
     * @param sectionHeadResId The section head layout id for each item
     * @param data             The initial section data
     */
    public WorkBenchNewAdapter(int layoutResId, int sectionHeadResId, List<AppGroupSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setIsUseCommon(boolean isUseCommon) {
        this.isUseCommon = isUseCommon;
    }

    public void setShowManageBtn(boolean showManageBtn) {
        isShowManageBtn = showManageBtn;
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, AppGroupSection appSection) {
        baseViewHolder.setText(R.id.tv_title, appSection.header);
        // Position 0 is the first row of the list and is treated apart from the others, both for
        // the rounding view and for the manage control.
        final int position = baseViewHolder.getBindingAdapterPosition();

        baseViewHolder.setGone(R.id.v_bottom_round, position == 0 ? false : true);

        baseViewHolder.addOnClickListener(R.id.ll_manage);
        // A null permission value from OrgManager counts as no permission, which avoids unboxing
        // null. isShowManageBtn false also forces this to false.
        boolean hasPermission = OrgManager.getInstance().hasPermission.getValue() != null && OrgManager.getInstance().hasPermission.getValue() && (isShowManageBtn);

        // The first header of a common-apps list is handled ahead of every other rule unless it is
        // a task module. For example, with isUseCommon true, position 0 and isTaskModule false,
        // the manage control is given true whatever the permission.
        if (position == 0 && isUseCommon && !appSection.isTaskModule) {
            baseViewHolder.setGone(R.id.ll_manage, true);
        } else {
            // For an organisation group the flag is true only with permission, ungroup other than
            // 1, and a non-task section. Sections without an AppOfOrgEntity get false when they
            // are task sections and the permission alone otherwise.
            if (appSection.appOfOrgEntity != null) {
                baseViewHolder.setGone(R.id.ll_manage, hasPermission && appSection.appOfOrgEntity.ungroup != 1 && !appSection.isTaskModule);
            } else {
                if (appSection.isTaskModule) {
                    baseViewHolder.setGone(R.id.ll_manage, false);
                } else {
                    baseViewHolder.setGone(R.id.ll_manage, hasPermission);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppGroupSection appSection) {
        // The badge is reset on every bind because holders are recycled. It is set again below
        // only for a task module with a positive count.
        baseViewHolder.setGone(R.id.tv_num, false);
        if (appSection.isEmpty) {
            baseViewHolder.setText(R.id.tv_item_product_name, AssetsUtil.getString(R.string.work_bench_group_no_app));
            baseViewHolder.setTextColor(R.id.tv_item_product_name, AssetsUtil.getColor(R.color.v2_text_secondary_color));
            Glide.with(baseViewHolder.itemView.getContext())
                    .load(R.drawable.app_empty_icon)
                    .placeholder(R.drawable.app_empty_icon)
                    .error(R.drawable.app_empty_icon)
                    .into((ImageView) baseViewHolder.getView(R.id.iv_item_product_img));
        } else {
            // A taskTag of -1 marks a regular app. Any other value is a task module, whose icon
            // comes from a local drawable.
            if (appSection.t.taskTag != -1) {
                baseViewHolder.setText(R.id.tv_item_product_name, appSection.t.name);
                baseViewHolder.setTextColor(R.id.tv_item_product_name, AssetsUtil.getColor(R.color.v2_text_import_color));
                Glide.with(baseViewHolder.itemView.getContext())
                        .load(appSection.t.iconDrawable)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_item_product_img));

                int num = 0;
                // The count source is picked by matching the displayed name against localized
                // strings. A name that matches none of the three leaves num at 0, so no badge is
                // shown.
                if (appSection.t.name.equals(AssetsUtil.getString(R.string.task_flow_module))) {
                    num = TaskManager.Companion.getInstance().getFlowNum();
                } else if (appSection.t.name.equals(AssetsUtil.getString(R.string.task_warn_module))) {
                    num = TaskManager.Companion.getInstance().getWarnNum();
                } else if (appSection.t.name.equals(AssetsUtil.getString(R.string.task_business_module))) {
                    num = TaskManager.Companion.getInstance().getBusinessNum();
                }

                if (num > 0) {
                    baseViewHolder.setGone(R.id.tv_num, true);
                    // Counts above 99 are capped: 150 shows "99+", while 7 shows "7".
                    baseViewHolder.setText(R.id.tv_num, num > 99 ? "99+" : String.valueOf(num));
                }

            } else {
                baseViewHolder.setText(R.id.tv_item_product_name, appSection.t.name);
                baseViewHolder.setTextColor(R.id.tv_item_product_name, AssetsUtil.getColor(R.color.v2_text_import_color));

                String url = appSection.t.iconUrl;
                // Relative icon paths are joined onto the service URL. A value beginning with
                // "http" is used as is, and an empty or null value is left unchanged.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = UrlUtil.concat(CloudTAddress.getServiceURL(), url);
                }
                Glide.with(baseViewHolder.itemView.getContext())
                        .load(url)
                        .placeholder(R.drawable.v2_app_default)
                        .transform(new GlideRoundTransform(CommonUtils.dp2px(baseViewHolder.itemView.getContext(), 12), CommonUtils.dp2px(baseViewHolder.itemView.getContext(), 0.5f), AssetsUtil.getColor(R.color.v2_gray_border_color)))
                        .error(R.drawable.v2_app_default)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_item_product_img));
            }
        }

    }

    /**
     * Returns a new list of the header entries that have an AppOfOrgEntity, in adapter order. Item
     * rows and headers without an organisation group are skipped, and an empty adapter yields an
     * empty list.
     */
    public ArrayList<AppGroupSection> getGroupSection() {

        ArrayList<AppGroupSection> appGroupSections = new ArrayList<>();

        List<AppGroupSection> appGroupSectionList = getData();

        for (AppGroupSection appGroupSection : appGroupSectionList) {
            if (appGroupSection.isHeader && appGroupSection.appOfOrgEntity != null) {
                appGroupSections.add(appGroupSection);
            }
        }
        return appGroupSections;
    }
}
