/*
 * Describes how one mini app is opened and resolves the URL it loads. The object holds the app id,
 * tenant, start URL, extra query and display flags, set through Builder or setUrl. getUrl resolves
 * an AppTable through getAppTable, which may query a sandbox server, the local tenant database or
 * the product list. It turns that table into a web, file or download URL, checks the external-app
 * session and fills URL placeholders. rxStartApp subscribes to getUrl and launches MiniAppActivity
 * with this object. getUrl also writes mAppTable, mTenantId, mParam and mRealUrl as it runs, so
 * later calls see those values.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.SplashActivity;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.UrlUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Implements Serializable, so its non-transient fields, including mAppTable and mSandBoxInfo, are
 * part of its serialized state.
 */
public class MiniAppConfig implements Serializable, ICTPMiniAppInfo {

    /**
     * isTabContainer matches this as a substring of mParam, not as a parsed query parameter.
     */
    public static final String CONTAINER_TYPE = "container_type=tab";
    /**
     * Matched as a substring of the start URL in setUrl and of the app URL in getAppTableUrl,
     * where it only sets hideSystemButton if that is still null.
     */
    public static final String HIDE_SYSTEMBUTTON = "hide_systembutton=1";
    /**
     * Used the same way as HIDE_SYSTEMBUTTON, but for mIsFullScreen.
     */
    private static final String FULL_SCREEN = "full_screen=1";
    public static final String TEST_APP_CODE = "local.test";
    public static final String TEST_APP_NAME = "Dynamic test";
    private static final String TAG = "MiniAppConfig";
    public static final String TEST_APP_PRODUCT_CODE = "ctp-test-temp";
    public static final String APP_UNIVERSAL_CODE = "ctp.universal";
    public static final String APP_TASK_FLOW_CODE = "ctp.task.flow";
    public static final String APP_TASK_HANDLE_CODE = "ctp.task.handle";
    public static final String CROSS_APP_PREFIX = "external.";
    public static final String[] PAD_TAB_APPS = {"iPad_Home_MTE", "iPad_Home_UKpre", "iPad_Home_UK","iPad_Home_UAT"};

    /**
     * getAppTable never looks these ids up and returns AppTable.ERROR for them. Its final step
     * then builds a default table around mUrl for them, even when mCheckApp is true.
     */
    private static final List<String> LOCAL_APPS = Arrays.asList("ctp.ai.customer.service", MiniAppConfig.TEST_APP_CODE,
            MiniAppConfig.APP_UNIVERSAL_CODE,MiniAppConfig.APP_TASK_FLOW_CODE,MiniAppConfig.APP_TASK_HANDLE_CODE);

    /**
     * Null means no decision yet. setUrl fills it only while it is null, so a value the Builder
     * set earlier is kept.
     */
    private Boolean mIsFullScreen;
    private Boolean hideSystemButton;
    private Integer mTitleBackground;
    private Integer mTitleTint;
    private String mTitle;
    private String mOfflineAppRelativePath;
    /**
     * Query text joined with "&". getAppTableUrl appends it, so it is used only when the URL comes
     * from the AppTable and mUrl is empty.
     */
    private String mParam;
    /**
     * Explicit start URL. When it is non-empty, getUrl returns it instead of the app record's URL,
     * and a missing app record is not an error unless mCheckApp is set.
     */
    private String mUrl;
    private String mTenantId;
    private String mAppId;
    /**
     * Candidate ids, tried in getUrl only when getAppId yields nothing or "-1".
     */
    private String[] mPossibleAppIdList;
    private boolean mFixedTitle = false;//标题固定，不能修改
    private boolean mCheckApp = false;//一个应用在远程不存在的时候，是否要跳转
    public boolean showScan = false;
    public boolean leftShowMenuIcon = false;//左侧增加菜单图标，默认没有
    public boolean disableErrorToast = false;
    public boolean saveAppTableForCustomTab = false;
    /**
     * Final URL cached by getUrl. While it is set, later getUrl calls skip the app lookup
     * altogether.
     */
    private String mRealUrl = null;
    //appUrl?local_token=%s
    private boolean mNeedLocalToken = false;
    public int containerType = 0;
    /**
     * Computed once in getMiniAppInfo or supplied by the Builder. It is not recomputed later, even
     * if mAppTable or mTenantId changes.
     */
    public SandboxInfo mSandBoxInfo;

    public MiniAppConfig() {
    }

