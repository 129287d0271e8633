/*
 * List adapter that shows each AppLanguage in the given list as one row of the language item
 * layout, binding only its name to the row's text view.
 */
package com.gardevik.dormelor.sections.login;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.cloudt.AppLanguage;

import java.util.List;

public class AppLanguageAdapter extends BaseQuickAdapter<AppLanguage, BaseViewHolder> {
    public AppLanguageAdapter(List<AppLanguage> languageList) {
        super(R.layout.app_recycle_item_language, languageList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppLanguage item) {
        helper.setText(R.id.app_tv_language_item_name, item.getName());
    }
}
