/*
 * Declares a store of okhttp3 cookies keyed by HttpUrl: saving one or several cookies for a URL,
 * reading them per URL or all at once, and removing them by cookie, by URL or all together.
 */
package com.gardevik.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 功能：
 * cookie存取接口
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookies);

    List<Cookie> loadCookie(HttpUrl url);


    List<Cookie> getCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl url);

    boolean removeAllCookie();
}
