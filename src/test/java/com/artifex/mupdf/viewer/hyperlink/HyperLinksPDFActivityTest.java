package com.artifex.mupdf.viewer.hyperlink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.artifex.mupdf.viewer.PageView;
import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.hyperlink.bean.HyperLinkBean;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.http.HttpManager;
import com.gardevik.widget.V2ToolBar;
import com.google.gson.Gson;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * openHyperlinkPDF: the drawing is downloaded from the server and opened with its hotspot marked; a tap on the
 * hotspot asks the server where it leads and opens that drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class HyperLinksPDFActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // as the app's Application does at start
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = new StubServer(ServerState.seeded()).start(0);
        // the service URL the app takes from its private-cloud entry at login
        HttpManager.getInstance().setServiceUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aTapOnAHotspotOpensTheLinkedDrawing() throws Exception {
        String site = server.url();
        HyperLinkBean bean = new Gson().fromJson("{\"id\":\"d-1\",\"name\":\"Ground floor plan\",\"url\":\"" + site
                + "files/d-1\",\"fileHotUrl\":\"" + site + "api/drawings/hotspots?link_file_id=\",\"searchUrl\":\""
                + site + "api/drawings/links?link_no=\",\"fileHotList\":[{\"link_file_id\":\"d-2\",\"pos_x\":500,"
                + "\"pos_y\":500,\"pos_w\":500,\"pos_h\":250}]}", HyperLinkBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyperLinksPDFActivity.class)
                .putExtra("key_base_data", bean);
        HyperLinksPDFActivity activity = Robolectric.buildActivity(HyperLinksPDFActivity.class, intent).setup().get();

        ViewGroup container = activity.findViewById(R.id.pdf_container);
        waitFor(() -> container.getChildCount() > 0 && ((ReaderView) container.getChildAt(0)).getView(0) != null);
        ReaderView reader = (ReaderView) container.getChildAt(0);
        PageView page = (PageView) reader.getView(0);
        // the hotspot's box on the page, in page points: (100, 100) to (200, 150)
        RectF hotspot = new RectF(100, 100, 200, 150);
        float x = page.getLeft() + hotspot.centerX() * page.getPageScale();
        float y = page.getTop() + hotspot.centerY() * page.getPageScale();
        waitFor(() -> page.hitSearchText(x - page.getLeft(), y - page.getTop()) != null);
        assertEquals("d-2", page.hitSearchText(x - page.getLeft(), y - page.getTop()).getHotpointId());

        long now = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        V2ToolBar toolbar = activity.findViewById(R.id.toolbar);
        waitFor(() -> "Stair detail".contentEquals(toolbar.getTitle()));
        assertEquals("Stair detail", toolbar.getTitle().toString());
    }
}
