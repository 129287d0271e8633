/*
 * Lists camera categories in two row types: product header rows showing productName, and category
 * rows showing name. Category rows are marked when their id equals the selected id, and they take
 * their text colour and enabled state from the adapter's enable flag. A divider is toggled by
 * whether the next row starts a new type group.
 */
package com.gardevik.lib_camera.ui.catergory;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class CameraCategoryAdapter extends BaseMultiItemQuickAdapter<CameraCategoryEntity, BaseViewHolder> {
    private String mSelectItemId;
    private boolean mEnable = true;

    public CameraCategoryAdapter(List<CameraCategoryEntity> data, String selectId, boolean enable) {
        super(data);
        mSelectItemId = selectId;
        mEnable = enable;
        addItemType(CameraCategoryEntity.TYPE_CATEGORY_PRODUCT, R.layout.camera_item_category_0);
        addItemType(CameraCategoryEntity.TYPE_CATEGORY, R.layout.camera_item_category_1);
    }

    @Override
    protected void convert(BaseViewHolder holder, CameraCategoryEntity cameraCategoryEntity) {
        int type = cameraCategoryEntity.getItemType();
        switch (type) {
            case CameraCategoryEntity.TYPE_CATEGORY_PRODUCT:
                holder.setText(R.id.tv_category_0, cameraCategoryEntity.productName);
                break;
            case CameraCategoryEntity.TYPE_CATEGORY:
                holder.setText(R.id.tv_category_1, cameraCategoryEntity.name);
                // Compared with equals, so a null selected id never matches any row.
                boolean selected = mSelectItemId != null && mSelectItemId.equals(cameraCategoryEntity.id);
                holder.setGone(R.id.iv_check, selected);
                if (selected) {
                    holder.setTextColor(R.id.tv_category_1, AssetsUtil.getColor(R.color.v2_blue_select));
                } else {
                    if (!mEnable) {
                        holder.setTextColor(R.id.tv_category_1, AssetsUtil.getColor(R.color.v2_text_weak_color));
                    } else {
                        holder.setTextColor(R.id.tv_category_1, AssetsUtil.getColor(R.color.v2_text_import_color));
                    }
                }
                // When disabled, unselected rows use the weak colour, and every category row is
                // disabled.
                holder.itemView.setEnabled(mEnable);
                int position = holder.getBindingAdapterPosition();
                // A row is last in its group when it is the final item or the next item has
                // another type, e.g. in [product, cat, cat, product, cat] position 2 is last
                // because position 3 is a product row.
                boolean isLast = position >= getData().size() - 1
                        || (position < getData().size() - 1 && getData().get(position + 1).getItemType() != cameraCategoryEntity.getItemType());
                holder.setGone(R.id.v_divider, !isLast);
                break;
        }
    }

    /**
     * Does nothing if the id is unchanged, including null to null; otherwise it stores the id and
     * rebinds every row.
     */
    public void selectById(String id) {
        if (mSelectItemId != null && mSelectItemId.equals(id)) {
            return;
        }
        if (mSelectItemId == null && id == null) {
            return;
        }
        mSelectItemId = id;
        notifyDataSetChanged();
    }

    /**
     * The id is set before the data so that the refresh triggered by super binds rows with the new
     * selection.
     */
    public void setNewData(List<CameraCategoryEntity> data, String id) {
        mSelectItemId = id;
        super.setNewData(data);
    }
}
