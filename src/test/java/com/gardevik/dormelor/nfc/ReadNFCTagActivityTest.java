package com.gardevik.dormelor.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The NFC screen (readNFCLabel) waits for a tag and hands its id back to the caller as hex under
 * "cardId"; an intent without an id keeps it waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadNFCTagActivityTest {

    @Test
    public void aTagIdGoesBackToTheCaller() {
        ActivityController<ReadNFCTagActivity> controller = Robolectric.buildActivity(ReadNFCTagActivity.class).setup();
        ReadNFCTagActivity activity = controller.get();

        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
        assertFalse(activity.isFinishing());

        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA2, 0x1F}));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("04A21F", shadowOf(activity).getResultIntent().getStringExtra("cardId"));
    }
}
