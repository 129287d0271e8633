package com.gardevik.dormelor.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.Settings;
import android.widget.TextView;

import com.gardevik.dormelor.R;

/**
 * The phone's NFC reader for ReadNFCTagActivity: whether it is there and on, the foreground dispatch
 * that hands a tag to the screen, and the tag's id as hex.
 */
public class NfcUtils {

    /** Tells on the summary whether the phone can read a tag now. */
    public static void NfcCheck(Context context, TextView summary) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            summary.setText(R.string.nfc_not_supported);
        } else if (!adapter.isEnabled()) {
            summary.setText(R.string.nfc_disabled);
        } else {
            summary.setText(R.string.nfc_ready);
        }
    }

    public static void goToSet(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    /** Sends tags to this screen while it is in front. */
    public static void enable(Activity activity, TextView summary) {
        NfcCheck(activity, summary);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null && adapter.isEnabled()) {
            Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
            adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        }
    }

    public static void disable(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null && adapter.isEnabled()) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    /** The tag's id in upper-case hex, or null when the intent carries none. */
    public static String getCardId(Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            id = tag != null ? tag.getId() : null;
        }
        if (id == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
