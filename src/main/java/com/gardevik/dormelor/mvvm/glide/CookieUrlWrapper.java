/*
 * Holds a GlideUrl as a distinct model type that CookieHttpUrlLoader accepts and fetches.
 */
package com.gardevik.dormelor.mvvm.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * @Description: 带cookie的特殊ulr
 */
public class CookieUrlWrapper {
    public GlideUrl url;

    public CookieUrlWrapper(GlideUrl url) {
        this.url = url;
    }
}
