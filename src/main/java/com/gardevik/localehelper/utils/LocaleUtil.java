/*
 * Compares locales by language, and also by country except for English.
 */
package com.gardevik.localehelper.utils;

import java.util.Locale;

public class LocaleUtil {
    private static final String TAG = "LocaleUtil";

    public static boolean equal(Locale locale, Locale locale2) {
        if (locale == null && locale2 == null) {
            return true;
        }
        if (locale == null || locale2 == null) {
            return false;
        }

        final String language = locale.getLanguage();
        if (!language.equals(locale2.getLanguage())) {
            return false;
        }

        // Any two English locales are equal, so en_GB equals en_US, while zh_CN and zh_TW differ
        // by country. Two nulls count as equal.
        if (language.equals(Locale.US.getLanguage())) {
            return true;
        }

        final String country1 = locale.getCountry();
        final String country2 = locale2.getCountry();
        return country1.equals(country2);
    }
}
