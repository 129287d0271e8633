/*
 * Prepares the watermark camera for the current user, tenant and org. getWatermarkConfig builds a
 * lazy Rx chain that requests camera and audio permission on the main thread, resolves the org's
 * app list, and then combines the current org id with login and tenant data into a
 * GLCCameraConfig. startCamera subscribes to it and opens the camera fragment directly.
 * getWatermarkIntent only maps it to an Intent for ContainerActivity and leaves subscribing to the
 * caller. Each path records a tracking event tagged with where the camera was opened from.
 */
package com.gardevik.dormelor.mvvm.utils;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.lib_camera.ui.GLCCameraConfig;
import com.gardevik.lib_camera.ui.GLCCameraFragment;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.activityHelper.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印相机util
 */

public class CTPWatermarkCameraUtil {

    /**
     * A denied permission or any other error in the chain is only logged, so the camera simply
     * does not open.
     */
    public static void startCamera(FragmentActivity activity) {
        getWatermarkConfig(activity)
                .subscribe(new Consumer<GLCCameraConfig>() {
                    @Override
                    public void accept(GLCCameraConfig config) throws Exception {
                        GLCCameraFragment.start(activity, config);
                        EventTrackUtil.watermarkEvent("workbench", config);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("CTPWatermarkCameraUtil", throwable);
                    }
                });

    }

    /**
     * Nothing runs until the returned Observable is subscribed. The intent carries the fragment's
     * canonical class name and a bundle holding the serialized config, and passes false for
     * use_auto_size.
     */
    public static Observable<Intent> getWatermarkIntent(FragmentActivity activity) {
        return getWatermarkConfig(activity)
                .map(new Function<GLCCameraConfig, Intent>() {
                    @Override
                    public Intent apply(GLCCameraConfig config) throws Exception {
                        EventTrackUtil.watermarkEvent("desktop", config);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_info_key", config);

                        Intent intent = new Intent(activity, ContainerActivity.class);
                        intent.putExtra("fragment", GLCCameraFragment.class.getCanonicalName());
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("use_auto_size", false);
                        return intent;
                    }
                });

    }


    /**
     * Tenant and org are read when the chain is built, not when it runs, so a tenant or org switch
     * before subscription is not reflected in the config.
     */
    private static Observable<GLCCameraConfig> getWatermarkConfig(FragmentActivity activity) {
        TenantTable tenant = ProductManager.getInstance().getCurrentTenant().getValue();
        OrgEntity org = OrgManager.getInstance().getCurrentOrg().getValue();

        String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // The empty seed only starts the chain, and observeOn moves the permission request onto
        // the main thread.
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(String s) throws Exception {
                        return PermissionUtils.requestPermission(activity, cameraPermissions, AssetsUtil.getString(R.string.res_tip_camera_need));
                    }
                })
                .flatMap(new Function<Boolean, Observable<? extends List<AppOfOrgEntity>>>() {
                    @Override
                    public Observable<? extends List<AppOfOrgEntity>> apply(Boolean isGranted) throws Exception {
                        // A denied permission becomes an error carrying the same prompt text,
                        // which ends the chain before any app lookup.
                        if (!isGranted) {
                            throw new RuntimeException(AssetsUtil.getString(R.string.res_tip_camera_need));
                        }

                        // App list lookup order: the in-memory value if not null (even when
                        // empty), then the stored list if it has entries, otherwise a network
                        // fetch for the org's id on an io thread.
                        if (ProductManager.getInstance().getCurrentApps().getValue() != null) {
                            return Observable.just(ProductManager.getInstance().getCurrentApps().getValue());
                        }

                        List<AppOfOrgEntity> localList = ProductManager.getInstance().getSPAppList();
                        if (!localList.isEmpty()) {
                            return Observable.just(localList);
                        }

                        return ProductManager.getInstance().getProductOfOrg(org.id).subscribeOn(Schedulers.io());
                    }
                })
                .flatMap(new Function<List<AppOfOrgEntity>, Observable<? extends GLCCameraConfig>>() {
                    @Override
                    public Observable<? extends GLCCameraConfig> apply(List<AppOfOrgEntity> apps) throws Exception {
                        // The config is built once the current org id arrives. The project-name
                        // argument is the org name only when the org is a project, and empty
                        // otherwise.
                        return OrgManager.getInstance().getCurrentOrgId()
                                .map((tenantOrgId) -> {

                                    GLCCameraConfig config = new GLCCameraConfig(
                                            LoginManager.getInstance().getUser().userId,
                                            tenant.getTenantId(),
                                            tenantOrgId, "local.test",
                                            CloudTAddress.getSiteDomain().toLowerCase(),
                                            LoginManager.getInstance().mTenantToken,
                                            DormeLorApplication.getLoginUserName(),
                                            tenant.getName(),
                                            org.name,
                                            (org.isProject() ? org.name : ""));

                                    // With apps present, every app table for the current tenant is
                                    // collected across all entries and their ids are joined. For
                                    // example, ids a1 and b2 give "a1,b2", and no tables give an
                                    // empty string. A null apps list leaves appCodeList as the
                                    // constructor set it.
                                    if (apps != null) {

                                        String tempCurrentAppCodes = "";
                                        String tenantId = ProductManager.getInstance().getCurrentTenantId();
                                        List<AppTable> currentAppTableList = new ArrayList<>();
                                        for (AppOfOrgEntity entity : apps) {
                                            currentAppTableList.addAll(entity.getAppTableList(tenantId));
                                        }

                                        for (AppTable tempApps : currentAppTableList) {
                                            // code 逗号拼接
                                            tempCurrentAppCodes = TextUtils.isEmpty(tempCurrentAppCodes) ? tempApps.getAppId() : tempCurrentAppCodes + "," + tempApps.getAppId();
                                        }
                                        config.appCodeList = tempCurrentAppCodes;
                                    }

                                    // Product code, file-provider authority and org type are set
                                    // whether or not an app list was found.
                                    config.setProductCode("pmpp");
                                    config.providerAuthority = "com.gardevik.dormelor.fileProvider";
                                    config.orgType = org.type;
                                    return config;
                                });
                    }
                });
    }


}
