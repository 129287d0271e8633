// Stand-in for the Umeng share SDK (not served): keeps the platform keys it is given.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> CONFIG = new HashMap<>();

    /**
     * The app secret is ignored in this stub, where the SDK keeps it with the id.
     */
    public static void setWeixin(String appId, String appSecret) {
        CONFIG.put("weixin", appId);
    }

    public static void setWXFileProvider(String authority) {
        CONFIG.put("weixin.provider", authority);
    }

    /**
     * The app key is ignored here, unlike the SDK.
     */
    public static void setQQZone(String appId, String appKey) {
        CONFIG.put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.provider", authority);
    }

    public static void setDing(String appId) {
        CONFIG.put("ding", appId);
    }

    public static void setDingFileProvider(String authority) {
        CONFIG.put("ding.provider", authority);
    }

    public static String get(String key) {
        return CONFIG.get(key);
    }
}
