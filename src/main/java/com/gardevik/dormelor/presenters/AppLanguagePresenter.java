/*
 * Keeps the list of languages the user can pick (a follow-system entry with a null locale, US
 * English and Simplified Chinese) and maps the app's stored locale onto it. The list is cached and
 * rebuilt when the locale the app shows no longer equals the one captured at construction, so its
 * labels follow the current resource language. The restart and server-change checks both compare
 * the locale a candidate setting would show with the one shown now. The dialog method wraps the
 * caller's listeners so the dialog closes before they run.
 */
package com.gardevik.dormelor.presenters;

import android.content.Context;
import android.content.DialogInterface;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.models.cloudt.AppLanguage;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.localehelper.utils.LocaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppLanguagePresenter {
    /**
     * Shown locale captured once in the constructor and not updated elsewhere, so once the shown
     * locale differs from it, every later list request rebuilds the list.
     */
    private Locale mLocale;
    private List<AppLanguage> mAppLanguageList;

    public AppLanguagePresenter() {
        mLocale = LocaleHelper.getInstance().getAppShowLocale(DormeLorApplication.getContext());
        mAppLanguageList = null;
    }

    /**
     * Entry order is fixed and the lookup methods rely on it: index 0 is always the follow-system
     * entry. The same list object is cleared and refilled rather than replaced, so callers holding
     * it see the new labels.
     */
    public List<AppLanguage> getAppLanguageList() {
        if (mAppLanguageList != null && !languageChanged()) {
            return mAppLanguageList;
        }
        if (mAppLanguageList == null) {
            mAppLanguageList = new ArrayList<>();
        } else {
            mAppLanguageList.clear();
        }
        mAppLanguageList.add(new AppLanguage(DormeLorApplication.getContext().getString(R.string.app_language_auto), null));
        mAppLanguageList.add(new AppLanguage(DormeLorApplication.getContext().getString(R.string.app_language_english), Locale.US));
        mAppLanguageList.add(new AppLanguage(DormeLorApplication.getContext().getString(R.string.app_language_chinese), Locale.SIMPLIFIED_CHINESE));
        return mAppLanguageList;
    }

    /**
     * 获取存储并立即生效的语言设置，如果没有设置，表示跟随系统。
     */
    public AppLanguage getCurrentLanguage() {
        if (languageChanged() || mAppLanguageList == null) {
            getAppLanguageList();
        }
        AppLanguage currentLanguage = null;
        // Uses the stored app locale, not the shown one; the first entry whose locale LocaleUtil
        // considers equal is taken.
        Locale currentLocale = LocaleHelper.getInstance().getAppLocale(DormeLorApplication.getContext());
        for (AppLanguage appLanguage : mAppLanguageList) {
            if (LocaleUtil.equal(currentLocale, appLanguage.getLocale())) {
                currentLanguage = appLanguage;
                break;
            }
        }
        if (currentLanguage == null) {
            // 找不到当前语言的设置，返回默认的第一条
            currentLanguage = mAppLanguageList.get(0);
        }
        return currentLanguage;
    }

    /**
     * 获取存储并立即生效的语言设置，如果没有设置，表示跟随系统。
     */
    public int getCurrentLanguageIndex() {
        if (languageChanged() || mAppLanguageList == null) {
            getAppLanguageList();
        }
        // Starts at 0 so that an unmatched locale maps to the follow-system entry, in line with
        // the fallback in getCurrentLanguage.
        int currentLangIndex = 0;
        Locale currentLocale = LocaleHelper.getInstance().getAppLocale(DormeLorApplication.getContext());
        for (int i = 0; i < mAppLanguageList.size(); i++) {
            if (LocaleUtil.equal(currentLocale, mAppLanguageList.get(i).getLocale())) {
                currentLangIndex = i;
                break;
            }
        }
        return currentLangIndex;
    }

    public void changeLanguage(Context context, Locale locale) {
        LocaleHelper.getInstance().setApplicationLanguage(context, locale);
    }

    /**
     * True when applying the candidate would change the locale actually displayed; a candidate
     * that resolves to what is already shown needs no restart.
     */
    public boolean needRestartApp(Locale willSettingLocale) {
        Locale willShowLocale = LocaleHelper.getInstance().getAppWillShowLocale(willSettingLocale);
        Locale nowShowLocale = LocaleHelper.getInstance().getAppShowLocale(DormeLorApplication.getContext());
        if (!LocaleUtil.equal(willShowLocale, nowShowLocale)) {
            return true;
        }
        return false;
    }

    /**
     * 如果即将设置的语言和当前的语言在同一个服务器上，则无需切换服务器。
     */
    public boolean needChangeServer(Locale willSettingLocale) {
        // HD builds and private-cloud setups never switch servers, whatever language is chosen.
        if (FeatureSwitchUtils.isHDApp()) {
            return false;
        }
        if (DormeLorApplication.getEnabledPrivateCloud()) {
            return false;
        }
        Locale willShowLocale = LocaleHelper.getInstance().getAppWillShowLocale(willSettingLocale);
        Locale nowShowLocale = LocaleHelper.getInstance().getAppShowLocale(DormeLorApplication.getContext());
        if (LocaleUtil.equal(willShowLocale, nowShowLocale)) {
            return false;
        }
        // 在英文、瑞典语切换时，不用切换服务器
        if (LocaleUtil.equal(Locale.US, willShowLocale)
                && LocaleUtil.equal(nowShowLocale, LocaleHelper.getInstance().getSwedishLocale())) {
            return false;
        }
        if (LocaleUtil.equal(Locale.US, nowShowLocale)
                && LocaleUtil.equal(willShowLocale, LocaleHelper.getInstance().getSwedishLocale())) {
            return false;
        }
        return true;
    }

    public void showChangeServerDialog(
            Context context,
            final DialogInterface.OnClickListener confirm,
            final DialogInterface.OnClickListener cancel) {
        // Buttons are passed as null here and attached below, so each one can be wrapped with a
        // dismiss step.
        final BaseDialog baseDialog = DialogUtils.showConfirmDialog(
                context,
                context.getString(R.string.mcf653d67c394d2688d831645ce857f9e),
                context.getString(R.string.app_language_stwtich_tip),
                null,
                null);
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before forwarding, so the caller's listener runs with the dialog
                // already closed; with a null listener the button only closes the dialog.
                baseDialog.dismiss();
                if (confirm != null) {
                    confirm.onClick(dialog, which);
                }
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                baseDialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(dialog, which);
                }
            }
        };
        baseDialog.setButton1(context.getString(R.string.confirm), confirmListener);
        baseDialog.setButton2(context.getString(R.string.cancel), cancelListener);
    }

    private boolean languageChanged() {
        return !LocaleUtil.equal(LocaleHelper.getInstance().getAppShowLocale(DormeLorApplication.getContext()), mLocale);
    }

    /**
     * Holder whose static field is created when Inner is first initialized, giving one shared
     * presenter; creation reads the application context, so that context must be available by
     * then.
     */
    static class Inner {
        static AppLanguagePresenter instance = new AppLanguagePresenter();
    }
}
