package com.gardevik.dormelor.sections.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.JPushReceiver;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.cordova.CordovaFragmentActivity;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.presenters.WebOpenFileChooserPresenter;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.LogUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;

/**
 * Registers itself in JPushReceiver.ehList at the end of onCreate and removes itself in onDestroy,
 * so push events reach it only while it is alive.
 */
public class ThirdAppWebActivity extends CordovaFragmentActivity implements JPushReceiver.EventHandler {

    public static final int REQUEST_CODE = 551;

    private String mGroupId;
    private String mGroupName;
    private String mMessageId;
    /**
     * Taken from the "tenantId" extra. Comparing it with mOldTenantId decides whether a tenant
     * switch is needed on entry and a switch back on finish.
     */
    private String mCurrentTenantId;
    /**
     * The tenant that was selected when the activity was created; finish restores the selection to
     * it.
     */
    private String mOldTenantId;
    private String mOldAppid;
    private WebOpenFileChooserPresenter mWebOpenFileChooserPresenter;
    private Toolbar toolbar;
    private IconicsDrawable navigationIcon;
    /**
     * Passed to ServiceCommon.LoginExternalAppSso. An error sets it to true, so a later "reload"
     * forces a fresh token; a success sets it back to false.
     */
    private boolean forceGetT6Token = false;
    private boolean isCanOfflineApp = false;
    private String offlineUrl;
    /**
     * The digits after "app/" in the offline URL. getTenantIdAndAppId reports "-1" while this is
     * still null.
     */
    private String offlineAppid;
    private boolean isNotifyOpen;
    private Dialog mLoadDialog;
    /**
     * Carries either an "errorCall" or a "successCall" extra. jumpChatUi hands it to the caller
     * through setResult.
     */
    private Intent resultIntent;
    /**
     * The launching intent. pageRefresh and onNewIntent read its "url" extra again, because
     * launchUrl is rewritten as the URL gets resolved.
     */
    private Intent mIntent;
    /**
     * Volatile because onMessage writes it on the message thread while runnables on the UI thread
     * read it. Once a page has sent updateTitlebar, onPageFinished no longer replaces the toolbar
     * title.
     */
    private volatile boolean hasUpdatedTitle = false;

