/*
 * Picks the Locale the app should display and applies it to Android contexts. A choice stored
 * through LocaleSPUtil wins. Without one, the recorded system locale is mapped to US English,
 * Simplified Chinese or Swedish, or else to a settable default. saveSystemCurrentLocale must run
 * before resolving, or mSystemLocale stays null and the default is used. The delegates apply the
 * result when contexts attach and after configuration changes.
 */
package com.gardevik.localehelper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gardevik.localehelper.utils.LocaleSPUtil;
import com.gardevik.localehelper.utils.LocaleUtil;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Built eagerly, so all callers share one set of locale state.
     */
    private static LocaleHelper instance = new LocaleHelper();

    public static LocaleHelper getInstance() {
        return instance;
    }

    private Locale mSwedish = null;
    /**
     * Null until a saveSystemCurrentLocale overload runs, and null matches no supported locale.
     */
    private Locale mSystemLocale = null;
    /**
     * Fallback when nothing is stored and the system locale is unsupported.
     */
    private Locale mDefaultLocale = Locale.getDefault();

    private static final String SWEDISH_LANGUAGE = "sv";
    private static final String SWEDISH_COUNTRY = "SE";

    public void setDefaultLocale(Locale defaultLocale) {
        mDefaultLocale = defaultLocale;
    }

    public Context setLocaleBySP(Context context) {
        return getContextOfLocale(context, getAppShowLocale(context));
    }

    public Locale getAppLocale(Context context) {
        return LocaleSPUtil.getInstance(context).getSelectLocale();
    }

    /**
     * Persists the choice first, then applies it to the application context. The returned context
     * is dropped, so the change lands through updateConfiguration. Null clears the choice.
     */
    public void setApplicationLanguage(Context context, Locale selectLocale) {
        LocaleSPUtil.getInstance(context).setSelectLocale(selectLocale);

        Locale locale = getAppWillShowLocale(selectLocale);
        getContextOfLocale(context.getApplicationContext(), locale);
    }

    public Locale getSystemCurrentLocale(Context context) {
        return mSystemLocale;
    }

    public void saveSystemCurrentLocale() {
        mSystemLocale = getSystemLocal();
    }

    public void saveSystemCurrentLocale(Configuration newConfig) {
        mSystemLocale = getSystemLocal(newConfig);
    }

    public Boolean isAutoLocal(Context context) {
        return LocaleSPUtil.getInstance(context).getSelectLocale() == null;
    }

    /**
     * LocaleUtil.equal ignores country for English, so en_GB also counts.
     */
    public Boolean isEn(Context context) {
        Locale cuLocale = getAppShowLocale(context);
        return LocaleUtil.equal(cuLocale, Locale.US);
    }

    public Boolean isSimpleChinese(Context context) {
        Locale cuLocale = getAppShowLocale(context);
        return LocaleUtil.equal(cuLocale, Locale.SIMPLIFIED_CHINESE);
    }

    public Boolean isSwedish(Context context) {
        Locale cuLocale = getAppShowLocale(context);
        return LocaleUtil.equal(cuLocale, getSwedishLocale());
    }

    /**
     * English locales yield "en_US". Others give the language plus "_country" when a country is
     * present, so sv_SE gives "sv_SE" and a bare fr gives "fr".
     */
    public String getAppLanguageString(Context context) {
        Locale locale = getAppShowLocale(context);
        if (LocaleUtil.equal(Locale.US, locale)){
            return Locale.US.toString();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language + (TextUtils.isEmpty(country)?"":("_" + country));
    }

    public Locale getAppShowLocale(Context context) {
        Locale selectLocale = LocaleSPUtil.getInstance(context).getSelectLocale();
        return getAppWillShowLocale(selectLocale);
    }

    /**
     * A non-null choice is returned as is. Otherwise the system locale is tried in order: en_AU
     * yields Locale.US, zh_CN yields Simplified Chinese and sv_SE yields Swedish, while sv_FI
     * matches nothing and gives mDefaultLocale.
     */
    public Locale getAppWillShowLocale(Locale selectLocale) {
        Locale cuLocale = null;

        if (null != selectLocale) {
            cuLocale = selectLocale;
        } else {
            if (LocaleUtil.equal(mSystemLocale, Locale.US)) {
                cuLocale = Locale.US;
            }
            else if (LocaleUtil.equal(mSystemLocale, Locale.SIMPLIFIED_CHINESE)) {
                cuLocale = Locale.SIMPLIFIED_CHINESE;
            }
            else if (LocaleUtil.equal(mSystemLocale, getSwedishLocale())) {
                cuLocale = getSwedishLocale();
            }
            else {
                cuLocale = mDefaultLocale;
            }
        }

        return cuLocale;
    }

    public Locale getSwedishLocale(){
        if (mSwedish == null){
            mSwedish = new Locale(SWEDISH_LANGUAGE, SWEDISH_COUNTRY);
        }

        return mSwedish;
    }

    private Context updateResources(Context context, Locale newLocale) {
        // Does nothing when the target equals the recorded system locale.
        if (newLocale != null && (!LocaleUtil.equal(newLocale, mSystemLocale))) {

            Locale.setDefault(newLocale);

            Resources resources = context.getResources();
            Configuration config = new Configuration(resources.getConfiguration());

            // API 24 and up returns a new configuration context. Older versions update the
            // Resources in place and return the original context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(newLocale);
                context = context.createConfigurationContext(config);
            } else {
                config.locale = newLocale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }

        return context;
    }

    /**
     * API 24 and up reads the first entry of the default LocaleList, otherwise the JVM default.
     */
    private Locale getSystemLocal() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? LocaleList.getDefault().get(0)
                : Locale.getDefault();
    }

    private Locale getSystemLocal(Configuration newConfig) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? newConfig.getLocales().get(0)
                : newConfig.locale;
    }

    /**
     * A null locale, or one equal to the current configuration's, returns the context untouched.
     */
    private Context getContextOfLocale(Context context, Locale locale) {

        if (locale == null) {
            return context;
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        if (!LocaleUtil.equal(config.locale, locale)) {

            config.locale = locale;
            config.setLocale(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            }

            // Besides returning the new context, the JVM default and the existing Resources are
            // updated, so the passed context and Locale.getDefault agree with it.
            context = context.createConfigurationContext(config);
            Locale.setDefault(locale);
            resources.updateConfiguration(config, dm);
        }

        return context;
    }
}
