/*
 * Binds category names in a single row layout, colouring both the text and the check icon white
 * when enabled or grey when disabled. The check icon is visible only on the row whose id equals
 * the selected id.
 */
package com.gardevik.lib_camera.ui.catergory;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class CameraCategoryAdapter2 extends BaseQuickAdapter<CameraCategoryEntity, BaseViewHolder> {
    private String mSelectId;
    private boolean enable = true;

    public CameraCategoryAdapter2(List<CameraCategoryEntity> data,String selectId) {
        super(R.layout.camera_item_category_2, data);
        mSelectId = selectId;
    }

    @Override
    protected void convert(BaseViewHolder holder, CameraCategoryEntity cameraCategoryEntity) {
        holder.setText(R.id.tv_category, cameraCategoryEntity.name);
        int color;
        if (enable) {
            color = AssetsUtil.getColor(R.color.white);
        } else {
            color = AssetsUtil.getColor(R.color.v2subTextColor);
        }
        holder.setTextColor(R.id.tv_category, color);
        ((ImageView) holder.getView(R.id.iv_check)).setColorFilter(color);
        holder.setVisible(R.id.iv_check,mSelectId!=null&&mSelectId.equals(cameraCategoryEntity.id));
    }

    public void setEnable(boolean enable){
        this.enable = enable;
        notifyDataSetChanged();
    }

    /**
     * The selection is set before the data so the rebind triggered by super uses it.
     */
    public void setNewData(List<CameraCategoryEntity> data,String selectId) {
        mSelectId = selectId;
        super.setNewData(data);
    }

    public void selectItem(String selectId) {
        mSelectId = selectId;
        notifyDataSetChanged();
    }
}
