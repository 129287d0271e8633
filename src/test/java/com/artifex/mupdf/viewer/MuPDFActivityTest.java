package com.artifex.mupdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * markOnBlueprint: the drawing is downloaded from the server and opened, a tap on it marks a problem point, and
 * (one mark, no 3D button) the point is sent back at once as a fraction of the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // as the app's Application does at start
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = new StubServer(ServerState.seeded()).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOnTheDrawingMarksAProblemAndSendsIt() throws Exception {
        JSONArray args = new JSONArray()
                .put("security")
                .put("")
                .put(new JSONObject().put("name", "Ground floor plan").put("downloadUrl", server.url() + "files/d-1"))
                .put(new JSONArray())
                .put(false)
                .put(false);
        args.put(PdfConfig.createExtra(false, "1001", "app-7", "cloud-token"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuPDFActivity.class)
                .putExtra("key_base_data", args.toString());
        MuPDFActivity activity = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();

        ViewGroup container = activity.findViewById(R.id.pdf_container);
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, container.getChildCount());
        ReaderView reader = (ReaderView) container.getChildAt(0);
        ShadowLooper.idleMainLooper();
        View page = reader.getView(0);
        float x = page.getLeft() + page.getWidth() * 0.5f, y = page.getTop() + page.getHeight() * 0.25f;
        long now = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Problem> problems = (ArrayList<Problem>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("problemArry");
        assertEquals(1, problems.size());
        assertEquals(0.5f, problems.get(0).getPositionX(), 0.01f);
        assertEquals(0.25f, problems.get(0).getPositionY(), 0.01f);
        assertEquals("security", problems.get(0).getCategory());
    }
}
