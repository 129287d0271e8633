/*
 * Binds AppSection items into workbench grid cells: a header shows its title, and a content cell
 * shows the app name and a rounded icon, or hides both when the item is an empty filler. Every
 * content cell also gets its vertical padding reset and a background picked from its start and end
 * flags. Because holders are recycled, each bind sets every property again rather than relying on
 * earlier state.
 */
package com.gardevik.dormelor.mvvm.ui.work;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.AppSection;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.transform.GlideRoundTransform;
import com.gardevik.utils.UrlUtil;

import java.util.List;

public class WorkBenchAppListAdapter extends BaseSectionQuickAdapter<AppSection, BaseViewHolder> {
    public WorkBenchAppListAdapter(int layoutResId, int sectionHeadResId, List<AppSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AppSection item) {
        helper.setText(R.id.tv_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppSection item) {
        if (item.isEmpty){
            helper.setVisible(R.id.tv_item_product_name, false);
            helper.setVisible(R.id.iv_item_product_img, false);
        } else {
            helper.setText(R.id.tv_item_product_name, item.t.getAppName());
            String appIcon = item.t.getAppIconURL();
            // Icon paths that are not empty and do not start with "http" are treated as relative
            // and joined onto the service URL; absolute and empty values are passed through
            // unchanged.
            if(!TextUtils.isEmpty(appIcon) && !appIcon.startsWith("http")) {
                appIcon = UrlUtil.concat(CloudTAddress.getServiceURL(), appIcon);
            }
            // The default app image is shown while loading and on failure, and the icon is clipped
            // with 12dp rounded corners.
            Glide.with(helper.itemView.getContext())
                    .load(appIcon)
                    .placeholder(R.drawable.v2_app_default)
                    .transform(new GlideRoundTransform(CommonUtils.dp2px(helper.itemView.getContext(), 12f)))
                    .error(R.drawable.v2_app_default)
                    .into((ImageView)helper.getView(R.id.iv_item_product_img));
            // Visibility is restored here because a recycled holder may have been hidden by the
            // empty branch.
            helper.setVisible(R.id.tv_item_product_name, true);
            helper.setVisible(R.id.iv_item_product_img, true);
        }
        view: {
            // Top padding is always 16dp; bottom padding is 22dp for a bottom item and 0
            // otherwise, so a reused holder never keeps the old value.
            helper.itemView.setPadding(helper.itemView.getPaddingLeft(),
                    CommonUtils.dp2px(helper.itemView.getContext(),16f),
                    helper.itemView.getPaddingRight(),
                    item.isBottomItem() ? CommonUtils.dp2px(helper.itemView.getContext(),22f) : 0);
        }
        view: {//开头和结尾处加圆角背景,中间无圆角
            // An item that is both start and end gets both bottom corners rounded, start alone
            // gets the bottom-left corner, end alone gets the bottom-right corner, and all others
            // get a square background.
            if (item.isStartItem() && item.isEndItem()){
                helper.setBackgroundRes(R.id.ll_app_section, R.drawable.v2_bg_bottom_round_rect_4dp);
            } else if (item.isStartItem()) {
                helper.setBackgroundRes(R.id.ll_app_section, R.drawable.v2_bg_bottom_left_round_rect_4dp);
            } else if (item.isEndItem()){
                helper.setBackgroundRes(R.id.ll_app_section, R.drawable.v2_bg_bottom_right_round_rect_4dp);
            } else {
                helper.setBackgroundRes(R.id.ll_app_section, R.drawable.v2_bg_rect);
            }
        }
    }
}
