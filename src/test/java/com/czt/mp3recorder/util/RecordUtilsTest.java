/*
 * Checks the shared recorder from getInstance. A recording started with a 1000 ms limit must end
 * by itself, give the listener its path and leave the file on disk. Both tests poll in up to 40
 * rounds. Each round sleeps 100 ms of real time for the recording thread, then advances the main
 * looper by 100 ms so that posted callbacks run, which allows about four seconds against the
 * one-second limit.
 */
package com.czt.mp3recorder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** A voice note records to its file and ends by itself at the maximum length. */
@RunWith(RobolectricTestRunner.class)
public class RecordUtilsTest {

    @Test
    public void recordsAndEndsAtTheMaximumLength() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.mp3");
        final String[] ended = new String[1];
        RecordUtils recorder = RecordUtils.getInstance();
        assertEquals(0, recorder.startRecord(file.getPath(), 1000));
        // The listener is set only after the start, and the loop below still expects it to be
        // called once the limit is reached.
        recorder.setListener(path -> ended[0] = path);
        assertTrue(recorder.isRecording());
        // While a recording runs, a second start is refused with -1 and the first recording goes
        // on.
        assertEquals(-1, recorder.startRecord(file.getPath(), 1000));

        for (int i = 0; i < 40 && ended[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(file.getPath(), ended[0]);
        assertFalse(recorder.isRecording());
        assertTrue(file.exists());
    }

    @Test
    public void theListenerGetsTheNoteOnlyOnceItIsWritten() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "full-note.mp3");
        final RecordUtils recorder = RecordUtils.getInstance();
        final boolean[] recordingWhenEnded = new boolean[1];
        final long[] lengthWhenEnded = {-1};
        assertEquals(0, recorder.startRecord(file.getPath(), 1000));
        recorder.setListener(path -> {
            recordingWhenEnded[0] = recorder.isRecording();
            lengthWhenEnded[0] = new File(path).length();
        });

        for (int i = 0; i < 40 && lengthWhenEnded[0] < 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(recordingWhenEnded[0]);
        // The extra wait lets any late writes reach the file. Equal lengths then show that the
        // file was already complete when the listener measured it.
        Thread.sleep(200);
        assertEquals(file.length(), lengthWhenEnded[0]);
    }
}
