/*
 * Builds one shared OkHttpClient and hands out Retrofit instances that all use it, cached per base
 * URL so that several servers can be called side by side. The client is created once, when
 * getInstance first loads the Inner holder class, and at that moment it reads the static
 * interceptor array. setInterceptors therefore only has an effect if it is called before the first
 * getInstance. create(Class) builds a service against the default serviceUrl through getRetrofit.
 * getRetrofitByUrl caches under the raw string, and both methods share one synchronized map.
 */
package com.gardevik.http;

import com.gardevik.http.converter.NullOnEmptyConverterFactory;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.http.interceptor.logging.LoggingInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能：retrofit、okhttp包管理器，单例创建
 * 提供切换服务器接口（单台服务器）
 * 提供缓存retrofit，多台服务器情况下，根据地址创建不同的对象
 */
public class HttpManager {

    //app server 域名
    private String serviceUrl;

    //拦截器 上层统一配置
    private static Interceptor[] sInterceptors;

    //其余网络服务器
    private Map<String, Retrofit> mRetrofitMap;

    /**
     * Shared by every cached Retrofit, so the cookie jar, timeouts and interceptors apply to all
     * servers alike.
     */
    private OkHttpClient mOkhttpClient;

    /**
     * The JVM initialises Inner lazily and only once, on this first call, which runs the
     * constructor exactly once without any explicit locking.
     */
    public static HttpManager getInstance() {

        return HttpManager.Inner.INSTANCE;
    }

    private HttpManager() {

        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();

        // The connect timeout is 15 s and the read and write timeouts are 60 s each. The
        // JavaNetCookieJar keeps cookies in step with the WebView cookie store.
        mBuilder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(1 * 60, TimeUnit.SECONDS)
                .readTimeout(1 * 60, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar());

        // The static array is read only here, so changes made after construction never reach the
        // client.
        Interceptor[] interceptors = sInterceptors;
        if (interceptors != null) {
            for (Interceptor interceptor :
                    interceptors) {
                // Logging interceptors are registered as network interceptors so that they see the
                // real wire request, after redirects and with the final headers. The continue
                // stops them from also being added as application interceptors.
                if (interceptor instanceof LoggingInterceptor) {
                    mBuilder.addNetworkInterceptor(interceptor);

                    continue;
                }
                // Null entries in the varargs array are skipped rather than passed to the builder.
                if (interceptor != null) {
                    mBuilder.addInterceptor(interceptor);
                }
            }
        }
        mOkhttpClient = mBuilder.build();
    }

    /**
     * Must be called before the first getInstance, because the singleton copies these into the
     * client when it is built.
     */
    public static void setInterceptors(Interceptor... interceptors) {
        sInterceptors = interceptors;
    }

    static class Inner {

        private static final HttpManager INSTANCE = new HttpManager();
    }

    /**
     * Changes only the default used by create(Class); Retrofit instances already cached for other
     * URLs stay in the map.
     */
    public void setServiceUrl(String url) {

        this.serviceUrl = url;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * 根据api的baseurl获取retrofit
     */
    public synchronized Retrofit getRetrofit(String serviceUrl) {

        // The map is created lazily, and only under this method's lock or getRetrofitByUrl's,
        // which lock the same object.
        if (mRetrofitMap == null) {
            mRetrofitMap = new HashMap<>();
        }

        HttpUrl httpUrl = HttpUrl.get(serviceUrl);

        String key = httpUrl.scheme() + httpUrl.host() + httpUrl.port() + httpUrl.encodedPath();

        Retrofit temp = mRetrofitMap.get(key);

        if (temp == null) {

            // Retrofit asks converter factories in the order they were added, so the empty-body
            // and String converters get a chance before Gson handles any remaining types.
            temp = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    //default support Call<T>,添加为了支持返回值为空,Call<ResponseBody>
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(new ToStringConverterFactory())
                    .client(mOkhttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            mRetrofitMap.put(key, temp);
        }

        return temp;
    }

    /**
     * Unlike getRetrofit, this caches under the raw URL string, so equivalent URLs spelled
     * differently produce separate instances. The two methods' keys never collide, because the
     * normalised keys contain no "://".
     */
    public synchronized Retrofit getRetrofitByUrl(String serviceUrl) {

        if (mRetrofitMap == null) {
            mRetrofitMap = new HashMap<>();
        }

        Retrofit temp = mRetrofitMap.get(serviceUrl);

        if (temp == null) {

            temp = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    //default support Call<T>,添加为了支持返回值为空,Call<ResponseBody>
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(new ToStringConverterFactory())
                    .client(mOkhttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            mRetrofitMap.put(serviceUrl, temp);
        }

        return temp;
    }

    public <T> T create(final Class<T> service) {

        return create(this.serviceUrl, service);
    }

    /**
     * Goes through getRetrofit, so the default URL is normalised and shares its cache entry with
     * direct getRetrofit calls.
     */
    private <T> T create(final String baseUrl, final Class<T> service) {

        Retrofit retrofit = this.getRetrofit(baseUrl);

        return retrofit.create(service);
    }
}