    /**
     * Goes through setUrl, so relative, absolute and offline URLs are told apart and the URL flags
     * are set.
     */
    public MiniAppConfig(String url) {
        setUrl(url);
    }

    @Override
    public ICTPMiniAppInfo getMiniAppInfo() {
        if (mSandBoxInfo != null) {
            return mSandBoxInfo;
        }
        String currentServerId = CloudTAddress.getServiceURL();
        String currentTenantId = mTenantId;
        if (mAppTable != null && mAppTable.isCrossServerApp()) {
            currentServerId = mAppTable.getTrdDomain();
            currentTenantId = mAppTable.getTrdTenantId();
        }
        if (TextUtils.isEmpty(currentTenantId)) {
            currentTenantId = ProductManager.getInstance().getCurrentTenantId();
        }
        mSandBoxInfo = SandboxInfo.getSandboxInfo(currentServerId, currentTenantId);
        return mSandBoxInfo;
    }

    @Override
    public String getAppId() {
        if (!TextUtils.isEmpty(mAppId)) {
            return mAppId;
        }
        if (mAppTable != null) {
            return mAppTable.getAppId();
        }
        return "-1";
    }

    @Override
    public String getProductCode() {
        String productCode = "";
        if (mAppTable != null) {
            productCode = mAppTable.getProductCode();
        }
        if (TextUtils.isEmpty(productCode)) {
            productCode = TEST_APP_PRODUCT_CODE;
        }
        return productCode;
    }

    @Override
    public int containerType() {
        return containerType;
    }

    /**
     * Same fallback pattern as getProductCode, using TEST_APP_NAME.
     */
    public String getAppName() {
        String appName = "";
        if (mAppTable != null) {
            appName = mAppTable.getAppName();
        }
        if (TextUtils.isEmpty(appName)) {
            appName = TEST_APP_NAME;
        }
        return appName;
    }

    /**
     * String.replace removes every occurrence. With tenant "t1", "external.t1.crm" becomes "crm".
     */
    public String getAppCodeWithOutCrossPrefix(String appId) {
        return appId.replace(CROSS_APP_PREFIX, "").replace(getTenantId() + ".", "");
    }

    @Override
    public String[] getTenantIdAndAppId() {
        return new String[]{getTenantId(), getAppId()};
    }

    @Override
    public AppTable getAppTable() {
        return mAppTable;
    }

    /**
     * Supplied by Builder.setAppTable or filled by getUrl after a successful lookup. It drives
     * getAppId, the product code and name, the sandbox choice and the external session check.
     */
    private AppTable mAppTable;

    public Boolean isFullScreen() {
        return mIsFullScreen;
    }

    public Boolean isHideSystemButton() {
        return hideSystemButton;
    }

    public void setHideSystemButton(Boolean hideSystemButton) {
        this.hideSystemButton = hideSystemButton;
    }

    public Integer getTitleTint() {
        return mTitleTint;
    }

    public void setTitleTint(Integer titleTint) {
        mTitleTint = titleTint;
    }

    public Integer getTitleBackground() {
        return mTitleBackground;
    }

