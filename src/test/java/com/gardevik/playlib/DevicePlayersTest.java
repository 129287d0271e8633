package com.gardevik.playlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.company.NetSDK.INetSDK;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.playlib.dahuatech.DahuaLiveActivity;
import com.gardevik.playlib.view.PlayItemContainer;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.playlib.view.VideoActivity;
import com.gardevik.playlib.view.YSYPlayItemContainer;
import com.gardevik.playlib.view.YSYWindowGroup;
import com.gardevik.playlib.widget.RTSLiveActivity;
import com.gardevik.playlib.ysyopen.YsyLiveActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.LoginBusiness;
import com.videogo.openapi.EZOpenSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVMRuntime;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The device players that a page's bridge actions showHikvision, showHikvision8700, showDHVideo and
 * showYSYLiveVideo open (raw arguments as the page's JS sends them), against devices, a platform and an Ezviz
 * account that their SDK stand-ins hold.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePlayersTest {
    private WorkServer server;
    private MiniAppPage page;

    @Before
    public void setUp() throws Exception {
        server = WorkScreens.start();
        page = MiniAppPage.open("progress");
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    /**
     * The iVMS player opened on the Depot platform, whose loading bay holds the cameras given as name and code pairs
     * (the platform SDK is 32-bit only).
     */
    private RTSLiveActivity ivmsPlayer(String... cameras) throws Exception {
        ShadowVMRuntime.setIs64Bit(false);
        LoginBusiness.Platform platform = LoginBusiness.addPlatform("https://127.0.0.1:8443", "operator", "s3cret", "2.7", "Depot");
        SubResourceNodeBean bay = platform.add(platform.root.getId(), LoginBusiness.REGION, "Loading bay", null);
        for (int i = 0; i < cameras.length; i += 2) {
            platform.add(bay.getId(), LoginBusiness.CAMERA, cameras[i], cameras[i + 1]);
        }
        return open(RTSLiveActivity.class, "showHikvision8700", "127.0.0.1", "8443", "operator", "s3cret");
    }

    /** The player that the page's action opens. */
    private <T extends Activity> T open(Class<T> type, String action, Object... args) throws Exception {
        page.exec(action, args);
        return Robolectric.buildActivity(type, MiniAppPage.opened(type)).setup().get();
    }

    /** The channel (or camera) list that the title's picker opens: taps its rows in turn, then plays the last. */
    private static void pick(Activity player, int... rows) {
        WorkScreens.tap(player.findViewById(R.id.review_playback_camera_name));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tree = popup.getContentView().findViewById(R.id.id_tree);
        for (int row : rows) {
            WorkServer.waitFor(() -> tree.getAdapter().getCount() > row);
            ShadowLooper.idleMainLooper();
            WorkScreens.tap(tree.getChildAt(row - tree.getFirstVisiblePosition()));
            // a list row clicks once its pressed state has shown a while
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        WorkScreens.tap(popup.getContentView().findViewById(R.id.layout_bottom_btn_play));
    }

    /** A DVR's channels, named on the device, start playing on the first page; a wrong password is refused. */
    @Test
    public void hikvisionDeviceShowsItsChannelsLive() throws Exception {
        HCNetSDK.addDevice("Yard NVR", "127.0.0.1", 8123, "operator", "s3cret", "Dock", "Crane");
        VideoActivity hik = open(VideoActivity.class, "showHikvision", "Yard NVR", "127.0.0.1", "8123", "operator", "s3cret");
        PlayItemContainer dock = window(hik, 0);
        PlayItemContainer crane = window(hik, 1);
        WorkServer.waitFor(() -> dock.playStadus == 10002 && crane.playStadus == 10002
                && crane.getWindowInfoText().getText().toString().startsWith("Crane"));
        assertTrue(dock.getWindowInfoText().getText().toString().startsWith("Dock"));
        assertEquals(10003, ((PlayItemContainer) window(hik, 2)).playStadus);

        hik.finish();
        VideoActivity refused = open(VideoActivity.class, "showHikvision", "Yard NVR", "127.0.0.1", "8123", "operator", "wrong");
        WorkServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(refused.getString(R.string.m29d4bc2ac9ca5cc915e7c9ea4459c19e), shadowOf(dialog).getMessage().toString());
    }

    /** A DVR looked up by a name (no address) longer than the lookup's field holds: the failed login is refused. */
    @Test
    public void hikvisionDeviceWithANameTooLongToLookUpIsRefused() throws Exception {
        VideoActivity hik = open(VideoActivity.class, "showHikvision", "三号楼东侧塔吊及材料堆场周界监控网络硬盘录像机", "", "", "operator", "s3cret");
        WorkServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hik.getString(R.string.m45532fc9fc62b8483250a8007fc8b157), shadowOf(dialog).getMessage().toString());
    }

    /**
     * An iVMS-8700 platform's tree leads to a camera, which plays in the selected window; a window tapped is framed as
     * selected; a wrong password is refused.
     */
    @Test
    public void ivmsPlatformCameraPlaysFromItsTree() throws Exception {
        // the platform SDK is 32-bit only: a 64-bit phone refuses the action
        ShadowVMRuntime.setIs64Bit(true);
        page.exec("showHikvision8700", "127.0.0.1", "8443", "operator", "s3cret");
        WorkServer.waitFor(() -> !page.results.isEmpty());
        assertEquals(2001, new JSONObject(page.results.get(0).getMessage()).getInt("code"));

        RTSLiveActivity ivms = ivmsPlayer("Dock camera", "cam-dock-01");
        pick(ivms, 0, 1);
        RTSPlayItemContainer window = window(ivms, 0);
        WorkServer.waitFor(() -> window.playStadus == 1006 && window.getWindowInfoText().getText().toString().equals("Dock camera"));
        // a tap selects the next window, which is drawn with the selection frame
        RTSPlayItemContainer next = window(ivms, 1);
        WorkScreens.tapAt(next, 10, 10);
        View screen = next.getRootView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] at = new int[2];
        next.mWinLayout.getLocationInWindow(at);
        assertEquals(ivms.getColor(R.color.window_frame_selected_color),
                drawn.getPixel(at[0] + next.mWinLayout.getWidth() - 2, at[1] + next.mWinLayout.getHeight() - 2));

        ivms.finish();
        RTSLiveActivity refused = open(RTSLiveActivity.class, "showHikvision8700", "127.0.0.1", "8443", "operator", "wrong");
        WorkServer.waitFor(() -> refused.getString(R.string.rtsp_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A playing window given another camera from the tree stops the stream of the camera it played before, and one
     * dragged onto the delete area stops its own.
     */
    @Test
    public void ivmsWindowStopsTheStreamItLeaves() throws Exception {
        RTSLiveActivity ivms = ivmsPlayer("Dock camera", "cam-dock-01", "Crane camera", "cam-crane-01");
        RTSPlayItemContainer window = window(ivms, 0);
        pick(ivms, 0, 1);
        WorkServer.waitFor(() -> window.playStadus == 1006 && window.getWindowInfoText().getText().toString().equals("Dock camera"));
        pick(ivms, 2);
        WorkServer.waitFor(() -> window.playStadus == 1006 && window.getWindowInfoText().getText().toString().equals("Crane camera"));
        // the dock camera's stream (the player's first, handle 1) was stopped: stopping it again finds nothing playing
        assertFalse(VMSNetSDK.getInstance().stopLiveOpt(1));

        // a long press on the window, then a drag onto the camera bar above the grid, which turns into the delete area
        View bar = ivms.findViewById(R.id.review_playback_camera_name);
        int[] from = new int[2];
        int[] to = new int[2];
        window.getLocationInWindow(from);
        bar.getLocationInWindow(to);
        float x = from[0] + window.getWidth() / 2f;
        float y = from[1] + window.getHeight() / 2f;
        float toY = to[1] + bar.getHeight() / 2f;
        View screen = window.getRootView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + (toY - y) * i / 10, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, window.mWindowAddChannel.getVisibility());
        // the crane camera's stream (handle 2) was stopped with the window
        assertFalse(VMSNetSDK.getInstance().stopLiveOpt(2));
    }

    /**
     * A camera picked for a window stays that window's: a swipe to the next page stops its stream, a swipe back
     * plays it again, and the player opened again plays it there.
     */
    @Test
    public void ivmsWindowKeepsItsCameraAcrossPages() throws Exception {
        RTSLiveActivity ivms = ivmsPlayer("Dock camera", "cam-dock-01");
        RTSPlayItemContainer window = window(ivms, 0);
        pick(ivms, 0, 1);
        WorkServer.waitFor(() -> window.playStadus == 1006);
        int[] at = new int[2];
        window.getLocationInWindow(at);
        swipe(window.getRootView(), at[0] + window.getWidth() / 2f, at[1] + window.getHeight() / 2f, -1);
        WorkServer.waitFor(() -> window.playStadus == 1008);
        swipe(window.getRootView(), at[0] + window.getWidth() / 2f, at[1] + window.getHeight() / 2f, 1);
        WorkServer.waitFor(() -> window.playStadus == 1006 && window.getWindowInfoText().getText().toString().equals("Dock camera"));

        // the window selected (the player opens again at its page)
        WorkScreens.tapAt(window, 10, 10);
        ivms.finish();
        RTSPlayItemContainer again = window(open(RTSLiveActivity.class, "showHikvision8700", "127.0.0.1", "8443", "operator", "s3cret"), 0);
        WorkServer.waitFor(() -> again.playStadus == 1006 && again.getWindowInfoText().getText().toString().equals("Dock camera"));
    }

    /** A window's stream start, once the window plays, leaves no thread waiting behind it. */
    @Test
    public void ivmsStreamStartLeavesNoThreadBehind() throws Exception {
        RTSLiveActivity ivms = ivmsPlayer("Dock camera", "cam-dock-01");
        RTSPlayItemContainer window = window(ivms, 0);
        pick(ivms, 0, 1);
        WorkServer.waitFor(() -> window.playStadus == 1006);
        WorkServer.waitFor(() -> Thread.getAllStackTraces().values().stream().map(Arrays::toString)
                .noneMatch(stack -> stack.contains("RTSLiveActivity$") && stack.contains("android.os.Looper.loop")));
    }

    /** A quick swipe from (x, y) on the screen: -1 to the next page, 1 to the previous one. */
    private static void swipe(View screen, float x, float y, int direction) {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x + direction * 40 * i, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + direction * 200, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A Dahua device's channel, picked from its list, plays, and leaving the player logs out of the device; a wrong
     * password gets the SDK's password error.
     */
    @Test
    public void dahuaDeviceChannelPlays() throws Exception {
        INetSDK.addDevice("127.0.0.1", 37800, "operator", "s3cret", 3);
        DahuaLiveActivity dahua = open(DahuaLiveActivity.class, "showDHVideo", "127.0.0.1", "37800", "operator", "s3cret");
        pick(dahua, 2);
        RTSPlayItemContainer window = window(dahua, 0);
        WorkServer.waitFor(() -> window.playStadus == 1006);
        assertEquals(dahua.getString(R.string.m46e8a7e9c52bffa0d600d1b059ee1517) + 2, window.getWindowInfoText().getText().toString());

        dahua.finish();
        // leaving the player logged out of the device: its login is no longer open
        assertFalse(INetSDK.Logout(ReflectionHelpers.<Long>getField(dahua, "mloginHandle")));
        DahuaLiveActivity refused = open(DahuaLiveActivity.class, "showDHVideo", "127.0.0.1", "37800", "operator", "wrong");
        WorkServer.waitFor(() -> refused.getString(R.string.NET_LOGIN_ERROR_PASSWORD).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A playing window given another channel, time after time, plays each one: its stop frees the old stream's port. */
    @Test
    public void dahuaWindowPlaysEachNewlyPickedChannel() throws Exception {
        INetSDK.addDevice("127.0.0.1", 37800, "operator", "s3cret", 3);
        DahuaLiveActivity dahua = open(DahuaLiveActivity.class, "showDHVideo", "127.0.0.1", "37800", "operator", "s3cret");
        RTSPlayItemContainer window = window(dahua, 0);
        for (int i = 0; i < 40; i++) {
            pick(dahua, 1 + i % 2);
            assertEquals("pick " + i, 1006, window.playStadus);
        }
    }

    /**
     * The account's camera plays, so its window's PTZ pad reaches the video platform; a device the account lacks
     * fails to play with the cloud's error.
     */
    @Test
    public void ezvizAccountCameraPlaysAndTakesPtz() throws Exception {
        EZOpenSDK.addDevice("acct-P100", "S9", 1, null);
        JSONArray rooms = new JSONArray()
                .put(new JSONObject().put("deviceId", "D1").put("deviceName", "Gate camera").put("deviceSerial", "S9")
                        .put("channelNo", 1).put("sourceType", "ysy").put("controllable", true))
                .put(new JSONObject().put("deviceId", "D2").put("deviceName", "Crane camera").put("deviceSerial", "S404")
                        .put("channelNo", 1).put("sourceType", "ysy").put("controllable", true));
        YsyLiveActivity ysy = open(YsyLiveActivity.class, "showYSYLiveVideo", new JSONObject().put("appkey", "k")
                .put("accessToken", "acct-P100").put("projectId", "P100")
                .put("host", CloudTAddress.getServiceURL().replaceAll("/$", "")).put("zlToken", "zl-token-P100")
                .put("specialDevice", "").put("rooms", rooms.toString()));
        YSYWindowGroup group = ysy.findViewById(R.id.liveview_liveviewgroup);
        YSYPlayItemContainer gate = (YSYPlayItemContainer) group.getChildByWindowSerial(1);
        YSYPlayItemContainer crane = (YSYPlayItemContainer) group.getChildByWindowSerial(2);
        WorkServer.waitFor(() -> gate.playStadus == 1006 && crane.playStadus == 1012);
        assertEquals(ysy.getString(R.string.ma21790f217dff7b14452d77073c4d186), ShadowToast.getTextOfLatestToast());

        WorkScreens.tap(ysy.findViewById(R.id.liveview_page_one_img));
        View up = gate.findViewById(R.id.controller_move_up);
        assertEquals(View.VISIBLE, up.getVisibility());
        WorkScreens.tap(up);
        WorkServer.waitFor(() -> server.state.ptzCommands.stream().anyMatch(this::gateUp));
    }

    private boolean gateUp(Map<String, Object> command) {
        return "D1".equals(command.get("deviceId")) && "UP".equals(command.get("cmd"));
    }

    /** The player's window at that index of its grid. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T window(Activity player, int index) {
        return (T) ((ViewGroup) player.findViewById(R.id.liveview_liveviewgroup)).getChildAt(index);
    }
}
