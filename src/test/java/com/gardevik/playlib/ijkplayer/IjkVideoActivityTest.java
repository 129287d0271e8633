/*
 * Robolectric tests that launch IjkVideoActivity with extras aimed at the StubServerRule server
 * and then drive the main looper until the first play windows settle. open builds the intent from
 * the rule's site, a fixed project id, the given token and a two-camera JSON array, and returns a
 * fully set-up activity. waitFor runs posted callbacks between short sleeps so that replies coming
 * back from the server reach the windows. Each test reads the RTSPlayItemContainer children of the
 * window group by index and checks their playStadus, their video path, their info text or the key
 * handling.
 */
package com.gardevik.playlib.ijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.playlib.R;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.playlib.view.RTSWindowGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The legacy IJK player as the JS action showIJKPlayerVideo opens it (raw JSON extras): the first windows
 * ask the video platform for each device's stream URL and play it with the ijk stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoActivityTest {
    /**
     * JUnit applies the rule around each test, and open reads the rule's site at call time to
     * build the host extra.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The devices go in as a raw JSON string with empty specialDevice; setup() runs the activity
     * through create, start and resume, so the window group already has its children when this
     * returns.
     */
    private IjkVideoActivity open(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IjkVideoActivity.class)
                .putExtra("host", "http://" + server.server().site())
                .putExtra("projectId", "P100")
                .putExtra("accessToken", token)
                .putExtra("devices", "[{\"id\":\"D1\",\"name\":\"Gate camera\",\"sourceType\":\"zl\",\"streamType\":\"1\"},"
                        + "{\"id\":\"D2\",\"name\":\"Crane camera\",\"sourceType\":\"zl\",\"streamType\":\"1\"}]")
                .putExtra("specialDevice", "");
        return Robolectric.buildActivity(IjkVideoActivity.class, intent).setup().get();
    }

    /**
     * Polls at most 100 times with a 50 ms sleep after each idle, so about 5 seconds; on timeout
     * it returns silently and the assertions after it report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void playsEachDevicesStreamFromThePlatform() throws Exception {
        IjkVideoActivity activity = open("zl-token-P100");
        RTSWindowGroup group = activity.findViewById(R.id.liveview_liveviewgroup);
        RTSPlayItemContainer first = (RTSPlayItemContainer) group.getChildAt(0);
        RTSPlayItemContainer second = (RTSPlayItemContainer) group.getChildAt(1);
        // Both windows must reach 1006 before the URL checks, because each window asks the server
        // separately.
        waitFor(() -> first.playStadus == 1006 && second.playStadus == 1006);
        assertEquals(1006, first.playStadus);
        // The path check ties each window, by child order, to its device's id in the stream route,
        // D1 first and D2 second.
        assertTrue(first.mIjkVideoView.getVideoPath().contains("/ivs/streams/D1"));
        assertTrue(second.mIjkVideoView.getVideoPath().contains("/ivs/streams/D2"));
        assertTrue(first.getWindowInfoText().getText().toString().startsWith("Gate camera"));
    }

    @Test
    public void aRefusedTokenLeavesTheWindowToPlayAgain() throws Exception {
        IjkVideoActivity activity = open("not-the-token");
        RTSWindowGroup group = activity.findViewById(R.id.liveview_liveviewgroup);
        RTSPlayItemContainer first = (RTSPlayItemContainer) group.getChildAt(0);
        // Waits for the status and the visible refresh image together, then checks the visibility
        // directly and checks that the info text carries the server's message.
        waitFor(() -> first.playStadus == 10003 && first.mWindowRefreshImage.isShown());
        assertEquals(android.view.View.VISIBLE, first.mWindowRefreshImage.getVisibility());
        assertTrue(first.getWindowInfoText().getText().toString().contains("invalid platform token"));
    }

    @Test
    public void volumeKeysAreLeftToTheSystem() throws Exception {
        IjkVideoActivity activity = open("zl-token-P100");
        // Under the Android key contract, a false return means the activity did not consume the
        // event, so the system goes on to handle the volume change.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
