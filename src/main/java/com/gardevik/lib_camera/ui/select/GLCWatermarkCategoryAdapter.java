/*
 * Binds category names into a horizontal strip and colors each row by two things: whether its id
 * is the remembered selected id, and whether the strip is enabled.
 */
package com.gardevik.lib_camera.ui.select;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class GLCWatermarkCategoryAdapter extends BaseQuickAdapter<CameraCategoryEntity, BaseViewHolder> {
    private String mSelectId;
    private boolean mEnable = true;
    public GLCWatermarkCategoryAdapter(List<CameraCategoryEntity> data, String selectId, boolean enable) {
        super(R.layout.camera_item_category_in_detail, data);
        mSelectId = selectId;
        mEnable  = enable;
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraCategoryEntity item) {
        helper.setText(R.id.tv_category, item.name);
        // This is checked before the enabled flag, so the chosen category stays highlighted even
        // when the strip is disabled.
        if(mSelectId != null && mSelectId.equals(item.id)){
            helper.setTextColor(R.id.tv_category, AssetsUtil.getColor(R.color.v2_blue_select));
        }else if (!mEnable){
            helper.setTextColor(R.id.tv_category, AssetsUtil.getColor(R.color.v2_text_weak_color));
        } else {
            helper.setTextColor(R.id.tv_category, AssetsUtil.getColor(R.color.v2_text_import_color));
        }
        helper.itemView.setEnabled(mEnable);
    }

    public void setNewData(List<CameraCategoryEntity> data, String selectId){
        // The id is set before the data swap, so the rows bound by it already use the new id.
        mSelectId = selectId;
        setNewData(data);
    }

    public void selectById(String id){
        mSelectId = id;
        // Every row is redrawn because the previously highlighted position is not tracked.
        notifyDataSetChanged();
    }
}
