/*
 * Builds the app settings screen as a list of rows and routes each row tap either to a sub-screen
 * through NavigatorUtils or to an action handled here. Which rows appear depends on which cloud
 * site the app targets. The row objects are fields shared by the click handler, onResume and the
 * network and event callbacks, each of which changes a row and then asks the adapter to redraw
 * that row's index. Version checks store the latest release info in appUpgradeInfo, which
 * hasNewVersion and the version row's red tip read. A scanned QR code starts the binding flow,
 * which may ask the user to confirm and then retry.
 */
package com.gardevik.dormelor.mvvm.ui.my.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentAppSettingBinding;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.mvvm.entity.AppUpgradeInfoEntity;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.entity.ScanParamEntity;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.ui.more.bean.MoreMenuEvent;
import com.gardevik.dormelor.mvvm.ui.my.feedback.FeedBackFragment;
import com.gardevik.dormelor.mvvm.ui.my.language.ChangeLanguageFragment;
import com.gardevik.dormelor.mvvm.ui.my.legal.LegalFragment;
import com.gardevik.dormelor.mvvm.ui.my.safe.V2UserAndSafeFragment;
import com.gardevik.dormelor.mvvm.ui.my.safe.event.RedPointEvent;
import com.gardevik.dormelor.mvvm.ui.my.setting.shortcutSetting.ShortcutSettingFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.CTPPackageUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.JsonSyntaxException;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppSettingFragment extends V2BaseFragment<V2FragmentAppSettingBinding, BaseViewModel> {

    /**
     * Created in initViewObservable; onResume and the network and event callbacks call
     * notifyItemChanged on it, so they rely on the view having been set up first.
     */
    private AppSettingItemAdapter mAppSettingItemAdapter;
    /**
     * Latest release info from the server; null until getLatestVersionInfo succeeds, which
     * hasNewVersion and checkAppVersion treat as "not known yet".
     */
    private AppUpgradeInfoEntity appUpgradeInfo;
    /**
     * The red point is computed once, when the fragment is constructed; after that only
     * bindComplete changes it, and only to hide it.
     */
    private final AppSettingItemAdapter.AppSettingItem account = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .m1f88570ea24dd17084ede912233ad3d9),
            null, true, -1, isAccountShowRedPoint());
    /**
     * The status text is computed during field initialization, before the fragment has a context,
     * so getNotificationStatus returns null here and the row shows no right title until onResume
     * fills it in.
     */
    private final AppSettingItemAdapter.AppSettingItem notify = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .mca84f1d6f0ba1747d26ba17eb541d0e6),
            getNotificationStatus(), true);
    private final AppSettingItemAdapter.AppSettingItem desktopShortcut = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .app_desktop_shortcut),
            null, true);
    private final AppSettingItemAdapter.AppSettingItem policy = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .legal),
            null, true);
    private final AppSettingItemAdapter.AppSettingItem language = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .mcf99d384c458fb5d0d68a6c7606f5a54),
            null, true);
    private final AppSettingItemAdapter.AppSettingItem geps = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .m433852ea7c50c2fc7ac91fcc2d4616e1),
            null, true);
    /**
     * Switch row with no detail arrow whose initial check state mirrors the stored show-more flag.
     */
    private final AppSettingItemAdapter.AppSettingItem tabMore = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .my_setting_more_switch),
            null, false, getShowMoreTabStatus());
    private final AppSettingItemAdapter.AppSettingItem clearCache = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .my_page_clear_cache),
            null, true);

    private final AppSettingItemAdapter.AppSettingItem feedback = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .feedback),
            null, true);

    /**
     * The right title is a fixed literal; hasDetail is false so the row shows no arrow.
     */
    private final AppSettingItemAdapter.AppSettingItem version = new AppSettingItemAdapter.AppSettingItem(AssetsUtil.getString(R.string
            .m373b03eb3cbdbe704f2aa0b486686187),
            "2.9.7(11530)", false);

    /**
     * Rows in display order; the click handler and the notifyItemChanged calls find rows by
     * position and by indexOf, and indexOf goes through AppSettingItem.equals.
     */
    private final List<AppSettingItemAdapter.AppSettingItem> mSettingList = new ArrayList<>();

    /**
     * Rows are added in display order, skipping some per site; for example, where only
     * isGSiteCloud() is true the list is account, notify, policy, language, clearCache, version.
     */
    public AppSettingFragment() {
        mSettingList.add(account);
        mSettingList.add(notify);
        if (!CloudTAddress.isGSiteCloud()) {
            mSettingList.add(desktopShortcut);
        }
        mSettingList.add(policy);
        if (!CloudTAddress.is7JCloud()) {
            mSettingList.add(language);
        }
        if (!CloudTAddress.isGSiteCloud() && !CloudTAddress.is7JCloud()) {
            mSettingList.add(geps);
        }
        mSettingList.add(clearCache);
        if (CloudTAddress.isXMGLCloud()) {
            mSettingList.add(feedback);
        }
        mSettingList.add(version);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.v2_fragment_app_setting;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The adapter is handed mSettingList itself, so the positions in click callbacks index the
        // same list.
        mAppSettingItemAdapter = new AppSettingItemAdapter(mSettingList);
        binding.rvSettings.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvSettings.setAdapter(mAppSettingItemAdapter);

        // Rows that open a sub-screen only set fragment to a class name; rows with an action run
        // it directly and leave fragment null, so the navigation step below is skipped for them.
        mAppSettingItemAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Rows are matched with equals, which compares left title, right title and hasDetail
            // rather than identity, so rows must differ in those fields to be told apart.
            AppSettingItemAdapter.AppSettingItem item = mSettingList.get(position);
            String fragment = null;
            if (account.equals(item)) {
                fragment = V2UserAndSafeFragment.class.getCanonicalName();
            } else if (notify.equals(item)) {
                gotoNotificationSetting(getContext());
            } else if (desktopShortcut.equals(item)) {
                fragment = ShortcutSettingFragment.class.getCanonicalName();
            } else if (policy.equals(item)) {
                fragment = LegalFragment.class.getCanonicalName();
            } else if (language.equals(item)) {
                fragment = ChangeLanguageFragment.class.getCanonicalName();
            } else if (geps.equals(item)) {
                bindGeps();
            } else if (tabMore.equals(item)) {
                changeMoreSwitch();
            } else if (clearCache.equals(item)) {
                clearCache();
            } else if (version.equals(item)) {
                checkAppVersion();
            } else if (feedback.equals(item)) {
                feedback();
            }
            if (!TextUtils.isEmpty(fragment)) {
                // The sub-screen is opened under the "mine" module using the canonical class name
                // of its fragment.
                NavigatorUtils.navigate(viewModel, new PadModuleDetailEvent("mine", fragment, false));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume because the user may have changed notification permission in
        // system settings, then redraw just that row.
        notify.setRightTitle(getNotificationStatus());
        mAppSettingItemAdapter.notifyItemChanged(mSettingList.indexOf(notify));

        // Silent refresh: false means no toast or upgrade dialog, only the version row's red tip
        // is updated.
        getLatestVersionInfo(false);
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        // The dialog is built on the foreground activity's fragment manager, taken from AppManager
        // rather than from this fragment.
        final FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        new Dialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.my_feedback_dialog)
                .setScreenWidthAspect(0.75f)
                .setOnBindViewListener(holder -> {
                    holder.addOnClickListener(R.id.tv_like)
                            .addOnClickListener(R.id.tv_not_like)
                            .addOnClickListener(R.id.tv_ignore);
                })
                .setOnViewClickListener((holder, view, dialog) -> {
                    // Every button, including ignore, reaches the dismiss after the switch, so any
                    // tap closes the dialog.
                    switch (view.getId()) {
                        case R.id.tv_like:
                            try {
                                // Opens the app's store page through the market: scheme; if no app
                                // can handle it, startActivity throws and the catch shows a toast
                                // instead.
                                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.no_market_notice));
                            }
                            break;
                        case R.id.tv_not_like:
                            // An error while fetching the org id becomes an empty string, so the
                            // feedback screen still opens, just without an org.
                            OrgManager.getInstance().getCurrentOrgId()
                                    .onErrorReturn(e -> "")
                                    .subscribe(orgId -> {
                                        // Opens FeedBackFragment inside ContainerActivity, passing
                                        // the fragment class name under "fragment" and its
                                        // arguments under "bundle".
                                        Intent intent = new Intent(activity, ContainerActivity.class);
                                        intent.putExtra("fragment", FeedBackFragment.class.getCanonicalName());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("source", "app");
                                        bundle.putString("productCode", "pmpp");
                                        bundle.putString("orgId", orgId);
                                        intent.putExtra("bundle", bundle);
                                        activity.startActivity(intent);
                                    });
                            break;
                        case R.id.tv_ignore:
                            break;
                    }
                    dialog.dismissAllowingStateLoss();
                }).create().show();
    }

    private void bindGeps() {
        // Asks for the camera permission, opens the QR scanner, parses the result and hands it to
        // the overload below with coverOldOne false.
        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        PermissionsAdapterUtils.getInstance().requestPermission(activity, Manifest.permission.CAMERA)
                .subscribe(result -> {
                    if (result) {
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        ActivityResultHelper.init(activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // A cancelled scan returns a code other than RESULT_OK and is
                                // ignored silently.
                                if (resultCode == Activity.RESULT_OK) {
                                    String code = data.getStringExtra("SCAN_RESULT");
                                    ScanParamEntity scanParamEntity;
                                    try {
                                        // The scanned text must be JSON for ScanParamEntity;
                                        // malformed text shows an error toast and stops before any
                                        // tracking or network call.
                                        scanParamEntity = GsonUtils.parse(code, ScanParamEntity.class);
                                    } catch (JsonSyntaxException e) {
                                        ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                                        return;
                                    }
                                    EventTrackUtil.qrCodeEvent("me", "geps_bind", "", "");
                                    bindGeps(activity, scanParamEntity, false);
                                }
                            }
                        });
                    } else {
                        // Permission denied: the user gets a toast and the scanner is not opened.
                        ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                    }
                }, error -> {
                    ToastUtils.showShort(error.getMessage());
                });
    }

    /**
     * Sends the binding request on the io scheduler and reports the outcome on the main thread;
     * coverOldOne false marks the first attempt, true marks the retry sent after the user confirms
     * in showErrorMessage.
     */
    public void bindGeps(Activity activity, ScanParamEntity scanParamEntity, boolean coverOldOne) {
        // A scan that parsed but has no serverId gets the same error toast as unparsable text.
        if (TextUtils.isEmpty(scanParamEntity.serverId)) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
            return;
        }
        // The request is tied to the view model's lifecycle provider through
        // RxUtils.bindToLifecycle.
        LoginManager.getInstance().bindUser(scanParamEntity, coverOldOne)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resul -> {
                    // A null result produces no feedback at all.
                    if (resul != null) {
                        if (resul.isSuccess()) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_bind_success));
                        } else if (resul.isAlreadyBind()) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.m8a92ebbb35ad1ba12e25491cba80e085));
                        } else if (resul.isMeBindAnother()) {
                            String message = AssetsUtil.getString(R.string.m40846078e8532c2d80e8d61e95dc9180);
                            if (!coverOldOne) {
                                showErrorMessage(activity, scanParamEntity, message);
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else if (resul.isPlatformBindAnother()) {
                            String message = AssetsUtil.getString(R.string.m40846078e8532c2d80e8d61e95dc9180);
                            if (!coverOldOne) {
                                showErrorMessage(activity, scanParamEntity, message);
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            // Any other outcome shows the server's error text.
                            ToastUtils.showShort(resul.getErrorMsg());
                        }
                    }
                }, error -> {
                    error.printStackTrace();
                    ToastUtils.showShort(error.getMessage());
                });
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so the user must pick a button:
     * the first one only cancels, the second repeats the bind with coverOldOne true.
     */
    private void showErrorMessage(Activity activity, ScanParamEntity scanParamEntity, String message) {
        BaseDialog baseDialog = BaseDialog.getDialog(activity,
                message,
                null,
                AssetsUtil.getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8), (dialog, which) -> {
                    dialog.cancel();
                },
                AssetsUtil.getString(R.string.m38ac7c431846ed1d19fae23088bcb742), (dialog, which) -> {
                    dialog.dismiss();
                    // Null is passed as the activity; with coverOldOne true the overload never
                    // calls showErrorMessage, so the retry path only shows toasts.
                    bindGeps(null, scanParamEntity, true);
                });
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
    }

    /*清除缓存*/
    private void clearCache() {
        // Nothing is cleared until the user confirms.
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                                          @Override
                                          public void confirmClick(Dialog dialog) {
                                              // A throwaway WebView on the application context is
                                              // enough because clearCache(true) clears the shared
                                              // WebView cache, including files on disk, not just
                                              // this instance's; it is destroyed right after.
                                              WebView wv = new WebView(viewModel.getApplication());
                                              wv.clearCache(true);
                                              wv.destroy();
                                              dialog.dismissAllowingStateLoss();
                                              ToastUtils.showShort(R.string.my_page_cache_cleared);
                                          }

                                          @Override
                                          public void cancelClick(Dialog dialog) {
                                              dialog.dismissAllowingStateLoss();
                                          }
                                      },
                AssetsUtil.getString(R.string.mcf653d67c394d2688d831645ce857f9e),
                AssetsUtil.getString(R.string.__picker_confirm_to_delete));
    }

    /*跳转系统通知设置界面*/
    private void gotoNotificationSetting(Context application) {
        // Picks the intent by API level: the app's notification page on Lollipop and later, the
        // app details page on KitKat, and the general settings page otherwise or if building the
        // intent throws.
        Intent rtn;
        ApplicationInfo info = application.getApplicationInfo();
        String pkg = application.getApplicationContext().getPackageName();

        int uid = info.uid;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rtn = new Intent();
                rtn.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                // The package and uid go under both the platform extra names and the plain
                // "app_package"/"app_uid" keys, so that system settings screens reading either set
                // of keys can find them.
                rtn.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                rtn.putExtra(Settings.EXTRA_CHANNEL_ID, uid);

                rtn.putExtra("app_package", pkg);
                rtn.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                rtn = new Intent();
                rtn.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                rtn.addCategory(Intent.CATEGORY_DEFAULT);
                rtn.setData(Uri.parse("package:" + application.getPackageName()));
            } else {
                rtn = new Intent(Settings.ACTION_SETTINGS);
            }
        } catch (Exception e) {
            rtn = new Intent(Settings.ACTION_SETTINGS);
        }

        // The chosen intent is started on the context passed in; the click handler passes
        // getContext().
        application.startActivity(rtn);
    }

    private String getNotificationStatus() {
        // Returns null before the fragment is attached, as happens during field initialization;
        // the adapter hides an empty right title.
        if (getContext() == null) {
            return null;
        }
        return SystemUtils.isNotificationEnabled(getContext()) ? AssetsUtil.getString(R.string.m6932979fb166a41f1bb2bea17f81acb5) : AssetsUtil.getString(R.string.mad426eabd0a71febecd4438306b6c6b3);
    }

    /**
     * Maps the stored boolean to the adapter's check constants; it never returns
     * CHECK_STATUS_HIDDEN.
     */
    private int getShowMoreTabStatus() {
        return CommonSp.getShowMoreMenu() ? AppSettingItemAdapter.AppSettingItem.CHECK_STATUS_TRUE : AppSettingItemAdapter.AppSettingItem.CHECK_STATUS_FALSE;
    }

    private void changeMoreSwitch() {
        // status is the new state, the opposite of what is stored: if the menu is shown now, this
        // tap turns it off.
        int status = !CommonSp.getShowMoreMenu() ? AppSettingItemAdapter.AppSettingItem.CHECK_STATUS_TRUE : AppSettingItemAdapter.AppSettingItem.CHECK_STATUS_FALSE;

        // The notice dialog appears only the first time the switch is turned on; turning it off
        // while the first-open flag is still set leaves the flag untouched.
        if (CommonSp.isFirstOpenMoreMenu()) {
            if (status == AppSettingItemAdapter.AppSettingItem.CHECK_STATUS_TRUE) {
                CommonSp.setFirstOpenMoreMenu(false);
                moreMenuNoticeDialog();
            }
        }

        // The new value is saved first, then the row is updated and MoreMenuEvent is posted, so
        // subscribers read the new value.
        CommonSp.setShowMoreMenu(status == AppSettingItemAdapter.AppSettingItem.CHECK_STATUS_TRUE);
        tabMore.setCheckStatus(status);
        mAppSettingItemAdapter.notifyItemChanged(mSettingList.indexOf(tabMore));
        EventBus.getDefault().post(new MoreMenuEvent());
    }

    /**
     * 显示“更多”菜单的提示弹窗
     */
    private void moreMenuNoticeDialog() {
        new Dialog.Builder(getActivity().getSupportFragmentManager())
            .setLayoutRes(R.layout.app_more_menu_notice_dialog)
            .setScreenWidthAspect(1.0f)
            .setDimAmount(0.5f)
            .create().show();
    }

    /**
     * True only on the G-site cloud, and only when exactly one of email and phone number is set:
     * an empty email with a phone number gives true, while both set or both empty give false.
     */
    public boolean isAccountShowRedPoint() {
        if (CloudTAddress.isGSiteCloud()) {
            if (TextUtils.isEmpty(DormeLorApplication.getUserEmail()) && !TextUtils.isEmpty(DormeLorApplication.getLoginUserTelNumber())) {
                return true;
            } else if (!TextUtils.isEmpty(DormeLorApplication.getUserEmail()) && TextUtils.isEmpty(DormeLorApplication.getLoginUserTelNumber())) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private void checkAppVersion() {
        // Version checks run only on these two sites; on other sites tapping the version row does
        // nothing.
        if (CloudTAddress.isXMGLCloud() || CloudTAddress.isGSiteCloud()) {
            if (hasNewVersion()) {
                FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                ApkManager.getInstance().showAppUpgradeDialog(activity, appUpgradeInfo, false, false);
            } else {
                // No cached info yet, so fetch it and let the callback choose between the upgrade
                // dialog and the "newest" toast.
                if (appUpgradeInfo == null) {
                    getLatestVersionInfo(true);
                } else {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.version_newest));
                }
            }
        }
    }

    public boolean hasNewVersion() {
        // False while appUpgradeInfo is null; otherwise a negative result from
        // compareVersion(installed, latest) is taken to mean the installed version is older.
        return (appUpgradeInfo != null) &&
                (CommonUtils.compareVersion(CTPPackageUtils.getAppVersionName(), appUpgradeInfo.appVersion) < 0);
    }

    /**
     * Called silently from onResume, and with shouldShowNeedUpgrade true from checkAppVersion when
     * nothing is cached; the flag only controls dialogs and toasts, and the cache and red tip are
     * updated either way.
     */
    public void getLatestVersionInfo(boolean shouldShowNeedUpgrade) {
        HttpManager.getInstance().create(V2ServiceApi.class)
                .getLatestVersionInfo("android")
                .compose(RxUtils.schedulersTransformer())
                .subscribe((string) -> {
                    appUpgradeInfo = JSON.parseObject(string, AppUpgradeInfoEntity.class);
                    // forcedUpdate is always cleared, so the upgrade dialog opened from this
                    // screen is never treated as forced, whatever the server sent.
                    appUpgradeInfo.forcedUpdate = false;
                    boolean hasNewVersion = hasNewVersion();
                    version.setShowTip(hasNewVersion);
                    mAppSettingItemAdapter.notifyItemChanged(mSettingList.indexOf(version));

                    if (shouldShowNeedUpgrade) {
                        if (hasNewVersion) {
                            FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                            ApkManager.getInstance().showAppUpgradeDialog(activity, appUpgradeInfo, false, false);
                        } else {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.version_newest));
                        }
                    }
                }, error -> {
                    // A failure keeps the previous appUpgradeInfo; the error is shown only for a
                    // check the user started.
                    error.printStackTrace();
                    if (shouldShowNeedUpgrade) {
                        ToastUtils.showShort(error.getMessage());
                    }
                });
    }

    /**
     * 绑定回调
     */
    @Subscribe
    public void bindComplete(RedPointEvent event) {
        // Only a hide event is acted on; an event with isShow true leaves the red point as it is.
        if (!event.isShow) {
            account.setShowTip(event.isShow);
            mAppSettingItemAdapter.notifyItemChanged(mSettingList.indexOf(account));
        }
    }
}
