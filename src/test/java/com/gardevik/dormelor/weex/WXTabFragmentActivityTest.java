/*
 * Opens WXTabFragmentActivity with two PageItems in the pages extra, then checks the Weex fragment
 * it shows and its tab bar. The first page's bundle is loaded at start. Tapping the second tab
 * puts a fragment on the second bundle URL in front. That page is fullScreen, so the toolbar is
 * hidden, and the new fragment is resumed.
 */
package com.gardevik.dormelor.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.cloudt.PageItem;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Weex pages (showWeexTabView): one tab per page; a tap shows that page's bundle and sets the toolbar by its fullScreen. */
@RunWith(RobolectricTestRunner.class)
public class WXTabFragmentActivityTest {

    @Test
    public void tabsShowTheirPagesAndFollowFullScreen() {
        ArrayList<PageItem> pages = new ArrayList<>();
        pages.add(page("Home", "http://127.0.0.1/weex/home.js", false));
        pages.add(page("List", "http://127.0.0.1/weex/list.js", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXTabFragmentActivity.class).putExtra("pages", pages);
        WXTabFragmentActivity activity = Robolectric.buildActivity(WXTabFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // get(0) is taken as the shown fragment, both here and after the tap.
        WeexFragment shown = (WeexFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("http://127.0.0.1/weex/home.js", shown.mWXSDKInstance.getBundleUrl());
        // The tab bar is the second child of tabView, with one child per page, so two here.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabView)).getChildAt(1);
        assertEquals(2, bar.getChildCount());

        WorkScreens.tap(bar.getChildAt(1));
        shown = (WeexFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // After the tap the fragment at index 0 holds the second page's bundle.
        assertEquals("http://127.0.0.1/weex/list.js", shown.mWXSDKInstance.getBundleUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertTrue(shown.isResumed());
    }

    private static PageItem page(String title, String url, boolean fullScreen) {
        PageItem item = new PageItem();
        item.title = title;
        item.url = url;
        item.icon = "";
        item.fullScreen = fullScreen;
        return item;
    }
}
