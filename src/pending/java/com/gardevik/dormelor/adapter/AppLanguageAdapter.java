/*
 * Binds each AppLanguage to a row built from app_recycle_item_language through BaseQuickAdapter,
 * putting only the language name into app_tv_language_item_name.
 */
package com.gardevik.dormelor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.cloudt.AppLanguage;

import java.util.List;

public class AppLanguageAdapter extends BaseQuickAdapter<AppLanguage, BaseViewHolder> {
    public AppLanguageAdapter(List<AppLanguage> data) {
        super(R.layout.app_recycle_item_language, data);
    }

    /**
     * Called for each row being bound, and the name text is its only binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, AppLanguage item) {
        helper.setText(R.id.app_tv_language_item_name, item.getName());
    }

}
