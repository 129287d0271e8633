/*
 * Drives the two audio-recording panels through Robolectric and checks what each hands back. One
 * test taps the record button to start a take and taps it again to stop. The other presses and
 * releases the hold button. Both then click the send view's select layout to keep the take. Each
 * panel is built from an intent carrying the target mp3 path and a maximum time of 60000, after
 * RECORD_AUDIO is granted and the target's folder is made. The assertions check that the mp3 path
 * comes back under TAKE_VIDEO_PATH and that a "-thumb.png" file sits beside it. The hold test also
 * checks the PNG signature and the media-scanner broadcast for the thumbnail.
 */
package com.lordelin.recordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordelin.recordlib.view.PressStartView;
import com.lordelin.recordlib.view.SendViewLittle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The getAudio panel records a take on a tap, stops on the next, and hands the kept take back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    @Test
    public void tapRecordsAndTheKeptTakeIsReturned() throws Exception {
        // Granted before the activity is built, so any permission check made while the panel sets
        // up already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/site/1.mp3");
        // Only the parent folder is made, not the file, so the mp3 and thumbnail asserted at the
        // end can only come from the panel.
        mp3.getParentFile().mkdirs();
        // what RecordVideoExe's getAudio puts in its intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePlatformDialog.class)
                .putExtra("mp3_path", mp3.getPath()).putExtra("max_time", 60000);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and accept clicks.
        SharePlatformDialog panel = Robolectric.buildActivity(SharePlatformDialog.class, intent).setup().get();

        panel.findViewById(R.id.recorder_videobtn).performClick();
        // The sleep lets real time pass for anything that measures the clock, and idleFor moves
        // the paused main looper forward by the same 200 ms so tasks posted for that window run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        panel.findViewById(R.id.recorder_videobtn).performClick();
        SendViewLittle send = panel.findViewById(R.id.view_send);
        send.selectLayout.performClick();

        assertTrue(panel.isFinishing());
        assertEquals(1000, shadowOf(panel).getResultCode());
        // The path that comes back is exactly the one passed in as mp3_path.
        assertEquals(mp3.getPath(), shadowOf(panel).getResultIntent().getStringExtra("TAKE_VIDEO_PATH"));
        assertTrue(mp3.exists());
        // The thumbnail name is the full mp3 path with "-thumb.png" appended, e.g.
        // .../apps/site/1.mp3-thumb.png.
        assertTrue(new File(mp3.getPath() + "-thumb.png").exists());
    }

    @Test
    public void holdRecordsAndTheKeptTakesThumbnailIsAPngTheScannerIsToldOf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/site/2.mp3");
        mp3.getParentFile().mkdirs();
        // getAudio with shootMode TAP_HOLD
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePlatformDialogPress.class)
                .putExtra("mp3_path", mp3.getPath()).putExtra("max_time", 60000);
        SharePlatformDialogPress panel = Robolectric.buildActivity(SharePlatformDialogPress.class, intent).setup().get();

        PressStartView button = panel.findViewById(R.id.recorder_mediastartview);
        long down = SystemClock.uptimeMillis();
        // A raw down event is sent instead of a click, because this button acts on press and on
        // release separately.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The up event keeps the press's down time, so the view sees one gesture about 200 ms
        // long.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        SendViewLittle send = panel.findViewById(R.id.view_send);
        send.selectLayout.performClick();

        assertEquals(mp3.getPath(), shadowOf(panel).getResultIntent().getStringExtra("TAKE_VIDEO_PATH"));
        File thumb = new File(mp3.getPath() + "-thumb.png");
        byte[] head = Files.readAllBytes(thumb.toPath());
        assertEquals((byte) 0x89, head[0]);
        // Bytes 1 to 3 of the PNG signature spell "PNG" in ASCII after the leading 0x89 byte.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so the scan request must be the last one the panel
        // sends.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(thumb), scan.getData());
    }
}
