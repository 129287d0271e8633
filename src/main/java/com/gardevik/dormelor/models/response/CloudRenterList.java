/*
 * Holds the cloud tenant entries from a response and checks whether a given id is among them. Each
 * entry is also a selectable dialog item, and its admin and disabled flags decide whether it can
 * be chosen.
 */
package com.gardevik.dormelor.models.response;

import com.gardevik.dormelor.utils.DialogUtils;

import java.util.List;

public class CloudRenterList extends BaseResultModel {

    public List<CloudRenterData> data;

    /**
     * Compares tenantId with each id as text, so "42" matches 42L. A null list gives false.
     */
    public boolean hasTenant(String tenantId) {
        if (data != null) {
            for (CloudRenterData temp : data) {
                if (tenantId.equals(temp.id.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class CloudRenterData extends DialogUtils.SelectEntity {
        public Long id;
        public String name;
        public Long adminUserId;
        public Boolean disabled;
        public Boolean current;
        public Boolean tenantAdmin;

        /**
         * A shared instance whose fields are all null.
         */
        public static final CloudRenterData INSTANCE = new CloudRenterData();

        /**
         * Admin wins over disabled: tenantAdmin true with disabled true still gives true. Null
         * flags count as false.
         */
        public boolean canEnter() {
            if (tenantAdmin != null && tenantAdmin) {
                return true; // 如果有值且为true，可以选中
            }

            if (disabled != null && disabled) {
                return false; // 如果禁用了，则不可以选中
            }
            return true;
        }

        @Override
        public String getId() {
            return String.valueOf(id);
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Null means not disabled. tenantAdmin is ignored here, so an admin entry can report
         * disabled and still be selectable.
         */
        @Override
        public boolean disabled() {
            return disabled == null ? false : disabled;
        }

        @Override
        public boolean canSelect() {
            return canEnter();
        }
    }
}
