/*
 * Hosts the app's main web screen. It works out a launch URL from the selected tenant and app in
 * the local database, loads it into the Cordova web view, and keeps the toolbar, side menu,
 * notification bell and offline banner in step with the page. onCreate builds the views and the
 * sliding menu, picks the URL (debug QR action, intent extras, or the selected app) and then calls
 * initArgs, which registers the receivers; onDestroy unregisters them. Messages from the page
 * arrive in onMessage and drive native features: GPS tracking through a bound service, Bluetooth
 * LE, the video screen and the toolbar. Results go back to the page through sendJavascriptBytype.
 * The inherited launchUrl and clearHistory fields, together with rightMenu, are shared state read
 * and written by the page-refresh, session-check and message paths.
 */
package com.gardevik.dormelor.sections.web;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.JPushReceiver;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bluetooth.BleTools;
import com.gardevik.dormelor.bluetooth.print.BluetoothPrintUtils;
import com.gardevik.dormelor.bluetooth.print.PrintMsgEvent;
import com.gardevik.dormelor.cordova.CordovaFragmentActivity;
import com.gardevik.dormelor.difference.AnalyticsWebInterface;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.events.DataEvent;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.models.response.Conversation;
import com.gardevik.dormelor.models.response.ConversationList;
import com.gardevik.dormelor.models.response.JpushNotifaction;
import com.gardevik.utils.StatusBarUtils;
import com.gardevik.dormelor.sections.left.ModuleItem;
import com.gardevik.dormelor.sections.left.ModulesFragment;
import com.gardevik.dormelor.sections.login.PermissionActivity;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.sections.right.ChatActivity;
import com.gardevik.dormelor.sections.right.CoversationActivity;
import com.gardevik.dormelor.sections.sliding.SlidingMenuFragment;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.CoreService;
import com.gardevik.dormelor.service.GPSTrackerService;
import com.gardevik.dormelor.service.ServerManager;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.cloudt.tasks.GetAppListAsyncTask;
import com.gardevik.dormelor.uploadservice.BroadcastData;
import com.gardevik.dormelor.uploadservice.UploadService;
import com.gardevik.dormelor.utils.BadgerUtil;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.LogUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.playlib.view.VideoActivity;
import com.gardevik.videolib.views.video.VideoDataEvent;
import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes push events through JPushReceiver.EventHandler (onReceiveCall, onNetChange) and
 * EasyPermissions callbacks for the location permission flow, on top of the Cordova host behaviour
 * of CordovaFragmentActivity.
 */
