/*
 * Thin model that passes the load request straight to the OfflineAppSetManager singleton and
 * returns its Observable unchanged.
 */
package com.gardevik.dormelor.mvvm.ui.my.offlineset;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.mvvm.manager.OfflineAppSetManager;

import io.reactivex.Observable;

import java.util.List;

public class OfflineAppSetModel extends BaseModel {
    public Observable<List<AppVersionTable>> getAppVsersionList() {
        return OfflineAppSetManager.getInstance().getAppVsersionList();
    }
}
