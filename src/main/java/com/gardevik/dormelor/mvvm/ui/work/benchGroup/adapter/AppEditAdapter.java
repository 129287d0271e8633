/*
 * Binds each AppEntity row of the app-picker list to a title and an add/remove radio button, and
 * leaves group membership to the AppEditListener passed in. Clicking the button asks the listener
 * whether the app is already in the group, then calls removeApp or addApp. It then redraws the
 * whole list, so every row's label and checked state is read again from the listener.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppEditFragment;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class AppEditAdapter extends BaseQuickAdapter<AppEntity, BaseViewHolder> {

    private AppEditFragment.AppEditListener listener;

    public AppEditAdapter(List<AppEntity> data, AppEditFragment.AppEditListener listener) {
        super(R.layout.v2_fragment_app_edit_item, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AppEntity appEntity) {

        viewHolder.setText(R.id.tv_title, appEntity.name);

        // An app already in the group shows the remove string and is left unchecked. Any other app
        // shows the add string and is checked.
        viewHolder.setText(R.id.rb_add_remove, isContainsApp(appEntity) ? AssetsUtil.getString(R.string.v2_workbench_most_use_remove)
                : AssetsUtil.getString(R.string.v2_workbench_most_use_add));
        viewHolder.setChecked(R.id.rb_add_remove, !isContainsApp(appEntity));

        RadioButton radioButton = viewHolder.getView(R.id.rb_add_remove);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is flipped by hand before the listener runs. When a listener
                // is set, notifyDataSetChanged below then rebinds the row from the listener's new
                // answer.
                viewHolder.setChecked(R.id.rb_add_remove, !radioButton.isChecked());
                if (listener != null) {
                    if (listener.isContainsApp(appEntity)) {
                        listener.removeApp(appEntity);
                    } else {
                        listener.addApp(appEntity);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * With no listener every app counts as absent, so each row shows the add label and the click
     * handler skips the add/remove step.
     */
    private boolean isContainsApp(AppEntity appEntity) {
        if (listener != null) {
            return listener.isContainsApp(appEntity);
        } else {
            return false;
        }
    }
}
