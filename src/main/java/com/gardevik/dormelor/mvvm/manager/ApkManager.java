/*
 * Decides whether the installed app needs upgrading, shows the matching upgrade dialogs, and
 * manages splash-screen data kept in preferences and on disk. needUpdateApk picks a newer endpoint
 * for two cloud kinds and an older version endpoint otherwise. Both paths classify the result
 * through compareVersion into an ApkUpdateKindEnum and fall back to none on error. The newer path
 * caches its response in appUpgradeInfo, which showUpdateDialog later reads, so that call must
 * emit before the dialog is shown. Splash lists are fetched, their images downloaded into
 * per-useType folders under the app's disk directory, and stored as JSON under two preference keys
 * that the getters parse back.
 */
package com.gardevik.dormelor.mvvm.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.gardevik.base.AppManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.response.VersionResultModel;
import com.gardevik.dormelor.mvvm.entity.AppUpgradeInfoEntity;
import com.gardevik.dormelor.mvvm.entity.BaseListEntity;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.entity.SplashInfoEntity;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnBindViewListener;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.CTPPackageUtils;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCDownloadUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ApkManager {

    /**
     * Preference key for the JSON list saved by updateSplashInfo and read by
     * getLocalSplashInfoList.
     */
    private final String KEY_SPLASH_INFO = "KEY_SPLASH_INFO";
    /**
     * Preference key for the per-app splash list written by updateAppSplashInfo and read by
     * getLocalShortcutSplashInfoList and getAppSplashInfo.
     */
    private final String KEY_SPLASH_INFO_OF_SHORTCUT = "KEY_SPLASH_INFO_OF_SHORTCUT";

    /**
     * Returns the instance held by Inner, which is created when Inner is first loaded, that is, on
     * the first call here.
     */
    public static ApkManager getInstance() {
        return Inner.instance;
    }

    public ApkManager() {
        super();
    }

    /**
     * Uses the newer upgrade endpoint when CloudTAddress reports either of the two clouds checked
     * here, and the older version endpoint otherwise. showUpdateDialog makes the same choice, so
     * both must run under the same cloud setting.
     */
    public Observable<ApkUpdateKindEnum> needUpdateApk() {
        if (CloudTAddress.isXMGLCloud() || CloudTAddress.isGSiteCloud()) {
            return appUpgradeInfoNew();
        }
        return appUpgradeInfo();
    }

    static class Inner {
        static ApkManager instance = new ApkManager();
    }

    /**
     * none means no prompt and update allows skipping. mustUpdate comes only from the older
     * endpoint, when the installed version is below its lowest version. update_canceled means the
     * user already declined an offer of this highest version.
     */
    public enum ApkUpdateKindEnum {
        none, update_canceled, update, mustUpdate
    }

    /**
     * Last response from appUpgradeInfoNew; it stays null until that observable has emitted, and
     * showAppUpgradeDialog shows nothing when handed null.
     */
    private AppUpgradeInfoEntity appUpgradeInfo = null;

    public Observable<ApkUpdateKindEnum> appUpgradeInfoNew() {
        // Starting from a dummy item and flatMapping defers building the request until
        // subscription, so each subscription issues a fresh call.
        return Observable.just("")
                .flatMap(new Function<String, ObservableSource<ApkUpdateKindEnum>>() {
                    @Override
                    public ObservableSource<ApkUpdateKindEnum> apply(String s) throws Exception {
                        return HttpManager.getInstance().create(V2ServiceApi.class)
                                .versionUpdateInfo("android")
                                .map(new Function<AppUpgradeInfoEntity, ApkUpdateKindEnum>() {
                                    @Override
                                    public ApkUpdateKindEnum apply(AppUpgradeInfoEntity entity) throws Exception {
                                        // Cached before the version check, so showUpdateDialog can
                                        // use it even when this call returns none.
                                        appUpgradeInfo = entity;
                                        String highestVersion = entity.appVersion;
                                        String installVersion = CTPPackageUtils.getAppVersionName();
                                        long now = System.currentTimeMillis();//当前时间，忽略本地时间是否准确
                                        // An update is considered only when the installed version
                                        // is older and the current time lies strictly between
                                        // beginDate and endDate. Outside that window the result is
                                        // none, even for forced updates.
                                        if (compareVersion(installVersion, highestVersion) < 0 && now > entity.beginDate && now < entity.endDate) {
                                            // Time in milliseconds, stored as text, at which the
                                            // later button in showAppUpgradeDialog was last
                                            // pressed for this version; it is empty when never
                                            // recorded.
                                            String lastShowNoticeTime = CommonSp.getAppUpgradeNoticeInfo(entity.appVersion);

                                            long afterDayTime = 0;
                                            if (!TextUtils.isEmpty(lastShowNoticeTime)) {
                                                // Earliest time for the next prompt is the last
                                                // recorded time plus laterDay days in milliseconds,
                                                // e.g. 1,000 + 3 × 86,400,000 = 259,201,000.
                                                afterDayTime = Long.parseLong(lastShowNoticeTime) + entity.laterDay * 24 * 3600 * 1000;
                                            }

                                            // A forced update is reported as update however
                                            // recently it was shown; in the dialog, it is
                                            // forcedUpdate rather than the enum that blocks
                                            // dismissal.
                                            if(entity.forcedUpdate) {
                                                return ApkUpdateKindEnum.update;
                                            }else{
                                                //没有弹过借口，或者强制弹窗，或者大于某个天数
                                                if(TextUtils.isEmpty(lastShowNoticeTime) || (entity.laterDay > 0 &&
                                                        now >  afterDayTime)){
                                                    // A non-forced version is offered when no time was
                                                    // recorded, or when laterDay is positive and that
                                                    // delay has passed. With laterDay 0 or less, a
                                                    // version once postponed is not offered again.
                                                    return ApkUpdateKindEnum.update;
                                                }
                                            }
                                        }
                                        // Also reached when the installed version is current or
                                        // newer.
                                        return ApkUpdateKindEnum.none;
                                    }
                                });
                    }
                }).onErrorReturn(new Function<Throwable, ApkUpdateKindEnum>() {
                    // Any failure, whether a network error or an exception inside the mapping,
                    // yields none, so the caller continues without a prompt.
                    @Override
                    public ApkUpdateKindEnum apply(Throwable throwable) throws Exception {
                        //有无更新，过时信息无所谓
                        return ApkUpdateKindEnum.none;
                    }
                });
    }


    /**
     * Older check: fetches the lowest and highest supported versions and classifies the installed
     * version against them.
     */
    public Observable<ApkUpdateKindEnum> appUpgradeInfo() {
        try {
            return HttpManager.getInstance().create(V2ServiceApi.class)
                    .getVersion()
                    .map(new Function<VersionResultModel, ApkUpdateKindEnum>() {
                        @Override
                        public ApkUpdateKindEnum apply(VersionResultModel model) throws Exception {
                            // Version the user last declined in showUpdateDialog; empty when
                            // nothing was declined.
                            String cancelVersion = DormeLorApplication.getCancelHighVersion();

                            String highestVersion = model.data.ClientHighestVersion;
                            String lowestVersion = model.data.ClientLowestVersion;
                            String installVersion = CTPPackageUtils.getAppVersionName();

                            // Stored so that showUpdateDialog's cancel handler can later record
                            // the declined highest version.
                            DormeLorApplication.setApkVersion(highestVersion, lowestVersion);

                            // Being below the lowest version forces an update whatever was
                            // declined, e.g. installed 2.0 with lowest 2.1 gives mustUpdate.
                            if (compareVersion(installVersion, lowestVersion) < 0)
                                return ApkUpdateKindEnum.mustUpdate;
                            else if (compareVersion(installVersion, highestVersion) < 0) {
                                // A declined version at or above the offered highest suppresses
                                // the prompt. For example, installed 2.1 with highest 2.3 and
                                // declined 2.3 gives update_canceled, while declined 2.2 gives
                                // update.
                                if (!TextUtils.isEmpty(cancelVersion) && compareVersion(highestVersion, cancelVersion) <= 0)
                                    return ApkUpdateKindEnum.update_canceled;
                                return ApkUpdateKindEnum.update;
                            } else
                                return ApkUpdateKindEnum.none;
                        }
                    })
                    .onErrorReturn(new Function<Throwable, ApkUpdateKindEnum>() {
                        @Override
                        public ApkUpdateKindEnum apply(Throwable t) throws Exception {
                            //有无更新，过时信息无所谓
                            return ApkUpdateKindEnum.none;
                        }
                    });
        } catch (Exception e) {
            // Reached only if building the request throws before an observable exists; the service
            // URL is reported and none is emitted below.
            ShareUtil.reportError(CloudTAddress.getServiceURL(), "ServiceInvalid");
        }
        return Observable.just(ApkUpdateKindEnum.none);
    }

    public void showUpdateDialog(final Context context, ApkUpdateKindEnum kind) {
        if (CloudTAddress.isXMGLCloud() || CloudTAddress.isGSiteCloud()) {
            // The current activity is cast to FragmentActivity, so it must be one; the cached
            // response is shown with the later-button time being recorded.
            showAppUpgradeDialog((FragmentActivity) AppManager.getAppManager().currentActivity(), appUpgradeInfo, false, true);
            return;
        }
        // Only update makes the dialog cancellable; mustUpdate, update_canceled and none all get
        // the variant with an exit button.
        final boolean canCancel = ApkUpdateKindEnum.update.equals(kind);
        final String dialogTitle = AssetsUtil.getString(R.string.v2_dialog_title);
        String messageStr = AssetsUtil.getString(canCancel ? R.string.content_upversion : R.string.content_upversionnow);
        String canListener = AssetsUtil.getString(R.string.title_upversion);
        String cancelString = AssetsUtil.getString(canCancel ? R.string.button_concle_upversion : R.string.btn_exit);

        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            int count = 0;

            @Override
            public void confirmClick(Dialog dialog) {
                // The dialog closes only when count already exceeds 5 before this click's
                // increment, so clicks one to six leave it open and the seventh closes it. Every
                // click, including that one, opens the install address.
                if (count > 5) {//至少尝试5次
                    dialog.dismiss();
                }
                count++;//提高点击次数
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(CloudTAddress.getInstallAddress()));
                context.startActivity(intent);

            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismiss();
                if (canCancel) {
                    // Recording the declined highest version makes appUpgradeInfo return
                    // update_canceled until the server offers a higher one.
                    DormeLorApplication.setCancelVersionUpdate(true);
                    DormeLorApplication.setCancelHighVersion(DormeLorApplication.getApkVersionHighest());
                } else {
                    // Without a cancel option, declining a required update closes every activity.
                    AppManager.getAppManager().finishAllActivity();
                }
            }
        }, dialogTitle, messageStr, canListener, cancelString, false, canCancel);
    }

    /**
     * Offers a link to the private install address; the cancel handler does no extra work.
     */
    public void showPrivateDownloadDialog(final Context context) {
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(CloudTAddress.getPrivateInstallAddress()));
                context.startActivity(intent);
            }

            @Override
            public void cancelClick(Dialog dialog) {
            }
        }, context.getString(R.string.v2_dialog_title), context.getString(R.string.v2_tip_to_own_version),
                context.getString(R.string.v2_tip_to_download), context.getString(R.string.cancel));
    }

    /**
     * Same dialog as the legacy branch of showUpdateDialog, but with caller-chosen cancellability,
     * optional message text and no click counting.
     */
    public void checkVersion(Context context, final boolean canCancel, String contentMsg) {
        final String dialogTitle = AssetsUtil.getString(R.string.v2_dialog_title);
        String canListener = AssetsUtil.getString(R.string.title_upversion);
        String cancelString = AssetsUtil.getString(canCancel ? R.string.button_concle_upversion : R.string.btn_exit);

        // An empty contentMsg falls back to the default text for the cancellable or the forced
        // variant.
        final String messageStr =  TextUtils.isEmpty(contentMsg) ? AssetsUtil.getString(canCancel ? R.string.content_upversion : R.string.content_upversionnow)
                :contentMsg;
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog) {
                // In the forced variant the dialog stays open after confirm, leaving only confirm
                // or exit.
                if (canCancel) {
                    dialog.dismiss();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(CloudTAddress.getInstallAddress()));
                context.startActivity(intent);
            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismiss();
                // When forced, declining finishes only the current activity, whereas
                // showUpdateDialog finishes all of them.
                if (!canCancel)
                    AppManager.getAppManager().currentActivity().finish();
            }
        }, dialogTitle, messageStr, canListener, cancelString, false, canCancel);
    }

    /**
     * 新版app升级dialog
     */
    public void showAppUpgradeDialog(FragmentActivity activity, final AppUpgradeInfoEntity appUpgradeInfo, final boolean isPreview, final boolean isDelayNotifyTime) {
        // Null info, as before appUpgradeInfoNew has emitted, shows nothing.
        if (appUpgradeInfo == null) {
            return;
        }

        // Forced updates cannot be dismissed by tapping outside, and the same flag is applied as
        // the cancelable setting after the dialog is shown.
        boolean cancelableOutside = !appUpgradeInfo.forcedUpdate;
        Dialog.Builder builder = new Dialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.app_update_dialog)
                .setCancelableOutside(cancelableOutside)
                .setScreenWidthAspect(0.65F)
                .setScreenHeightAspect(0.7F)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {

                        // Both buttons must be registered here for onViewClick below to receive
                        // their clicks.
                        viewHolder.addOnClickListener(R.id.tv_confirm).addOnClickListener(R.id.tv_cancel);

                        viewHolder.setText(R.id.tv_confirm, AssetsUtil.getString(R.string.app_update_atOnce))
                                .setText(R.id.tv_cancel, AssetsUtil.getString(R.string.app_update_next))
                                .setText(R.id.tv_title, "V" + appUpgradeInfo.appVersion + " " +
                                        AssetsUtil.getString(R.string.app_update_content) + ":")
                                .setText(R.id.tv_content, appUpgradeInfo.warnContent)
                                .setGone(R.id.tv_cancel, cancelableOutside);


                        // An empty imageUrl shows the bundled default picture; otherwise Glide
                        // loads the given URL into the same view.
                        if (TextUtils.isEmpty(appUpgradeInfo.imageUrl)) {
                            //填充默认图片
                            Glide.with(activity)
                                    .load(R.drawable.hot)
                                    .into((ImageView) viewHolder.getView(R.id.img_update));
                        } else {
                            //填充图片
                            Glide.with(activity)
                                    .load(appUpgradeInfo.imageUrl)
                                    .into((ImageView) viewHolder.getView(R.id.img_update));
                        }

                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                        // Preview mode only displays the dialog: any click closes it without
                        // updating or recording a time.
                        if (isPreview) {
                            dialog.dismissAllowingStateLoss();
                            return;
                        }
                        switch (view.getId()) {
                            case R.id.tv_confirm:
                                // Confirm leaves the dialog open, so a forced update is still
                                // shown after returning from the store or browser.
                                gotoUpdate(activity);
                                break;
                            case R.id.tv_cancel:
                                dialog.dismissAllowingStateLoss();
                                // The saved time is what appUpgradeInfoNew reads back to delay the
                                // next prompt by laterDay days; without it, a non-forced version
                                // is offered on every check.
                                if(isDelayNotifyTime){
                                    //记录本次弹窗时间，用于计算下次再弹窗的时间
                                    CommonSp.setAppUpgradeNoticeInfo(appUpgradeInfo.appVersion, "" + System.currentTimeMillis());
                                }
                                break;
                        }

                    }
                });

        // setCancelable is applied to the object that show() returns, so it comes after create()
        // and show().
        builder.create().show().setCancelable(cancelableOutside);

    }

    /**
     * The Gsite flavor opens the app's store page by package name; other flavors open the install
     * address in a browser.
     */
    public void gotoUpdate(Activity activity) {
        if (DormeLorConfig.isProductFlavorGsite()) {
            try {

                //跳转市场目前应该不会有任何风险
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK starts the store in its own task; Android throws when no app handles
                // the market URI, and the catch turns that into a toast.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                //有些手机没有安装市场,应该不可能到这
                ToastUtils.showShort(e.toString());
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(CloudTAddress.getInstallAddress()));
            activity.startActivity(intent);
        }
    }

    //更新启动页信息
    public void updateSplashInfo(){
        HashMap<String,Object> params = new HashMap<>();
        // The chain runs on the io scheduler and subscribe() takes no observer, so results show up
        // only through the saved preference.
        HttpManager.getInstance().create(V2ServiceApi.class)
                .getSplashInfo(params).subscribeOn(Schedulers.io())
                .map(new Function<BaseListEntity<SplashInfoEntity>, List<SplashInfoEntity>>() {
                    @Override
                    public List<SplashInfoEntity> apply(BaseListEntity<SplashInfoEntity> splashInfoEntityBaseListEntity) throws Exception {
                        return splashInfoEntityBaseListEntity.records;
                    }
                })
                .map(new Function<List<SplashInfoEntity>, List<SplashInfoEntity>>() {
                    @Override
                    public List<SplashInfoEntity> apply(List<SplashInfoEntity> splashInfoEntities) throws Exception {
                        // Downloads run synchronously in this step, before saving, so each
                        // entity's localUrl is included in the stored JSON.
                        for (SplashInfoEntity entity : splashInfoEntities) {
                            splashInfoDownloadFile(entity);
                        }
                        return splashInfoEntities;
                    }
                })
                .map(new Function<List<SplashInfoEntity>, List<SplashInfoEntity>>() {
                    @Override
                    public List<SplashInfoEntity> apply(List<SplashInfoEntity> splashInfoEntities) throws Exception {
                        // A failure earlier in the chain skips this step and leaves the previously
                        // saved list untouched.
                        SPUtils.getInstance().put(KEY_SPLASH_INFO, GsonUtils.toJson(splashInfoEntities));
                        return splashInfoEntities;
                    }
                })
                .onErrorReturn(new Function<Throwable, List<SplashInfoEntity>>() {
                    @Override
                    public List<SplashInfoEntity> apply(Throwable throwable) throws Exception {
                        return Collections.emptyList();
                    }
                })
                .subscribe();
    }

    /**
     * Rebuilds per-app splash entries for the current site domain from the given tables and saves
     * the merged list under KEY_SPLASH_INFO_OF_SHORTCUT.
     */
    public void updateAppSplashInfo(List<AppTable> appTables,boolean isAdd){
        // Must be mutable, because entries are removed below and added in the later map.
        List<SplashInfoEntity> entities = getLocalShortcutSplashInfoList();
        //需要删除的
        List<AppTable> tables = new ArrayList<>();
        // Removes each stored entry for the current site domain whose appCode matches a given
        // table, and records that table. A table with no stored entry is not recorded.
        Iterator<SplashInfoEntity> iterator = entities.iterator();
        while (iterator.hasNext()){
            SplashInfoEntity entity = iterator.next();
            for(AppTable table : appTables){
                if(Objects.equals(table.getAppId(), entity.appCode) && Objects.equals(entity.siteDomain, CloudTAddress.getSiteDomain())){
                    tables.add(table);
                    iterator.remove();
                    break;
                }
            }
        }

        // With isAdd, every given table is rebuilt; otherwise only the tables that had a stored
        // entry are.
        Observable.fromIterable(isAdd?appTables:tables)
                .flatMap(new Function<AppTable, Observable<SplashInfoEntity>>() {
                    @Override
                    public Observable<SplashInfoEntity> apply(AppTable appTable) throws Exception {
                        // Each table is processed on the io scheduler inside flatMap, so downloads
                        // for several tables can overlap and results may arrive in any order.
                        return Observable.just(appTable)
                                .observeOn(Schedulers.io())
                                .map(new Function<AppTable, SplashInfoEntity>() {
                                    @Override
                                    public SplashInfoEntity apply(AppTable appTable) throws Exception {
                                        SplashInfoEntity entity = new SplashInfoEntity();
                                            entity.appCode = appTable.getAppId();
                                            entity.siteDomain = CloudTAddress.getSiteDomain();
                                            entity.fileUrl = appTable.getOpeningPageImgUrl();
                                            entity.openPageUrl = appTable.getOpeningPageUrl();
                                            // useType joins site domain and app id, giving each
                                            // app its own folder under splash, e.g. domain d and
                                            // app 42 give d_42.
                                            entity.useType = CloudTAddress.getSiteDomain() + "_" + appTable.getAppId();
                                            entity.duration = appTable.getCountDown();
                                            //服务器返回的都是启用的
                                            entity.status = 1;
                                            // A table without an image URL gets its old folder
                                            // deleted instead of a download, but only after the
                                            // containment check.
                                            if(!TextUtils.isEmpty(entity.fileUrl)) {
                                                splashInfoDownloadFile(entity);
                                            }else{
                                                String cacheDir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                                                String splashDir = cacheDir + "/splash/" + entity.useType;
                                                if (isInsideDir(new File(cacheDir + "/splash"), new File(splashDir))) {
                                                    FileUtils.delFolder(splashDir);
                                                }
                                            }

                                        return entity;
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, SplashInfoEntity>() {
                                    // A failure for one table yields an empty entity instead of
                                    // ending the whole batch.
                                    @Override
                                    public SplashInfoEntity apply(Throwable throwable) throws Exception {
                                        return new SplashInfoEntity();
                                    }
                                });
                    }
                })
                .toList()//归集
                .map(new Function<List<SplashInfoEntity>, List<SplashInfoEntity>>() {
                    @Override
                    public List<SplashInfoEntity> apply(List<SplashInfoEntity> splashInfoEntities) throws Exception {

                        // Only entities with an image URL are appended, so a table without one
                        // ends with no entry after the earlier removal.
                        for(SplashInfoEntity entity : splashInfoEntities){
                            if(!TextUtils.isEmpty(entity.fileUrl)){
                                entities.add(entity);
                            }
                        }
                        // The saved list is the remaining stored entries plus the fresh ones; a
                        // failure before this point leaves the saved list unchanged.
                        SPUtils.getInstance().put(KEY_SPLASH_INFO_OF_SHORTCUT, GsonUtils.toJson(entities));
                        return entities;
                    }
                })
                .onErrorReturn(new Function<Throwable, List<SplashInfoEntity>>() {
                    @Override
                    public List<SplashInfoEntity> apply(Throwable throwable) throws Exception {
                        return Collections.emptyList();
                    }
                })
                .subscribe();
    }

    /**
     * Returns the first stored per-app entry that matches both the app code and the site domain,
     * or null.
     */
    public  SplashInfoEntity getAppSplashInfo(final String cloud,final String appCOde){
        List<SplashInfoEntity> entities = getLocalShortcutSplashInfoList();

        for(SplashInfoEntity entity : entities){
            if(Objects.equals(appCOde, entity.appCode) && Objects.equals(entity.siteDomain,cloud)){
                return entity;
            }
        }
        return null;
    }

    //同步下载启动页文件，本地已存在时直接使用本地路径
    public void splashInfoDownloadFile(SplashInfoEntity splashInfoEntity) {
        // Downloads on the calling thread. Disabled entries and entries without fileUrl are
        // skipped and keep whatever localUrl they had.
        if(!splashInfoEntity.isEnable()){
            return;
        }
        String cacheDir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
        String splashDir = cacheDir + "/splash" + "/" + splashInfoEntity.useType;
        String fileUrl = splashInfoEntity.fileUrl;
        if(TextUtils.isEmpty(fileUrl)){
            return;
        }
        String fileName = FileUtils.getFileName(fileUrl);
        // Drops any query part, e.g. a.png?v=3 becomes a.png, so the local name stays the same
        // when only the query changes.
        String[] temp = fileName.split("\\?");
        fileName = temp[0];
        String filePath = splashDir + "/" + fileName;

        java.io.File file = new File(filePath);
        // The name must be one plain component, and both the folder and the file must resolve
        // under the splash directory; otherwise nothing is written and localUrl is not set.
        if (!isPlainFileName(fileName)
                || !isInsideDir(new File(cacheDir + "/splash"), new File(splashDir))
                || !isInsideDir(new File(splashDir), file)) {
            return;
        }
        if(!file.exists()){
            // Before downloading a new name, the folder's older files are cleared, so only the
            // current image is kept.
            FileUtils.deleteFiles(splashDir);
            try {
                GLCDownloadUtils.downloadCallback(fileUrl, filePath, null);
                // Set only when the download returns without throwing; a failed download leaves
                // localUrl as it was.
                splashInfoEntity.localUrl = filePath;
            } catch (Exception e) {
                //有可能下载失败
            }

        }else{
            // An existing file of the same name is reused, and no download happens.
            splashInfoEntity.localUrl = filePath;
        }
    }

    /**
     * 获取 体验版的启动页信息
     */
    public Observable<SplashInfoEntity> getPreviewUpdateSplashInfoObservable(String splashId, String filePath) {
        // Unlike the other downloads, errors are not caught here. An empty or non-plain file name,
        // or a failed download, reaches the subscriber.
        return HttpManager.getInstance().create(V2ServiceApi.class)
                .getPreviewSplashInfoById(splashId)
                .subscribeOn(Schedulers.io())
                .map(new Function<SplashInfoEntity, SplashInfoEntity>() {
                    @Override
                    public SplashInfoEntity apply(SplashInfoEntity entity) throws Exception {
                        String fileUrl = entity.fileUrl;
                        if (TextUtils.isEmpty(fileUrl)) {
                            throw new RuntimeException("fileUrl get error");
                        }
                        String fileName = FileUtils.getFileName(fileUrl);
                        if (!isPlainFileName(fileName)) {
                            throw new RuntimeException("fileUrl get error");
                        }
                        // filePath is joined without a separator, so callers pass a directory
                        // ending in one, e.g. /x/preview/ plus a.png gives /x/preview/a.png.
                        String filePathTemp = filePath + fileName;
                        //下载更新文件
                        GLCDownloadUtils.downloadCallback(fileUrl, filePathTemp, null);
                        entity.localUrl = filePathTemp;
                        return entity;
                    }
                });
    }

    /**
     * Chooses the splash from the general list. The first useType 1 entry wins if it is enabled
     * and the current time is within its begin and end dates inclusive; otherwise the first
     * useType 2 entry is used if enabled; otherwise the result is null.
     */
    public SplashInfoEntity getCurrenSplashInfo() {
        List<SplashInfoEntity> entities = getLocalSplashInfoList();
        SplashInfoEntity masterEntity = null;
        SplashInfoEntity subEntity = null;
        for (SplashInfoEntity entity : entities) {
            // Null elements in the parsed list are skipped.
            if (entity == null) {
                continue;
            }
            if ("1".equals(entity.useType)) {
                if (masterEntity == null) {
                    masterEntity = entity;
                }
            } else if ("2".equals(entity.useType)) {
                if (subEntity == null) {
                    subEntity = entity;
                }
            }
        }

        if (masterEntity != null && masterEntity.isEnable()) {
            long ct = System.currentTimeMillis();
            if (ct >= masterEntity.beginDate && ct <= masterEntity.endDate) {
                return masterEntity;
            }
        }

        if (subEntity != null && subEntity.isEnable()) {
            return subEntity;
        }

        return null;
    }

    /**
     * Parses the list saved by updateSplashInfo; missing or unparsable JSON gives an immutable
     * empty list.
     */
    public List<SplashInfoEntity> getLocalSplashInfoList() {
        String jsonStr = SPUtils.getInstance().getString(KEY_SPLASH_INFO);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                List<SplashInfoEntity> list = gson.fromJson(jsonStr, new TypeToken<List<SplashInfoEntity>>() {
                }.getType());
                return list;
            }
        } catch (Exception e) {
        }

        return Collections.emptyList();
    }

    /**
     * Same parsing for the per-app list, but it falls back to a new ArrayList because
     * updateAppSplashInfo removes from and adds to the result.
     */
    public List<SplashInfoEntity> getLocalShortcutSplashInfoList() {
        String jsonStr = SPUtils.getInstance().getString(KEY_SPLASH_INFO_OF_SHORTCUT);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                List<SplashInfoEntity> list = gson.fromJson(jsonStr, new TypeToken<List<SplashInfoEntity>>() {
                }.getType());
                return list;
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }

    /**
     * Returns the server's tab list, or the default tabs when the request fails or returns null or
     * an empty list.
     */
    public Observable<List<GAppTab>> getAppTabList() {
        final List<GAppTab> defaultList = GAppTab.getDefaultAppTabList();
        // Errors are caught before the map, so a failure and an empty reply both end with the same
        // default list.
        return HttpManager.getInstance().create(V2ServiceApi.class).getTenantTabList()
                .onErrorReturn(new Function<Throwable, List<GAppTab>>() {
                    @Override
                    public List<GAppTab> apply(Throwable throwable) throws Exception {
                        return defaultList;
                    }
                })
                .map(new Function<List<GAppTab>, List<GAppTab>>() {
                    @Override
                    public List<GAppTab> apply(List<GAppTab> gAppTabs) throws Exception {
                        if (gAppTabs == null || gAppTabs.size() == 0) {
                            return defaultList;
                        }
                        return gAppTabs;
                    }
                });
    }

    /**
     * Compares dotted versions part by part, numerically where both parts are numbers; missing
     * parts count as 0.
     */
    public static int compareVersion(String a, String b) {
        // "1.2" vs "1.10" compares 1 with 1, then 2 with 10, and returns a negative value. "1.2"
        // vs "1.2.0" pads the missing part with "0" and returns 0. Callers use only the sign.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // If either part is not a whole number, both are compared as strings, e.g. 2a
                // sorts before 2b.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Accepts a name only if it is non-empty, has neither slash nor backslash, and is not . or ..;
     * joined to a folder, such a name denotes an entry directly inside it.
     */
    private static boolean isPlainFileName(String fileName) {
        return !TextUtils.isEmpty(fileName)
                && !fileName.contains("/") && !fileName.contains("\\")
                && !".".equals(fileName) && !"..".equals(fileName);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and requires the target to
     * start with the base plus a separator. The base itself and a sibling such as splashX
     * therefore count as outside, and an IOException also counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public interface NeedCheckAppUpdate {

    }
}
