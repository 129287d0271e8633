/*
 * View model for one row of the "mine" settings list. It decides which badges the row shows and
 * carries the commands that the row's views bind to. The row's nameResId picks the click action:
 * opening a settings fragment, opening a hosted web page as a mini app, scanning a QR code to bind
 * the user, or showing a feedback or clear-cache dialog. Simple pages are navigated to through one
 * shared step at the end of itemClick. The static mSelected is shared by every row, so in split UI
 * only the last row that navigated counts as selected. The scan flow runs from itemClick to
 * bindGeps, and may go through showErrorMessage to a forced second call of bindGeps.
 */
package com.gardevik.dormelor.mvvm.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.AppManager;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.ItemViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.mvvm.entity.MyFeatureEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.entity.ScanParamEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.mvvm.ui.more.bean.MoreMenuEvent;
import com.gardevik.dormelor.mvvm.ui.my.feedback.FeedBackFragment;
import com.gardevik.dormelor.mvvm.ui.my.language.ChangeLanguageFragment;
import com.gardevik.dormelor.mvvm.ui.my.legal.LegalFragment;
import com.gardevik.dormelor.mvvm.ui.my.offlineset.V2OfflineAppSetFragment;
import com.gardevik.dormelor.mvvm.ui.my.pageSetting.PageSettingFragment;
import com.gardevik.dormelor.mvvm.ui.my.safe.V2UserAndSafeFragment;
import com.gardevik.dormelor.mvvm.ui.my.setting.AppSettingFragment;
import com.gardevik.dormelor.mvvm.ui.my.share.V2ShareFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.sections.login.VersionAboutFragment;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.UrlUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: item viewModel
 */
public class MyFeatureItemViewModel extends ItemViewModel<MyViewModel> {
    //当前选中的item
    public static ObservableField<MyFeatureItemViewModel> mSelected = new ObservableField<>();

    /**
     * Entity backing this row; its nameResId is the key that every check and every click branch
     * below compares against string resource ids.
     */
    public MyFeatureEntity mEntity;

    /**
     * The parent viewModel is kept by the base class and reached through the viewModel field. Row
     * methods use it for shared flags, LiveData and navigation.
     */
    public MyFeatureItemViewModel(MyViewModel viewModel, MyFeatureEntity entity) {
        super(viewModel);
        this.mEntity = entity;
    }

    /**
     * Delegates to the parent list, because only the parent knows the row order.
     */
    public boolean isLastItem() {
        return viewModel.isLastItem(this);
    }

