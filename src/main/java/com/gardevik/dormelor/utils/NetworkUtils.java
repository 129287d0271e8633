/*
 * Reads network state from the system services. The connectivity checks go through activeNetwork,
 * which gives the active NetworkInfo or null, and the Wi-Fi helpers ask WifiManager from the
 * application context. Nothing is cached; each call asks the system afresh. A missing service
 * gives false, "NONE" or an empty collection.
 */
package com.gardevik.dormelor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.gardevik.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isAvailable() {
        // Uses the application instance, so it works without a context at hand.
        return isAvailable(BaseApplication.getInstance());
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only for Wi-Fi; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE" (the mobile network's kind is not told apart) or "NONE".
     */
    public static String getNetWorkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any other connected type, e.g. Ethernet, is reported as "MOBILE" as well.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * The connected Wi-Fi: ssid, bssid, ip, rssi.
     */
    public static HashMap<String, String> getConnectWifiInfo(Context context) {
        HashMap<String, String> map = new HashMap<>();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return map;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            // Quote marks around the SSID are removed.
            map.put("ssid", info.getSSID() == null ? "" : info.getSSID().replace("\"", ""));
            map.put("bssid", info.getBSSID());
            int ip = info.getIpAddress();
            // The int holds the IPv4 address lowest byte first, so 0x0100A8C0 reads as
            // 192.168.0.1.
            map.put("ip", (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff));
            map.put("rssi", String.valueOf(info.getRssi()));
        }
        return map;
    }

    /**
     * The Wi-Fi networks of the last scan: ssid, bssid, level.
     */
    public static List<JSONObject> getWifiList(Context context) {
        List<JSONObject> list = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return list;
        }
        // Reads the results of the last scan the system ran; no new scan is started here, so the
        // list may be old or empty.
        for (ScanResult result : wifiManager.getScanResults()) {
            JSONObject object = new JSONObject();
            object.put("ssid", result.SSID);
            object.put("bssid", result.BSSID);
            object.put("level", result.level);
            list.add(object);
        }
        return list;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; the callers above treat both
        // cases as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
