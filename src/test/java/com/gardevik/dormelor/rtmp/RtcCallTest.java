package com.gardevik.dormelor.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.rtmp.draw.DrawableQueue;
import com.gardevik.dormelor.rtmp.draw.drawable.DrawableType;
import com.gardevik.dormelor.rtmp.helper.GlassUtil;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessage;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageReceiver;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.stubserver.MeetingCalls;
import com.gardevik.dormelor.stubserver.StubServerRule;

import io.rong.cloud.RongCloud;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The page's initGlassSdk connects to the RTC/IM service, then the call screen that its
 * startRyPublicGlasses action opens joins the room, turns its camera off and on, marks a point on the live video,
 * saves a screenshot and hangs up.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps as on a device: a recycled frame is refused
@RunWith(RobolectricTestRunner.class)
public class RtcCallTest {

    private WorkServer server;
    private MiniAppPage page;

    @Before
    public void openThePage() throws Exception {
        server = WorkScreens.start();
        page = MiniAppPage.open("progress");
        // call volume up, so the call asks nothing about it
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
    }

    @After
    public void stop() throws Exception {
        // the IM connection outlives a test, so each test starts without one, as the page leaves it
        page.exec("disconnectRongYun", new JSONObject());
        WorkScreens.stop(server);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What initGlassSdk does with the web page's arguments (for the tests of other jobs that need the connection). */
    static void connect(StubServerRule server, String userId, String name) throws InterruptedException {
        GlassUtil.initGlassSDK(server.server().url() + MeetingCalls.TOKEN_PATH, "P1", userId, name, "", "",
                GlassUtil.getHandler(null), null, new MiniAppConfig(server.server().site()));
        waitFor(RongYunUtil::isConnectRongYun);
    }

    static String tokenUri() {
        return CloudTAddress.getServiceURL() + MeetingCalls.TOKEN_PATH;
    }

    /** The page's initGlassSdk action. */
    static void initGlassSdk(MiniAppPage page, String userId, String name) throws Exception {
        page.exec("initGlassSdk", new JSONObject().put("tokenUri", tokenUri()).put("projectId", "P1")
                .put("userId", userId).put("name", name).put("portraitUri", "").put("subBaseUri", ""));
    }

    static boolean heard(MiniAppPage page, String message) {
        for (PluginResult result : page.results) {
            if (result.getMessage().contains(message)) {
                return true;
            }
        }
        return false;
    }

    /** The page's startRyPublicGlasses action (camera and microphone granted): the call screen it opens. */
    static <T extends Activity> ActivityController<T> startCall(MiniAppPage page, Class<T> screen, JSONObject args) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        args.put("tokenUri", tokenUri()).put("projectId", "P1").put("cameraW", 1280).put("cameraH", 720)
                .put("enableMicrophone", true);
        page.exec("startRyPublicGlasses", args);
        return Robolectric.buildActivity(screen, MiniAppPage.opened(screen)).setup();
    }

