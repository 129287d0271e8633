/*
 * Tests the glasses call that a mini-app page starts. Before each test the stub work server starts
 * and the "progress" page opens; after each, the server stops. Each test adds a room to the
 * meeting stub, plugs a USB glasses device into the shadowed UsbManager, and initialises the glass
 * SDK through the page. It then waits for the page to hear the connection message before starting
 * GlassCallActivity. The first test checks that the call joins the room, sends a stream tagged
 * "USB", hides the switch-camera button and leaves on hang-up. The second sets the no-video state
 * from a worker thread and checks the state label once the main looper has run.
 */
package com.gardevik.dormelor.rtmp;

import static com.gardevik.dormelor.rtmp.RtcCallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.rtmp.uistate.glass.NoVideoUIStateGlass;
import com.gardevik.dormelor.stubserver.MeetingCalls;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.valvivia.glass.sdk.ALGlassSDK;
import io.rong.cloud.RongCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

/** With the glasses plugged in, the page's startRyPublicGlasses opens the glasses' call, which sends the glasses' camera. */
@RunWith(RobolectricTestRunner.class)
public class GlassCallTest {

    /**
     * A fresh server is started in openThePage and stopped in stop, so no test sees another's stub
     * state.
     */
    private WorkServer server;
    private MiniAppPage page;

    @Before
    public void openThePage() throws Exception {
        server = WorkScreens.start();
        page = MiniAppPage.open("progress");
    }

    @After
    public void stop() {
        WorkScreens.stop(server);
    }

    /** AR9 glasses (their IDs), whose camera is a USB video device, plugged in and allowed. */
    private static void plugInGlasses() throws Exception {
        UsbDevice glasses = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x40e, 0xf63b, 239, 2, 1, "glasses",
                "AR9", "1.0", new UsbConfiguration[0], "G1", true, true, false, false, true)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "G1";
                    }
                });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The true argument grants the app permission for the device, so the call can open the
        // glasses' camera without a permission prompt.
        shadowOf(usb).addOrUpdateUsbDevice(glasses, true);
    }

    /**
     * Scans the streams the stub lists for this user in this room and returns true on the first
     * whose tag matches. It returns false if none match, including when the user sends nothing
     * yet.
     */
    private static boolean sends(String roomId, String userId, String tag) {
        for (RCRTCInputStream stream : RongCloud.streams(roomId, userId)) {
            if (tag.equals(stream.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void glassesCallSendsTheGlassesCamera() throws Exception {
        MeetingCalls.addRoom("R2", "P1", 3001L, "Site office");
        plugInGlasses();
        RtcCallTest.initGlassSdk(page, "2002", "glass user");
        // Waiting for the connection message orders the SDK's connect ahead of startCall.
        waitFor(() -> RtcCallTest.heard(page, "连接融云成功"));
        assertTrue(ALGlassSDK.getInstance().isConnected());

        ActivityController<GlassCallActivity> controller = RtcCallTest.startCall(page, GlassCallActivity.class,
                new JSONObject().put("roomID", "R2").put("userId", "2002").put("name", "glass user")
                        .put("useAlphalongGlass", true).put("enableCamera", true));
        GlassCallActivity call = controller.get();
        waitFor(() -> RongCloud.members("R2").contains("2002"));
        // Checked only after the user has joined: a stream tagged "USB" shows that the glasses'
        // camera, not the phone's, is what the call sends.
        waitFor(() -> sends("R2", "2002", "USB"));
        assertEquals(View.GONE, call.findViewById(R.id.iv_glass_switch_camera_btn).getVisibility());

        WorkScreens.tap(call.findViewById(R.id.rl_glass_hang_up));
        // The user must have left the room's members before the activity is torn down.
        waitFor(() -> !RongCloud.members("R2").contains("2002"));
        controller.pause().stop().destroy();
    }

    @Test
    public void glassesNoVideoStateCanBeSetFromAnotherThread() throws Exception {
        // Room R4 and user 2004 keep this test's membership apart from the first test's R2 and
        // 2002.
        MeetingCalls.addRoom("R4", "P1", 3001L, "Site office");
        plugInGlasses();
        RtcCallTest.initGlassSdk(page, "2004", "glass user");
        waitFor(() -> RtcCallTest.heard(page, "连接融云成功"));
        ActivityController<GlassCallActivity> controller = RtcCallTest.startCall(page, GlassCallActivity.class,
                new JSONObject().put("roomID", "R4").put("userId", "2004").put("name", "glass user")
                        .put("useAlphalongGlass", true).put("enableCamera", true));
        GlassCallActivity call = controller.get();
        // Collects whatever the worker throws, since an exception on another thread would not fail
        // the test by itself.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                new NoVideoUIStateGlass().setVideoUI(call, call.findViewById(R.id.rl_surface_content),
                        call.findViewById(R.id.fl_surface_small), call.findViewById(R.id.fl_right_button_content));
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        // join makes the worker's write to thrown visible here. Idling the main looper then runs
        // any UI work the state posted, before the label is read.
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals(null, thrown[0]);
        assertEquals("无视频-眼镜侧", ((TextView) call.findViewById(R.id.tv_ui_state)).getText().toString());
        controller.pause().stop().destroy();
    }
}
