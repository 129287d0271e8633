package com.gardevik.dormelor.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.rtmp.helper.GlassUtil;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.dormelor.stubserver.MeetingCalls;
import com.gardevik.dormelor.stubserver.StubServerRule;

import io.rong.cloud.RongCloud;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 17, 18, 20 and 22: connect through initGlassSdk, then the call screen that the startRyPublicGlasses action opens joins the room, saves a screenshot and hangs up. */
@RunWith(RobolectricTestRunner.class)
public class RtcCallTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What initGlassSdk does with the web page's arguments. */
    static void connect(StubServerRule server, String userId, String name) throws InterruptedException {
        GlassUtil.initGlassSDK(server.server().url() + MeetingCalls.TOKEN_PATH, "P1", userId, name, "", "",
                GlassUtil.getHandler(null), null, new MiniAppConfig(server.server().site()));
        waitFor(RongYunUtil::isConnectRongYun);
    }

    /** The page's startRyPublicGlasses action for the phone camera, through the bridge plugin: the screen it starts. */
    static Intent startCall(StubServerRule server, String roomId, String userId, String name) throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Application plugin = new Application();
        plugin.privateInitialize("Application", new CordovaInterfaceImpl(page), null, null);
        JSONObject args = new JSONObject().put("roomID", roomId).put("tokenUri", server.server().url() + MeetingCalls.TOKEN_PATH)
                .put("projectId", "P1").put("userId", userId).put("name", name).put("cameraW", 1280).put("cameraH", 720)
                .put("enableMicrophone", true).put("enableCamera", true);
        plugin.execute("startRyPublicGlasses", new JSONArray().put(args), new CallbackContext("call1", null));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void callJoinsTheRoomSavesAScreenshotAndHangsUp() throws Exception {
        MeetingCalls.Room room = MeetingCalls.addRoom("R1", "P1", 3001L, "Site office");
        // call volume up, so the call asks nothing about it
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        connect(server, "2001", "demo");

        Intent started = startCall(server, "R1", "2001", "demo");
        assertEquals(SingleCallActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SingleCallActivity> controller = Robolectric.buildActivity(SingleCallActivity.class, started).setup();
        SingleCallActivity call = controller.get();
        waitFor(() -> RongCloud.members("R1").contains("2001"));
        // Once the room lists the user and nobody else sends video, the call publishes its camera.
        waitFor(() -> call.findViewById(R.id.rl_glass_scratch_btn).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.rl_glass_hang_up, R.id.rl_glass_scratch_btn, R.id.rl_mute_btn,
                R.id.rl_close_video_btn, R.id.iv_glass_switch_camera_btn}) {
            assertEquals(call.getResources().getResourceEntryName(id), View.VISIBLE, call.findViewById(id).getVisibility());
        }

        call.findViewById(R.id.rl_glass_scratch_btn).performClick();
        waitFor(() -> room.screenshots.size() == 1);
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        call.findViewById(R.id.rl_glass_hang_up).performClick();
        assertTrue(call.isFinishing());
        waitFor(() -> !RongCloud.members("R1").contains("2001"));
        controller.pause().stop().destroy();
    }
}
