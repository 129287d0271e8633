/*
 * Lets Glide fetch images given as CookieUrlWrapper through an OkHttp Call.Factory. The Factory
 * hands its one client to every loader it builds. buildLoadData passes the wrapped GlideUrl to an
 * OkHttpStreamFetcher that streams the response body, and handles accepts every wrapper. teardown
 * releases nothing because the client is supplied from outside.
 */
package com.gardevik.dormelor.mvvm.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

/**
 * @Description: Glide的加载数据的ModelLoader实现,此处使用okhttp
 */
public class CookieHttpUrlLoader implements ModelLoader<CookieUrlWrapper, InputStream> {

    private final Call.Factory client;

    public CookieHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(CookieUrlWrapper model, int width, int height, Options options) {
        // The same GlideUrl is also the cache key, so wrappers holding equal URLs share cached
        // results.
        return new LoadData<>(model.url, new OkHttpStreamFetcher(client, model.url));
    }

    @Override
    public boolean handles(CookieUrlWrapper model) {
        return true;//处理所有的url类型
    }

    public static class Factory implements ModelLoaderFactory<CookieUrlWrapper, InputStream> {

        private final Call.Factory client;

        public Factory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<CookieUrlWrapper, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new CookieHttpUrlLoader(client);
        }

        @Override
        public void teardown() {

        }
    }
}
