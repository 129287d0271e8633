package com.gardevik.dormelor.mvvm.ui.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.my.MyFragment;
import com.gardevik.dormelor.sections.login.SigninActivity;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The pages that ship with the app (assets/www), opened where the user opens them: Mine's legal page, the login
 * screen's policy link and, in debug mode, the API test page on the mini-app bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPagesTest {
    /**
     * The application context, used here for string resources and for opening assets.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WorkServer server;

    @Before
    public void logIn() throws Exception {
        // Each test gets its own server; the field keeps it so that stop() can hand the same
        // instance back to WorkScreens.
        server = WorkScreens.start();
    }

    @After
    public void stop() {
        WorkScreens.stop(server);
    }

    /** Taps the clickable view that shows the text. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // waitFor repeats the search until a view with the text exists. The loop ends on the first
        // search that finds one, so empty searches leave nothing behind in found.
        WorkServer.waitFor(() -> {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View view = found.get(0);
        // The text often sits on a TextView inside a clickable row, so the loop climbs parents
        // until it reaches the view that takes the tap.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        WorkScreens.tap(view);
    }

    /** The page a WebView was given, read as the WebView reads file:///android_asset/. */
    private String shipped(String url) throws IOException {
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()).split("\\?")[0])) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mineLegalPageOpensTheShippedAgreement() throws Exception {
        // Each step taps a labelled entry and then follows the screen it started: Mine, then
        // settings, then legal, then the agreement page.
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(mine.getWindow().getDecorView(), app.getString(R.string.app_setting));
        ContainerActivity settings = WorkScreens.follow();
        tap(settings.getWindow().getDecorView(), app.getString(R.string.legal));
        ContainerActivity legal = WorkScreens.follow();
        tap(legal.getWindow().getDecorView(), app.getString(R.string.user_agreement));
        ContainerActivity page = WorkScreens.follow();

        // The page's Cordova view is taken from the gcv_app widget's private appView field by
        // reflection.
        CordovaWebView appView = ReflectionHelpers.getField(page.findViewById(R.id.gcv_app), "appView");
        WebView web = (WebView) appView.getView();
        WorkServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The shipped asset is read directly because the shadow WebView renders nothing; the title
        // shows which page was chosen.
        assertTrue(shipped(shadowOf(web).getLastLoadedUrl()).contains("<title>User agreement</title>"));
    }

    @Test
    public void loginScreensPolicyLinkOpensTheShippedPolicy() throws Exception {
        SigninActivity login = Robolectric.buildActivity(SigninActivity.class, new Intent(app, SigninActivity.class))
                .setup().get();
        TextView policy = login.findViewById(R.id.tv_policy_content);
        Spanned text = (Spanned) policy.getText();
        // The link is located by the privacy-policy text, and getSpans over its first character
        // returns every clickable span that covers that character; exactly one must do so.
        int at = text.toString().indexOf(app.getString(R.string.privacy_policy2));
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        // what LinkMovementMethod does with a tap on the link
        links[0].onClick(policy);
        // MiniAppPage.opened returns the intent the link started for MiniAppActivity, and the
        // activity is then built from that same intent.
        Intent started = MiniAppPage.opened(MiniAppActivity.class);
        // The hooks are reset before the activity is built, so the work it starts runs on the real
        // schedulers.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        MiniAppPage page = MiniAppPage.shown(Robolectric.buildActivity(MiniAppActivity.class, started).setup().get());
        String url = shadowOf((WebView) page.appView().getView()).getLastLoadedUrl();
        assertTrue(shipped(url).contains("<title>Privacy policy</title>"));
    }

    @Test
    public void debugModesApiTestPageCallsTheBridge() throws Exception {
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        View top = mine.findViewById(R.id.rl_top_bg);
        // Ten taps on the header and then a long press is the gesture that opens the debug API
        // test page in MiniAppActivity.
        for (int i = 0; i < 10; i++) {
            WorkScreens.tap(top);
        }
        top.performLongClick();
        Intent started = MiniAppPage.opened(MiniAppActivity.class);
        // as MiniAppPage.open: from here on the app's threads run as on a device
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        MiniAppPage debug = MiniAppPage.shown(Robolectric.buildActivity(MiniAppActivity.class, started).setup().get());

        String url = shadowOf((WebView) debug.appView().getView()).getLastLoadedUrl();
        // The test page calls cordova.exec, and the shipped debug cordova.js passes those calls to
        // _cordovaNative.exec, the native side of the bridge.
        assertTrue(shipped(url).contains("cordova.exec("));
        assertTrue(shipped("file:///android_asset/www/debug/cordova.js").contains("_cordovaNative.exec"));
        // The call goes through the same bridge the page uses; its answer lands asynchronously in
        // debug.results, which the next line waits for.
        debug.exec("getContextInfo");
        WorkServer.waitFor(() -> !debug.results.isEmpty());
        PluginResult info = debug.results.get(0);
        // The message is the assertion text, so a failed call shows its error.
        assertEquals(info.getMessage(), PluginResult.Status.OK.ordinal(), info.getStatus());
        assertEquals("demo", new JSONObject(info.getMessage()).getString("account"));
    }
}
