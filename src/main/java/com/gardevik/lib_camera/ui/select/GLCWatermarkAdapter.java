/*
 * Binds watermark entries into grid rows and marks the row that matches the LiveData value it
 * shares with its owner. convert asks isItemSelect about each row, remembers the selected row's
 * position, shows the mask and modify entry only on that row, and colors the name to match.
 * isItemSelect also requires isSelectCategory, which returns false here, so a row is only ever
 * highlighted by a subclass that overrides it.
 */
package com.gardevik.lib_camera.ui.select;

import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.http.HttpManager;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.UrlUtil;

import java.util.List;

public class GLCWatermarkAdapter extends BaseQuickAdapter<WatermarkEntity, BaseViewHolder> {

    private MutableLiveData<WatermarkEntity> mSelectWatermark;
    /**
     * Position of the selected row as last bound, or -1 if none. notifySelectChanged reads it to
     * redraw only the old and new rows.
     */
    private int mSelectIndex = -1;

    public GLCWatermarkAdapter(List<WatermarkEntity> data, MutableLiveData<WatermarkEntity> selectEntity) {
        super(R.layout.camera_item_watermark, data);
        mSelectWatermark = selectEntity;
    }

    @Override
    protected void convert(BaseViewHolder helper, WatermarkEntity item) {
        boolean isSelected = isItemSelect(item);
        if(isSelected){
            // This is never cleared here, so binding an unselected row keeps the earlier value.
            mSelectIndex = helper.getAdapterPosition();
        }
        helper.setGone(R.id.fl_select_mask, isSelected)
                .setGone(R.id.ll_watermark_modify, isSelected)
                .addOnClickListener(R.id.ll_watermark_modify);
        String url = item.thumbnailUrl;
        // Absolute http or https addresses load as given. Any other value is joined to the service
        // base URL as a path.
        if (url == null || !url.startsWith("http")) {
            url = UrlUtil.concat(HttpManager.getInstance().getServiceUrl(), item.thumbnailUrl);
        }
        Glide.with(helper.itemView)
                .load(url)
                .into((ImageView) helper.getView(R.id.iv_watermark_preview));
        helper.setText(R.id.tv_watermark_name, item.name)
                .setTextColor(R.id.tv_watermark_name, AssetsUtil.getColor(isSelected ? R.color.v2_blue_select : R.color.v2_text_import_color));
    }

    public void notifySelectChanged() {
        if (mSelectIndex > -1) {
            notifyItemChanged(mSelectIndex);
            WatermarkEntity temp = mSelectWatermark.getValue();
            // Equality lookup first, then a fallback that matches by id.
            mSelectIndex = getData().indexOf(temp);
            if(mSelectIndex == -1) {
                int i = 0;
                for (WatermarkEntity watermarkEntity : getData()) {
                    if (temp != null && watermarkEntity.id.equals(temp.id)) {
                        mSelectIndex = i;
                        break;
                    }
                    i++;
                }
                // The loop only reaches the list size when nothing matched, which includes a null
                // selection, so the stale index is cleared.
                if(i >= getData().size()){
                    mSelectIndex = -1;
                }
            }
            if(mSelectIndex > -1) {
                notifyItemChanged(mSelectIndex);
            }
        }

    }

    public boolean isItemSelect(WatermarkEntity item) {
        WatermarkEntity temp = mSelectWatermark.getValue();
        // The same id from a different data-source type does not count as selected.
        return isSelectCategory() && temp != null && temp.id != null && item != null
                && temp.id.equals(item.id)
                && temp.getDataFromType().equals(item.getDataFromType());
    }

    public boolean isSelectCategory(){
        return false;
    }
}
