/*
 * Getters only, so records and total are filled by reflection, e.g. a JSON parser; unset records
 * stay null.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import java.util.List;

/**
 * One page of an organisation's members.
 */
public class ContactListBean {
    private List<ContactEntity> records;
    private int total;

    public List<ContactEntity> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
