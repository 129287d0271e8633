/*
 * Keeps OkHttp cookies in step with the Android WebView CookieManager and also stores them per
 * host in an in-memory map backed by SPUtils JSON. Cookies from each response are written to both
 * stores. Each request reads the WebView cookies for the host and merges the local ones over them
 * by name, with local values winning, then drops expired entries. When a third-party login
 * listener is registered, cookies for its auth domain are also copied to the current host. All
 * state is static, so every instance shares it.
 */
package com.gardevik.http.cookie;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.gardevik.utils.AppDataChannel;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 功能描述：主要用来存储cookie,由于使用webview时，请求会携带cookie，而正常请求不会携带cookie
 * 因此在此使cookiejar也拥有相同的功能
 */
public final class JavaNetCookieJar implements CookieJar {

    private static final String TAG = "JavaNetCookieJar";
    /**
     * Name of the SPUtils store that holds one JSON cookie list per host.
     */
    private static final String COOKIE_PREFS = "_ctp_net_cookie_";
    /**
     * In-memory view of the stored cookies; a host maps to an empty list once it has been read and
     * found to have nothing, so the store is read at most once per host until clearCookies.
     */
    private static Map<String, List<Cookie>> cookieCache = new ConcurrentHashMap<>();
    private static SPUtils mSPUtils = SPUtils.getInstance(COOKIE_PREFS);
    public JavaNetCookieJar() {

    }

