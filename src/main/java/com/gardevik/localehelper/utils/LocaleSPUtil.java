/*
 * Stores the user's chosen locale as language and country strings in a private SharedPreferences
 * file and caches it in memory. One instance is shared process-wide, built from the first Context
 * passed to getInstance. An empty stored language means no choice, which getSelectLocale reports
 * as null.
 */
package com.gardevik.localehelper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleSPUtil {
    private static volatile LocaleSPUtil instance;
    public LocaleSPUtil(Context context){
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private final String SP_NAME = "LocaleSPUtil.Language.Setting";
    private static final String SELECTED_LANGUAGE = "LocaleSPUtil.Selected.Language";
    private static final String SELECTED_COUNTRY = "LocaleSPUtil.Selected.Country";
    private final SharedPreferences mSharedPreferences;
    private Locale selectLocale = null;
    private Locale systemCurrentLocal = Locale.getDefault();

    public void setSelectLocale(Locale selectLocale) {
        // Compares by reference, so only a different Locale object triggers a write. Null removes
        // both keys, and anything else writes both asynchronously through apply.
        if (this.selectLocale != selectLocale) {
            this.selectLocale = selectLocale;
            if (selectLocale == null) {
                mSharedPreferences.edit()
                        .remove(SELECTED_LANGUAGE)
                        .remove(SELECTED_COUNTRY)
                        .apply();
            } else {
                mSharedPreferences.edit()
                        .putString(SELECTED_LANGUAGE, selectLocale.getLanguage())
                        .putString(SELECTED_COUNTRY, selectLocale.getCountry())
                        .apply();
            }
        }
    }

    public Locale getSelectLocale() {
        // A cached null is re-read from storage on each call, so a missing choice costs a
        // preferences read every time.
        if (null == selectLocale) {
            String language = mSharedPreferences.getString(SELECTED_LANGUAGE, "");
            if (TextUtils.isEmpty(language)){
                selectLocale = null;
            }
            else {
                // The language is known to be non-empty here. The country falls back to the JVM
                // default's country only if its key is missing.
                String defaultLanguage = mSharedPreferences.getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
                String defaultCountry = mSharedPreferences.getString(SELECTED_COUNTRY, Locale.getDefault().getCountry());
                selectLocale = new Locale(defaultLanguage, defaultCountry);
            }
        }
        return selectLocale;
    }


    public Locale getSystemCurrentLocal() {
        return systemCurrentLocal;
    }

    public void setSystemCurrentLocal(Locale systemCurrentLocal) {
        this.systemCurrentLocal = systemCurrentLocal;
    }

    /**
     * Double-checked locking on a volatile field. Later calls ignore their Context.
     */
    public static LocaleSPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LocaleSPUtil.class) {
                if (instance == null) {
                    instance = new LocaleSPUtil(context);
                }
            }
        }
        return instance;
    }
}
