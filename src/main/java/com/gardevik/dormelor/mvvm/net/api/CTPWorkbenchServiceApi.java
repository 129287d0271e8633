/*
 * Retrofit declarations that write and read the tenant's mobile theme settings at one path, using
 * PUT with a JSON body and GET.
 */
package com.gardevik.dormelor.mvvm.net.api;

import com.gardevik.dormelor.mvvm.entity.TenantMobileSetting;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface CTPWorkbenchServiceApi {
    @PUT("/api/param/v4/theme-settings/mobile-setting")
    Observable<Response<String>> setTenantMobileSetting(@Body TenantMobileSetting setting);
    @GET("/api/param/v4/theme-settings/mobile-setting")
    Observable<TenantMobileSetting> getTenantMobileSetting();
}
