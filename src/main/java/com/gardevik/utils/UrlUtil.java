package com.gardevik.utils;

import android.text.TextUtils;

/**
 * URL 拼接工具
 */
public class UrlUtil {

    /**
     * Joins base and path with one '/'; a path that is a full URL stays as it is.
     */
    public static String concat(String baseUrl, String path) {
        if (TextUtils.isEmpty(path)) {
            return baseUrl;
        }
        if (TextUtils.isEmpty(baseUrl) || path.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            return path;
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }

    /**
     * Adds "key=value" parameters to the URL's query (before any #fragment).
     */
    public static String concatQuery(String url, String query) {
        if (TextUtils.isEmpty(query) || url == null) {
            return url;
        }
        if (query.startsWith("?") || query.startsWith("&")) {
            query = query.substring(1);
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + query + fragment;
    }

    /**
     * The site with http:// or https:// (as useSSL says) when it has no scheme.
     */
    public static String getFullUrl(String site, boolean useSSL) {
        if (site == null) {
            return null;
        }
        if (site.matches("(?i)^https?://.*")) {
            return site;
        }
        return (useSSL ? "https://" : "http://") + site;
    }

    /**
     * Drops white space and the scheme a user typed into an address field.
     */
    public static String parseInvalidChar(String input) {
        if (input == null) {
            return "";
        }
        String s = input.replaceAll("\\s", "");
        return s.replaceFirst("(?i)^https?://", "");
    }
}