    /**
     * Runs on a background thread, so the blocking execute() call is allowed here. Any exception
     * thrown directly in run() is turned into changeTenantError, posted to the UI thread.
     */
    final Runnable changeTenantAsyncTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Only when opened from a notification: fetch the message from the server, then
                // record it as read locally. The check first means a repeated open does not insert
                // the same id twice.
                if (isNotifyOpen) {
                    ServiceCommon.getService().getMsg(mMessageId).execute();
                    if (!TenantDBHelper.getInstance().checkMsgHasRead(mMessageId)) {
                        TenantDBHelper.getInstance().insertHasReadMsg(mMessageId, mGroupId);
                    }
                }
                // The target tenant is read before any switch happens and is passed along to
                // upCurrentSelectTenant.
                final TenantTable newTenant = TenantDBHelper.getInstance().getTenant(mCurrentTenantId);
                // The server is asked to switch tenants only when the target differs from the
                // selected one. On success the flow continues into callServiceApi; on failure it
                // ends in changeTenantError.
                if (!mCurrentTenantId.equals(mOldTenantId)) {
                    CloudTService.changeTenant(mCurrentTenantId, false, new CloudTService.ServiceCallback1<String>() {
                        @Override
                        public void onResponse(String unRead) {
                            callServiceApi(newTenant);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    changeTenantError();
                                }
                            });
                        }
                    });
                } else {
                    callServiceApi(newTenant);
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeTenantError();
                    }
                });
            }
        }
    };

    private void getLauncherUrl(AppTable item) {
        String version = TenantDBHelper.getInstance().getVersionByAppidAndServerId(offlineAppid, CloudTAddress.getSiteDomain().toLowerCase());
        if (TextUtils.isEmpty(version)) {
            launchUrl = CloudTAddress.getDownloadOfflineAppUrl();
            if (item != null) {
                launchUrl += "?app=" + item.getAppName() + "&v=" + item.getAppVersion() + "&skip=false";
            }
        } else {
            if (Integer.parseInt(item.getAppVersion()) > Integer.parseInt(version)) {
                launchUrl = CloudTAddress.getDownloadOfflineAppUrl();
                if (item != null) {
                    launchUrl += "?app=" + item.getAppName() + "&v=" + item.getAppVersion() + "&skip=true";
                }
            } else {
                launchUrl = launchUrl.replace("offline://app/", "");
                launchUrl = "file://" + FileUtils.getDiskFileDir(ThirdAppWebActivity.this) + "/apps/"
                        + CloudTAddress.getSiteDomain().toLowerCase() + "/" + launchUrl;
            }
        }
    }

    /**
     * For offline apps, this makes the target tenant the selected one locally, finds the app's
     * AppTable row and resolves launchUrl. If no row exists it requests the tenant's product list
     * and looks once more. Non-offline URLs go straight to changeTenantSuccess.
     */
    private void LoadAppUrl(TenantTable old) {

        if (isCanOfflineApp) {
            if (!mCurrentTenantId.equals(mOldTenantId)) {
                TenantTable oldT = TenantDBHelper.getInstance().getTenant(mOldTenantId);
                // finish calls upCurrentSelectTenant with the two tenants in the opposite order to
                // undo this selection.
                TenantDBHelper.getInstance().upCurrentSelectTenant(oldT, old);
            }
            Pattern pattern = Pattern.compile("app/[0-9]+");
            Matcher matcher = pattern.matcher(launchUrl);
            matcher.find();
            offlineAppid = matcher.group().replace("app/", "");
            AppTable item = TenantDBHelper.getInstance().getAppTableByAppId(mCurrentTenantId, offlineAppid);
            if (item == null) {
                queryTenantProduct(mCurrentTenantId);
                item = TenantDBHelper.getInstance().getAppTableByAppId(mCurrentTenantId, offlineAppid);
                if (item == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeTenantError();
                        }
                    });
                    // Returning here keeps changeTenantSuccess from running after the error has
                    // been posted.
                    return;
                } else {
                    getLauncherUrl(item);
                }
            } else {
                getLauncherUrl(item);
            }

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeTenantSuccess();
            }
        });
    }

    /**
     * Group id "100" takes the external-app path, which signs in with the app's URL before
     * loading. Every other group loads directly. Exceptions from the login or from LoadAppUrl end
     * in changeTenantError.
     */
    private void callServiceApi(final TenantTable old) {
        try {
            if (mGroupId.equals("100")) {
                AppTable item = TenantDBHelper.getInstance().getExternalAppItem(mCurrentTenantId);
                // If the external app item is missing, the tenant's products are requested once
                // and the database is read again; a second miss is an error.
                if (item == null) {
                    queryTenantProduct(mCurrentTenantId);
                    item = TenantDBHelper.getInstance().getExternalAppItem(mCurrentTenantId);
                    if (item == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeTenantError();
                            }
                        });
                    } else {
                        ServiceCommon.LoginExternalAppSso(item.getAppURL(), forceGetT6Token);
                        LoadAppUrl(old);
                    }
                } else {
                    ServiceCommon.LoginExternalAppSso(item.getAppURL(), forceGetT6Token);
                    LoadAppUrl(old);
                }
            } else {
                LoadAppUrl(old);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeTenantError();
                }
            });
        }
    }

    /**
     * The callback only prints failures. Callers check the result by reading the database again
     * afterwards.
     */
    private void queryTenantProduct(final String tenantId) {
        ServiceCommon.queryTenantProducts("cloud", ServiceCommon.getService(), false, tenantId, "", new ServiceCommon.InternalCallback0() {
            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse() {
            }
        });
    }

    /**
     * Runs on the UI thread. It clears the forced-token flag and loads whatever launchUrl the
     * background task resolved.
     */
    private void changeTenantSuccess() {
        dismissLoadDialog();
        forceGetT6Token = false;
        loadUrl(launchUrl);
    }

    /**
     * The error message differs between offline and online apps. The overridden finish then
     * restores the tenant and returns the message through resultIntent.
     */
    private void changeTenantError() {
        dismissLoadDialog();
        forceGetT6Token = true;

        if (isCanOfflineApp) {
            resultIntent.putExtra("errorCall", DormeLorApplication.getContext().getResources().getString(R.string.m06d7e4e1e2f26d18690464957d96e376));
            finish();
        } else {
            resultIntent.putExtra("errorCall", DormeLorApplication.getContext().getResources().getString(R.string.m1bdb60f85b01e211392a93576c7731ad));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        super.init();

        mIntent = getIntent();
        resultIntent = new Intent();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title starts empty so that a missing appTitle does not show a default label before a
        // page title arrives.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);

        navigationIcon = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(Color.WHITE)
                .actionBar();
        toolbar.setNavigationIcon(navigationIcon);

        mOldTenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        isNotifyOpen = mIntent.getBooleanExtra("notifi_open", false);
        mGroupId = mIntent.getStringExtra("groupId");
        mGroupName = mIntent.getStringExtra("groupName");
        mMessageId = mIntent.getStringExtra("message_id");
        mCurrentTenantId = mIntent.getStringExtra("tenantId");
        launchUrl = mIntent.getStringExtra("url");

        final String appTitle = mIntent.getStringExtra("appTitle");
        if (hasUpdatedTitle == false && !TextUtils.isEmpty(appTitle)) {
            toolbar.setTitle(appTitle);
        }

        if (launchUrl.startsWith("offline://app/")) {
            isCanOfflineApp = true;
            offlineUrl = launchUrl;
        }

        // When online, the loading dialog stays up until changeTenantSuccess or changeTenantError
        // dismisses it from the background task.
        if (CommonUtils.isNetworkConnected(this)) {
            showLoadDialog();
            cordovaInterface.getThreadPool().execute(changeTenantAsyncTask);
        } else {

            // When offline, only a package that is already installed can open. With no installed
            // version the activity finishes with one error message. With a version installed but
            // no AppTable row for this tenant, it finishes with a different message.
            if (isCanOfflineApp) {
                Pattern pattern = Pattern.compile("app/[0-9]+");
                Matcher matcher = pattern.matcher(launchUrl);
                matcher.find();
                offlineAppid = matcher.group().replace("app/", "");
                String version = TenantDBHelper.getInstance().getVersionByAppidAndServerId(
                        offlineAppid, CloudTAddress.getSiteDomain().toLowerCase());
                if (!TextUtils.isEmpty(version)) {
                    launchUrl = launchUrl.replace("offline://app/", "");
                    launchUrl = "file://" + FileUtils.getDiskFileDir(this) + "/apps/"
                            + CloudTAddress.getSiteDomain().toLowerCase() + "/" + launchUrl;
                    // The selection is switched locally so that finish has a changed tenant to
                    // swap back.
                    if (!mOldTenantId.equals(mCurrentTenantId)) {
                        TenantTable oldT = TenantDBHelper.getInstance().getTenant(mOldTenantId);
                        TenantTable newT = TenantDBHelper.getInstance().getTenant(mCurrentTenantId);
                        TenantDBHelper.getInstance().upCurrentSelectTenant(oldT, newT);
                    }
                    if (TenantDBHelper.getInstance().getAppTableByAppId(mCurrentTenantId, offlineAppid) != null) {
                        loadUrl(launchUrl);
                    } else {
                        resultIntent.putExtra("errorCall", DormeLorApplication.getContext().getResources().getString(R.string.m8971321bc482907055d609e9c56a792b));
                        finish();
                    }
                } else {
                    resultIntent.putExtra("errorCall", DormeLorApplication.getContext().getResources().getString(R.string.mb0b7a911a2d72c2766eef93272e36b5c));
                    finish();
                }
            } else {
                // A remote URL is loaded as is, with no tenant switch, while there is no network.
                loadUrl(launchUrl);
            }
        }

        // 注册 JPush 事件监听
        JPushReceiver.ehList.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are paired: they start here and stop in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Adds the Cordova view to the layout frame and turns on zoom. If the engine's view cannot be
     * cast to WebView, the exception is printed, webView stays null, and neither the chrome client
     * nor the file chooser presenter is set up.
     */
    @Override
    public void createViews() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.web_view_content_frame);
        frameLayout.addView(appView.getView());

        WebView webView = null;
        try {
            webView = (WebView) appView.getEngine().getView();
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            settings.setSupportZoom(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (webView != null) {
            mWebOpenFileChooserPresenter = new WebOpenFileChooserPresenter(ThirdAppWebActivity.this);
            // Extends Cordova's chrome client so file selection from the page goes to the
            // presenter. The three openFileChooser overloads carry no @Override and forward the
            // same way.
            webView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) appView.getEngine()) {

                private String fileStr = getFileStr();

                private String getFileStr() {
                    String itoString = getString(R.string.file);
                    return itoString.substring(1, itoString.length() - 1);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    return mWebOpenFileChooserPresenter.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }

                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    mWebOpenFileChooserPresenter.openFileChooser(uploadMsg, acceptType);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    mWebOpenFileChooserPresenter.openFileChooser(valueCallback, acceptType, capture);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallbacks) {
                    mWebOpenFileChooserPresenter.openFileChooser(valueCallbacks);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Sets the toolbar title from every page title the engine reports, whatever
                    // hasUpdatedTitle holds.
                    toolbar.setTitle(title);
                    super.onReceivedTitle(view, title);
                }
            });
        }
    }

    /**
     * Returns {tenant id, offline app id}, with "-1" as the app id before any offline id has been
     * parsed.
     */
    @Override
    public String[] getTenantIdAndAppId() {
        String appId = offlineAppid == null ? "-1" : offlineAppid;
        return new String[]{mCurrentTenantId, appId};
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = true;
        switch (item.getItemId()) {
            // The toolbar's back arrow walks web history first and calls the overridden finish
            // only once there is nothing left to go back to.
            case android.R.id.home:
                if (appView.getEngine().canGoBack()) {
                    appView.getEngine().goBack();
                } else {
                    finish();
                }
                break;
            default:
                isSelected = super.onOptionsItemSelected(item);
                break;
        }
        return isSelected;
    }

    @Override
    public void onReceiveCall(String type, String content) {

        switch (type) {
            case "ForceLogout":
                // Calls super.finish directly, so a forced logout skips the tenant restore and the
                // setResult done by this class's finish.
                super.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is forwarded to the presenter, which pairs it with any pending
        // file chooser callback.
        mWebOpenFileChooserPresenter.onActivityResult(requestCode, resultCode, intent);
    }

    public void pageRefresh() {
        if (TextUtils.isEmpty(launchUrl)) {
            ToastUtils.showLong(this, DormeLorApplication.getContext().getResources().getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
        } else {
            appView.getEngine().clearCache();
            clearHistory = true;
            if (isCanOfflineApp) {
                launchUrl = mIntent.getStringExtra("url");
                Pattern pattern = Pattern.compile("app/[0-9]+");
                Matcher matcher = pattern.matcher(launchUrl);
                matcher.find();
                offlineAppid = matcher.group().replace("app/", "");

                // The app must still be listed for this tenant; otherwise the activity finishes
                // with the offline error message.
                if (TenantDBHelper.getInstance().getAppTableByAppId(mCurrentTenantId, offlineAppid) == null) {
                    resultIntent.putExtra("errorCall", DormeLorApplication.getContext().getResources().getString(R.string.m06d7e4e1e2f26d18690464957d96e376));
                    finish();
                    return;
                }
                offlineUrl = launchUrl.replace("offline://app/", "");
                offlineUrl = "file://" + FileUtils.getDiskFileDir(this) + "/apps/"
                        + CloudTAddress.getSiteDomain().toLowerCase() + "/" + offlineUrl;
                launchUrl = offlineUrl;
            }
            loadUrl(launchUrl);
        }
    }

    /**
     * Handles messages from Cordova plugins and the engine by id. UI work is posted to the UI
     * thread, and null is returned for every id.
     */
    @Override
    public Object onMessage(String id, final Object data) {
        switch (id) {
            case "onPageFinished":
                // clearHistory works as a one-shot flag: the first finished page after a refresh
                // clears the history and resets it.
                if (clearHistory) {
                    clearHistory = false;
                    appView.getEngine().clearHistory();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // When the finished page's data equals this string resource, the back
                            // history is cleared as well.
                            if (data.equals(DormeLorApplication.getContext().getResources().getString(R.string.m7e36c5ad9d31ac70d09b46868605dbcc))) {
                                appView.getEngine().clearHistory();
                            }
                            // The page title is used only when there is no appTitle extra and the
                            // page has not sent updateTitlebar.
                            if (hasUpdatedTitle == false && TextUtils.isEmpty(getIntent().getStringExtra("appTitle"))) {
                                toolbar.setTitle(data.toString());
                            }
                        }
                    }
                });
                break;
            case "exit":
                finish();
                break;
            // Offline apps only reload from disk. Online apps repeat the whole tenant switch task,
            // using the forceGetT6Token value left by any earlier error.
            case "reload":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCanOfflineApp) {
                            pageRefresh();
                        } else {
                            showLoadDialog();
                            cordovaInterface.getThreadPool().execute(changeTenantAsyncTask);
                        }
                    }
                });
                break;
            case "elementsController":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String actionType = data.toString();
                        switch (actionType) {
                            case "exitApp":
                                finish();
                                break;
                        }
                    }
                });

                break;
            case "updateTitlebar":
                // Set before the runnable is posted, so onPageFinished runnables that run
                // afterwards already see it as true.
                hasUpdatedTitle = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonArray = (JSONArray) data;
                            // The title is element 3 of the array. A wrong type or a short array
                            // is only logged, and the title stays unchanged.
                            String title = jsonArray.getString(3);
                            if (!TextUtils.isEmpty(title)) {
                                toolbar.setTitle(title);
                            }
                        } catch (Exception e) {
                            LogUtils.i("WebActivity", e.getMessage());
                        }
                    }
                });
                break;
            case "onReceivedError":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String loadError = CloudTAddress.getLoadErrorUrl();
                        // Shows the configured load-error page in place of the failed page.
                        appView.loadUrlIntoView(loadError, false);
                    }
                });
                break;
            case "exitApp":
                // The page's array is passed back to the caller unchanged as the "successCall"
                // extra.
                JSONArray jsonArray = (JSONArray) data;
                resultIntent.putExtra("successCall", jsonArray.toString());
                finish();
                break;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is swallowed. Back walks web history before finishing. For back events,
        // dispatchKeyEvent below returns without calling super, so this branch is only reached if
        // a back key press arrives here some other way.
        if (keyCode == KeyEvent.KEYCODE_MENU) return true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (appView.getEngine().canGoBack()) {
                appView.getEngine().goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // A new intent for the same URL, either the current one or the one launched with, is
        // delivered to this instance. Any other URL replaces the activity: this one finishes and
        // the new intent starts fresh.
        if (launchUrl.equals(url) || mIntent.getStringExtra("url").equals(url)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onNetChange(boolean netWorkState) {
    }

    public void showLoadDialog() {
        // Nothing is shown while finishing. One dialog instance is reused until dismissLoadDialog
        // sets it to null.
        if (isFinishing()) {
            return;
        }
        if (mLoadDialog == null) {
            mLoadDialog = new Dialog(this, R.style.myDialogTheme);
        }
        mLoadDialog.setContentView(View.inflate(this, R.layout.skin_appaly_loading_view, null));
        mLoadDialog.setCanceledOnTouchOutside(false);
        mLoadDialog.show();
    }

    public void dismissLoadDialog() {
        if (isFinishing()) {
            return;
        }
        // Setting the dialog to null after dismissing means the next showLoadDialog builds a fresh
        // one.
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }

    /**
     * If the tenant never changed, the result is returned at once. Otherwise the local selection
     * is swapped back and, when online, the server is told to switch back. The result is returned
     * whether that call succeeds or fails. Any exception falls back to a plain super.finish, which
     * does not set the result.
     */
    @Override
    public void finish() {
        try {
            if (mCurrentTenantId.equals(mOldTenantId)) {
                jumpChatUi();
                return;
            }
            TenantTable oldT = TenantDBHelper.getInstance().getTenant(mOldTenantId);
            TenantTable newT = TenantDBHelper.getInstance().getTenant(mCurrentTenantId);
            TenantDBHelper.getInstance().upCurrentSelectTenant(newT, oldT);

            if (CommonUtils.isNetworkConnected(this)) {
                // 通知服务器切租户
                CloudTService.changeTenant(mOldTenantId, true, new CloudTService.ServiceCallback1<String>() {
                    @Override
                    public void onResponse(String unRead) {
                        jumpChatUi();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // 注: 不做 ERROR 提示
                        jumpChatUi();
                    }
                });
            } else {
                jumpChatUi();
            }
        } catch (Exception e) {
            super.finish();
        }
    }

    private void jumpChatUi() {
        // Result code 404 comes with resultIntent, so the caller can read errorCall or successCall
        // from it.
        setResult(404, resultIntent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        ViewGroup mLayout = (ViewGroup) getWindow().getDecorView();
        // 销毁前移除Window页面上的所有View
        mLayout.removeAllViews();

        // The dialog is dismissed before the window is destroyed so it does not outlive the
        // activity.
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
        super.onDestroy();
        try {
            // 注销 JPush 事件监听
            JPushReceiver.ehList.remove(this);
        } catch (Exception e) {
        }
    }

    /**
     * Back is handled here before the event reaches onKeyDown. ACTION_DOWN is consumed only when
     * the web view can go back. ACTION_UP performs the back navigation or finishes. Any other back
     * action returns false. All other keys go through the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isBack = (event.getKeyCode() == KeyEvent.KEYCODE_BACK) ? true : false;
        if (isBack) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return appView.getEngine().canGoBack();
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (appView.getEngine().canGoBack()) {
                    return appView.getEngine().goBack();
                } else {
                    finish();
                }
                return true;
            } else {
                return false;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
