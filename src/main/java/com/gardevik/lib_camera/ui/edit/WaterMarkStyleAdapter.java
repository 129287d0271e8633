/*
 * Draws the color swatches of the style screen. Each row paints the bean's hex color into a
 * CircleView and shows a check mark only for the selected bean.
 */
package com.gardevik.lib_camera.ui.edit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;

import java.util.List;

public class WaterMarkStyleAdapter extends BaseQuickAdapter<WaterStyleColorBean, BaseViewHolder> {

    public WaterMarkStyleAdapter(List<WaterStyleColorBean> data) {
        super(R.layout.camera_fragment_watermark_style_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WaterStyleColorBean watermarkItem) {
        baseViewHolder.setGone(R.id.img_checked, watermarkItem.isChecked());
        CircleView circleView = baseViewHolder.getView(R.id.circleView);
        circleView.setPaintColor(watermarkItem.getColor());
    }
}