public class WebActivity extends CordovaFragmentActivity implements JPushReceiver.EventHandler,
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    /**
     * Request code for the QR scanner; a RESULT_OK scan is opened as a page through openScanUrl.
     */
    public static final int SCAN_REQUEST = 281;
    /**
     * Request code for the system location-source settings screen; on return the GPS provider is
     * checked again and a message is shown if it is still off.
     */
    public static final int LOCATION_SETTING_REQUEST = 0x121;
    /**
     * The three intent extra keys are written by actionStart and read back in onCreate; a
     * non-empty tenant id there sends URL resolution through getProductUrl instead of defaultUrl.
     */
    private static final String INTENT_KEY_TENANT_ID = "intent_key_tenant_id";
    private static final String INTENT_KEY_APP_ID = "intent_key_app_id";
    private static final String INTENT_KEY_PARAM = "intent_key_param";
    /**
     * Request code for the scan that adds a tenant; its result is either a debug/clone prefixed
     * URL or JSON describing a tenant application.
     */
    public static final int SCAN_ADDTENANT = 0x120;
    /**
     * Used as the AppSettingsDialog request code, so coming back from the app settings screen
     * re-checks ACCESS_FINE_LOCATION in onActivityResult.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 0x122;
    /**
     * Query parameter name that getAppTableUrl appends to carry a caller-supplied value;
     * pageRefresh() searches for it to split it off and put it back after the URL is rebuilt.
     */
    private final String THIRD_APP_URL_PARAM_KEY = "gldTrdParamer";
    /**
     * Created in onCreate before any URL logic; most handlers reach the modules fragment through
     * it, so it must not be replaced after creation.
     */
    public SlidingMenuFragment slidingMenu;
    /**
     * Set when the service connection delivers the binder and cleared on disconnect or unbind;
     * startLocationUpdates does nothing while it is null.
     */
    private GPSTrackerService mGPSService;
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first back press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Set in onPause and consumed in onResume, so the session check runs only when returning from
     * the background and not on the first resume after creation.
     */
    private boolean onPause = false;
    private final int GET_PERMISSION_REQUEST = 100;
    private Toolbar toolbar;
    private NetworkChangeReceiver networkChangeReceiver;
    private NewMessageBroadcastReceiver msgReceiver;
    /**
     * Options menu captured in onCreateOptionsMenu; it is null until the menu is created, and
     * several handlers return early while it is null.
     */
    private Menu rightMenu;
    private RelativeLayout mRLofflineError;
    /**
     * JSON text of the custom tool button sent by the page; it is written verbatim as the argument
     * of the page callback when the custom menu item is tapped, and reset to empty at each
     * showCustomToolButton message.
     */
    private String mCustomToolButtonInfo = "";

    /**
     * Matches connectivity changes and the app's signout broadcast; both are handled by
     * networkChangeReceiver.
     */
    private IntentFilter intentFilter;
    private ImageView mIVNetError;
    /**
     * Spacer sized to the status bar height. Its tag, "full_screen" or "normal", is set by loadUrl
     * and read by showOfflineError and hiddenOfflineError to decide whether the spacer must be
     * toggled.
     */
    private TextView tv_statusBar_web;
    /**
     * One drawable whose glyph switches between menu and chevron-left; onOptionsItemSelected reads
     * the current glyph to choose between going back in web history and opening the side menu.
     */
    private IconicsDrawable navigationIcon;
    /**
     * tag1 to tag5, projectId and orgId are filled from the startGPS message and passed unchanged
     * to the GPS service by startLocationUpdates.
     */
    private String tag1;
    private String tag2;
    private String tag3;
    private String tag4;
    private String tag5;
    private String projectId;
    private String orgId;
    /**
     * Last string received from the Bluetooth callback, either the initial device value or the
     * latest data payload.
     */
    public String blueData;
    /**
     * Bound to the thread that constructs the activity; the Bluetooth callbacks post through it so
     * the JavaScript calls run there.
     */
    private Handler mainHandler = new Handler();

    /**
     * Starts the screen with no extras, so onCreate resolves the page through defaultUrl.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WebActivity.class);

        context.startActivity(intent);
    }

    /**
     * A non-empty tenantId makes onCreate resolve the page through getProductUrl with the given
     * app and param.
     */
    public static void actionStart(Context context, String tenantId, String appId, String param) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_KEY_TENANT_ID, tenantId);
        intent.putExtra(INTENT_KEY_APP_ID, appId);
        intent.putExtra(INTENT_KEY_PARAM, param);
        context.startActivity(intent);

    }

    /**
     * Can be called from worker threads (the SSO paths), so loading the error page and showing the
     * toast are posted to the UI thread.
     */
    private void VisitErrorUrl() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(CloudTAddress.getLoadErrorUrl());
                ToastUtils.showShort(WebActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m1bdb60f85b01e211392a93576c7731ad));
            }
        });
    }

    /**
     * 获取默认URL
     */
    private String defaultUrl() {
        // Starts as null and falls back to the product splash URL whenever no tenant or no
        // selected app exists; "-1" is the selected-tenant value that means no tenant.
        String launchUrl = null;

        String currentTenantId = TenantDBHelper.getInstance().getSelectedTenantId();

        if ("-1".equals(currentTenantId)) {
            //当前租户为空，显示产品欢迎页
            launchUrl = CloudTAddress.getProductSplashUrl();
        } else {

            // The app currently selected for this tenant; when it is null, the splash URL set on
            // the next line is returned unchanged.
            AppTable appItem = TenantDBHelper.getInstance().getSelectedAppItem(currentTenantId);
            launchUrl = CloudTAddress.getProductSplashUrl();

            if (appItem != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("product", appItem.getAppName());
                // Records an analytics event with the app name each time a selected app's URL is
                // resolved.
                MobclickAgent.onEvent(this, "productClickRate", map);

                launchUrl = appItem.getAppURL();

                // An empty app URL only shows a toast; the empty value is still returned, and
                // onCreate replaces it with the splash URL.
                if (TextUtils.isEmpty(launchUrl)) {
                    ToastUtils.showLong(this, DormeLorApplication.getContext().getResources().getString(R.string.m8e2220130b963ba9e40b9f40971e018f));


                }

                // Relative app URLs are made absolute against the service URL, e.g. "/m/index"
                // becomes the service URL followed by "/m/index"; URLs already starting with
                // "http" are kept.
                if (launchUrl != null && !launchUrl.startsWith("http")) {
                    launchUrl = CloudTAddress.getServiceURL() + launchUrl;
                }

                //处理离线应用
                if ("offline".equals(appItem.getAppType())) {

                    // For offline apps the installed version is looked up by app id and the
                    // lowercased site domain, and offlineAppHandle replaces the URL with either
                    // the download page or the local file.
                    String version = TenantDBHelper.getInstance().getVersionByAppidAndServerId(appItem.getAppId(), CloudTAddress.getSiteDomain().toLowerCase());
                    launchUrl = offlineAppHandle(version, appItem);
                }
            }

        }
        return launchUrl;
    }

    /**
     * 获取点击产品URL，tenantId为空时使用当前选中的租户
     *
     * @param tenantId
     * @param appId
     * @param param
     * @return
     */
    private String getProductUrl(String tenantId, String appId, String param) {

        // Both stay null when tenantId is empty, so upCurrentSelectTenant is called with nulls and
        // only the current selection is kept.
        TenantTable selectTenant = null;
        TenantTable oldTenant = null;

        if (TextUtils.isEmpty(tenantId)) {
            tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        } else {
            // An unknown tenant id falls back to the default page without changing the stored
            // selection.
            oldTenant = TenantDBHelper.getInstance().getTenant(tenantId);
            if (oldTenant == null) {

                return defaultUrl();

            }

            selectTenant = TenantDBHelper.getInstance().getSelectedTenant();
        }


        //刷新当前选中的租户
        TenantDBHelper.getInstance().upCurrentSelectTenant(selectTenant, oldTenant);

        //判断appList是否为空，不为空直接保存appId,
        if (TenantDBHelper.getInstance().hasAppList(tenantId)) {
            // With an app list already stored, the requested app is marked selected at once;
            // otherwise GetAppListAsyncTask fetches the list, and the data_app_list_got_success
            // event handled in onEventMainThread can load the page later from its three tags.
            TenantDBHelper.getInstance().upCurrentSelectProduct(tenantId, appId);
        } else {
            //appList为空时同步appList
            new GetAppListAsyncTask(tenantId, appId, param).execute();
        }

        // When the list was missing, this lookup can return null; the two-argument getAppTableUrl
        // then yields the splash URL with param appended.
        return getAppTableUrl(TenantDBHelper.getInstance().getAppTableByAppId(tenantId, appId), param);
    }


    /**
     * Same resolution as defaultUrl for one app row: analytics event, empty-URL toast, service-URL
     * prefix and offline handling. It returns null when the row is null.
     */
    private String getAppTableUrl(AppTable appTable) {
        String launchUrl = null;
        if (appTable != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("product", appTable.getAppName());
            MobclickAgent.onEvent(this, "productClickRate", map);

            launchUrl = appTable.getAppURL();

            if (TextUtils.isEmpty(launchUrl)) {
                ToastUtils.showLong(
                        this,
                        DormeLorApplication.getContext().getResources()
                                .getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
            }

            if (launchUrl != null && !launchUrl.startsWith("http")) {
                launchUrl = CloudTAddress.getServiceURL() + launchUrl;
            }

            // 处理离线应用
            if ("offline".equals(appTable.getAppType())) {

                String version = TenantDBHelper.getInstance()
                        .getVersionByAppidAndServerId(appTable.getAppId(),
                                CloudTAddress.getSiteDomain().toLowerCase());
                launchUrl = offlineAppHandle(version, appTable);
            }
        }

        return launchUrl;
    }

    /**
     * Resolves a row's URL without the analytics event, falls back to the splash URL when nothing
     * usable results, and then appends srcParam under THIRD_APP_URL_PARAM_KEY.
     */
    private String getAppTableUrl(AppTable appTable, String srcParam) {
        String launchUrl = null;
        if (appTable != null) {
            launchUrl = appTable.getAppURL();

            if (TextUtils.isEmpty(launchUrl)) {
                ToastUtils.showLong(
                        this,
                        DormeLorApplication.getContext().getResources()
                                .getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
            }

            if (launchUrl != null && !launchUrl.startsWith("http")) {
                launchUrl = CloudTAddress.getServiceURL() + launchUrl;
            }

            // 处理离线应用
            if ("offline".equals(appTable.getAppType())) {

                String version = TenantDBHelper.getInstance()
                        .getVersionByAppidAndServerId(appTable.getAppId(),
                                CloudTAddress.getSiteDomain().toLowerCase());
                launchUrl = offlineAppHandle(version, appTable);
            }
        }

        // Covers a null row, an empty app URL, and an offline handler result that is empty.
        if (TextUtils.isEmpty(launchUrl)) {
            launchUrl = CloudTAddress.getProductSplashUrl();
        }

        if (launchUrl != null && !TextUtils.isEmpty(srcParam)) {
            if (launchUrl.contains("?")) {
                launchUrl = launchUrl + "&" + THIRD_APP_URL_PARAM_KEY + "=" + srcParam;
            } else {
                launchUrl = launchUrl + "?" + THIRD_APP_URL_PARAM_KEY + "=" + srcParam;
            }
        }
        return launchUrl;
    }

    /**
     * Starts tracking with the current tenant and app ids and the values stored by the startGPS
     * message. It is a no-op until the service is bound, and onServiceConnected calls it again
     * once the binder arrives.
     */
    public void startLocationUpdates() {
        if (mGPSService == null) {
            return;
        }
        String[] tenantIdAndAppId = getTenantIdAndAppId();
        mGPSService.startLocationUpdates(CloudTAddress.getSiteDomain().toLowerCase(), DormeLorApplication.getUserId_2(), tenantIdAndAppId[0], orgId, projectId, tenantIdAndAppId[1], tag1, tag2, tag3, tag4, tag5);
    }

    /**
     * Clears the reference first so no further updates are started. unbindService throws
     * IllegalArgumentException when nothing is bound, which happens when stopGPS or onDestroy runs
     * without an earlier startGPS; that case is only logged.
     */
    private void unbindGPSService() {
        mGPSService = null;
        try {
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            LogUtils.e("Service wasn't bound!");
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; location updates start in
     * onServiceConnected, not here.
     */
    private void bindGPSService() {
        Intent bindIntent = new Intent(this, GPSTrackerService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Connection for GPSTrackerService: holds the service while it is bound and starts updates
     * once it connects.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGPSService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to GPSTrackerService.GPSBinder, so this works only when the
            // service runs in the same process.
            mGPSService = ((GPSTrackerService.GPSBinder) service).getService();
            startLocationUpdates();
        }
    };

    /**
     * Each time the window gains focus on one manufacturer's devices, the unread counts of all
     * conversations are summed from the server and written to the app badge and the bell icon.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 华为设备上按未读消息数自行设置角标
        if (hasFocus) {
            // Build.MANUFACTURER is lowercased so the contains check below is case-insensitive.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (TextUtils.isEmpty(manufacturer)) {
                return;
            }
            if (manufacturer.contains("huawei")) {
                Call<ConversationList> conversationListCall = ServiceCommon.getService().getgroupMsgStat();
                conversationListCall.enqueue(new Callback<ConversationList>() {
                    @Override
                    public void onResponse(Call<ConversationList> call, Response<ConversationList> response) {
                        // Responses that ServiceCommon reports as errors are ignored, and the
                        // badge keeps its previous value.
                        if (ServiceCommon.getResponseException(response) != null) {
                            return;
                        }
                        ConversationList conversationList = response.body();
                        if (conversationList == null) {
                            return;
                        }
                        try {
                            int totalUnread = 0;
                            // Example: conversations with 2, 0 and 3 unread give totalUnread 5,
                            // which sets the badge to 5 and switches the bell to the red icon.
                            for (Conversation conversation : conversationList.data) {
                                totalUnread += conversation.unreadCount;
                            }
                            DormeLorApplication.setBadge(totalUnread);
                            BadgerUtil.addBadger(WebActivity.this, totalUnread);
                            // The badge is updated even when the menu does not exist yet; only the
                            // bell icon and the page notification need rightMenu.
                            if (rightMenu == null) {
                                return;
                            }
                            if (totalUnread > 0) {
                                rightMenu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_new_notifications_white);
                                // Tells the page about the red-dot state; "red" means unread
                                // items, and a null message means none.
                                sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", "red");
                            } else {
                                rightMenu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_notifications_white);
                                sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConversationList> call, Throwable t) {

                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below; the status spacer gets the system
        // status bar height so content starts below it.
        setContentView(R.layout.web_activity_for_main);
        tv_statusBar_web = (TextView) findViewById(R.id.tv_statusBar_web);
        tv_statusBar_web.setHeight(CommonUtils.getStatusBarHeight(this));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The menu is inflated on the toolbar before setSupportActionBar; onCreateOptionsMenu
        // inflates it again for the action bar and keeps that Menu in rightMenu.
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);
        navigationIcon = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_menu)
                .color(Color.WHITE)
                .actionBar();
        toolbar.setNavigationIcon(navigationIcon);

        mRLofflineError = (RelativeLayout) findViewById(R.id.rl_offline_error);
        // Tapping the error text asks the modules fragment to log in again and hides the offline
        // banner when that succeeds.
        findViewById(R.id.tv_connect_errormsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.getModulesFragment().reLogin(new CloudTService.ServiceCallback() {
                    @Override
                    public void onResponse() {
                        hiddenOfflineError();
                    }
                });
            }
        });
        mIVNetError = (ImageView) findViewById(R.id.iv_neterror_close);
        // Closing the banner hides it here but turns on the modules fragment's own offline
        // indicator, so the offline state is still shown.
        mIVNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenOfflineError();
                slidingMenu.getModulesFragment().setOfflineErrorVisible(true);
            }
        });
        // Created before init() and before URL resolution, because getTenantIdAndAppId and the
        // session handlers reach the modules fragment through it.
        slidingMenu = SlidingMenuFragment.newInstanceAndAddFragment(this, false);
        init();

        // 解析URL
        if ("client.action.debug_by_qr".equals(getIntent().getAction())) {
            // For the debug-by-QR action, the scanned text is used directly as the URL.
            launchUrl = getIntent().getStringExtra("SCAN_RESULT");
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_TENANT_ID))) {
            launchUrl = getProductUrl(getIntent().getStringExtra(
                    INTENT_KEY_TENANT_ID), getIntent().getStringExtra(
                    INTENT_KEY_APP_ID), getIntent().getStringExtra(
                    INTENT_KEY_PARAM));
        } else {
            launchUrl = defaultUrl();
        }
        // Every branch above can yield an empty URL, and the splash URL replaces it so the
        // contains check below always has a value to test.
        if (TextUtils.isEmpty(launchUrl)) {
            launchUrl = CloudTAddress.getProductSplashUrl();
        }

        // 处理外租户APP: 外租户需要单点验证
        if (launchUrl.contains("app_root_page")) {
            // URLs containing "app_root_page" belong to an external tenant app: the tenant's
            // external app URL is used as the SSO login address, made absolute if relative, and
            // the page is loaded only after that login on a worker thread.
            String tenantId = TenantDBHelper.getInstance()
                    .getSelectedTenantId();
            String ssoUrl = TenantDBHelper.getInstance()
                    .getExternalAppItem(tenantId).getAppURL();
            if (!ssoUrl.startsWith("http")) {
                ssoUrl = CloudTAddress.getServiceURL() + ssoUrl;
            }
            loadExternalApp(ssoUrl, launchUrl);

            // initArgs runs in both branches after loading has started; it registers the receivers
            // and handlers that onDestroy removes.
            initArgs();
        } else {

            loadUrl(launchUrl);

            initArgs();
        }

        // One receiver serves two purposes: connectivity changes trigger session and upload
        // handling, and the signout broadcast finishes the activity.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.gardevik.dormelor.signout");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);

        // Registers the onEventMainThread handlers for print, video and data events; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is cleared after the superclass has written to it, so a recreated activity
        // gets an empty saved state and resolves its page from scratch.
        outState.clear();
    }

    /**
     * The SSO login blocks on the network, so it runs on the Cordova thread pool and posts loadUrl
     * back to the UI thread. A failed first attempt is retried once with the flag set to true; if
     * that fails too, the error page is shown.
     */
    private void loadExternalApp(final String ssoUrl, final String loadUrl) {
        cordovaInterface.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // 登录外租户sso单点页面
                    ServiceCommon.LoginExternalAppSso(ssoUrl, false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadUrl(loadUrl);
                        }
                    });
                } catch (Exception e) {
                    try {
                        // 加载失败再次尝试登录外租户sso单点页面
                        ServiceCommon.LoginExternalAppSso(ssoUrl, true);
                        runOnUiThread(new Runnable() {

                            public void run() {
                                loadUrl(loadUrl);
                            }
                        });
                    } catch (Exception e2) {
                        // SSO模式登陆失败，直接进入错误页面
                        VisitErrorUrl();
                    }

                }

            }
        });
    }

    private void initArgs() {
        // Clears the background flag so the first onResume after creation does not run the session
        // check.
        if (onPause) {
            onPause = false;
        }
        // Receives both new-message pushes and upload-service broadcasts. Registering with the
        // protect permission limits delivery to senders that hold it, and priority 2 orders it
        // ahead of lower-priority receivers so it can abort ordered message broadcasts.
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "com.yunjianzao.NEW_MESSAGE_BROADCAST_ACTION");
        intentFilter.addAction(UploadService.getActionBroadcast());
        intentFilter.setPriority(2);
        registerReceiver(msgReceiver, intentFilter,
                "com.gardevik.dormelor.permission.RECEIVER_PROTECT", null);

        // 清空通知消息栏
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the main screen is up.
        manager.cancelAll();

        // Adds this activity to the push receiver's handler list so onReceiveCall gets SignOut and
        // ForceLogout calls; onDestroy removes it.
        JPushReceiver.ehList.add(this);


        requestPermissions();
    }

    /**
     * 获取必要权限
     */
    private void requestPermissions() {
        // Opens PermissionActivity whenever any of PermissionActivity.LOCATION_AND_CONTACTS is
        // missing. It is also called from onNewIntent, so the check repeats each time the activity
        // is brought back with a new intent.
        if (!EasyPermissions.hasPermissions(this,
                PermissionActivity.LOCATION_AND_CONTACTS)) {
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private String offlineAppHandle(String version, AppTable appTable) {
        // An empty installed version means the offline app was never downloaded, so the download
        // page is returned with skip=false.
        if (TextUtils.isEmpty(version)) {
            return CloudTAddress.getDownloadOfflineAppUrl() + "?app="
                    + appTable.getAppName() + "&v="
                    + appTable.getAppVersion() + "&skip=false";
        }

        // Both versions must be decimal integers, because Integer.parseInt throws
        // NumberFormatException otherwise and nothing here catches it. Example: server "5" and
        // local "3" give the download page with skip=true, while "3" and "3" give the local file.
        if (Integer.parseInt(appTable.getAppVersion()) > Integer
                .parseInt(version)) {

            return CloudTAddress.getDownloadOfflineAppUrl() + "?app="
                    + appTable.getAppName() + "&v="
                    + appTable.getAppVersion() + "&skip=true";
        } else {

            // The full_screen flag is copied from the remote URL to the local one so that loadUrl
            // hides the toolbar for the local copy too; the local path is disk
            // dir/apps/<lowercased domain>/<app id>/index.html.
            if (appTable.getAppURL().contains("full_screen=1")) {

                return "file://"
                        + FileUtils.getDiskFileDir(this)
                        + "/apps/"
                        + CloudTAddress.getSiteDomain()
                        .toLowerCase()
                        + "/"
                        + appTable.getAppId()
                        + "/index.html?full_screen=1";

            } else {
                return "file://"
                        + FileUtils.getDiskFileDir(this)
                        + "/apps/"
                        + CloudTAddress.getSiteDomain()
                        .toLowerCase()
                        + "/"
                        + appTable.getAppId()
                        + "/index.html";
            }

        }
    }

    @Override
    public void createViews() {
        // Cordova calls this to place its view. The analytics JavaScript interface is added only
        // when the engine view is a platform WebView, and any failure is swallowed so the web view
        // is still attached.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.web_view_content_frame);
        try {
            if (appView.getEngine().getView() instanceof WebView) {
                AnalyticsWebInterface.addInterface((WebView) (appView.getEngine().getView()));
            }
        } catch (Exception e) {
            //防止出现错误
        }
        frameLayout.addView(appView.getView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        // if it is present.
        getMenuInflater().inflate(R.menu.web_activity, menu);
        // The scan and custom buttons start hidden; the page turns them on through
        // elementsController and showCustomToolButton.
        menu.findItem(R.id.menu_item_qrcode).setIcon(R.drawable.ic_qrcode_menu).setVisible(false);
        menu.findItem(R.id.menu_item_custom).setIcon(R.drawable.ic_qrcode_menu).setVisible(false);
        // The stored unread flag picks the bell icon and sends the matching red-dot state to the
        // page.
        if (DormeLorApplication.getJpushNotifiReadPoint()) {
            menu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_new_notifications_white);
            sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", "red");
        } else {
            menu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_notifications_white);
            sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", null);
        }
        // The bell is hidden when the logged-in user name equals a fixed resource string.
        if (DormeLorApplication.getLoginUserName().equals(DormeLorApplication.getContext().getResources().getString(R.string.me10ec0dac58128128a293b911e8e75d8))) {
            menu.findItem(R.id.menu_item_edit).setVisible(false);
        }
        // Kept so later handlers can change icons and visibility without waiting for a new menu.
        rightMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // The exact-class check limits this to AppCompat's MenuBuilder. Its
        // setOptionalIconsVisible is called through reflection so overflow items show their icons,
        // and a reflection failure just leaves icons hidden.
        if (menu != null && menu.getClass() == MenuBuilder.class) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not used to choose a page; only the bell state is re-synced and the
        // permission check repeated. Both are skipped while the menu is still null.
        super.onNewIntent(intent);
        if (rightMenu == null) {
            return;
        }
        if (DormeLorApplication.getJpushNotifiReadPoint()) {
            rightMenu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_new_notifications_white);
            sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", "red");
        } else {
            rightMenu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_notifications_white);
            sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", null);
        }
        requestPermissions();
    }

    @Override
    public void loadUrl(String url) {
        // A "full_screen=1" URL hides the toolbar and tags the spacer. The spacer stays visible
        // while the offline banner is up, and hiddenOfflineError hides it later because of the
        // tag.
        if (url.contains("full_screen=1")) {
            toolbar.setVisibility(View.GONE);
            tv_statusBar_web.setTag("full_screen");
            if (mRLofflineError.getVisibility() == View.GONE) {
                tv_statusBar_web.setVisibility(View.GONE);
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            tv_statusBar_web.setTag("normal");
            tv_statusBar_web.setVisibility(View.VISIBLE);
        }
        super.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user title in the side menu is refreshed whenever the stored login name differs from
        // what is shown.
        if (!DormeLorApplication.getLoginUserName().equals(slidingMenu.getModulesFragment().userTitle.getText())) {
            slidingMenu.getModulesFragment().userTitle.setText(DormeLorApplication.getLoginUserName());
        }
        MobclickAgent.onResume(this);
        // Runs only after onPause has set the flag, so returning from the background triggers
        // exactly one session check.
        if (onPause) {
            onPause = false;
            if (CommonUtils.isNetworkConnected(this)) {
                CloudTService.checkSession(new CloudTService.ServiceCallback1<BaseResultModel>() {
                    @Override
                    public void onResponse(BaseResultModel model) {
                        // Known error codes are handled below; any other failure code is ignored.
                        if (!model.success) {
                            switch (model.errorCode) {
                                // An expired session triggers an automatic login. On success the
                                // offline indicators are cleared, the tenant and app lists are
                                // queried again and the current page is reloaded; on failure the
                                // message is only logged.
                                case "ERR$INVALID_SESSION":
                                    CloudTService.autoLogin(new CloudTService.ServiceCallbackException() {
                                        @Override
                                        public void onResponse() {
                                            ModulesFragment modulesFragment = slidingMenu.getModulesFragment();
                                            if (modulesFragment == null) {
                                                return;
                                            }
                                            hiddenOfflineError();
                                            if (modulesFragment.isOfflineErrorShow()) {
                                                modulesFragment.setOfflineErrorVisible(false);
                                            }
                                            modulesFragment.reQueryTenantList();
                                            modulesFragment.reQueryAppList();
                                            refreshCurrentPage();
                                        }

                                        @Override
                                        public void onFailure(BaseResultModel model) {
                                            LogUtils.e(model.errorMsg);
                                        }
                                    });
                                    break;
                                // An invalid tenant context is repaired by switching tenant on the
                                // server; only the app list is queried again here, since the
                                // tenant list itself is unchanged.
                                case "ERR$INVALID_TENANT_CONTEXT":
                                    CloudTService.singleChangeTenant(new CloudTService.ServiceCallbackException() {
                                        @Override
                                        public void onResponse() {
                                            ModulesFragment modulesFragment = slidingMenu.getModulesFragment();
                                            if (modulesFragment == null) {
                                                return;
                                            }
                                            hiddenOfflineError();
                                            if (modulesFragment.isOfflineErrorShow()) {
                                                modulesFragment.setOfflineErrorVisible(false);
                                            }
                                            modulesFragment.reQueryAppList();
                                            refreshCurrentPage();
                                        }

                                        @Override
                                        public void onFailure(BaseResultModel model) {
                                            LogUtils.e(model.errorMsg);
                                        }
                                    });
                                    break;
                                // A kicked-out session shows the blocking forced-logout dialog,
                                // which leads to the sign-in screen.
                                case "ERR$KICKED_OUT":
                                    onForceLoginOut(DormeLorApplication.getContext().getResources().getString(R.string.m2f4d8862cfe7e7ccb394276a7b13ced5));
                                    break;
                            }
                        } else {
                            // A valid session tells the page it is in the foreground, checks the
                            // external app's own session off the UI thread, and sends the relogin
                            // notification.
                            sendJavascriptBytype("_DN_PAGE_FOREGROUND", null);
                            cordovaInterface.getThreadPool().execute(externalSessionCheck);
                            sendJavascriptBytype("_DN_NOTIFICATION_RELOGIN", null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                    }
                }, true);
            } else {
                // Without a network the session is not checked; only the modules fragment's
                // offline indicator is shown.
                slidingMenu.getModulesFragment().setOfflineErrorVisible(true);
            }
        }
    }

    private void refreshCurrentPage() {
        // Starts from the splash URL with an empty title, so a missing selected app reloads the
        // splash page.
        String launchUrl = CloudTAddress.getProductSplashUrl();
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        AppTable appTable = null;
        String title = "";
        appTable = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
        // Offline apps are left as they are; only online apps and the splash page are reloaded
        // here.
        if (appTable != null && appTable.getAppType() != null && appTable.getAppType().equals("offline")) {
        } else {
            if (appTable != null) {
                launchUrl = appTable.getAppURL();
                title = appTable.getAppName();

                // An empty URL on an online app shows a toast and stops before any page change.
                if (TextUtils.isEmpty(launchUrl)) {
                    ToastUtils.showLong(this, DormeLorApplication.getContext().getResources().getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
                    return;
                }

                if (!launchUrl.startsWith("http")) {
                    launchUrl = CloudTAddress.getServiceURL() + launchUrl;
                }
                final Map<String, String> map = new HashMap<String, String>();
                map.put("product", appTable.getAppName());
                MobclickAgent.onEvent(this, "productClickRate", map);
            }
            // An empty param means the SSO force flag is not added if the URL is an external app
            // root page.
            pageRefresh(launchUrl, title, appTable, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as backgrounded for onResume and tells the page it went to the
        // background.
        onPause = true;

        sendJavascriptBytype("_DN_PAGE_BACKGROUND", null);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The chevron glyph is set by updateLeftBtnItem when the engine can go back, so
                // home acts as back; otherwise it opens the side menu.
                if (navigationIcon.getIcon().equals(GoogleMaterial.Icon.gmd_chevron_left)) {
                    appView.getEngine().goBack();
                } else {
                    slidingMenu.showMenu();
                }
                break;
            case R.id.menu_item_qrcode:
                // The call is guarded so nothing happens when the page has not defined its scan
                // callback.
                appView.sendJavascript("window.cordova_callback_scanButton && window.cordova_callback_scanButton();");
                break;
            case R.id.menu_item_custom:
                // mCustomToolButtonInfo is placed into the script as a JavaScript literal; when it
                // is empty the callback is called with no argument.
                appView.sendJavascript("window.cordova_callback_showCustomToolButton_onClick && window.cordova_callback_showCustomToolButton_onClick(" + mCustomToolButtonInfo + ");");
                break;
            case R.id.menu_item_edit:
                showNotifyView();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Clears the unread flag and the red bell before opening the conversation list. It
     * dereferences rightMenu, so it requires the options menu to exist.
     */
    public void showNotifyView() {
        DormeLorApplication.setJpushNotifiReadPoint(false);
        rightMenu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_notifications_white);
        Intent intent = new Intent(this, CoversationActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.push_up_in);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open side menu. Otherwise two presses within 2000 ms exit: a press
        // at 10000 ms shows the toast, a press at 11500 ms finishes, and a press at 12500 ms would
        // show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {

                slidingMenu.showContent();
            } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastView toast = new ToastView(
                        this,
                        DormeLorApplication.getContext().getResources()
                                .getString(R.string.mffb650f78bcf46c5fe797b272d72ed66));
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }

        // The hardware menu key is consumed so no options panel opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String[] getTenantIdAndAppId() {
        // The tenant comes from the modules fragment; the app id is "-1" when no app is selected,
        // a value the clone scan and the upload receiver compare against.
        String tenantId = slidingMenu.getModulesFragment().getSelectedTenantId();
        AppTable appTable = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
        String appId = appTable == null ? "-1" : appTable.getAppId();
        return new String[]{tenantId, appId};
    }

    @Override
    public int getBottomPadding() {
        // Converts the sliding menu's bottom padding from pixels to dp for the page, truncating
        // the result: 144 px at density 3.0 gives (143.5 / 3) = 47.
        return (int) ((slidingMenu.getBottomPadding() - 0.5f) / DormeLorApplication.viewDensity);
    }

    /**
     * 刷新当前页面
     */
    public void pageRefresh() {
        // Reloads the current launchUrl. An empty value only shows a toast and loads nothing.
        if (TextUtils.isEmpty(launchUrl)) {
            ToastUtils.showLong(this, DormeLorApplication.getContext().getResources()
                    .getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
        } else {

            String param = null;

            int index = launchUrl.lastIndexOf(THIRD_APP_URL_PARAM_KEY);

            if (index > -1) {
                param = launchUrl.substring(index);
                launchUrl = launchUrl.substring(0, Math.max(index - 1, 0));
            }

            // When the current URL is the offline download page, it is replaced by the selected
            // app's local index.html without checking versions again.
            if (launchUrl.startsWith(CloudTAddress
                    .getDownloadOfflineAppUrl())) {
                // 当前为离线应用下载页时，改为访问本地文件
                String tenantId = TenantDBHelper.getInstance()
                        .getSelectedTenantId();
                AppTable appItem = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);

                if (appItem != null) {
                    if (appItem.getAppURL().contains("full_screen=1")) {
                        launchUrl = "file://"
                                + FileUtils.getDiskFileDir(this)
                                + "/apps/"
                                + CloudTAddress.getSiteDomain().toLowerCase()
                                + "/" + appItem.getAppId()
                                + "/index.html?full_screen=1";
                    } else {
                        launchUrl = "file://"
                                + FileUtils.getDiskFileDir(this)
                                + "/apps/"
                                + CloudTAddress.getSiteDomain().toLowerCase()
                                + "/" + appItem.getAppId() + "/index.html";
                    }
                }
            }

            // The stripped parameter is put back with "?" or "&", depending on whether the rebuilt
            // URL already has a query.
            if (!TextUtils.isEmpty(param)) {
                if (launchUrl.contains("?")) {
                    launchUrl = launchUrl + "&" + param;
                } else {
                    launchUrl = launchUrl + "?" + param;
                }
            }

            // The cache is cleared and clearHistory is set so that the onPageFinished message
            // wipes the history once the reloaded page finishes; back then cannot return to
            // earlier pages.
            appView.getEngine().clearCache();
            clearHistory = true;
            loadUrl(launchUrl);
        }
    }

    public void pageRefresh(String launchUrl, ModuleItem moduleItem) {

        // Resets the status bar style and hides the page-controlled buttons before any navigation,
        // since a new module starts without them.
        StatusBarUtils.setAndroidNativeLightStatusBar(this, false);
        rightMenu.findItem(R.id.menu_item_qrcode).setVisible(false);
        rightMenu.findItem(R.id.menu_item_custom).setVisible(false);


        // Only a different URL switches pages; the same URL falls through to a plain reload
        // through pageRefresh().
        if (!this.launchUrl.equals(launchUrl)) {
            String tenantId = TenantDBHelper.getInstance()
                    .getSelectedTenantId();
            AppTable appItem = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
            // Offline apps are routed through offlineAppHandle using the installed version. An
            // offline app with an empty id shows a toast and stops before anything changes.
            if (appItem != null && appItem.getAppType() != null && appItem.getAppType().equals("offline")) {
                if (TextUtils.isEmpty(appItem.getAppId())) {
                    ToastUtils.showLong(this, DormeLorApplication.getContext().getResources().getString(R.string.m92e77778fa2141db3868bd86187af931));
                    return;
                }
                this.launchUrl = offlineAppHandle(TenantDBHelper.getInstance().getVersionByAppidAndServerId(appItem.getAppId(), CloudTAddress.getSiteDomain().toLowerCase()), appItem);
            } else {
                this.launchUrl = launchUrl;
            }
            clearHistory = true;
            // The toolbar title comes from the module item; a later onPageFinished message may
            // replace it with the page title.
            toolbar.setTitle(moduleItem.content);

            // The raw argument is checked for "app_root_page", and external apps are logged in
            // through SSO before this.launchUrl is loaded.
            if (launchUrl.contains("app_root_page")) {
                String ssoUrl = TenantDBHelper.getInstance().getExternalAppItem(tenantId).getAppURL();
                if (!ssoUrl.startsWith("http")) {

                    ssoUrl = CloudTAddress.getServiceURL() + ssoUrl;

                }
                loadExternalApp(ssoUrl, this.launchUrl);
            } else {
                loadUrl(this.launchUrl);
            }

        } else {
            pageRefresh();
        }
    }

    /**
     * 访问应用的具体跳转URL。
     */
    private void loadAppPage(String tenantId, String appId, String srcParam) {
        // Loads an app by tenant and id; an unknown app is ignored. onEventMainThread calls it
        // after the app-list sync succeeds.
        AppTable appItem = TenantDBHelper.getInstance().getAppTableByAppId(tenantId, appId);
        if (appItem != null) {
            loadAppPage(appItem, srcParam);
        }
    }

    /**
     * 访问应用的具体跳转URL。
     */
    private void loadAppPage(AppTable appItem, String srcParam) {
        // An empty result leaves the current page and launchUrl unchanged; otherwise the cache and
        // history are cleared as in pageRefresh().
        String launchUrl = getAppTableUrl(appItem, srcParam);
        if (!TextUtils.isEmpty(launchUrl)) {
            this.launchUrl = launchUrl;
            appView.getEngine().clearCache();
            clearHistory = true;
            loadUrl(launchUrl);
        }
    }

    private void loadAppRootPage(String param) {
        String tenantId = TenantDBHelper.getInstance()
                .getSelectedTenantId();
        AppTable appTable = TenantDBHelper.getInstance()
                .getExternalAppItem(tenantId);
        // The SSO address is the tenant's external app URL, made absolute if relative.
        String ssoUrl = appTable.getAppURL();
        if (!ssoUrl.startsWith("http")) {
            ssoUrl = CloudTAddress.getServiceURL() + ssoUrl;
        }
        if (!TextUtils.isEmpty(param)) {
            ssoUrl = ssoUrl + "&force=1";
        }
        loadExternalApp(ssoUrl, launchUrl);
    }

    /**
     * Same switching rules as the module-item variant, but the title is passed in and external app
     * root pages go through loadAppRootPage, so param can force the SSO login.
     */
    public void pageRefresh(String launchUrl, String title, AppTable appTable, String param) {
        rightMenu.findItem(R.id.menu_item_qrcode).setVisible(false);
        rightMenu.findItem(R.id.menu_item_custom).setVisible(false);

        if (!this.launchUrl.equals(launchUrl)) {
            if (appTable != null && appTable.getAppType() != null && appTable.getAppType().equals("offline")) {
                if (TextUtils.isEmpty(appTable.getAppId())) {
                    ToastUtils.showLong(this, DormeLorApplication.getContext().getResources().getString(R.string.m92e77778fa2141db3868bd86187af931));
                    return;
                }
                this.launchUrl = offlineAppHandle(TenantDBHelper.getInstance().getVersionByAppidAndServerId(appTable.getAppId(), CloudTAddress.getSiteDomain().toLowerCase()), appTable);
            } else {
                this.launchUrl = launchUrl;
            }
            clearHistory = true;
            toolbar.setTitle(title);

            if (launchUrl.contains("app_root_page")) {
                loadAppRootPage(param);
            } else {
                loadUrl(this.launchUrl);
            }

        } else {
            // For the same URL, an external root page still repeats the SSO login instead of a
            // plain reload.
            if (launchUrl.contains("app_root_page")) {
                loadAppRootPage(param);
            } else {
                pageRefresh();
            }
        }
    }

    private void openScanUrl(ToastView toast, final String url) {
        try {
            // Without a network a toast is shown and launchUrl is left unchanged.
            if (!CommonUtils.isNetworkConnected(WebActivity.this)) {
                ToastView toast2 = new ToastView(WebActivity.this, DormeLorApplication
                        .getContext().getResources()
                        .getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                return;
            }

            // pageRefresh() then applies the usual parameter and offline-download handling to the
            // scanned URL.
            this.launchUrl = url;
            pageRefresh();

        } catch (Exception e) {

            ToastView toast2 = new ToastView(WebActivity.this, DormeLorApplication
                    .getContext().getResources()
                    .getString(R.string.m813fe6c3cce7ed2039a4cf10b147a336));
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    }

    /**
     * Request codes for the Bluetooth-enable prompt, the location settings screen and the runtime
     * permission request made by checkMDGPermissions.
     */
    private static final int REQUEST_CODE_OPEN_BLUETOOTH = 1537;
    private static final int REQUEST_CODE_OPEN_GPS = 1538;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 1539;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is offered to ShareUtil first, whatever the request code.
        ShareUtil.onActivityResult(this, requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SCAN_REQUEST:
                if (resultCode == RESULT_OK) {
                    openScanUrl(null, intent.getStringExtra("SCAN_RESULT"));
                } else if (resultCode == RESULT_CANCELED) {
                    ToastView toast = new ToastView(this,
                            DormeLorApplication.getContext().getResources().getString(R.string.mfb4d399a299c125db41b0671d050c2c5));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    ToastView toast = new ToastView(this,
                            DormeLorApplication.getContext().getResources().getString(R.string.m6249e1d2341fe692302a42dbe9f5126f));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case REQUEST_CODE_OPEN_BLUETOOTH:
                // After Bluetooth is switched on, the page is told and checkMDGPermissions runs
                // again, this time passing its enable check and moving on to the permission
                // checks.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, DormeLorApplication.getContext().getResources().getString(R.string.m94267b27ccea121a550a8b0404ba8734), Toast.LENGTH_SHORT).show();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJavascriptBytype("BLE_STATE_ON", null);
                        }
                    });
                    checkMDGPermissions();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, DormeLorApplication.getContext().getResources().getString(R.string.m6a7b421ca7d5b36f62da295ee9754e0b), Toast.LENGTH_SHORT).show();
                }
                break;
            case SCAN_ADDTENANT:
                if (resultCode == RESULT_OK) {
                    try {
                        String result = intent.getStringExtra("SCAN_RESULT");
                        if (result.startsWith("debug_http") || result.startsWith("debug_file") || result.startsWith("clone_http")) {
                            if (result.startsWith("clone_http")) {
                                String[] tenantIdAndAppId = getTenantIdAndAppId();
                                if (tenantIdAndAppId[1].equals("-1")) {
                                    ToastView toast = new ToastView(this, "请先选中需要克隆调试的产品");
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                }
                                String cloneUrl = result.replace("clone_http", "http");
                                TenantDBHelper.getInstance().cloneProductForTest(cloneUrl, tenantIdAndAppId[0], tenantIdAndAppId[1]);
                                slidingMenu.getModulesFragment().upDateNavAdapter(tenantIdAndAppId[0]);
                                slidingMenu.toggleStageLeft();
                                launchUrl = defaultUrl();
                                loadUrl(launchUrl);
                                return;
                            }
                            result = result.replace("debug_http", "http").replace("debug_file", "file");
                            openScanUrl(null, result);
                            return;
                        }
                        if (!CommonUtils.isNetworkConnected(WebActivity.this)) {
                            ToastView toast2 = new ToastView(WebActivity.this, DormeLorApplication
                                    .getContext().getResources()
                                    .getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                            return;
                        }
                        // Any other scan must be JSON. Text that is not JSON throws JSONException
                        // and shows the same toast as a missing app_server_id.
                        JSONObject jsonObject = new JSONObject(result);
                        String serverId = jsonObject.optString("app_server_id");
                        if (TextUtils.isEmpty(serverId)) {
                            ToastView toast2 = new ToastView(WebActivity.this, DormeLorApplication
                                    .getContext().getResources()
                                    .getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                            return;
                        }
                        // The application payload takes user, token and credence from the scan
                        // plus the logged-in user id. force starts as false so the server can
                        // report conflicts that showErrorMessage lets the user override.
                        JSONObject paramerJson = new JSONObject();
                        paramerJson.put("trdAccount", jsonObject.optString("user_id"));
                        paramerJson.put("userId", DormeLorApplication.getUserId_2());
                        paramerJson.put("accessId", serverId);
                        paramerJson.put("token", jsonObject.optString("token"));
                        paramerJson.put("credence", jsonObject.optString("credence"));
                        paramerJson.put("tag", "Android");
                        paramerJson.put("productType", "tplus");
                        paramerJson.put("force", false);
                        innerApplyTenant(paramerJson, false);
                    } catch (JSONException e) {
                        ToastView toast2 = new ToastView(WebActivity.this, DormeLorApplication
                                .getContext().getResources()
                                .getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                    } catch (Exception e) {
                        ToastView toast2 = new ToastView(WebActivity.this, e.getMessage());
                        toast2.setGravity(Gravity.CENTER, 0, 0);
                        toast2.show();
                    }
                }
                break;
            case LOCATION_SETTING_REQUEST:
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Returning from the location settings screen re-checks only the GPS provider and
                // shows a message when it is still off.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    ToolKits.showMessage(this, DormeLorApplication.getContext().getResources().getString(R.string.m61ea7f86bfc7831605c4da249f6185c3));
                }
                break;
            case LOCATION_PERMISSION_REQUEST:
                // Returning from the app settings screen continues to the GPS check only if fine
                // location is now granted.
                if ((EasyPermissions.hasPermissions(WebActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION))) {
                    checkAndGotoLocationSetting();
                } else {
                    ToolKits.showMessage(this, DormeLorApplication.getContext().getResources().getString(R.string.m36c5a4e68da16dc0b12259d93b83cf55));
                }
                break;
            case REQUEST_CODE_OPEN_GPS:
                // Returning from the location settings screen started by onPermissionGranted
                // begins the BLE scan only if location mode is now on; otherwise nothing happens.
                if (isLocationModeOn()) {
                    BleTools.getInstance().startScanBle();
                }
                break;
        }
    }

    private void innerApplyTenant(final JSONObject paramerJson, final boolean force) {
        CloudTService.innerApplyTenant(paramerJson.toString(), true, new CloudTService.ServiceCallback1<CLoudTenantResul>() {
            @Override
            public void onResponse(CLoudTenantResul resul) {
                // A successful application updates the side menu's tenant list with the new tenant
                // and product code. An unsuccessful result shows the server message, and a null
                // result shows nothing.
                if (resul != null && resul.success) {
                    slidingMenu.getModulesFragment().upDateTeanantList(resul.tenant_id, resul.product_code);
                } else if (resul != null) {
                    ToastView toast2 = new ToastView(WebActivity.this, resul.errorMsg);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                String msg = e.getMessage();
                // On the first attempt the failure message is treated as a code: "3014" shows a
                // fixed toast, while "3015" and "3016" open a confirm dialog that can retry with
                // force. A forced retry only shows the raw message, so the dialog cannot come back
                // in a loop.
                if (!force) {
                    switch (msg) {
                        case "3014":
                            showToast(DormeLorApplication.getContext().getResources().getString(R.string.m8a92ebbb35ad1ba12e25491cba80e085));
                            break;
                        case "3015":
                            showErrorMessage(paramerJson, DormeLorApplication.getContext().getResources().getString(R.string.m40846078e8532c2d80e8d61e95dc9180));
                            break;
                        case "3016":
                            showErrorMessage(paramerJson, DormeLorApplication.getContext().getResources().getString(R.string.m3209e32ffb24322a3b993bae808eaa07));
                            break;
                        default:
                            showToast(msg);
                            break;
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void showToast(String message) {
        final ToastView toast2 = new ToastView(WebActivity.this, message);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.show();
    }

    /**
     * Two-button dialog that cannot be dismissed by back or by touching outside. Confirm sets
     * force to true on the same JSON object and resends it, while cancel only closes the dialog.
     */
    private void showErrorMessage(final JSONObject paramerJson, String message) {
        final BaseDialog dialog = BaseDialog.getDialog(this, message, null, DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }, DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    paramerJson.put("force", true);
                    innerApplyTenant(paramerJson, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onReceiveCall(String Method, String Parame) {
        // Called by the push receiver: SignOut closes the screen, ForceLogout shows the logout
        // dialog with Parame as its message, and other method names are ignored.
        switch (Method) {
            case "SignOut":
                finish();
                break;
            case "ForceLogout":
                onForceLoginOut(Parame);
                break;
        }
    }

    @Override
    public void onNetChange(boolean isNetConnect) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the denial is permanent, the app settings screen is offered with
        // LOCATION_PERMISSION_REQUEST so that its result comes back to onActivityResult; otherwise
        // a message is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(WebActivity.this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(DormeLorApplication.getContext().getResources().getString(R.string.m1bda02e6a726290fe96e96a6b014358c))
                    .setTitle(DormeLorApplication.getContext().getResources().getString(R.string.ma82a4d065c670cac240aaa4086f8868c))
                    .setRequestCode(LOCATION_PERMISSION_REQUEST).build().show();
        } else {
            ToolKits.showMessage(this, DormeLorApplication.getContext().getResources().getString(R.string.m36c5a4e68da16dc0b12259d93b83cf55));
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        ToolKits.showMessage(this, DormeLorApplication.getContext().getResources().getString(R.string.m36c5a4e68da16dc0b12259d93b83cf55));
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    /**
     * In full-screen mode the spacer is hidden, so it is shown again while the banner is visible;
     * in normal mode it is already visible.
     */
    private void showOfflineError() {
        mRLofflineError.setVisibility(View.VISIBLE);
        if (tv_statusBar_web.getTag() != null && tv_statusBar_web.getTag().equals("full_screen")) {
            tv_statusBar_web.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes showOfflineError, hiding the spacer again only when the current page is full screen.
     */
    private void hiddenOfflineError() {
        if (mRLofflineError.getVisibility() == View.VISIBLE) {
            mRLofflineError.setVisibility(View.GONE);
        }
        if (tv_statusBar_web.getTag() != null && tv_statusBar_web.getTag().equals("full_screen")) {
            tv_statusBar_web.setVisibility(View.GONE);
        }
    }

    /**
     * Clears notifications and shows a one-button dialog that cannot be dismissed. Its button
     * opens SigninActivity in a new task with versionResult "-1" and finishes this screen. The
     * dialog is skipped while the activity is finishing.
     */
    public void onForceLoginOut(String parame) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        final BaseDialog dialog = BaseDialog.getDialog(this,
                DormeLorApplication.getContext().getResources()
                        .getString(R.string.m12f085decc3670c99b411a28893404e4),
                parame,
                DormeLorApplication.getContext().getResources()
                        .getString(R.string.m38ac7c431846ed1d19fae23088bcb742),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(WebActivity.this,
                                SigninActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("versionResult", "-1");
                        startActivity(intent);
                        finish();
                    }
                }, null, null);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public Object onMessage(String id, final Object data) {
        switch (id) {
            case "showNotifyView":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNotifyView();
                    }
                });
                break;
            case "showLeftSideMenu":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        slidingMenu.showMenu();
                    }
                });
                break;
            case "controlLeftSideMenu":
                try {
                    // The first argument is the touch-mode string passed to the sliding menu; a
                    // wrong type is caught and printed.
                    JSONArray data1 = (JSONArray) data;
                    final String touchMode = (String) data1.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slidingMenu.controlLeftSideMenu(touchMode);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "reload":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageRefresh();
                    }
                });
                break;

            case "exit":
                // Calls finish directly, which also runs the Bluetooth, printer and server cleanup
                // in the overridden finish.
                finish();
                break;
            case "updateTitlebar":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray data1 = (JSONArray) data;
                            // Argument layout: index 3 is the title, 0 the bar colour and 2 the
                            // item colour; index 1 is not read. Fewer than four elements makes
                            // getString(3) throw, so nothing is applied and the message is only
                            // logged.
                            String title = data1.getString(3);
                            if (!TextUtils.isEmpty(title)) {
                                toolbar.setTitle(title);
                            }
                            String barColor = data1.optString(0);
                            Integer barColorInt = null;
                            Integer titleColorInt = null;
                            Integer itemColorInt = null;
                            if (!TextUtils.isEmpty(barColor)) {
                                // Only values starting with "#" or "0x" are passed to
                                // Color.parseColor; a parse failure is printed and leaves the
                                // colour null, which updateTitlebarStyle skips.
                                if (barColor.startsWith("#") || barColor.startsWith("0x")) {
                                    try {
                                        barColorInt = Color.parseColor(barColor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            String itemColor = data1.optString(2);
                            if (!TextUtils.isEmpty(itemColor)) {
                                if (itemColor.startsWith("#") || itemColor.startsWith("0x")) {
                                    try {
                                        titleColorInt = Color.parseColor(itemColor);
                                        itemColorInt = titleColorInt;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            updateLeftBtnItem();
                            updateTitlebarStyle(titleColorInt, barColorInt, itemColorInt);
                        } catch (Exception e) {
                            LogUtils.i("WebActivity", e.getMessage());
                        }
                    }
                });

                break;
            case "onPageFinished":
                // Consumes the flag set by the page-refresh paths, so history is wiped only after
                // the newly loaded page finishes and back navigation starts from it.
                if (clearHistory) {
                    clearHistory = false;
                    appView.getEngine().clearHistory();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // data is the page title. A title equal to a fixed resource string
                            // also clears history, and the navigation icon is then updated for the
                            // new back state.
                            if (data.equals(DormeLorApplication.getContext().getResources()
                                    .getString(R.string.m7e36c5ad9d31ac70d09b46868605dbcc))) {
                                appView.getEngine().clearHistory();
                            }
                            toolbar.setTitle(data.toString());
                            updateLeftBtnItem();
                        }
                    }
                });

                break;

            case "onReceivedError":
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String errorUrl = CloudTAddress.getLoadErrorUrl();
                        // Loads the error page through the Cordova view directly, bypassing this
                        // class's loadUrl override, so the toolbar and full-screen state stay as
                        // they were.
                        appView.loadUrlIntoView(errorUrl, true);
                    }
                });
                break;
            case "voiceStatus":
                try {
                    JSONArray data1 = (JSONArray) data;
                    // Forwards cameraId, method and status (default 0) from the first argument
                    // object to video listeners as a VOICE_CALLBACK_RESULT event; parse errors are
                    // ignored.
                    JSONObject voiceResult = data1.getJSONObject(0);
                    final String cameraId = voiceResult.optString("cameraId");
                    final String methodName = voiceResult.optString("method");
                    final int status = voiceResult.optInt("status", 0);
                    EventBus.getDefault().post(new VideoDataEvent("VOICE_CALLBACK_RESULT", cameraId, methodName, status + ""));
                } catch (Exception e) {
                }
                break;
            case "showHikvision":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects five strings in the order name, IP, port, user name and
                            // password, which are passed to VideoActivity in a bundle; a short or
                            // invalid array is caught and logged without opening anything.
                            JSONArray data1 = (JSONArray) data;
                            String deviceName = data1.getString(0);
                            String deviceIP = data1.getString(1);
                            String devicePort = data1.getString(2);
                            String userName = data1.getString(3);
                            String password = data1.getString(4);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("deviceName", deviceName);
                            bundle.putString("deviceIP", deviceIP);
                            bundle.putString("devicePort", devicePort);
                            bundle.putString("userName", userName);
                            bundle.putString("password", password);
                            intent.setClass(WebActivity.this, VideoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception e) {
                            LogUtils.i("WebActivity", e.getMessage());
                        }
                    }
                });
                break;
            case "initBluetooth":
                try {
                    // An optional "type" field selects the Bluetooth library mode.
                    // checkMDGPermissions then starts the chain of Bluetooth enabling, permissions
                    // and location mode that ends in a scan.
                    String type = ((JSONArray) data).getJSONObject(0).optString("type");
                    if (!TextUtils.isEmpty(type)) {
                        BleTools.getInstance().initBlueLib(this, type);
                    } else {
                        BleTools.getInstance().initBlueLib(this);
                    }
                    BleTools.getInstance().setBluetoothCallback(mbleToolsCall);
                    checkMDGPermissions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "requestGPSPermission":
                checkAndRequestPermisionOrSetting();
                break;
            case "startGPS":
                try {
                    JSONObject param = ((JSONArray) data).getJSONObject(0);
                    // The tracking values are stored before binding because startLocationUpdates
                    // reads them when the service connects. The permission request runs alongside
                    // and is not awaited; an existing binding restarts updates with the new
                    // values.
                    orgId = param.optString("orgId");
                    projectId = param.optString("projectId");
                    tag1 = param.optString("tag1");
                    tag2 = param.optString("tag2");
                    tag3 = param.optString("tag3");
                    tag4 = param.optString("tag4");
                    tag5 = param.optString("tag5");
                    checkAndRequestPermisionOrSetting();
                    if (mGPSService == null) {
                        bindGPSService();
                    } else {
                        startLocationUpdates();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "stopGPS":
                unbindGPSService();
                break;
            case "showCustomToolButton":
                // Reset first, so a payload that fails to parse leaves empty info and shows the
                // button with the touch icon.
                mCustomToolButtonInfo = "";
                // One-element holder so the parsed type can be read inside the Runnable; "share"
                // selects the share icon, and every other value or a missing type selects the
                // touch icon.
                final String[] type = new String[1];
                try {
                    JSONArray array = (JSONArray) data;
                    JSONArray customToolButtonInfoJSONArray = array.getJSONArray(0);
                    JSONObject customToolButtonInfoJSONObject = null;
                    if (customToolButtonInfoJSONArray != null && customToolButtonInfoJSONArray.length() > 0) {
                        customToolButtonInfoJSONObject = (JSONObject) customToolButtonInfoJSONArray.get(0);
                    }
                    if (customToolButtonInfoJSONObject != null) {
                        type[0] = customToolButtonInfoJSONObject.getString("type");
                        mCustomToolButtonInfo = customToolButtonInfoJSONObject.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rightMenu.findItem(R.id.menu_item_custom).setIcon("share".equals(type[0]) ? R.drawable.app_toolbar_share : R.drawable.app_toolbar_touch);
                        rightMenu.findItem(R.id.menu_item_custom).setVisible(true);
                    }
                });

                break;
            case "hideCustomToolButton":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rightMenu.findItem(R.id.menu_item_custom).setVisible(false);
                    }
                });
                break;
            case "elementsController":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares the text form of data with the two commands; any other text
                        // leaves the scan button unchanged.
                        switch (data.toString()) {
                            case "hideScanButton":
                                rightMenu.findItem(R.id.menu_item_qrcode).setVisible(false);
                                break;
                            case "showScanButton": {
                                rightMenu.findItem(R.id.menu_item_qrcode).setVisible(true);
                                break;
                            }
                        }
                    }
                });
                break;
        }
        return null;
    }

    public void onEventMainThread(PrintMsgEvent printMsgEvent) {
        // Only print messages of type 2 are shown as toasts.
        if (printMsgEvent.type == 2) {
            ToastUtils.showShort(this, printMsgEvent.msg);
        }
    }

    public void onEventMainThread(VideoDataEvent printMsgEvent) {
        if (printMsgEvent.type.equals("_DN_TURN_ON_VOICE")) {
            sendJavascriptBytype("_DN_TURN_ON_VOICE", printMsgEvent.data[0]);
        } else if (printMsgEvent.type.equals("_DN_TURN_OFF_VOICE")) {
            // An empty message makes sendJavascriptBytype send the one-argument form of the
            // callback.
            sendJavascriptBytype("_DN_TURN_OFF_VOICE", "");
        }
    }

    public void onEventMainThread(DataEvent data) {
        Log.e(TAG, "onEventMainThread: " + data.getType() );
        switch (data.getType()) {
            case "data_app_list_got_fail":
                break;
            // The three tags are tenant id, app id and source param in that order; events with any
            // other tag count are ignored.
            case "data_app_list_got_success":
                // 本地APP后台同步完成后定向访问。
                String[] tags = data.getTag();
                if (tags != null && tags.length == 3) {
                    loadAppPage(tags[0], tags[1], tags[2]);
                }
                break;
        }
    }

    /**
     * Bluetooth callbacks can arrive on other threads, so every page notification is posted to
     * mainHandler.
     */
    BleTools.BleToolsCallBack<String> mbleToolsCall = new BleTools.BleToolsCallBack<String>() {
        @Override
        public void onInitState(final String mac) {
            blueData = mac;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendJavascriptBytype("DEVICE_NAME", mac);
                }
            });
        }

        @Override
        public void onDataObject(final String object) {
            blueData = object;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendJavascriptBytype("BLE_DATA", object);
                }
            });
        }

        @Override
        public void onConnectState(int state) {
            // State codes map to page events as follows: 2 connected, 0 and 6 disconnected, 7 on,
            // 3 closed; any other code sends nothing.
            switch (state){
                case 2:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJavascriptBytype("BLE_STATE_CONNECTED", null);
                        }
                    });
                break;
                case 0:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJavascriptBytype("BLE_STATE_DISCONNECTED", null);
                        }
                    });
                    break;
                case 7:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJavascriptBytype("BLE_STATE_ON", null);
                        }
                    });
                    break;
                case 3:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJavascriptBytype("BLE_STATE_CLOSE", null);
                        }
                    });
                    break;
                case 6:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendJavascriptBytype("BLE_STATE_DISCONNECTED", null);
                        }
                    });
                    break;
            }

        }
    };


    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Upload broadcasts are handled first and always return. Only a completed upload whose
            // offline record matches the current tenant and app is reported to the page with its
            // upload id.
            if (UploadService.getActionBroadcast().equals(intent.getAction())) {
                final BroadcastData data = intent.getParcelableExtra("broadcastData");
                if (data != null && data.getStatus().equals(BroadcastData.Status.COMPLETED)) {
                    String uploadID = data.getUploadInfo().getUploadId();
                    String[] tenantIdAndAppId = getTenantIdAndAppId();
                    OfflineRecord offlineRecordById = TenantDBHelper.getInstance().getOfflineRecordById(uploadID);
                    if (offlineRecordById == null) {
                        return;
                    }
                    if (!tenantIdAndAppId[0].equals(offlineRecordById.getTenantId())) {
                        return;
                    }
                    if (!tenantIdAndAppId[1].equals(offlineRecordById.getAppId())) {
                        return;
                    }
                    sendJavascriptBytype("_DN_AUTOUPLOAD_SUCCESS", uploadID);
                }
                return;
            }
            String message = intent
                    .getStringExtra("com.yunjianzao.NEW_MESSAGE_EXTRA");
            Gson gson = new Gson();
            // Other broadcasts carry push JSON that Gson maps to a notification. When the chat
            // screen is open on the same group, the message is left for it; otherwise the ordered
            // broadcast is aborted and the bell turns red.
            JpushNotifaction jpushNotification = gson.fromJson(message,
                    JpushNotifaction.class);
            String groupId = jpushNotification.groupId;
            if (null != ChatActivity.activityInstance
                    && groupId.equals(ChatActivity.activityInstance
                    .getMessageComeFrom())) {// 如果groupId相同就不广播通知消息了
            } else {
                // abortBroadcast affects only ordered broadcasts; the priority set in initArgs
                // decides which receivers run before this one.
                abortBroadcast();// 阻止应用内其他同样监听者的BroadcastReceiver收到此次消息
                try {
                    if (rightMenu == null) {
                        return;
                    }
                    rightMenu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_new_notifications_white);
                    sendJavascriptBytype("_DN_NOTIFICATION_RED_CHANGED", "red");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the bar colour is applied, to both the toolbar and the status spacer; a null bar colour
     * leaves both unchanged.
     */
    public void updateTitlebarStyle(Integer fontColor, Integer barColor, Integer iconColor) {
        if (barColor != null) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(barColor);
            }
            if (tv_statusBar_web != null) {
                tv_statusBar_web.setBackgroundColor(barColor);
            }
        }
    }

    private void updateLeftBtnItem() {
        // Sets the glyph that onOptionsItemSelected reads: the chevron while the engine has
        // history to go back to, and the menu icon otherwise.
        if (appView.getEngine().canGoBack()) {
            navigationIcon.icon(GoogleMaterial.Icon.gmd_chevron_left);
            toolbar.setNavigationIcon(navigationIcon);
        } else {
            navigationIcon.icon(GoogleMaterial.Icon.gmd_menu);
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    @Override
    public void finish() {
        // Every exit path (back, the exit message, signout, forced logout) comes through here, so
        // Bluetooth and printer connections are closed, CoreService is stopped, and the shared
        // server manager is stopped, unregistered and cleared.
        super.finish();

        BleTools.getInstance().disconnect(this);
        BluetoothPrintUtils.getInstance().disconnect();

        stopService(new Intent(this, CoreService.class));
        if (ServerManager.andServerManager != null) {
            ServerManager.andServerManager.stopServer();
            ServerManager.andServerManager.unRegister();
            ServerManager.andServerManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding is safe to repeat because its IllegalArgumentException is caught. Receiver and
        // EventBus cleanup errors are swallowed by the surrounding catch.
        unbindGPSService();
        try {
            unregisterReceiver(networkChangeReceiver);
            unregisterReceiver(msgReceiver);
            JPushReceiver.ehList.remove(this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * Calls the page's notification callback only if it exists. A null or empty msg sends the
     * one-argument form. Otherwise backslashes and single quotes are escaped: type "BLE_DATA" with
     * msg a'b produces cordova_callback_notification('BLE_DATA','a\'b').
     */
    public void sendJavascriptBytype(String type, String msg) {
        if (TextUtils.isEmpty(msg)) {
            appView.sendJavascript("window.cordova_callback_notification && window.cordova_callback_notification('" + type + "');");
        } else {
            // 转义反斜杠和单引号，避免参数跳出JS字符串
            String escapedMsg = msg.replace("\\", "\\\\").replace("'", "\\'");
            appView.sendJavascript("window.cordova_callback_notification && window.cordova_callback_notification('" + type + "','" + escapedMsg + "');");
        }
    }


    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The signout broadcast shares this receiver and simply finishes the screen.
            if ("com.gardevik.dormelor.signout".equals(intent.getAction())) {
                finish();
            } else {
                ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectionManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    CloudTService.checkSession(new CloudTService.ServiceCallback1<BaseResultModel>() {
                        @Override
                        public void onResponse(BaseResultModel resultModel) {
                            // A null result or null success counts as a failure with an empty
                            // code, which matches no case and so does nothing.
                            if (resultModel == null || resultModel.success == null || !resultModel.success) {
                                switch (resultModel == null || resultModel.errorCode == null ? "" : resultModel.errorCode) {
                                    case "ERR$INVALID_SESSION":
                                        // An expired session re-logs in through the modules
                                        // fragment and hides the banner on success, without
                                        // reloading the page.
                                        slidingMenu.getModulesFragment().reLogin(new CloudTService.ServiceCallback() {
                                            @Override
                                            public void onResponse() {
                                                hiddenOfflineError();
                                            }
                                        });
                                        break;
                                    case "ERR$INVALID_TENANT_CONTEXT":
                                        CloudTService.singleChangeTenant(new CloudTService.ServiceCallbackException() {
                                            @Override
                                            public void onResponse() {
                                                ModulesFragment modulesFragment = slidingMenu.getModulesFragment();
                                                if (modulesFragment == null) {
                                                    return;
                                                }
                                                hiddenOfflineError();
                                                if (modulesFragment.isOfflineErrorShow()) {
                                                    modulesFragment.setOfflineErrorVisible(false);
                                                }
                                                modulesFragment.reQueryAppList();
                                                refreshCurrentPage();
                                            }

                                            @Override
                                            public void onFailure(BaseResultModel model) {
                                                LogUtils.e(model.errorMsg);
                                            }
                                        });
                                        break;
                                    case "ERR$KICKED_OUT":
                                        onForceLoginOut(DormeLorApplication.getContext().getResources().getString(R.string.m2f4d8862cfe7e7ccb394276a7b13ced5));
                                        break;
                                }
                            } else {
                                // A valid session removes both offline indicators and checks the
                                // external app's session on the thread pool.
                                hiddenOfflineError();
                                ModulesFragment modulesFragment = slidingMenu.getModulesFragment();
                                if (modulesFragment == null) {
                                    return;
                                }
                                if (modulesFragment.isOfflineErrorShow()) {
                                    modulesFragment.setOfflineErrorVisible(false);
                                }
                                cordovaInterface.getThreadPool().execute(externalSessionCheck);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            e.printStackTrace();
                        }
                    }, true);
                    // Uploads restart and the page is told it is online as soon as a network
                    // appears, without waiting for the session check to finish.
                    UploadService.startUpload(context);
                    String netWorkTypeName = NetworkUtils.getNetWorkTypeName(WebActivity.this);
                    sendJavascriptBytype("_DN_APP_ONLINE", netWorkTypeName);
                } else {
                    String netWorkTypeName = NetworkUtils.getNetWorkTypeName(WebActivity.this);
                    // Losing the network acts only when the type name equals a fixed resource
                    // string: uploads stop, the page is told it is offline, and the banner
                    // appears.
                    if (netWorkTypeName.equals(DormeLorApplication.getContext().getResources().getString(R.string.m9b997ff1bcf74e8c7990d8787cba1d5f))) {
                        UploadService.stopAllUploads();
                        sendJavascriptBytype("_DN_APP_OFFLINE", netWorkTypeName);
                        showOfflineError();
                    }
                }
            }
        }
    }

    /**
     * 校验外部应用的session，失效时重新单点登录并加载应用页面
     */
    final Runnable externalSessionCheck = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread pool. It returns early when no tenant is selected, the selected
            // app is not external, or the modules fragment is gone.
            final String selectedTenantId = TenantDBHelper.getInstance()
                    .getSelectedTenantId();
            if ("-1".equals(selectedTenantId)) {
                return;
            }

            final AppTable appTable = TenantDBHelper.getInstance()
                    .getSelectedAppItem(selectedTenantId);
            if (appTable == null || !appTable.getExternal()) {
                return;
            }
            final ModulesFragment modulesFragment = slidingMenu.getModulesFragment();
            if (modulesFragment == null) {
                return;
            }

            // The external session is checked against the app's session URL. A failure with a null
            // throwable means the session is invalid; a non-null one is only logged.
            CloudTService.externalcheckSession(appTable.getSessionUrl(),
                    new CloudTService.ServiceCallback0() {
                        @Override
                        public void onResponse() {
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            if (e == null) {
                                try {
                                    // Logs in again through SSO with the flag set to true, then
                                    // reloads the app URL on the UI thread, made absolute if
                                    // relative; if that login fails, the error page is shown.
                                    String ssoUrl = appTable.getAppURL();
                                    ServiceCommon
                                            .LoginExternalAppSso(ssoUrl, true);
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            hiddenOfflineError();
                                            launchUrl = appTable.getAppURL();
                                            if (!launchUrl.startsWith("http")) {
                                                launchUrl = CloudTAddress.getServiceURL() + launchUrl;
                                            }
                                            loadUrl(launchUrl);
                                        }
                                    });
                                } catch (Exception e2) {
                                    VisitErrorUrl();
                                }
                            } else {
                                LogUtils.e(e.getMessage());
                            }
                        }
                    });
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions, which calls onPermissionsGranted, onPermissionsDenied
        // and any @AfterPermissionGranted method for the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Annotated with request code 124, so EasyPermissions calls it again once fine location is
     * granted; the second call then takes the GPS check branch.
     */
    @AfterPermissionGranted(124)
    private void checkAndRequestPermisionOrSetting() {
        // 未授予定位权限时申请权限，已授予时检查GPS是否开启
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_permissions), 124, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkAndGotoLocationSetting();
                }
            });
        }
    }

    private void checkAndGotoLocationSetting() {

        LocationManager alm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // Nothing happens when the GPS provider is already on. Otherwise the dialog sends the user
        // to the location settings with LOCATION_SETTING_REQUEST, or cancelling shows a message.
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m64d591e1cc8b2a665046a0b0654b3b42));
        builder.setMessage(DormeLorApplication.getContext().getResources().getString(R.string.m06e501198c084d138de899a6fa577fdf));

        builder.setPositiveButton(DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, LOCATION_SETTING_REQUEST);
            }
        });
        builder.setNegativeButton(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ToolKits.showMessage(WebActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m61ea7f86bfc7831605c4da249f6185c3));
            }
        });
        builder.show();

    }

    private void checkMDGPermissions() {

        // With Bluetooth off, the enable prompt is shown and its RESULT_OK path calls this method
        // again. With Bluetooth on, each granted permission goes to onPermissionGranted and all
        // missing ones are requested together.
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE_OPEN_BLUETOOTH);
        } else {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            List<String> permissionDeniedList = new ArrayList<>();
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permission);
                } else {
                    permissionDeniedList.add(permission);
                }
            }
            if (!permissionDeniedList.isEmpty()) {
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
            }
        }
    }

    /**
     * Only fine location leads to an action. On API 23 and above with location mode off, a
     * non-cancelable dialog either finishes the activity or opens the settings with
     * REQUEST_CODE_OPEN_GPS; otherwise the BLE scan starts at once.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationModeOn()) {
                    new AlertDialog.Builder(this)
                            .setTitle(DormeLorApplication.getContext().getResources().getString(R.string.mcf653d67c394d2688d831645ce857f9e))
                            .setMessage(DormeLorApplication.getContext().getResources().getString(R.string.m9c92565fbc865d0d9299bf97fce0b696))
                            .setNegativeButton(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WebActivity.this.finish();
                                }
                            })
                            .setPositiveButton(DormeLorApplication.getContext().getResources().getString(R.string.mf32c4737e4871fd4e2d0817b7b86fb22), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    BleTools.getInstance().startScanBle();
                }
                break;
        }
    }

    private boolean isLocationModeOn() {
        int locationMode;
        String locationProviders;
        // From API 19 the LOCATION_MODE setting decides, and a missing setting counts as off.
        // Older releases count location as on when the allowed-providers string is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
