/*
 * Walks the projection flow from the web page's shareScreen action to the capture request. Before
 * each test it sets up a local work server, an active Wi-Fi network and one registered room
 * display. typeCode opens the verify page from the action's intent and types a code into it. The
 * tests then read ProjectionManager's shared status and the screens each page starts. Every page
 * built is kept so teardown can destroy it before the server stops. The last test checks the frame
 * conversion on its own, with no page.
 */
package com.gardevik.lib_projection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.lib_projection.ui.share.ProjectionShareFragment;
import com.gardevik.lib_projection.ui.verify.ProjectionVerifyFragment;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.gardevik.lib_projection.utils.ProjectionStartActivity;
import com.huawei.idea.ideasharesdk.jni.ShadowBelteRexSdkJni;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.utils.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page's shareScreen action opens the projection pages; a projection code connects to the room
 * display, whose share page then asks to capture the screen. The IdeaShare natives are the host's stand-in
 * (robolectric.properties), as for every run.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionTest {

    private Application app;
    private WorkServer server;
    /**
     * Controllers of every page opened, destroyed in closePage.
     */
    private final List<ActivityController<ContainerActivity>> pages = new ArrayList<>();

    @Before
    public void onWifiWithDisplay() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = WorkScreens.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network, as ConnectivityManager reports it to the projection
        // pages.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clears displays left by any earlier test before the one display with code AB12CD34 is
        // registered.
        ShadowBelteRexSdkJni.reset();
        ShadowBelteRexSdkJni.addDisplay("AB12CD34", "Room 301");
    }

    @After
    public void closePage() {
        // Pages are destroyed and the main looper drained before the server stops, so anything
        // their teardown posts runs while it is still up.
        for (ActivityController<ContainerActivity> page : pages) {
            page.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        WorkScreens.stop(server);
    }

    /**
     * Builds and resumes a container page from the intent and records its controller for teardown.
     */
    private ContainerActivity open(Intent intent) {
        ActivityController<ContainerActivity> page = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** The page's shareScreen action, then the code typed on the verify page it opens. */
    private ContainerActivity typeCode(String code) throws Exception {
        MiniAppPage page = MiniAppPage.open("progress");
        page.exec("shareScreen");
        // The intent the action started must name the verify fragment; it is then built as a real
        // page.
        Intent intent = MiniAppPage.opened(ContainerActivity.class);
        assertEquals(ProjectionVerifyFragment.class.getCanonicalName(), intent.getStringExtra(ContainerActivity.FRAGMENT));
        ContainerActivity verify = open(intent);
        EditText codeField = verify.findViewById(R.id.vet_verify_code);
        // The field is tapped first so it has focus before the text is set.
        WorkScreens.tap(codeField);
        codeField.setText(code);
        // Idling runs whatever the typed code queued on the main looper, so the connect attempt's
        // outcome is in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return verify;
    }

    @Test
    public void codeOfTheRoomDisplayConnectsAndTheSharePageAsksToCapture() throws Exception {
        // The code is typed in lower case against the registered AB12CD34; the test expects it to
        // connect all the same.
        ContainerActivity verify = typeCode("ab12cd34");

        // The status is checked both through the getter and through its LiveData.
        assertEquals(ShareStatus.CONNECTED, ProjectionManager.getInstance().getShareStatus());
        assertEquals(ShareStatus.CONNECTED, ProjectionManager.getInstance().statusLiveData.getValue());
        // Once connected, the verify page starts the share page and finishes itself.
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ProjectionShareFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        assertTrue(verify.isFinishing());

        ContainerActivity share = open(next);
        TextView operate = share.findViewById(R.id.tv_operate);
        assertEquals(app.getString(R.string.projection_start_share), operate.getText().toString());
        // Tapping start share launches ProjectionStartActivity, which is checked by class name
        // rather than built.
        WorkScreens.tap(operate);
        assertEquals(ProjectionStartActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        // A code of the same length that no registered display has.
        ContainerActivity verify = typeCode("ZZ99ZZ99");

        assertEquals(ShareStatus.DISCONNECT, ProjectionManager.getInstance().getShareStatus());
        assertEquals(app.getString(R.string.projection_error_connect), ShadowToast.getTextOfLatestToast());
        // The verify page stays open after the refusal.
        assertTrue(!verify.isFinishing());
    }

    @Test
    public void aCapturedFrameIsSentAsItsPixelsInBgrOrder() {
        // what ScreenCapture hands the room display for each frame
        Bitmap frame = Bitmap.createBitmap(new int[]{0xFF112233, 0xFF445566, 0xFF778899, 0xFFAABBCC}, 2, 2,
                Bitmap.Config.ARGB_8888);

        // Each ARGB pixel becomes three bytes, blue, green, red, with alpha dropped: 0xFF112233
        // gives 0x33, 0x22, 0x11. The 2×2 frame's four pixels, row by row, give 12 bytes.
        assertArrayEquals(new byte[]{0x33, 0x22, 0x11, 0x66, 0x55, 0x44, (byte) 0x99, (byte) 0x88, 0x77,
                (byte) 0xCC, (byte) 0xBB, (byte) 0xAA}, ImageUtils.getBmpBytes(frame));
    }
}