    /**
     * The red point only applies to the R.string.m1f88570ea24dd17084ede912233ad3d9 row on the
     * GSite cloud. It shows the parent's isShowRed flag only when exactly one of email and phone
     * is set. For example, a phone with no email returns isShowRed, while both set or both empty
     * return false.
     */
    public boolean isShowRedPoint() {
        if ((R.string.m1f88570ea24dd17084ede912233ad3d9 == mEntity.nameResId)
                && CloudTAddress.isGSiteCloud()) {
            if (TextUtils.isEmpty(DormeLorApplication.getUserEmail())
                    && !TextUtils.isEmpty(DormeLorApplication.getLoginUserTelNumber())) {
                return viewModel.isShowRed;
            } else if (!TextUtils.isEmpty(DormeLorApplication.getUserEmail())
                    && TextUtils.isEmpty(DormeLorApplication.getLoginUserTelNumber())) {
                return viewModel.isShowRed;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The upgrade badge appears only on the R.string.m373b03eb3cbdbe704f2aa0b486686187 row on the
     * XMGL cloud. The parent's hasNewVersion decides it.
     */
    public boolean isShowUpgradeNotice() {
        if ((R.string.m373b03eb3cbdbe704f2aa0b486686187 == mEntity.nameResId)
                && CloudTAddress.isXMGLCloud()) {
            return viewModel.hasNewVersion();
        } else {
            return false;
        }
    }

    /**
     * Only the row named by R.string.my_setting_more_switch shows an inline switch; every other
     * row returns false.
     */
    public boolean isShowSwitchBt() {
        if (R.string.my_setting_more_switch == mEntity.nameResId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换按钮  点击事件监听
     */
    public BindingCommand switchClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The stored flag is flipped before anything is notified, so listeners of
            // MoreMenuEvent read the new value. The list refresh then receives that same new
            // value, for example false becomes true everywhere.
            boolean isShowMore = CommonSp.getShowMoreMenu();
            CommonSp.setShowMoreMenu(!isShowMore);
            EventBus.getDefault().post(new MoreMenuEvent());
            viewModel.refreshList.postValue(!isShowMore);
        }
    });

    /**
     * 列表  点击事件监听
     */

    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // In split UI, tapping the row that is already shown does nothing, so the detail page
            // is not navigated to again. This only works because the navigating branches below
            // store this row in mSelected.
            if (FeatureSwitchUtils.isSplitUI() && mSelected.get() == MyFeatureItemViewModel.this) {
                return;
            }
            // Branches that only need a plain fragment set this class name and leave navigation to
            // the shared block at the end. Branches that handle the click themselves leave it
            // null, so that block is skipped.
            String clsNameStr = null;
            if (R.string.mca84f1d6f0ba1747d26ba17eb541d0e6 == mEntity.nameResId) {
                // This row opens nothing; it only signals the parent through its mNotification
                // LiveData.
                viewModel.mNotification.setValue(true);
            } else if (R.string.macc539790a68533b81f5e25736b3151e == mEntity.nameResId) {
                clsNameStr = V2OfflineAppSetFragment.class.getCanonicalName();
            } else if (R.string.me3a44e832a8235a93afcc06b2054f5a9 == mEntity.nameResId) {
                clsNameStr = V2ShareFragment.class.getCanonicalName();
            } else if (R.string.m1f88570ea24dd17084ede912233ad3d9 == mEntity.nameResId) {
                clsNameStr = V2UserAndSafeFragment.class.getCanonicalName();
            } else if (R.string.mcf99d384c458fb5d0d68a6c7606f5a54 == mEntity.nameResId) {
                clsNameStr = ChangeLanguageFragment.class.getCanonicalName();
            } else if (R.string.legal == mEntity.nameResId) {
                clsNameStr = LegalFragment.class.getCanonicalName();
            } else if (R.string.m433852ea7c50c2fc7ac91fcc2d4616e1 == mEntity.nameResId) {
                // The scan needs a FragmentActivity both for RxPermissions and for the result
                // helper, so the current foreground activity is cast to one.
                final FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                RxPermissions rxPermissions = new RxPermissions(activity);
                // The camera permission is requested first; the scanner is launched only after a
                // grant. A denial shows the no-permission toast, and an error in the request shows
                // its message.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            // The helper delivers the scanner's result to this callback instead of
                            // to the activity's onActivityResult.
                            ActivityResultHelper.init(activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    // Cancelled or failed scans are ignored silently; only
                                    // RESULT_OK goes on to parse the text.
                                    if (resultCode == Activity.RESULT_OK) {
                                        String result = data.getStringExtra("SCAN_RESULT");
                                        ScanParamEntity scanParamEntity;
                                        try {
                                            // The scanned text must be JSON for ScanParamEntity.
                                            // Malformed JSON shows the
                                            // R.string.m3f429249d46525d3dcb0f558130238bd toast and
                                            // stops before any binding call.
                                            scanParamEntity = GsonUtils.parse(result, ScanParamEntity.class);
                                        } catch (JsonSyntaxException e) {
                                            ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                                            return;
                                        }
                                        // The first attempt is never forced. If the server reports
                                        // a conflicting binding, the user is asked before
                                        // retrying.
                                        bindGeps(activity, scanParamEntity, false);
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
            } else if (R.string.my_smart_customer == mEntity.nameResId) {
                FragmentActivity mActivity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                String token = LoginManager.getInstance().mTenantToken;
                OrgEntity org = OrgManager.getInstance().getCurrentOrg().getValue();
                // In the format string, %% produces a literal percent, so the token arrives as
                // bearer%20 followed by the token, an encoded space. For example, a token of abc
                // gives token=bearer%20abc, and the org id and project id fill the other two
                // parameters.
                String path = String
                        .format("/knowledge/robot-mobile/mobile/home?token=bearer%%20%s&orgId=%s&projectId=%s",
                                token,
                                org.id, org.projectId);
                String url = UrlUtil.concat(CloudTAddress.getServiceURL(), path);
                // The web page opens inside MiniAppFragment. The config goes into the bundle under
                // intent_key_app_config, which is the key this code pairs with that fragment.
                MiniAppConfig config = new MiniAppConfig.Builder()
                        .setAppId("ctp.ai.customer.service")
                        .setParam("container_type=tab")
                        .setUrl(url)
                        .build();
                Bundle args = new Bundle();
                args.putSerializable("intent_key_app_config", config);
                boolean preDefault = true;
                PadModuleDetailEvent detailEvent = new PadModuleDetailEvent("mine", MiniAppFragment.class.getCanonicalName(), args, preDefault);
                // This three-argument navigate call carries the prepared bundle. It is made
                // directly here, so clsNameStr stays null and the shared block at the end is
                // skipped.
                NavigatorUtils.navigate(viewModel, detailEvent, true);
                if (FeatureSwitchUtils.isSplitUI()) {
                    mSelected.set(MyFeatureItemViewModel.this);
                }
            } else if (R.string.m373b03eb3cbdbe704f2aa0b486686187 == mEntity.nameResId) {
                // With debug enabled, the version row opens VersionAboutFragment instead of
                // checking for updates. On XMGL or GSite it asks the parent to show the upgrade
                // dialog, and elsewhere the tap does nothing.
                if (DormeLorConfig.getOpenDebug()) {
                    // 是否开启debug模式
                    clsNameStr = VersionAboutFragment.class.getCanonicalName();
                } else if (CloudTAddress.isXMGLCloud() || CloudTAddress.isGSiteCloud()) {
                    viewModel.showUpgradeDialog();
                }
            } else if (R.string.my_page_setting == mEntity.nameResId) {
                clsNameStr = PageSettingFragment.class.getCanonicalName();
            } else if (R.string.app_my_item_org_manage == mEntity.nameResId) {
                FragmentActivity mActivity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                // Same mini-app route as the smart customer row, but with a fixed page path, no
                // token, and the ctp.universal app id.
                String path = "/mobile-apps/org-permission-app/#/home";
                String url = UrlUtil.concat(CloudTAddress.getServiceURL(), path);
                MiniAppConfig config = new MiniAppConfig.Builder()
                        .setAppId("ctp.universal")
                        .setParam("container_type=tab")
                        .setUrl(url)
                        .build();
                Bundle args = new Bundle();
                args.putSerializable("intent_key_app_config", config);
                boolean preDefault = true;
                PadModuleDetailEvent detailEvent = new PadModuleDetailEvent("mine", MiniAppFragment.class.getCanonicalName(), args, preDefault);
                NavigatorUtils.navigate(viewModel, detailEvent, true);
                if (FeatureSwitchUtils.isSplitUI()) {
                    mSelected.set(MyFeatureItemViewModel.this);
                }
            } else if (R.string.feedback == mEntity.nameResId) {
                final FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                // Dialog width is set to 0.75 of the screen width. Only the three registered ids
                // produce clicks in onViewClick.
                new Dialog.Builder(activity.getSupportFragmentManager())
                        .setLayoutRes(R.layout.my_feedback_dialog)
                        .setScreenWidthAspect(0.75f)
                        .setOnBindViewListener(viewHolder -> {
                            viewHolder.addOnClickListener(R.id.tv_like);
                            viewHolder.addOnClickListener(R.id.tv_not_like);
                            viewHolder.addOnClickListener(R.id.tv_ignore);
                        })
                        .setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(BindViewHolder viewHolder, View v, Dialog dialog) {
                                int id = v.getId();
                                // The like choice opens the store page for this package. When no
                                // app handles the market scheme, startActivity throws and a toast
                                // explains that instead.
                                if (id == R.id.tv_like) {
                                    try {
                                        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.showShort(AssetsUtil.getString(R.string.no_market_notice));
                                    }
                                } else if (id == R.id.tv_not_like) {
                                    // A failed lookup of the org id becomes an empty string, so
                                    // the feedback screen still opens with orgId set to empty
                                    // rather than not opening at all.
                                    OrgManager.getInstance().getCurrentOrgId()
                                            .onErrorReturn((Throwable e) -> {
                                                return "";
                                            })
                                            .subscribe((orgid) -> {
                                                // FeedBackFragment is hosted by ContainerActivity,
                                                // which receives the fragment class name under
                                                // fragment and its arguments under bundle.
                                                Intent intent = new Intent(activity, ContainerActivity.class);
                                                intent.putExtra("fragment", FeedBackFragment.class.getCanonicalName());
                                                Bundle bundle = new Bundle();
                                                bundle.putString("source", "app");
                                                bundle.putString("productCode", "pmpp");
                                                bundle.putString("orgId", orgid);
                                                intent.putExtra("bundle", bundle);
                                                activity.startActivity(intent);
                                            });
                                }
                                // This line runs for every registered button, including ignore, so
                                // any choice closes the dialog.
                                dialog.dismissAllowingStateLoss();
                            }
                        })
                        .create()
                        .show();
            } else if (R.string.debug_log_share == mEntity.nameResId) {
                CommonUtils.shareDebugFile();
            } else if (R.string.my_page_clear_cache == mEntity.nameResId) {
                CommonDialog.showCommonDialog(
                        new CommonDialog.CommonDialogListener() {
                            @Override
                            public void confirmClick(Dialog dialog) {
                                // A throwaway WebView built on the application context gives
                                // access to clearCache. Passing true also removes disk files, and
                                // the view is destroyed right away because it is never shown.
                                WebView webView = new WebView(viewModel.getApplication());
                                webView.clearCache(true);
                                webView.destroy();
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
            } else if (R.string.app_setting == mEntity.nameResId) {
                clsNameStr = AppSettingFragment.class.getCanonicalName();
            }
            // Shared navigation for all branches that only set a class name. Marking this row
            // selected in split UI is what makes the early return at the top fire on a repeat tap.
            if (!TextUtils.isEmpty(clsNameStr)) {
                PadModuleDetailEvent detailEvent = new PadModuleDetailEvent("mine", clsNameStr, true);
                NavigatorUtils.navigate(viewModel, detailEvent);
                if (FeatureSwitchUtils.isSplitUI()) {
                    mSelected.set(MyFeatureItemViewModel.this);
                }
            }
        }
    });

    /**
     * 绑定产线
     */
    public void bindGeps(Activity activity, ScanParamEntity scanParamEntity, boolean isForce) {
        // A scan without serverId is treated like malformed input. The same invalid-code toast
        // appears, and no network call is made.
        if (TextUtils.isEmpty(scanParamEntity.serverId)) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
            return;
        }
        // The request is tied to the parent's lifecycle and runs on the io scheduler. Results come
        // back on the main thread, because every outcome ends in a toast or a dialog.
        LoginManager.getInstance().bindUser(scanParamEntity, isForce)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CLoudTenantResul>() {
                    @Override
                    public void accept(CLoudTenantResul cLoudTenantResul) throws Exception {
                        // A null result produces no feedback at all. Branches are checked in
                        // order, so success wins over the other flags.
                        if (cLoudTenantResul != null) {
                            if (cLoudTenantResul.isSuccess()) {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_bind_success));
                            } else if (cLoudTenantResul.isAlreadyBind()) {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.m8a92ebbb35ad1ba12e25491cba80e085));
                            } else if (cLoudTenantResul.isMeBindAnother()) {
                                String message = AssetsUtil.getString(R.string.m40846078e8532c2d80e8d61e95dc9180);
                                if (!isForce) {
                                    showErrorMessage(activity, scanParamEntity, message);
                                } else {
                                    ToastUtils.showShort(message);
                                }
                            } else if (cLoudTenantResul.isPlatformBindAnother()) {
                                String message = AssetsUtil.getString(R.string.m40846078e8532c2d80e8d61e95dc9180);
                                if (!isForce) {
                                    showErrorMessage(activity, scanParamEntity, message);
                                } else {
                                    ToastUtils.showShort(message);
                                }
                            } else {
                                // Any other outcome shows the server's own error text.
                                ToastUtils.showShort(cLoudTenantResul.getErrorMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or server failures print the stack trace and show the
                        // throwable's message as a toast.
                        throwable.printStackTrace();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * The dialog cannot be dismissed by back press or an outside tap, so the user has to pick one
     * of its two buttons.
     */
    private void showErrorMessage(Activity activity, ScanParamEntity scanParamEntity, String message) {
        BaseDialog dialog = BaseDialog.getDialog(activity, message, null,
                AssetsUtil.getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The first button just cancels, which ends the flow with no binding.
                        dialogInterface.cancel();
                    }
                },
                AssetsUtil.getString(R.string.m38ac7c431846ed1d19fae23088bcb742),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The retry is forced, and the null activity is harmless on that path.
                        // With isForce true, bindGeps never reaches showErrorMessage, the only
                        // place the activity is used.
                        bindGeps(null, scanParamEntity, true);
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
