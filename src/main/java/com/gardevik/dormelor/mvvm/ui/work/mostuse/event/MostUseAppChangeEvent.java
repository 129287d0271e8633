/*
 * Carries a change to the most-used app list: a type string such as TYPE_DELETE and the AppTable
 * entries it concerns.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.event;

import com.gardevik.dormelor.models.database.AppTable;

public class MostUseAppChangeEvent {
    public static final String TYPE_DELETE = "delete";
    public String type;
    public AppTable[] range;

    public MostUseAppChangeEvent(String type, AppTable... range) {
        this.type = type;
        this.range = range;
    }
}
