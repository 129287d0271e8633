/*
 * Renders each AppSettingItem as one row made of a left title, an optional right title, a detail
 * arrow, a switch and a red tip, each shown or hidden according to the item's fields. The fragment
 * owns the items, changes them through the setters and then asks the adapter to redraw that row.
 */
package com.gardevik.dormelor.mvvm.ui.my.setting;

import android.text.TextUtils;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;

import java.util.List;
import java.util.Objects;

public class AppSettingItemAdapter extends BaseQuickAdapter<AppSettingItemAdapter.AppSettingItem, BaseViewHolder> {

    public AppSettingItemAdapter(List<AppSettingItem> data) {
        super(R.layout.v2_item_my_feature, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppSettingItem appSettingItem) {
        helper.setText(R.id.tv_left_title, appSettingItem.leftTitle);
        
        // setGone shows the view when the flag is true and hides it otherwise, so an empty or null
        // right title takes no space.
        helper.setGone(R.id.tv_right_title, !TextUtils.isEmpty(appSettingItem.rightTitle));
        helper.setText(R.id.tv_right_title, appSettingItem.rightTitle);
        
        helper.setGone(R.id.img_more, appSettingItem.hasDetail);
        // The switch is visible for CHECK_STATUS_FALSE and CHECK_STATUS_TRUE, and checked only for
        // the latter.
        helper.setGone(R.id.checkbox, AppSettingItem.CHECK_STATUS_HIDDEN != appSettingItem.checkStatus);
        helper.setGone(R.id.v_red_tip, appSettingItem.showTip);
        Switch checkbox = helper.getView(R.id.checkbox);
        checkbox.setChecked(appSettingItem.checkStatus == AppSettingItem.CHECK_STATUS_TRUE);
        // The switch takes no taps or focus, so a tap lands on the row's click listener and the
        // fragment decides the new state.
        checkbox.setClickable(false);
        checkbox.setFocusable(false);

    }
    public static class AppSettingItem {

        /**
         * Three-state value for the row's switch: hidden, shown off, shown on.
         */
        public static final int CHECK_STATUS_HIDDEN = -1;
        public static final int CHECK_STATUS_FALSE = 0;
        public static final int CHECK_STATUS_TRUE = 1;

        private String leftTitle;
        private String rightTitle;
        private boolean hasDetail;
        private int checkStatus;
        private boolean showTip;

        /**
         * The shorter constructors default to no switch and no red tip.
         */
        public AppSettingItem(String leftTitle, String rightTitle, boolean hasDetail) {
            this(leftTitle, rightTitle, hasDetail, CHECK_STATUS_HIDDEN);
        }

        public AppSettingItem(String leftTitle, String rightTitle, boolean hasDetail, int checkStatus) {
            this(leftTitle, rightTitle, hasDetail, checkStatus, false);
        }

        public AppSettingItem(String leftTitle, String rightTitle, boolean hasDetail, int checkStatus, boolean showTip) {
            this.leftTitle = leftTitle;
            this.rightTitle = rightTitle;
            this.hasDetail = hasDetail;
            this.checkStatus = checkStatus;
            this.showTip = showTip;
        }

        public void setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setShowTip(boolean showTip) {
            this.showTip = showTip;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof AppSettingItem)) {
                return false;
            }

            AppSettingItem item = (AppSettingItem) obj;

            return (hasDetail == item.hasDetail)
                    && Objects.equals(leftTitle, item.leftTitle)
                    && Objects.equals(rightTitle, item.rightTitle);
        }

        @Override
        public int hashCode() {
            return Objects.hash(leftTitle, rightTitle, hasDetail);
        }
    }
}
