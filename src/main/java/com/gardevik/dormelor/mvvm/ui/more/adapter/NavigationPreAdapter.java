/*
 * Binds each module to a preview row that shows its name and uses its resourcePre icon instead of
 * resource.
 */
package com.gardevik.dormelor.mvvm.ui.more.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.more.bean.AppModuleEntity;

import java.util.List;

public class NavigationPreAdapter extends BaseQuickAdapter<AppModuleEntity, BaseViewHolder> {

    public NavigationPreAdapter(List<AppModuleEntity> data) {
        super(R.layout.v2_fragment_more_navigation_pre_item, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AppModuleEntity item) {
        // An entry that never had resourcePre set passes 0 here, and 0 leaves the image view
        // empty.
        viewHolder.setImageResource(R.id.img_icon, item.resourcePre);
        viewHolder.setText(R.id.tv_name, item.name);
    }
}
