package com.gardevik.dormelor.mvvm.ui.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.stubserver.StubServerRule;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Job 57 (and 59's context info): a workbench app opens in MiniAppActivity on its page from the stand-in
 * server, and the page's bridge answers through the Cordova plugins of res/xml/config.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private final List<PluginResult> results = new ArrayList<>();

    @Before
    public void runInPlace() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
    }

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /** The app as the workbench lists it (WorkBenchProductItemViewModel opens it this way). */
    private MiniAppActivity openWorkbenchApp() {
        AppTable app = new AppTable();
        app.setTenantId(ProductManager.getInstance().getCurrentTenantId());
        app.setAppId("quality");
        app.setAppName("Quality inspection");
        app.setAppURL("mobile-apps/quality/index.html");
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        new MiniAppConfig.Builder().setAppTable(app).setTitle(app.getAppName()).build().startApp(workbench);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(workbench).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), started.getComponent().getClassName());
        MiniAppActivity activity = Robolectric.buildActivity(MiniAppActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private CordovaWebView appView(MiniAppActivity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.gcv_app), "appView");
    }

    private final CallbackContext page = new CallbackContext("page1", null) {
        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }
    };

    @Test
    public void aWorkbenchAppLoadsItsPageAndItsBridgeAnswers() throws Exception {
        MiniAppActivity activity = openWorkbenchApp();

        WebView webView = (WebView) appView(activity).getView();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.server().url() + "mobile-apps/quality/index.html"));

        CordovaPlugin application = appView(activity).getPluginManager().getPlugin("Application");
        application.execute("getContextInfo", new JSONArray(), page);
        ShadowLooper.idleMainLooper();
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertTrue(results.get(0).getMessage(), results.get(0).getMessage().contains("demo"));
    }
}
