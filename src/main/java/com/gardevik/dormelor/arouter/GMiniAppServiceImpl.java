/*
 * Launches a mini app for the currently selected tenant, passing the given app id and parameter,
 * from the activity that is currently on top, and returns the launch's Observable; init does
 * nothing, so callApp keeps no state between calls.
 */
package com.gardevik.dormelor.arouter;

import android.app.Activity;
import android.content.Context;

import com.gardevik.IMiniAppService;
import com.gardevik.base.AppManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.reactivex.Observable;

public class GMiniAppServiceImpl implements IMiniAppService {

    public GMiniAppServiceImpl() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Observable<Boolean> callApp(String appId, String param, ActivityResultHelper.Callback callback) {
        // The tenant id is read again on every call, so a tenant switch applies to the next
        // launch.
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        MiniAppConfig appConf = new MiniAppConfig.Builder().setTenantId(tenantId).setAppId(appId).setParam(param).build();
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        return appConf.startAppForResult(currentActivity, callback);
    }
}
