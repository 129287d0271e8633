/*
 * Orders AppTable rows alphabetically by group name, ignoring case, for use in list sorting.
 */
package com.gardevik.dormelor.sections.left;

import com.gardevik.dormelor.models.database.AppTable;

import java.util.Comparator;

public class LableComparator implements Comparator<AppTable> {
    @Override
    public int compare(AppTable appTable, AppTable t1) {
        return appTable.getGroupName().compareToIgnoreCase(t1.getGroupName());
    }
}
