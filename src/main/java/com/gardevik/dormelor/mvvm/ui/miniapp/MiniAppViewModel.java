/*
 * Adds nothing to BaseViewModel; it only passes the Application through, with BaseModel as the
 * model type.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.app.Application;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;

public class MiniAppViewModel extends BaseViewModel<BaseModel> {
    public MiniAppViewModel(Application application) {
        super(application);
    }
}