    public void setTitleBackground(Integer titleBackground) {
        mTitleBackground = titleBackground;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isFixedTitle() {
        return mFixedTitle;
    }

    /**
     * Example: with mParam "a=1", appendParam("b=2") gives "a=1&b=2". It has no effect once
     * mRealUrl is cached or when mUrl is set.
     */
    public void appendParam(String s) {
        if (TextUtils.isEmpty(mParam)) {
            mParam = s;
        } else {
            mParam += "&" + s;
        }
    }

    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("offline://app/")) {
                mOfflineAppRelativePath = url.replace("offline://app/", "");
            } else if (url.contains("://")) {
                mUrl = url;
            } else {
                mUrl = UrlUtil.concat(getServiceURL(), url);
            }
            // After a non-empty setUrl both flags are non-null, so the checks in getAppTableUrl
            // can no longer change them.
            if (mIsFullScreen == null) {
                mIsFullScreen = url.contains(FULL_SCREEN);
            }
            if (hideSystemButton == null) {
                hideSystemButton = url.contains(HIDE_SYSTEMBUTTON);
            }
        }
    }

    /**
     * TEST_APP_CODE is in LOCAL_APPS, so no lookup runs and getAppTable builds a default table
     * around the given URL.
     */
    public static void startDebugApp(Context context, String url) {
        MiniAppActivity.actionStart(context, new Builder()
                .setUrl(url).setTitle("动态测试页").setAppId(MiniAppConfig.TEST_APP_CODE)
                .setTenantId(ProductManager.getInstance().getCurrentTenantId()).build());
    }

    /**
     * Nothing happens until the caller subscribes. The callback path casts the context to
     * FragmentActivity.
     */
    public Observable<Boolean> startAppForResult(Context context, ActivityResultHelper.Callback callback) {
        return rxStartApp(context, false, false, false, callback);
    }

    /**
     * Subscribes and discards the result. Errors have already been handled in rxStartApp's
     * doOnError before they reach the empty error consumer.
     */
    public void startApp(Context context) {
        startApp(context, false, false, false, null);
    }

    public void startApp(Context context, boolean back2MainActivity, boolean showErrorMsg, boolean exitCurrent) {
        startApp(context, back2MainActivity, showErrorMsg, exitCurrent, null);
    }

    public void startApp(Context context, boolean back2MainActivity, boolean showErrorMsg, boolean exitCurrent,
                         ActivityResultHelper.Callback callback) {
        rxStartApp(context, back2MainActivity, showErrorMsg, exitCurrent, callback).subscribe(aBoolean -> {
        }, throwable -> {
        });
    }

    /**
     * The emitted URL itself is not passed on. The activity gets this config, whose mRealUrl or
     * mAppTable getUrl has just filled in.
     */
    public Observable<Boolean> rxStartApp(Context context, boolean back2MainActivity, boolean showErrorMsg, boolean exitCurrent,
                                          ActivityResultHelper.Callback callback) {
        return getUrl(true, showErrorMsg)
                .doOnSubscribe(disposable -> {
                    if (context instanceof Activity && TextUtils.isEmpty(mUrl)) { //mUrl 不为空，就不用等待了
                        DialogUtils.showDefaultLoading((Activity) context, "");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .map(s -> {
                    boolean isActivity = context instanceof Activity;
                    if (isActivity) {
                        DialogUtils.hideDefaultLoading((Activity) context);
                    }
                    Intent intent = new Intent(MiniAppActivity.getActionStartIntent(context, this));
                    if (callback != null) {
                        // With a callback, back2MainActivity and exitCurrent are not applied on
                        // success.
                        ActivityResultHelper.init((FragmentActivity) context)
                                .startActivityForResult(intent, callback);
                    } else {
                        Intent[] intents;
                        // startActivities puts the last intent on top, so V2MainActivity sits
                        // beneath the mini app in the back stack.
                        if (back2MainActivity) {
                            intents = new Intent[2];
                            intents[0] = new Intent(context, V2MainActivity.class);
                        } else {
                            intents = new Intent[1];
                        }
                        intents[intents.length - 1] = intent;
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK on the first intent of the array.
                        if (!isActivity) {
                            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivities(intents);
                        if (isActivity) {
                            ((Activity) context).overridePendingTransition(R.anim.push_up_in_enter,
                                    R.anim.push_up_in_out);
                        }
                        if (exitCurrent) {
                            // From SplashActivity every activity tracked by AppManager is
                            // finished; any other Activity finishes only itself.
                            if (context instanceof SplashActivity) {
                                AppManager.getAppManager().finishAllActivity();
                            } else if (isActivity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                    return true;
                })
                .doOnError(throwable -> {
                    boolean isActivity = context instanceof Activity;
                    if (isActivity) {
                        DialogUtils.hideDefaultLoading((Activity) context);
                    }
                    if (!disableErrorToast) {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                    if (back2MainActivity) {
                        V2MainActivity.actionStart(context, V2MainActivity.class);
                    }
                    if (exitCurrent) {
                        if (context instanceof SplashActivity) {
                            AppManager.getAppManager().finishAllActivity();
                        } else if (isActivity) {
                            ((Activity) context).finish();
                        }
                    }
                });
    }

    /**
     * An app counts as external exactly when its table has a non-empty session URL.
     */
    public Boolean isExternal() {
        return mAppTable != null && !TextUtils.isEmpty(mAppTable.getSessionUrl());
    }

    /**
     * Steps: pick a table source, map any error to AppTable.ERROR, decide whether to fail, choose
     * the URL, run the external session check, then fill placeholders. The cached path skips only
     * the first four steps.
     */
    public Observable<String> getUrl(boolean autoUpgrade, boolean showErrorMsg) {
        Observable<String> o1;
        if (!TextUtils.isEmpty(mRealUrl)) {
            o1 = Observable.just(mRealUrl);
        } else {
            String appId = getAppId();
            Observable<AppTable> tableObservable;
            if ((TextUtils.isEmpty(appId) || "-1".equals(appId))
                    && mPossibleAppIdList != null && mPossibleAppIdList.length > 0) {
                // flatMap emits in arrival order. The filter passes the first non-error table, or
                // the last arrival whatever it is, once the counter reaches the list length.
                // Example: ids [a, b], a errors first and b succeeds, so b is emitted. If all
                // fail, the last ERROR passes through to the error check.
                AtomicInteger count = new AtomicInteger();
                tableObservable = Observable.fromArray(mPossibleAppIdList)
                        .flatMap(new Function<String, ObservableSource<AppTable>>() {
                            @Override
                            public ObservableSource<AppTable> apply(String id) throws Exception {
                                return getAppTable(showErrorMsg, id);
                            }
                        })
                        .filter(new Predicate<AppTable>() {
                            @Override
                            public boolean test(AppTable appTable) throws Exception {
                                if (count.incrementAndGet() == mPossibleAppIdList.length) {
                                    return true;
                                }
                                return !appTable.isError();
                            }
                        })
                        .take(1);
            } else {
                tableObservable = getAppTable(showErrorMsg, appId);
            }
            o1 = tableObservable
                    .onErrorReturn(new Function<Throwable, AppTable>() {
                        @Override
                        public AppTable apply(Throwable throwable) throws Exception {
                            return AppTable.ERROR;
                        }
                    })
                    .map(appTable -> {
                        // Fails when there is no table and either mCheckApp is set or there is no
                        // fallback mUrl. The message names an empty tenant first, then an empty
                        // app id, otherwise it uses a general string.
                        if (appTable.isError() && (mCheckApp || TextUtils.isEmpty(mUrl))) {//没找到应用，也没有默认url，报错
                            if (mAppTable == null && TextUtils.isEmpty(mTenantId)) {
                                throw new Exception(AssetsUtil.getString(R.string.v2_product_manager_tip_tenantid_empty));
                            } else if (mAppTable == null && TextUtils.isEmpty(mAppId)) {
                                throw new Exception(AssetsUtil.getString(R.string.v2_miniapp_appid_empty));
                            } else {
                                throw new Exception(AssetsUtil.getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
                            }
                        } else {
                            // Only a real table overwrites mAppTable, so a failed lookup keeps a
                            // table the Builder supplied.
                            if (!appTable.isError()) {
                                mAppTable = appTable;
                            }
                            if (TextUtils.isEmpty(mUrl)) {
                                return getAppTableUrl(appTable, autoUpgrade);
                            } else {//如果mUrl不为空，只用考虑加token
                                return mUrl;
                            }
                        }
                    });
        }
        return o1
                .flatMap(s -> checkExternal().map(aBoolean -> s))
                .map(realUrl -> {
                    // A download URL skips both the substitutions and the cache, so the next
                    // getUrl checks the offline install again.
                    if (!realUrl.contains(CloudTAddress.getDownloadOfflineAppUrl())) {
                        if (mNeedLocalToken) {
                            realUrl = UrlUtil.concatQuery(realUrl, "local_token=" + getTenantToken());
                        }
                        // When no current org exists, the placeholder stays in the URL. A null org
                        // id replaces it with an empty string.
                        if (realUrl.contains("${orgId}")) {
                            OrgEntity currentOrg = getCurrentOrg();
                            if (currentOrg != null) {
                                realUrl = realUrl.replaceAll("\\$\\{orgId\\}", currentOrg.id == null ? "" : currentOrg.id);
                            }
                        }
                        // The source tenant id is inserted only when this config's tenant token
                        // differs from the login's source token; otherwise the placeholder is
                        // removed.
                        if (realUrl.contains("${srcTenantId}")) {
                            if (!Objects.equals(getTenantToken(), LoginManager.getInstance().xSrcTenantToken)) {
                                realUrl = realUrl.replaceAll("\\$\\{srcTenantId\\}", LoginManager.getInstance().xSrcTenantId);
                            } else {
                                realUrl = realUrl.replaceAll("\\$\\{srcTenantId\\}", "");
                            }
                        }
                        mRealUrl = realUrl;
                    }
                    return realUrl;
                });
    }

    /**
     * Cross-server or cross-tenant apps are fetched remotely after the sandbox login check. A
     * table already present is reused. Anything else is looked up for the current tenant. Every
     * failure becomes AppTable.ERROR rather than an error signal.
     */
    public Observable<AppTable> getAppTable(boolean showErrorMsg, String appId) {
        Observable<AppTable> o;
        if (isCrossServer() || isCrossTenant()) {
            o = ((SandboxInfo) (getMiniAppInfo())).checkLogin()
                    .flatMap(new Function<Boolean, ObservableSource<AppTable>>() {
                        @Override
                        public ObservableSource<AppTable> apply(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                return getRetrofit()
                                        .create(V2ServiceApi.class)
                                        .getAppInfo(getAppCodeWithOutCrossPrefix(appId))
                                        .map(v2AppEntity -> v2AppEntity.getAppTable(getTenantId()))
                                        .onErrorReturn(new Function<Throwable, AppTable>() {
                                            @Override
                                            public AppTable apply(Throwable throwable) throws Exception {
                                                return AppTable.ERROR;
                                            }
                                        });
                            } else {
                                return Observable.just(AppTable.ERROR);
                            }
                        }
                    });
        } else if (mAppTable != null) {//如果有appTable，就不用在去查询了
            o = Observable.just(mAppTable);
        } else {//尝试从dao里面根据appid获取
            String currentTenantId = ProductManager.getInstance().getCurrentTenantId();
            // This writes the current tenant into mTenantId, and it stays there for later calls.
            if (TextUtils.isEmpty(mTenantId)) {
                mTenantId = currentTenantId;
            }
            //没有tenantId，这时候没办法查询，直接报错
            if (TextUtils.isEmpty(mTenantId) || !currentTenantId.equals(mTenantId)||TextUtils.isEmpty(appId)) {
                o = Observable.just(AppTable.ERROR);
            } else if (LOCAL_APPS.contains(appId)) {
                o = Observable.just(AppTable.ERROR);
            } else if (showErrorMsg) {
                o = OrgManager.getInstance().getCurrentOrgId()
                        .flatMap(s -> ProductManager.getInstance().getProductOfOrg(s))
                        .map(productEntities -> TenantDBHelper.getInstance().getAppTableByAppId(mTenantId, appId))
                        .onErrorReturn(throwable -> AppTable.ERROR);
            } else {
                // Local database read. With saveAppTableForCustomTab, the stored custom-tab table
                // is used only if its app id equals the requested one.
                Observable<AppTable> o1 = Observable.just("")
                        .map(s -> {
                            AppTable appTable = TenantDBHelper.getInstance().getAppTableByAppId(mTenantId, appId);
                            if (appTable == null && saveAppTableForCustomTab) {
                                appTable = ProductManager.getInstance().getCustomTabAppTable();
                                if (!appTable.getAppId().equals(appId)) {
                                    appTable = null;
                                }
                            }
                            if (appTable == null) {
                                appTable = AppTable.ERROR;
                            }
                            return appTable;
                        })
                        .onErrorReturn(throwable -> AppTable.ERROR);
                // Remote lookup through ProductManager. With saveAppTableForCustomTab, the table
                // found is also stored as the custom-tab table.
                Observable<AppTable> o2 = ProductManager.getInstance().getAppTable(appId)
                        .map(appEntity -> {
                            if (appEntity == null || appEntity == AppEntity.ERROR) {
                                return AppTable.ERROR;
                            }
                            AppTable appTable = appEntity.getAppTable(mTenantId);
                            if (saveAppTableForCustomTab) {
                                ProductManager.getInstance().saveCustomTabAppTable(appTable);
                            }
                            return appTable;
                        })
                        .onErrorReturn(throwable -> AppTable.ERROR);
                // With saveAppTableForCustomTab, the remote lookup goes first and falls back to
                // the database; otherwise the database goes first and falls back to remote. Both
                // fallbacks trigger on AppTable.ERROR.
                o = saveAppTableForCustomTab ? o2.flatMap(appTable -> {
                    if (appTable == AppTable.ERROR) {
                        return o1;
                    } else {
                        return Observable.just(appTable);
                    }
                }) : o1.flatMap(appTable -> {
                    if (appTable == AppTable.ERROR) {
                        return o2;
                    } else {
                        return Observable.just(appTable);
                    }
                });
            }
        }
        return o
                .map(appTable -> {
                    // For app id "100", a table without a session URL is replaced by the tenant's
                    // external app item from the database.
                    if ("100".equals(appId) && TextUtils.isEmpty(appTable.getSessionUrl())) {//没有sessionUrl时，改用外部应用配置
                        appTable = TenantDBHelper.getInstance().getExternalAppItemV2(mTenantId);
                    }
                    // When the app is optional or local and an explicit URL exists, ERROR becomes
                    // a default table. Its id falls back to TEST_APP_CODE, its tenant to the
                    // current tenant, and its product code and name come from the getters.
                    if (!mCheckApp || LOCAL_APPS.contains(appId)) {
                        if (!TextUtils.isEmpty(mUrl) && appTable.isError()) {//如果url不为空，返回一个默认的本地应用
                            appTable = new AppTable();
                            appTable.setAppId(TextUtils.isEmpty(appId) ? TEST_APP_CODE : appId);
                            appTable.setProductCode(getProductCode());
                            appTable.setAppName(getAppName());
                            appTable.setTenantId(TextUtils.isEmpty(mTenantId) ?
                                    ProductManager.getInstance().getCurrentTenantId() : mTenantId);
                        }
                    }
                    return appTable;
                });
    }

    private String getAppTableUrl(AppTable appTable, boolean autoUpgrade) {
        String url = appTable.getAppURL();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLong(R.string.m8e2220130b963ba9e40b9f40971e018f);
            return CloudTAddress.getLoadErrorUrl();
        } else {
            if (mIsFullScreen == null && url.contains(FULL_SCREEN)) {
                mIsFullScreen = true;
            }
            if (hideSystemButton == null && url.contains(HIDE_SYSTEMBUTTON)) {
                hideSystemButton = true;
            }
            if ("offline".equals(appTable.getAppType())) {
                url = getOfflineAppUrl(appTable, NetworkUtils.isAvailable() && autoUpgrade);
            } else if (!url.startsWith("http") && !url.startsWith("file://")) {
                url = UrlUtil.concat(getServiceURL(), url);
            }
        }
        return TextUtils.isEmpty(mParam) ? url : UrlUtil.concatQuery(url, mParam);
    }

    /**
     * Layout is <disk dir>/apps/<host>/<appId>/index.html. A missing folder, missing index file or
     * no recorded version triggers install. Otherwise, with update set, a table version above the
     * recorded one triggers download: recorded "3" and table "5" gives a download URL with
     * skip=true.
     */
    private String getOfflineAppUrl(AppTable appTable, boolean update) {
        String host = getHost();
        String appId = getAppId();
        // On a pad with a pad URL, the "_pad" id is used both for the version lookup and for the
        // folder.
        if (SystemUtils.isPad() && !TextUtils.isEmpty(appTable.getPadUrl())) {
            appId = appId + "_pad";
        }
        String lastVersion = TenantDBHelper.getInstance().getVersionByAppidAndServerId(appId, host);
        String appSavePathDir = FileUtils.getDiskFileDir(BaseApplication.getInstance()) + "/apps/" + host + "/" + appId;
        String appSaveIndexPath = appSavePathDir + "/index.html";
        File f = new File(appSavePathDir);
        File saveFile = new File(appSaveIndexPath);
        boolean needDown = false;
        boolean needInstall = false;
        if (!f.exists() || !saveFile.exists() || TextUtils.isEmpty(lastVersion)) {
            needInstall = true;
            needDown = true;
        }
        if (!needDown && update) {
            try {
                String version = appTable.getAppVersion();
                if (!TextUtils.isEmpty(version) && Integer.parseInt(version) > Integer.parseInt(lastVersion)) {
                    needDown = true;
                }
            } catch (Exception e) {
                // A version that does not parse is reported and no download is started, so the
                // installed copy is opened.
                ShareUtil.reportError(e, "app_update");
                e.printStackTrace();
            }
        }

        if (needDown) {
            //已安装时 skip=true，未安装时 skip=false
            return CloudTAddress.getDownloadOfflineAppUrl() + "?app=" + appTable.getAppName() + "&v=" + appTable.getAppVersion() + "&skip=" + (needInstall ? "false" : "true");
        } else {
            //没有指定相对路径时，把应用url里的参数并入mParam
            if (TextUtils.isEmpty(mOfflineAppRelativePath)) {
                // Example: app URL "x/index.html?m=1" with mParam "a=1" gives mParam "a=1&m=1".
                // getAppTableUrl then appends it to the file URL.
                String localUrl = appTable.getAppURL();
                int index = localUrl.indexOf("?");
                if (index != -1 && !TextUtils.isEmpty(localUrl.substring(index + 1))) {
                    if (TextUtils.isEmpty(mParam)) {
                        mParam = localUrl.substring(index + 1);
                    } else {
                        mParam += "&" + localUrl.substring(index + 1);
                    }
                }
            }
            // Example: app id "crm" on a pad turns the relative path "crm/page.html" into
            // "crm_pad/page.html".
            String appPath = null;
            if (!TextUtils.isEmpty(mOfflineAppRelativePath)) {
                /*
                平板的离线应用和手机的离线应用是两个ID，
                区分平板和手机的入口就是在离线应用下面一级目录_pad
                ，如apps/opm/appid_pad/index.html > 平板
                    apps/opm/appid/index.html > 手机
                    所以这里要把相对路径中的appId替换掉
                 */
                appPath = mOfflineAppRelativePath.replace(getAppId() + "/", appId + "/");
            }
            String saveIndexPath = FileUtils.getDiskFileDir(BaseApplication.getInstance()) + "/apps/" + host + "/"
                    + (TextUtils.isEmpty(appPath) ? appId + "/index.html" : appPath);
            return "file://" + saveIndexPath;
        }
    }

    /**
     * Does nothing when no table has been resolved.
     */
    public void reportEvent() {
        if (mAppTable != null) {
            Map<String, String> map = new HashMap<>();
            map.put("product", mAppTable.getAppName());
            ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "productClickRate", map);
        }
    }

    /**
     * Static and shared by all configs. checkExternal fills it, the HashSet drops duplicate URLs,
     * and logoutGeps drains it.
     */
    private static HashSet<String> sGepsLogoutUrls;

    /**
     * Fires a GET request to each recorded logout URL and ignores the results, then clears the
     * set, so each URL is called once per session.
     */
    public static void logoutGeps() {
        if (sGepsLogoutUrls != null) {
            for (String s : sGepsLogoutUrls) {
                HttpManager.getInstance().create(V2ServiceApi.class)
                        .callGet(s)
                        .subscribeOn(Schedulers.io())
                        .subscribe(o -> {
                        }, throwable -> {
                        });
            }
            sGepsLogoutUrls.clear();
        }
    }

    /**
     * Relative session and logout URLs are joined to the service URL. If the session check fails,
     * login is attempted with the app URL. Non-external apps pass straight through with true.
     */
    public Observable<Boolean> checkExternal() {
        if (isExternal()) {
            String sessionUrl = mAppTable.getSessionUrl();
            if (!sessionUrl.startsWith("http")) {
                sessionUrl = UrlUtil.concat(getServiceURL(), sessionUrl);
            }

            String logoutUrl = mAppTable.getLogoutUrl();
            if (!TextUtils.isEmpty(logoutUrl)) {
                if (!logoutUrl.startsWith("http")) {
                    logoutUrl = UrlUtil.concat(getServiceURL(), logoutUrl);
                }
                if (sGepsLogoutUrls == null) {
                    sGepsLogoutUrls = new HashSet<>();
                }
                sGepsLogoutUrls.add(logoutUrl);
            }
            return checkExternalAppSession(sessionUrl)
                    .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                return Observable.just(true);
                            } else {
                                return loginExternalApp(mAppTable.getAppURL());
                            }
                        }
                    });
        } else {
            return Observable.just(true);
        }
    }

    /**
     * False when mParam is empty.
     */
    public boolean isTabContainer() {
        return !TextUtils.isEmpty(mParam) && mParam.contains(CONTAINER_TYPE);
    }

    /**
     * A session is valid when the body is JSON with "result" equal to "0". The second flag value
     * is tried after the first fails, and any error counts as false.
     */
    private Observable<Boolean> checkExternalAppSession(String sessionUrl) {
        return ProductManager.getInstance()
                .queryExternalApi(sessionUrl, false)
                .map(response -> {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        return "0".equals(jsonObject.getString("result"));
                    } else {
                        return false;
                    }
                })
                .onErrorReturn(throwable -> false)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean != null && aBoolean) {
                            return Observable.just(true);
                        } else {
                            return ProductManager.getInstance().queryExternalApi(sessionUrl, true)
                                    .flatMap(userInfoRootResp -> {
                                        if (userInfoRootResp.body() != null) {
                                            JSONObject jsonObject = new JSONObject(userInfoRootResp.body());
                                            if ("0".equals(jsonObject.getString("result"))) {
                                                return Observable.just(true);
                                            }
                                        }
                                        return Observable.just(false);
                                    });
                        }

                    }
                })
                .onErrorReturn(throwable -> false);
    }

    /**
     * Tries the app URL with the flag set to true first and then false; the result is the
     * response's isSuccessful value.
     */
    private Observable<Boolean> loginExternalApp(String appUrl) {
        return ProductManager.getInstance().queryExternalApi(appUrl, true)
                .flatMap(response -> {
                    if (response.isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return ProductManager.getInstance().queryExternalApi(appUrl, false)
                                .flatMap(response2 -> Observable.just(response2.isSuccessful()));
                    }
                });
    }


    /**
     * Each setter writes straight into one instance, and build returns that same object. Order
     * matters: setUrl fills the flags only if they are still null, while setFullScreen and
     * setHideSystemButton always overwrite them.
     */
    public static class Builder {

        private final MiniAppConfig mMiniAppConfig;

        public Builder() {
            mMiniAppConfig = new MiniAppConfig();
        }

        public Builder setUrl(String url) {
            mMiniAppConfig.setUrl(url);
            return this;
        }

        /**
         * A table set here makes getAppTable skip its lookup on the same-server, same-tenant path.
         */
        public Builder setAppTable(AppTable appTable) {
            mMiniAppConfig.mAppTable = appTable;
            return this;
        }

        public Builder setTenantId(String tenantId) {
            mMiniAppConfig.mTenantId = tenantId;
            return this;
        }

        public Builder setAppId(String appId) {
            mMiniAppConfig.mAppId = appId;
            return this;
        }

        /**
         * Read only when no app id resolves, as described in getUrl.
         */
        public Builder setPossibleAppId(String[] appIds) {
            mMiniAppConfig.mPossibleAppIdList = appIds;
            return this;
        }

        /**
         * Takes priority over the sandbox getMiniAppInfo would compute.
         */
        public Builder setSandbox(SandboxInfo sandbox) {
            mMiniAppConfig.mSandBoxInfo = sandbox;
            return this;
        }

        /**
         * Replaces any earlier value; appendParam adds to it instead.
         */
        public Builder setParam(String param) {
            mMiniAppConfig.mParam = param;
            return this;
        }

        public Builder setFullScreen(boolean isFullScreen) {
            mMiniAppConfig.mIsFullScreen = isFullScreen;
            return this;
        }

        public Builder setHideSystemButton(boolean hideSystemButton) {
            mMiniAppConfig.hideSystemButton = hideSystemButton;
            return this;
        }

        public Builder setTitle(String title) {
            mMiniAppConfig.mTitle = title;
            return this;
        }

        public Builder fixedTitle(boolean fixed) {
            mMiniAppConfig.mFixedTitle = fixed;
            return this;
        }

        public Builder setTitleBackGround(int color) {
            mMiniAppConfig.mTitleBackground = color;
            return this;
        }

        public Builder setTitleTint(int tint) {
            mMiniAppConfig.mTitleTint = tint;
            return this;
        }

        public Builder setLeftMenuIcon(boolean show) {
            mMiniAppConfig.leftShowMenuIcon = show;
            return this;
        }

        //不弹出错误提示
        public Builder disableToast(boolean disable) {
            mMiniAppConfig.disableErrorToast = disable;
            return this;
        }

        //应用不存在时报错，即使有默认url
        public Builder checkApp(boolean checkApp) {
            mMiniAppConfig.mCheckApp = checkApp;
            return this;
        }

        //url 后面追加 local_token
        public Builder needLocalToken(boolean need) {
            mMiniAppConfig.mNeedLocalToken = need;
            return this;
        }

        //跳转自定义页面后，保存appTable
        public Builder saveAppTableForCustomTab(boolean save) {
            mMiniAppConfig.saveAppTableForCustomTab = save;
            return this;
        }

        public Builder containerType(int containerType) {
            mMiniAppConfig.containerType = containerType;
            return this;
        }

        public MiniAppConfig build() {
            return mMiniAppConfig;
        }
    }
}
