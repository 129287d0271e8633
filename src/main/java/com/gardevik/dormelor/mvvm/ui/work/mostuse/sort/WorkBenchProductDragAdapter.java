/*
 * Binds each AppTable to a sortable row that shows its icon and name. The row's delete button is
 * exposed as a child click so the fragment's listener can handle removal. Drag support comes from
 * BaseItemDraggableAdapter.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.sort;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.utils.AppTableUtil;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.transform.GlideRoundTransform;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class WorkBenchProductDragAdapter extends BaseItemDraggableAdapter<AppTable, BaseViewHolder> {
    private static final String TAG = "WorkBenchProductDragAda";

    public WorkBenchProductDragAdapter(List<AppTable> data) {
        super(R.layout.v2_item_mostuse_product_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppTable appTable) {
        ImageView imageView = helper.getView(R.id.iv_item_app_icon);
        // Registering fl_btn_delete here is what routes its taps to the listener set with
        // setOnItemChildClickListener in V2MostUseAppSortFragment.
        helper.addOnClickListener(R.id.fl_btn_delete);
        Log.e(TAG, "appTable.getAppURL(): " + appTable.getAppURL());

        Context context = DormeLorApplication.getContext();
        // The icon loads through the application context, so the request is not tied to the
        // fragment's lifecycle. The transform gets sizes converted from 10dp and 0.5dp plus the
        // border color, and v2_app_default replaces a failed load.
        Glide.with(context).load(AppTableUtil.getAppIcon(appTable))
                .transform(new GlideRoundTransform(
                        CommonUtils.dp2px(DormeLorApplication.getContext(), 10),
                        CommonUtils.dp2px(DormeLorApplication.getContext(), 0.5f),
                        AssetsUtil.getColor(R.color.v2_gray_border_color)))
                .error(R.drawable.v2_app_default)
                .into(imageView);
        helper.setText(R.id.tv_item_app_name, appTable.getAppName());
    }
}
