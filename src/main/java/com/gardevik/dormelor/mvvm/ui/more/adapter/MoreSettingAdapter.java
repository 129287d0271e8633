/*
 * Binds each module to a single row layout that shows its resource icon, tinted with the
 * v2_primary colour, and its name.
 */
package com.gardevik.dormelor.mvvm.ui.more.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.more.bean.AppModuleEntity;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class MoreSettingAdapter extends BaseQuickAdapter<AppModuleEntity, BaseViewHolder> {

    public MoreSettingAdapter(List<AppModuleEntity> data) {
        super(R.layout.v2_fragment_more_item, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AppModuleEntity item) {
        ImageView img = (ImageView) viewHolder.getView(R.id.img_icon);
        img.setImageResource(item.resource);
        // Every icon gets the same tint whatever its own colours, and the tint is set again on
        // each bind because image views are recycled.
        img.setColorFilter(AssetsUtil.getColor(R.color.v2_primary));
        viewHolder.setText(R.id.tv_name, item.name);
    }
}