    /**
     * Both stores are keyed by the bare host, so path and scheme play no part in the lookup.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        setWebViewCookie(url.host(), cookies);
        setLocalCookie(url.host(), cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {

        List<Cookie> cookies = Collections.emptyList();

        try {

            // Any exception from CookieManager or from building cookies out of its string lands in
            // the catch below and leaves this list empty.
            cookies = stringToCookie(CookieManager.getInstance().getCookie(url.host()),url.host());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The WebView cookies are passed first, so a local cookie with the same name replaces the
        // WebView one.
        List<Cookie> merged = new ArrayList<>(mergeCookie(cookies,getLocalCookie(url.host())));

        long now = System.currentTimeMillis();

        // Cookies parsed from the WebView string are built without an expiry and keep OkHttp's
        // far-future default, so only stored cookies are ever removed here.
        for (Iterator<Cookie> it = merged.iterator(); it.hasNext(); ) {

            if (it.next().expiresAt() < now) {
                it.remove();
            }
        }

        return Collections.unmodifiableList(merged);
    }

    public static void setWebViewCookie(String url, List<Cookie> cookies) {

        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() == 0) {

            return;
        }

        // A bare host such as "a.b.com" has no scheme, so getHost gives it back unchanged.
        url = getHost(url);

        CookieManager cookieManager = CookieManager.getInstance();

        for (Cookie cookie:
             cookies) {


            // toString gives the Set-Cookie form, for example "sid=1; path=/; secure; httponly",
            // and both flags are removed before the cookie is handed to the WebView.
            String tmp = cookie.toString();
            tmp = tmp.replace("; httponly", "");
            tmp = tmp.replace("; secure", "");

            cookieManager.setCookie(url, tmp);


            //由于可能存在不同域名的情况，需要单点登录cookie改变，当前主机的cookie也一并修改
            AppDataChannel.TrdLoginListener trdLoginListener = AppDataChannel.getInstance().getTrdLoginDataListener();

            if (trdLoginListener != null) {

                String trdDomain = trdLoginListener.getTrdAuthHost();

                if (TextUtils.isEmpty(trdDomain)) {

                    continue;
                }

                // Only cookies whose domain equals the listener's auth host are copied across; the
                // copy replaces every occurrence of that host text in the cookie string, not just
                // the domain attribute.
                if (trdDomain.equals(cookie.domain())){

                    String curHost = trdLoginListener.getCurrentHost();

                    // Any current host under the fixed parent domain is widened to that parent
                    // domain, so that the copied cookie covers all of its subdomains.
                    if (!TextUtils.isEmpty(curHost) && curHost.contains(".bcegc.com")) {
                        curHost = ".bcegc.com";
                    }

                    String cookieValue = tmp.replace(trdDomain, curHost);

                    cookieManager.setCookie(curHost, cookieValue);

                    String authToken = trdLoginListener.getAuthTokenId();

                    cookieManager.setCookie(curHost,"amtokenId=" + authToken);
                }
            }

        }
        // Writes the CookieManager's in-memory cookies to persistent storage.
        cookieManager.flush();
    }

    /**
     * Never returns null; an empty or missing url gives an empty list without touching the cache.
     */
    public static List<Cookie> getLocalCookie(String url) {

        List<Cookie> cookies = null;

        if (!TextUtils.isEmpty(url)) {

            url = JavaNetCookieJar.getHost(url);

            cookies = cookieCache.get(url);

            if (cookies == null) {

                // Double-checked: the second lookup under the class lock stops two threads from
                // both reading and parsing the same host's JSON.
                synchronized (JavaNetCookieJar.class) {

                    cookies = cookieCache.get(url);

                    if (cookies == null) {

                        String json = mSPUtils.getString(url);

                        if (!TextUtils.isEmpty(json)) {

                            try {

                                Type type = new TypeToken<List<Cookie>>() {
                                }.getType();

                                // A failure in parsing or filtering is swallowed, and the host is
                                // then cached with an empty list.
                                cookies = GsonUtils.parse(json, type);

                                try {
                                    cookies = filterRedundantCookie(cookies);
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (cookies == null) {

                            cookies = Collections.emptyList();
                        }

                        cookieCache.put(url, cookies);
                    }
                }
            }
        }

        if (cookies == null) {

            cookies = Collections.emptyList();
        }

        return cookies;
    }

    /**
     * Clears all three stores, the WebView cookies, the persisted JSON and the memory cache, so
     * that none of them can bring back what another has lost.
     */
    public static void clearCookies() {

        CookieManager.getInstance().removeAllCookie();

        mSPUtils.clear();

        cookieCache.clear();

    }

    /**
     * Locks on the class, the same monitor as getLocalCookie's block, so a read-merge-write here
     * cannot interleave with a first load of the same host.
     */
    private static synchronized void setLocalCookie(String url, List<Cookie> cookies) {

        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() == 0) {

            return;
        }

        cookies = filterRedundantCookie(cookies);

        List<Cookie> preCookies = getLocalCookie(url);

        // New cookies replace stored ones of the same name; the merged list is cached and also
        // written back as JSON.
        cookies = mergeCookie(preCookies, cookies);

        cookieCache.put(url, cookies);

        mSPUtils.put(url, GsonUtils.toJson(cookies));
    }



    private List<Cookie> stringToCookie(String cookieStr, String domain) {

        if (TextUtils.isEmpty(cookieStr)) {

            return Collections.emptyList();
        }

        List<Cookie> cookies = new ArrayList<>();

        // Expects the CookieManager format "a=1; b=2".
        String[] cookieArray = cookieStr.split("; ");

        for (String cs : cookieArray) {

            if (TextUtils.isEmpty(cs)) {
                continue;
            }

            // split only at the first '=' so values containing '=' stay whole
            String[] info = cs.split("=", 2);

            // Items without '=' are dropped. Because the split stops at the first '=', "t=ab=c"
            // gives the name "t" and the value "ab=c".
            if (info.length > 1) {

                Cookie cookie = new Cookie.Builder().name(info[0]).value(info[1]).domain(domain).build();

                cookies.add(cookie);
            }
        }

        return  Collections.unmodifiableList(cookies);
    }

    /**
     * Returns one of the inputs unchanged when the other is empty, and a new list otherwise.
     * Example: pre [a=1, b=2] with cur [b=3] gives [a=1, b=3], because any pre cookie whose name
     * appears in cur is removed before cur is appended.
     */
    private static List<Cookie> mergeCookie(List<Cookie> preCookies, List<Cookie> curCookies) {

        if (preCookies == null || preCookies.size() == 0) {

            return curCookies;
        } else if (curCookies == null || curCookies.size() == 0) {

            return preCookies;
        } else {

            List<Cookie> listCookies = new ArrayList<>(preCookies.size() + curCookies.size());

            listCookies.addAll(preCookies);

            Map<String, Cookie> preMap = new HashMap<>();

            for (Cookie cookie : curCookies) {

                preMap.put(cookie.name(), cookie);
            }

            for (Iterator<Cookie> it = listCookies.iterator(); it.hasNext(); ) {

                Cookie tmpCookie = it.next();

                if (preMap.get(tmpCookie.name()) != null) {
                    it.remove();
                }
            }

            listCookies.addAll(curCookies);

            return listCookies;
        }
    }

    private static String getHost(String url) {

        if (TextUtils.isEmpty(url)) {

            url = "";
        } else {

            String tempUrl = Uri.parse(url).getHost();

            if (!TextUtils.isEmpty(tempUrl)) {

                url = tempUrl;
            }
        }

        if (TextUtils.isEmpty(url)) {

            url = "";
        }

        return url;
    }

    /**
     * Drops cookies named rememberMe and cookies whose value is deleteMe, in any case. Duplicates
     * by name keep the last value but the first position: [a=1, b=2, a=3] becomes [a=3, b=2].
     */
    private static List<Cookie> filterRedundantCookie(List<Cookie> cookies) {
        Map<String, Cookie> hashMap  = new LinkedHashMap<>();
        for (Cookie cookie:
             cookies) {
            if ("rememberMe".equalsIgnoreCase(cookie.name())){
                continue;
            }
            if ("deleteMe".equalsIgnoreCase(cookie.value())){
                continue;
            }
            hashMap.put(cookie.name(), cookie);
        }
        List<Cookie> cookiesNew = new ArrayList<>(hashMap.size());
        for (Map.Entry<String, Cookie> entry : hashMap.entrySet()){
            cookiesNew.add(entry.getValue());
        }

        return cookiesNew;
    }
}
