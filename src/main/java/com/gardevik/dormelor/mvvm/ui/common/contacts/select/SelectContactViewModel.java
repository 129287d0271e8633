package com.gardevik.dormelor.mvvm.ui.common.contacts.select;

import android.app.Application;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;

/**
 * Adds nothing to `BaseViewModel`; the select-contacts fragment uses it with a plain `BaseModel`.
 */
public class SelectContactViewModel extends BaseViewModel<BaseModel> {

    public SelectContactViewModel(Application application) {
        super(application);
    }
}
