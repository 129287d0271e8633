package com.gardevik.dormelor.mvvm.ui.common.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

/**
 * A member of an organisation as the contact picker lists it; the same person is the same
 * contact whichever organisation lists them.
 */
public class ContactEntity implements MultiItemEntity {
    public String id;
    public String userId;
    public String name;
    public String jobName;
    public String orgName;
    public boolean checked;

    @Override
    public int getItemType() {
        return ContactAdapter.TYPE_CONTACT;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(userId, ((ContactEntity) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
