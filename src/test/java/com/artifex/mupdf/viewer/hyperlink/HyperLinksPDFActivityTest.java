/*
 * Opens a drawing through openHyperlinkPDF from a workbench mini app, with the work server running
 * and Robolectric's native graphics. It waits for the first page and for its hotspot to answer a
 * hit test at the hotspot's centre. It then sends a real tap there and waits for the toolbar to
 * show the linked drawing's name. waitFor is the shared poll used for each asynchronous step.
 */
package com.artifex.mupdf.viewer.hyperlink;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.artifex.mupdf.viewer.PageView;
import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;

import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.widget.V2ToolBar;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * openHyperlinkPDF from a workbench app's page: the bridge opens the drawing (its hotspot and link-word addresses
 * relative to the service URL), which is downloaded from the server and shown with its hotspot marked; a tap on the
 * hotspot asks the server where it leads and opens that drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HyperLinksPDFActivityTest {

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms real sleep plus 50 ms of looper time, about 10 s. It returns
        // quietly on timeout, so the assertion that follows reports the failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aTapOnAHotspotOpensTheLinkedDrawing() throws Exception {
        WorkServer server = WorkScreens.start();
        MiniAppPage app = MiniAppPage.open("progress");
        // The hotspot pos values 500, 500, 500, 250 are expected to land on the page box (100,
        // 100)–(200, 150) used below, which is one fifth of each.
        JSONObject drawing = new JSONObject("{\"id\":\"d-1\",\"name\":\"Ground floor plan\",\"url\":\""
                + CloudTAddress.getServiceURL() + "files/d-1\",\"fileHotUrl\":\"api/drawings/hotspots?link_file_id=\","
                + "\"searchUrl\":\"api/drawings/links?link_no=\",\"fileHotList\":[{\"link_file_id\":\"d-2\","
                + "\"pos_x\":500,\"pos_y\":500,\"pos_w\":500,\"pos_h\":250}]}");
        app.exec("openHyperlinkPDF", drawing);
        // The bridge call answers OK at once, before the screen is built.
        assertEquals(PluginResult.Status.OK.ordinal(), app.results.get(0).getStatus());

        HyperLinksPDFActivity activity = Robolectric.buildActivity(HyperLinksPDFActivity.class,
                MiniAppPage.opened(HyperLinksPDFActivity.class)).setup().get();
        ViewGroup container = activity.findViewById(R.id.pdf_container);
        // Waits for both the reader and its first page view, since the page is created after the
        // download.
        waitFor(() -> container.getChildCount() > 0 && ((ReaderView) container.getChildAt(0)).getView(0) != null);
        ReaderView reader = (ReaderView) container.getChildAt(0);
        PageView page = (PageView) reader.getView(0);
        // the hotspot's box on the page, in page points: (100, 100) to (200, 150)
        RectF hotspot = new RectF(100, 100, 200, 150);
        // The box centre (150, 125) in page points becomes reader coordinates: page offset plus
        // points times the page scale.
        float x = page.getLeft() + hotspot.centerX() * page.getPageScale();
        float y = page.getTop() + hotspot.centerY() * page.getPageScale();
        // Waits until the hotspot data is loaded and a hit test at that point finds it.
        waitFor(() -> page.hitSearchText(x - page.getLeft(), y - page.getTop()) != null);
        assertEquals("d-2", page.hitSearchText(x - page.getLeft(), y - page.getTop()).getHotpointId());

        // the finger on the screen, over that point of the page
        int[] at = new int[2];
        // The reader's window position is added because the activity dispatches touches in window
        // coordinates.
        reader.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // A lift 20 ms after the press at the same point makes a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        V2ToolBar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar title changes to the linked drawing's name once it is open.
        waitFor(() -> "Stair detail".contentEquals(toolbar.getTitle()));
        assertEquals("Stair detail", toolbar.getTitle().toString());
        WorkScreens.stop(server);
    }
}
