/*
 * Robolectric tests, run in native graphics mode, for RestructureActivity as a mini app page's
 * showBlendLiveVideo bridge action opens it against a WorkScreens server. open runs the bridge
 * action with the service host and the camera list, and then builds the activity from the intent
 * that the page fired. Because nothing renders, each test finds the selected player's TextureView
 * and hands it a SurfaceTexture before playback can report success. Later checks read VideoInfo
 * status values, the day's time slots, the PTZ commands the server records, a gallery row, and
 * whether the time bar is drawn unobscured.
 */
package com.gardevik.videolib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The video wall as a page's bridge action showBlendLiveVideo opens it: the selected camera asks the platform for its
 * live stream URL and plays it, a day's recordings come back for the time bar, a PTZ press reaches the
 * platform for that camera, Snapshot saves the picture and Playback shows the time bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestructureActivityTest {
    /**
     * Per-test server handle; ptzOf reads the commands it has recorded in state.ptzCommands.
     */
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped in tearDown, so recorded PTZ commands never carry
        // over between tests.
        server = WorkScreens.start();
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    private static JSONObject device(String id, String name) throws Exception {
        // Each camera carries sourceType "zl", a numeric stringType and a string streamType of 1,
        // and controllable true.
        return new JSONObject().put("id", id).put("name", name).put("sourceType", "zl").put("stringType", 1)
                .put("streamType", "1").put("controllable", true);
    }

    /** The wall as a workbench app's page opens it, for the project's cameras on the platform at this server. */
    private RestructureActivity open(String token) throws Exception {
        MiniAppPage page = MiniAppPage.open("progress");
        String host = CloudTAddress.getServiceURL().replaceAll("/$", "");
        JSONArray devices = new JSONArray().put(device("D1", "Gate camera")).put(device("D2", "Crane camera"));
        // devices is sent as its JSON text rather than as an array, matching what the action
        // reads.
        page.exec("showBlendLiveVideo", new JSONObject().put("host", host).put("projectId", "P100").put("zlToken", token)
                .put("devices", devices.toString()));
        // The intent the page launched is reused, so the wall gets exactly the extras that the
        // bridge action wrote.
        Intent wall = MiniAppPage.opened(RestructureActivity.class);
        return Robolectric.buildActivity(RestructureActivity.class, wall).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Runs one extra idle after the loop, so work posted during the final sleep, or right
        // after the condition turned true, has run before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsLiveStreamLoadsDayAndSendsPtz() throws Exception {
        RestructureActivity activity = open("zl-token-P100");
        VideoRecyclerLayout wall = activity.findViewById(R.id.id_recycler_view);
        // The stream URL comes from the platform; the player's TextureView then appears, and the display
        // hands it a surface (Robolectric draws nothing, so the test delivers it as the system would).
        waitFor(() -> wall.getSelectView() != null && textureOf(wall.getSelectView()) != null);
        TextureView texture = textureOf(wall.getSelectView());
        assertNotNull(texture);
        // Texture name 0 is enough here because nothing is drawn; the surface only needs to exist
        // when it is passed to the listener.
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        // Success only arrives after the surface is available, so this wait must come after the
        // listener call.
        waitFor(() -> wall.getSelectView().getVideoBean().videoStatus == VideoInfo.STATUS_REAL_PLAY_SUCCESS);
        VideoPlayer player = wall.getSelectView();
        assertNotNull(player);
        // The first camera in the list, D1, is the one the wall selects.
        assertEquals("D1", player.getVideoBean().id);
        assertEquals(VideoInfo.STATUS_REAL_PLAY_SUCCESS, player.getVideoBean().videoStatus);

        LocalDate today = LocalDate.now();
        AtomicReference<TimeSlotResult> day = new AtomicReference<>();
        // Date parts go in unpadded, so 5 March becomes "3" and "5".
        wall.getRecordTimeSlots(String.valueOf(today.getYear()), String.valueOf(today.getMonthValue()),
                String.valueOf(today.getDayOfMonth()), new VideoInterface.OnTimesSlotCallBack() {
                    @Override
                    public void success(TimeSlotResult result) {
                        // An AtomicReference carries the result across from whatever thread runs
                        // the callback; fail does nothing, so on error day stays null until
                        // waitFor runs out of rounds.
                        day.set(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                    }
                });
        waitFor(() -> day.get() != null);
        // The server answers with two recording slots for today, and the wall also keeps them for
        // the selected video.
        assertEquals(2, day.get().result.timeSlots.size());
        assertFalse(wall.getSelectVideoTimeSlots().isEmpty());

        // The console has to be opened first so that the PTZ buttons exist to be tapped.
        WorkScreens.tap(activity.findViewById(R.id.btn_console));
        View up = activity.findViewById(R.id.btn_top);
        WorkScreens.tap(up);
        // Only commands whose deviceId is D1 count, so the check proves the press went out for the
        // selected camera.
        waitFor(() -> !ptzOf("D1").isEmpty());
        assertTrue(ptzOf("D1").size() >= 1);

        // Snapshot saves the playing channel's picture to the gallery
        View console = activity.findViewById(R.id.id_video_controller_panel);
        WorkScreens.tap(console.findViewById(R.id.btn_take_photo));
        // Queries every image row by title, so the first row is the snapshot only because the
        // gallery starts empty in each test.
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.TITLE}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertTrue(saved.getString(0).startsWith("Acme_"));
        }

        // the console's Playback shows the day's time bar, drawn over the console
        WorkScreens.tap(console.findViewById(R.id.btn_history));
        // Looked up from the activity root, since the time bar is not inside the console panel.
        View timeBar = activity.findViewById(R.id.id_recordTimeBar);
        assertTrue(timeBar.isShown());
        assertTrue(drawnOnTop(timeBar));
    }

    @Test
    public void pausedRecordingResumesPlayingFromWhereItStopped() throws Exception {
        RestructureActivity activity = open("zl-token-P100");
        VideoRecyclerLayout wall = activity.findViewById(R.id.id_recycler_view);
        waitFor(() -> wall.getSelectView() != null && textureOf(wall.getSelectView()) != null);
        TextureView live = textureOf(wall.getSelectView());
        SurfaceTexture liveSurface = new SurfaceTexture(0);
        live.setSurfaceTexture(liveSurface);
        live.getSurfaceTextureListener().onSurfaceTextureAvailable(liveSurface, 640, 360);
        waitFor(() -> wall.getSelectView().getVideoBean().videoStatus == VideoInfo.STATUS_REAL_PLAY_SUCCESS);

        // today's 09:00 lies in the gate camera's first recording
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 9 * 3600_000L;
        // start is local midnight plus 9 × 3,600,000 ms = 32,400,000 ms, which is 09:00 today.
        wall.playBack(start);
        // Playback swaps in a new TextureView, so the wait looks for one that is not the live
        // view's before delivering a second surface.
        waitFor(() -> textureOf(wall.getSelectView()) != null && textureOf(wall.getSelectView()) != live);
        TextureView recording = textureOf(wall.getSelectView());
        SurfaceTexture recordingSurface = new SurfaceTexture(0);
        recording.setSurfaceTexture(recordingSurface);
        recording.getSurfaceTextureListener().onSurfaceTextureAvailable(recordingSurface, 640, 360);
        waitFor(() -> wall.getSelectView().getVideoBean().videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS);
        assertEquals(VideoInfo.STATUS_BACK_PLAY_SUCCESS, wall.getSelectView().getVideoBean().videoStatus);

        // pause sets STATUS_BACK_PLAY_PAUSE synchronously, so it is asserted with no idling.
        wall.pause();
        assertEquals(VideoInfo.STATUS_BACK_PLAY_PAUSE, wall.getSelectView().getVideoBean().videoStatus);
        wall.replay();
        // replay reaches STATUS_BACK_PLAY_SUCCESS only after posted work runs, hence the idle
        // before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(VideoInfo.STATUS_BACK_PLAY_SUCCESS, wall.getSelectView().getVideoBean().videoStatus);
        Long at = wall.getSelectView().getPlayTime();
        assertNotNull(at);
        // The resumed position must fall in [start, start + 60,000) ms, meaning within the first
        // minute after 09:00 rather than back at the slot's beginning.
        assertTrue(at >= start && at < start + 60_000L);
    }

    /** Whether the window, as drawn, shows the view whole, with nothing drawn over it. */
    private static boolean drawnOnTop(View view) {
        // Renders the whole window and the view alone, crops the window at the view's position and
        // compares pixels with sameAs; anything drawn over the view changes the crop. It needs the
        // native graphics mode for real pixels, and createBitmap throws if the window or view has
        // zero size.
        View window = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        Bitmap alone = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(alone));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return Bitmap.createBitmap(screen, at[0], at[1], view.getWidth(), view.getHeight()).sameAs(alone);
    }

    @Test
    public void wrongPlatformTokenShowsTheError() throws Exception {
        RestructureActivity activity = open("not-the-token");
        VideoRecyclerLayout wall = activity.findViewById(R.id.id_recycler_view);
        waitFor(() -> wall.getSelectView() != null
                && wall.getSelectView().getVideoBean().videoStatus == VideoInfo.STATUS_REAL_PLAY_ERROR);
        assertEquals(VideoInfo.STATUS_REAL_PLAY_ERROR, wall.getSelectView().getVideoBean().videoStatus);
    }

    /**
     * Depth-first in child order, checking the view itself first, and returns the first
     * TextureView met, or null.
     */
    private static TextureView textureOf(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = textureOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the server's recorded commands in their original order, filtered by exact deviceId
     * match.
     */
    private List<Map<String, Object>> ptzOf(String deviceId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> command : server.state.ptzCommands) {
            if (deviceId.equals(command.get("deviceId"))) {
                found.add(command);
            }
        }
        return found;
    }
}
