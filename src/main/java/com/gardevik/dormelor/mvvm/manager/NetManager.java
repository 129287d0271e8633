/*
 * Hands out Retrofit service proxies from one lazily created singleton. The Retrofit instance is
 * rebuilt whenever the address from CloudTAddress changes.
 */
package com.gardevik.dormelor.mvvm.manager;

import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.http.converter.NullOnEmptyConverterFactory;
import com.gardevik.http.converter.ToStringConverterFactory;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {
    private static volatile NetManager ourInstance = null;

    /**
     * Double-checked locking on the volatile field creates only one instance, even when several
     * threads call this at once.
     */
    public static NetManager getInstance() {
        if (ourInstance == null) {
            synchronized (NetManager.class) {
                if (ourInstance == null) {
                    ourInstance = new NetManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * The next getInstance call builds a fresh instance with no cached Retrofit. Callers still
     * holding the old object keep using it.
     */
    public void clear() {
        ourInstance = null;
    }

    private NetManager() {
    }

    private Retrofit retrofit;

    /**
     * Rechecks the address on every call. Converter factories are consulted in the order they were
     * added, so the two custom ones get each type before Gson.
     */
    private synchronized Retrofit getRetrofit() {
        HttpUrl httpUrl = HttpUrl.get(CloudTAddress.getServiceURL());
        if (retrofit == null || !retrofit.baseUrl().equals(httpUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(httpUrl)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(new ToStringConverterFactory())
                    .client(ServiceCommon.defaultOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Proxies created before an address change stay bound to the old Retrofit and its base URL.
     */
    public <T> T create(final Class<T> service) {
        return getRetrofit().create(service);
    }
}
