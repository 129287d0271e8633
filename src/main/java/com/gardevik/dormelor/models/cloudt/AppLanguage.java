/*
 * Pairs a display name with a Locale in a plain mutable holder; both values are stored as given,
 * with no validation or derived state.
 */
package com.gardevik.dormelor.models.cloudt;

import java.util.Locale;

public class AppLanguage {
    private String mName;
    private Locale mLocale;

    public AppLanguage(String name, Locale value) {
        mName = name;
        mLocale = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale mLocale) {
        this.mLocale = mLocale;
    }

}
