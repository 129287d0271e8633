/*
 * Runs one dictation session through the shared manager to see its error come back through the
 * FlyListener. It then feeds result segments straight to appendResultStr to check how they join.
 */
package com.gardevik.lib_xunfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Dictation runs through the recognizer's callbacks back to the caller, and result segments join by sn. */
@RunWith(RobolectricTestRunner.class)
public class IFlyManagerTest {

    @Test
    public void aSessionReportsBackAndSegmentsJoinInOrder() {
        List<String> errors = new ArrayList<>();
        List<String> results = new ArrayList<>();
        IFlyManager manager = IFlyManager.Companion.getInstance();
        manager.startIFlyListening(RuntimeEnvironment.getApplication(), IFlyManager.XUNFEI_APPID,
                IFlyManager.Companion.getDefaultParam(), new IFlyManager.FlyListener() {
                    @Override
                    public void onResult(String result, boolean isLast) {
                        results.add(result);
                    }

                    @Override
                    public void onError(String error) {
                        errors.add(error);
                    }
                });
        // The listener's callbacks arrive through the main looper, so it is drained before the
        // lists are read.
        ShadowLooper.idleMainLooper();
        // no iFlytek cloud here: the placeholder app id is refused, and the refusal reaches the caller
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("10407"));
        assertTrue(results.isEmpty());

        // clear empties any joined segments left from the session.
        manager.clear();
        manager.appendResultStr("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"hello \"},{\"w\":\"x\"}]}]}");
        manager.appendResultStr("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"wor\"}]},{\"cw\":[{\"w\":\"ld\"}]}]}");
        // Only the first cw word of each ws counts. Segment sn 1 gives "hello ", sn 2 gives
        // "world", and a later segment with the same sn 2 replaces it with "earth", so the joined
        // text is "hello earth".
        assertEquals("hello earth", manager.appendResultStr("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"earth\"}]}]}"));
    }
}
