package com.lordelin.recordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lordelin.recordlib.view.SendViewLittle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Job 29: the getAudio panel records a take on a tap, stops on the next, and hands the kept take back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    @Test
    public void tapRecordsAndTheKeptTakeIsReturned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/site/1.mp3");
        mp3.getParentFile().mkdirs();
        // what RecordVideoExe's getAudio puts in its intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePlatformDialog.class)
                .putExtra("mp3_path", mp3.getPath()).putExtra("max_time", 60000);
        SharePlatformDialog panel = Robolectric.buildActivity(SharePlatformDialog.class, intent).setup().get();

        panel.findViewById(R.id.recorder_videobtn).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        panel.findViewById(R.id.recorder_videobtn).performClick();
        SendViewLittle send = panel.findViewById(R.id.view_send);
        send.selectLayout.performClick();

        assertTrue(panel.isFinishing());
        assertEquals(1000, shadowOf(panel).getResultCode());
        assertEquals(mp3.getPath(), shadowOf(panel).getResultIntent().getStringExtra("TAKE_VIDEO_PATH"));
        assertTrue(mp3.exists());
        assertTrue(new File(mp3.getPath() + "-thumb.png").exists());
    }
}
