/*
 * Keeps one wrapper per preferences file name in a static map, so each getInstance call with the
 * same name returns the same object over the same private-mode SharedPreferences of the
 * application. Writes go through apply, which changes the in-memory values at once and writes to
 * disk in the background, so a read right after a put already sees the new value. The short
 * getters fill in fixed defaults: an empty string, -1 for longs and false for booleans.
 */
package com.gardevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardevik.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具: one instance per preferences file.
 */
public final class SPUtils {

    /**
     * Guarded only by the synchronized getInstance(String); HashMap itself isn't thread-safe.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        // The file is opened from BaseApplication's context, so that instance must exist before
        // the first getInstance call.
        sp = BaseApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    /**
     * Synchronized so two threads asking for a new name at once can't each create and store their
     * own wrapper.
     */
    public static synchronized SPUtils getInstance(String spName) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds another type, and the same
     * holds for each getter here.
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        // A stored -1 and a missing key read the same; contains tells them apart.
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
