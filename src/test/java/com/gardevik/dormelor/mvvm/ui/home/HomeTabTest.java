/*
 * Checks that the tab shell's first tab loads the server's H5 portal. The test puts a homepage tab
 * in front of tenant 1001's tabs on the local work server and starts V2MainActivity. It then waits
 * until the pager holds four pages and the first page has a view, and takes the WebView out of
 * that page's GCordovaView. Finally it checks the URL the WebView was given and that the server
 * answers that URL with HTTP 200.
 */
package com.gardevik.dormelor.mvvm.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.stubserver.ServerState;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The tab shell's H5 home tab. A class of its own (its own JVM): the shell's home page stays subscribed to the app's
 * login events, so a later test's login in the same JVM would reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeTabShowsTheServersPortal() throws Exception {
        WorkServer work = new WorkServer();
        work.state.tenants.get("1001").tabs.add(0, ServerState.tab("homepage", "Site Home", 0));
        work.start();
        ActivityController<V2MainActivity> shell = Robolectric.buildActivity(V2MainActivity.class).setup();
        V2MainActivity activity = shell.get();
        ViewPager pager = activity.findViewById(R.id.qm_pager);
        V2MainActivityTest.framesUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        GCordovaView home = WorkScreens.find(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), GCordovaView.class);
        // The Cordova view is held in GCordovaView's private field appView, so it is read by
        // reflection; renaming that field breaks this line at run time, not at compile time.
        WebView web = (WebView) ((CordovaWebView) ReflectionHelpers.getField(home, "appView")).getView();
        // The page is loaded after the view exists, so the last loaded URL stays null for some
        // frames.
        V2MainActivityTest.framesUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the address up to and including '?' is compared; the query string that follows is
        // not checked.
        assertTrue(url, url.startsWith(CloudTAddress.getServiceURL() + "mobile-apps/portal-workbench-h5?"));
        // what the device's WebView gets from that address
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        // A real HTTP request to the same URL proves the server serves the page, since the shadow
        // WebView only records the URL and fetches nothing.
        assertEquals(200, served.getResponseCode());
        served.disconnect();
    }
}
