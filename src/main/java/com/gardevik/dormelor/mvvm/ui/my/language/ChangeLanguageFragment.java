/*
 * Lets the user pick the app language from three options (automatic, English, Chinese) and applies
 * the choice. initSelectIndex marks the current setting via LocaleHelper and keeps it in
 * initIndex, so a cancelled change can reselect it. A selection maps its label back to a Locale,
 * with null for automatic, and then takes one of three paths. If needReLogin holds, a confirm
 * dialog applies the language and logs out. Otherwise, if the displayed locale changes, the app
 * restarts at V2MainActivity. In any other case the choice is only stored and the screen closes.
 */
package com.gardevik.dormelor.mvvm.ui.my.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.base.BaseSelectFragment;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.localehelper.utils.LocaleSPUtil;
import com.gardevik.localehelper.utils.LocaleUtil;
import com.gardevik.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChangeLanguageFragment extends BaseSelectFragment<String, BaseViewModel> {
	
	/**
	 * Index of the language active when the screen opened; it stays -1 if none of the checks
	 * match. Cancel reselects this index.
	 */
	private int initIndex = -1;
	
	@Override
	protected List<String> initOptions() {
		// The list order must match the indices 0, 1 and 2 returned by initSelectIndex.
		List<String> list = new ArrayList<>();
		list.add(AssetsUtil.getString(R.string.app_language_auto));
		list.add(AssetsUtil.getString(R.string.app_language_english));
		list.add(AssetsUtil.getString(R.string.app_language_chinese));
		return list;
	}
	
	@Override
	protected String initTitle() {
		return getResources().getString(R.string.mcf99d384c458fb5d0d68a6c7606f5a54);
	}
	
	@Override
	protected int initSelectIndex() {
		// The checks run in this order, so the automatic setting wins over a matching explicit
		// language.
		if (LocaleHelper.getInstance().isAutoLocal(DormeLorApplication.getContext())) {
			initIndex = 0;
		} else if (LocaleHelper.getInstance().isEn(DormeLorApplication.getContext())) {
			initIndex = 1;
		} else if (LocaleHelper.getInstance().isSimpleChinese(DormeLorApplication.getContext())) {
			initIndex = 2;
		}
		return initIndex;
	}
	
	@Override
	protected void onSelect(int index) {
		// Passes the displayed label; switchLanguage compares it with the same string resources to
		// recover the locale.
		switchLanguage(mTList.get(index));
	}
	
	private void switchLanguage(String selectLanguage) {
		// Stays null for the automatic choice or for a label that matches none of the strings.
		Locale toLocale = null;
		String autoLanguage = getActivity().getResources().getString(R.string.app_language_auto);
		String enLanguage = getActivity().getResources().getString(R.string.app_language_english);
		String swLanguage = getActivity().getResources().getString(R.string.app_language_swedish);
		String cnLanguage = getActivity().getResources().getString(R.string.app_language_chinese);
		if (!autoLanguage.equals(selectLanguage)) {
			if (enLanguage.equals(selectLanguage)) {
				toLocale = Locale.US;
			} else if (swLanguage.equals(selectLanguage)) {
				toLocale = LocaleHelper.getInstance().getSwedishLocale();
			} else if (cnLanguage.equals(selectLanguage)) {
				toLocale = Locale.SIMPLIFIED_CHINESE;
			}
		}
		FragmentActivity activity = getActivity();
		Context context = getContext();
		// Example: going from Chinese to English on a build that is neither HD nor private cloud
		// makes needReLogin true. The locales differ and neither English/Swedish exception
		// matches, so the change waits for confirmation.
		if (needReLogin(toLocale)) {
			final BaseDialog baseDialog = DialogUtils.showConfirmDialog(getContext(), getString(R.string.mcf653d67c394d2688d831645ce857f9e), getString(R.string.app_language_stwtich_tip),
					null, null);
			final Locale finalToLocale = toLocale;
			DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Applies the language, clears the stored login name, dismisses the dialog,
					// then logs out.
					LocaleHelper.getInstance().setApplicationLanguage(getActivity(), finalToLocale);
					DormeLorApplication.setLoginUserName("");
					baseDialog.dismiss();
					LoginManager.getInstance().loginOut();
				}
			};
			DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					baseDialog.dismiss();
					// Cancel reselects the row saved in initIndex and leaves the language
					// unchanged.
					select(initIndex);
				}
			};
			baseDialog.setButton1(getString(R.string.confirm), confirm);
			baseDialog.setButton2(getString(R.string.cancel), cancel);
		} else if (needRestartApp(toLocale)) {
			LocaleHelper.getInstance().setApplicationLanguage(context, toLocale);
			Intent intent = new Intent(context, V2MainActivity.class);
			// NEW_TASK with CLEAR_TASK drops the existing task stack, so the main screen starts
			// again under the new locale. The zero transition hides the switch.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (activity != null) {
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		} else {
			// The displayed locale stays the same, for example when automatic already resolves to
			// the chosen language, so only the stored selection is updated before closing.
			LocaleSPUtil.getInstance(getContext()).setSelectLocale(toLocale);
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	private boolean needRestartApp(Locale toLocale) {
		// Compares the locale the choice would display with the one shown now, using
		// LocaleUtil.equal.
		return !LocaleUtil.equal(LocaleHelper.getInstance().getAppWillShowLocale(toLocale), LocaleHelper.getInstance().getAppShowLocale(getContext()));
	}
	
	private boolean needReLogin(Locale toLocale) {
		// HD and private cloud builds never require re-login.
		if (FeatureSwitchUtils.isHDApp()) {
			return false;
		}
		if (DormeLorApplication.getEnabledPrivateCloud()) {
			return false;
		}
		Locale appWillShow = LocaleHelper.getInstance().getAppWillShowLocale(toLocale);
		Locale appShow = LocaleHelper.getInstance().getAppShowLocale(getContext());
		if (LocaleUtil.equal(appWillShow, appShow)) {
			return false;
		}
		// A switch between English and Swedish, in either direction, does not require re-login.
		if (LocaleUtil.equal(Locale.US, appWillShow) && LocaleUtil.equal(appShow, LocaleHelper.getInstance().getSwedishLocale())) {
			return false;
		}
		if (LocaleUtil.equal(Locale.US, appShow) && LocaleUtil.equal(appWillShow, LocaleHelper.getInstance().getSwedishLocale())) {
			return false;
		}
		return true;
	}
	
	@Override
	protected String getName(String item) {
		return item;
	}
	
	
}
