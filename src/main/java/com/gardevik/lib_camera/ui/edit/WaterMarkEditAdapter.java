/*
 * Binds each watermark item to a row with its title, an optional label, a visibility switch and a
 * more arrow. The switch toggles the item's isChecked flag directly.
 */
package com.gardevik.lib_camera.ui.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;

import java.util.List;

public class WaterMarkEditAdapter extends BaseQuickAdapter<WatermarkEntity.WatermarkItemDtoListDTO, BaseViewHolder> {
    public WaterMarkEditAdapter(List<WatermarkEntity.WatermarkItemDtoListDTO> data) {
        super(R.layout.camera_fragment_watermark_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final WatermarkEntity.WatermarkItemDtoListDTO watermarkItem) {
        baseViewHolder.setText(R.id.tv_title, watermarkItem.name);
        // setGone(id, true) shows the view and false hides it, so the content line appears only
        // when the item has a label.
        baseViewHolder.setGone(R.id.tv_content, true);
        String itemLabel = watermarkItem.getItemLabel();
        if (!TextUtils.isEmpty(itemLabel)) {
            baseViewHolder.setText(R.id.tv_content, itemLabel);
        } else {
            baseViewHolder.setGone(R.id.tv_content, false);
        }
        baseViewHolder.setChecked(R.id.checkbox, watermarkItem.isChecked);
        // Items the user cannot hide get a disabled switch with a separate track drawable.
        baseViewHolder.setEnabled(R.id.checkbox, watermarkItem.userCanHide());
        Switch checkBox = baseViewHolder.getView(R.id.checkbox);
        if (!watermarkItem.userCanHide()) {
            checkBox.setTrackResource(R.drawable.camera_watermark_switch_track_unable);
        } else {
            checkBox.setTrackResource(R.drawable.camera_watermark_switch_track_selector);
        }
        // The more arrow shows only for items that open an editor when tapped.
        baseViewHolder.setGone(R.id.img_more, watermarkItem.userCanModify());
        baseViewHolder.getView(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the shared item without notifying the adapter. The Switch's
                // own toggle already shows the new state, and the flag travels back with the
                // entity on confirm.
                watermarkItem.isChecked = !watermarkItem.isChecked;
            }
        });
    }
}