    /** A finger's tap on the screen at that point. */
    static void tap(Activity screen, float x, float y) {
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void callJoinsTheRoomSavesAScreenshotAndHangsUp() throws Exception {
        MeetingCalls.Room room = MeetingCalls.addRoom("R1", "P1", 3001L, "Site office");
        // a page without its user's id gets no token
        initGlassSdk(page, "", "demo");
        waitFor(() -> "获取token异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(RongYunUtil.isConnectRongYun());

        initGlassSdk(page, "2001", "demo");
        waitFor(() -> heard(page, "连接融云成功"));
        assertTrue(RongYunUtil.isConnectRongYun());

        ActivityController<SingleCallActivity> controller = startCall(page, SingleCallActivity.class,
                new JSONObject().put("roomID", "R1").put("userId", "2001").put("name", "demo").put("enableCamera", true));
        SingleCallActivity call = controller.get();
        waitFor(() -> RongCloud.members("R1").contains("2001"));
        // Once the room lists the user and nobody else sends video, the call publishes its camera.
        waitFor(() -> call.findViewById(R.id.rl_glass_scratch_btn).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.rl_glass_hang_up, R.id.rl_glass_scratch_btn, R.id.rl_mute_btn,
                R.id.rl_close_video_btn, R.id.iv_glass_switch_camera_btn}) {
            assertEquals(call.getResources().getResourceEntryName(id), View.VISIBLE, call.findViewById(id).getVisibility());
        }

        // the camera turned off and on again before the room's next word: the room still names this user as the sender
        waitFor(() -> call.getSendVideoUser() != null && call.getSendVideoUser().getUserId() == 2001L);
        WorkScreens.tap(call.findViewById(R.id.rl_close_video_btn));
        assertEquals("关闭摄像头", ShadowToast.getTextOfLatestToast());
        WorkScreens.tap(call.findViewById(R.id.rl_close_video_btn));
        assertEquals("打开摄像头", ShadowToast.getTextOfLatestToast());
        waitFor(() -> call.findViewById(R.id.rl_glass_scratch_btn).getVisibility() == View.VISIBLE
                && room.users.get(2001L).get("sendVideo").equals(true));

        // a tap on the live video, left of its middle, marks that point for the web side (sent on the RTC engine's thread)
        View video = call.findViewById(R.id.face_detector_surface);
        tap(call, video.getWidth() / 4f, video.getHeight() / 2f);
        waitFor(() -> RongCloud.roomMessages("R1").stream().anyMatch(message -> ((RoomMessage) message.getContent()).getContent()
                .equals("{\"type\":\"markPoint\",\"data\":{\"x\":0.25,\"y\":0.5}}")));

        WorkScreens.tap(call.findViewById(R.id.rl_glass_scratch_btn));
        waitFor(() -> room.screenshots.size() == 1);
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        WorkScreens.tap(call.findViewById(R.id.rl_glass_hang_up));
        assertTrue(call.isFinishing());
        waitFor(() -> !RongCloud.members("R1").contains("2001"));
        controller.pause().stop().destroy();
    }

    @Test
    public void recognitionWithTwoHazardEntriesDrawsBoth() throws Exception {
        MeetingCalls.addRoom("R3", "P1", 3001L, "Site office");
        initGlassSdk(page, "2003", "demo");
        waitFor(() -> heard(page, "连接融云成功"));
        ActivityController<SingleCallActivity> controller = startCall(page, SingleCallActivity.class,
                new JSONObject().put("roomID", "R3").put("userId", "2003").put("name", "demo").put("enableCamera", true));
        String hazard = "{\"danger\":[\"helmet\"],\"danger_info\":[{\"name\":\"helmet\",\"xmin\":10,\"ymin\":10,\"xmax\":50,\"ymax\":50}]}";
        RoomMessageReceiver.receiveRoomMessage(new JSONObject("{\"type\":\"recognizeInfo\",\"data\":{\"originVideoWidth\":640,"
                + "\"originVideoHeight\":480,\"data\":{\"inspectInfo\":[" + hazard + "," + hazard + "]}}}"), "recognizeInfo", "3001", controller.get());
        assertEquals(2, DrawableQueue.peekList().stream()
                .filter(drawable -> DrawableType.DRAWABLE_TYPE_DANGER.equals(drawable.getType())).count());
        controller.pause().stop().destroy();
    }

    /** In automatic mode a phone turned from reverse landscape to portrait turns the sender's screen to portrait. */
    @Test
    public void automaticTurnFromReverseLandscapeToPortrait() throws Exception {
        MeetingCalls.addRoom("R5", "P1", 3001L, "Site office");
        initGlassSdk(page, "2005", "demo");
        waitFor(() -> heard(page, "连接融云成功"));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<SingleCallActivity> controller = startCall(page, SingleCallActivity.class,
                new JSONObject().put("roomID", "R5").put("userId", "2005").put("name", "demo").put("enableCamera", true));
        SingleCallActivity call = controller.get();
        waitFor(() -> call.getSendVideoUser() != null && call.getSendVideoUser().getUserId() == 2005L);
        WorkScreens.tap(call.findViewById(R.id.rl_glass_switch_window_btn));
        ArrayList<View> automatic = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(automatic, "自适应横竖屏", View.FIND_VIEWS_WITH_TEXT);
        WorkScreens.tapAt(automatic.get(0), automatic.get(0).getWidth() / 2f, automatic.get(0).getHeight() / 2f);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // gravity along x (turned onto its right side), then along y (upright)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        waitFor(() -> call.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-1f, 9.8f, 0}).build());
        waitFor(() -> call.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controller.pause().stop().destroy();
    }

    /**
     * A call started muted from a page that names no room: the join fails and the screen closes itself, and it then
     * stops waiting for the room and for this user in the room's list.
     */
    @Test
    public void aCallWhoseJoinFailsStopsWaitingForTheRoomOnceClosed() throws Exception {
        initGlassSdk(page, "2006", "demo");
        waitFor(() -> heard(page, "连接融云成功"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        page.exec("startRyPublicGlasses", new JSONObject().put("roomID", "").put("tokenUri", tokenUri()).put("projectId", "1")
                .put("userId", "2006").put("name", "demo").put("enableCamera", true).put("enableMicrophone", false));
        ActivityController<SingleCallActivity> controller = Robolectric.buildActivity(SingleCallActivity.class,
                MiniAppPage.opened(SingleCallActivity.class)).setup();
        BooleanSupplier waiting = () -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getMethodName().matches("lambda\\$(extracted|enableMicrophone)\\$.*")));
        waitFor(waiting);
        waitFor(() -> controller.get().isFinishing());
        controller.pause().stop().destroy();
        // the waits that were sleeping then wake, and wait no longer
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.getAsBoolean());
    }
}
