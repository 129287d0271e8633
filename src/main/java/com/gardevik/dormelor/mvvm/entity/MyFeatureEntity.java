/*
 * Row model holding a name string resource, a status given either as a string resource or as a
 * literal string, a bindable selection flag that starts false, and whether a detail indicator
 * shows.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.view.View;

import androidx.databinding.ObservableField;

import com.gardevik.dormelor.R;

public class MyFeatureEntity {
    public int nameResId;
    /**
     * Defaults to R.string.empty so the constructors that take no status resource still carry a
     * usable resource id.
     */
    public int statusResId = R.string.empty;
    public String statusValue;
    public ObservableField<Boolean> selected = new ObservableField<>(false);
    public Boolean hasDetail;

    public MyFeatureEntity(int nameResId, int statusResId, Boolean hasDetail) {
        this.statusResId = statusResId;
        this.hasDetail = hasDetail;
        this.nameResId = nameResId;
    }

    public MyFeatureEntity(int nameResId, Boolean hasDetail) {
        this.hasDetail = hasDetail;
        this.nameResId = nameResId;
    }

    public MyFeatureEntity(int nameResId, String statusValue, Boolean hasDetail) {
        this.statusValue = statusValue;
        this.hasDetail = hasDetail;
        this.nameResId = nameResId;
    }

    /**
     * Turns hasDetail into View.VISIBLE or View.GONE so a layout can bind visibility directly.
     */
    public int getVisible() {
        return hasDetail ? View.VISIBLE : View.GONE;
    }

}
