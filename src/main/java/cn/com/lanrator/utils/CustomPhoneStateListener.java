package cn.com.lanrator.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows phone calls: while one is ringing or off-hook the meeting stops capturing the microphone.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

    public static boolean m_callphoneok = false;

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        m_callphoneok = state != TelephonyManager.CALL_STATE_IDLE;
    }
}
