package com.gardevik.dormelor.mvvm.manager;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import java.util.List;

import io.reactivex.Observable;

/**
 * The offline apps unpacked for the current server (their version rows), shared by the offline
 * settings screens: each load publishes the list to {@link #getCurrentAppVsersionList()}.
 */
public class OfflineAppSetManager {
    private static volatile OfflineAppSetManager sInstance;

    private final MutableLiveData<List<AppVersionTable>> currentAppVersions = new MutableLiveData<>();

    public static OfflineAppSetManager getInstance() {
        if (sInstance == null) {
            synchronized (OfflineAppSetManager.class) {
                if (sInstance == null) {
                    sInstance = new OfflineAppSetManager();
                }
            }
        }
        return sInstance;
    }

    public MutableLiveData<List<AppVersionTable>> getCurrentAppVsersionList() {
        return currentAppVersions;
    }

    public Observable<List<AppVersionTable>> getAppVsersionList() {
        return Observable.fromCallable(() -> TenantDBHelper.getInstance().getAppVersion(CloudTAddress.getSiteDomain().toLowerCase()))
                .doOnNext(currentAppVersions::postValue);
    }
}
