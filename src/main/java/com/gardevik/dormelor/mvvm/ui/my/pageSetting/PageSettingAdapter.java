/*
 * Renders the homepage-setting list, whose rows are either AppTable entries or GAppTab navigation
 * tabs, with one layout holding a name, a background and a check mark. An AppTable row without an
 * app id is drawn grey as a section header, and every other row is white. The row whose id equals
 * selectedAppId shows the check mark, and select changes that id and redraws the list.
 */
package com.gardevik.dormelor.mvvm.ui.my.pageSetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.GAppTab;

import java.util.List;
import java.util.Objects;

/**
 * 首页设置
 */

public class PageSettingAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context context;
    /**
     * Compared in convert against each row's id; it is set in the constructor and replaced only
     * through select.
     */
    private String selectedAppId;//当前选中的app的id

    /**
     * 构造函数
     *
     * @param context
     * @param dataList
     */
    public PageSettingAdapter(Context context, List<Object> dataList, String selectedAppId) {
        super(R.layout.v2_page_set_item, dataList);
        this.selectedAppId = selectedAppId;
        this.context = context;
    }

    /**
     * 获取item view type，便于实现数据的多种类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 绑定item view数据
     *
     * @param viewHolder
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        boolean isGrey = false;
        String name;
        String id;
        // Anything that is not an AppTable is cast to GAppTab, so the list must hold only these
        // two types; tab rows are never grey and use their code as the id.
        if (item instanceof AppTable) {
            AppTable appTable = (AppTable) item;
            id = appTable.getAppId();
            isGrey = TextUtils.isEmpty(id);
            name = appTable.getAppName();
        } else {
            GAppTab appTab = (GAppTab) item;
            name = appTab.getName();
            id = appTab.code;
        }
        //设置背景
        int resId = isGrey ? R.drawable.v2_bg_group_gray : R.drawable.v2_bg_white_rect;
        viewHolder.setBackgroundRes(R.id.ll_content, resId);
        //设置名称
        viewHolder.setText(R.id.tv_select_name, name);
        //设置颜色
        int color = isGrey ? ContextCompat.getColor(context, R.color.v2_text_default_color) : ContextCompat.getColor(context, R.color.v2_text_import_color);
        viewHolder.setTextColor(R.id.tv_select_name, color);
        //选中状态
        boolean selected = selectedAppId.equals(id);
        // The check icon's visibility follows whether this row's id equals selectedAppId.
        viewHolder.setGone(R.id.iv_select, selected);
    }

    public void select(String appId) {
        // The same id, including both being null, returns without a redraw; otherwise every row is
        // rebound, because both the old and the new selected rows must change.
        if (Objects.equals(selectedAppId, appId)) {
            return;
        }
        selectedAppId = appId;
        notifyDataSetChanged();
    }
}
