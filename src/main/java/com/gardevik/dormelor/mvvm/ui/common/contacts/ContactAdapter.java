/*
 * Renders the contact picker list with two row kinds. Organisation rows show a name, and contact
 * rows show a name, job, organisation, checkbox icon and name-based avatar. Each type constant is
 * registered with its layout, and convert dispatches on the row's view type.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.AvatarDrawable;

import java.util.List;

public class ContactAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_ORG = 0;
    public static final int TYPE_CONTACT = 1;

    public ContactAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ORG, R.layout.v2_item_contact_org);
        addItemType(TYPE_CONTACT, R.layout.v2_item_contact_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A view type other than the two constants binds nothing.
        switch (helper.getItemViewType()) {
            case TYPE_ORG:
                bindOrgView(helper, item);
                break;
            case TYPE_CONTACT:
                bindContactView(helper, item);
                break;
        }
    }

    private void bindOrgView(BaseViewHolder helper, MultiItemEntity item) {
        // Relies on every TYPE_ORG item being an OrgEntity; any other class throws
        // ClassCastException, as does the contact cast below.
        OrgEntity entity = (OrgEntity) item;
        helper.setText(R.id.tv_name, entity.name);
    }

    private void bindContactView(BaseViewHolder helper, MultiItemEntity item) {
        ContactEntity entity = (ContactEntity) item;
        helper.setText(R.id.tv_name, entity.name);
        helper.setText(R.id.tv_job, entity.jobName);
        helper.setText(R.id.tv_org, entity.orgName);
        // The icon follows entity.checked, so callers must flip that flag and notify the row for
        // the change to show.
        helper.setImageResource(R.id.iv_check, entity.checked ? R.drawable.v2_svg_check : R.drawable.v2_svg_uncheck);
        helper.setImageDrawable(R.id.iv_avatar, new AvatarDrawable(entity.name));
    }
}
