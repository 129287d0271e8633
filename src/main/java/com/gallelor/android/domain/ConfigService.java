package com.gallelor.android.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Loads and saves the meeting client's settings (ConfigEntity) in its own shared preferences.
 */
public class ConfigService {
    private static final String PREF = "imm_config";
    private static final String KEY = "config";

    /** The saved settings, or the defaults of ConfigEntity when none were saved. */
    public static ConfigEntity LoadConfig(Context context) {
        String json = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY, null);
        if (json != null) {
            try {
                ConfigEntity entity = new Gson().fromJson(json, ConfigEntity.class);
                if (entity != null) {
                    return entity;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new ConfigEntity();
    }

    public static void SaveConfig(Context context, ConfigEntity entity) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, new Gson().toJson(entity));
        editor.apply();
    }
}
