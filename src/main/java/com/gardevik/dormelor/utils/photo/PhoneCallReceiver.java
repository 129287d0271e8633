/*
 * Turns Android phone-state broadcasts into call events such as incoming received, answered,
 * missed, outgoing started and ended. onReceive either stores the dialled number from the
 * outgoing-call broadcast or maps the state string to a TelephonyManager constant and hands it to
 * onCallStateChanged. onCallStateChanged compares the new state with the previous one to choose
 * the callback. Call state lives in static fields, so it is shared by every instance and kept
 * between broadcasts. The dialled number must arrive before the OFFHOOK broadcast for
 * onOutgoingCallStarted to report it.
 */
package com.gardevik.dormelor.utils.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * 监听电话接听情况的广播
 */
public class PhoneCallReceiver extends BroadcastReceiver {
    /**
     * Set when ringing or going off-hook begins, and passed as the start time to every later
     * callback of the same call, including the ended and missed ones.
     */
    private static Date callStartTime;
    /**
     * Set true on ringing and false on an OFFHOOK that did not follow ringing; at IDLE it decides
     * whether the end is reported as incoming or outgoing.
     */
    private static boolean isIncoming;
    /**
     * Outgoing callbacks report this value rather than the state broadcast's number.
     */
    private static String savedNumber;
    /**
     * Starts at IDLE, so a first IDLE broadcast is ignored and a first OFFHOOK without ringing
     * counts as an outgoing call.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * May be null; every callback call checks for null, so the receiver then only tracks state.
     */
    private Callback mCallback;

    /**
     *
     * @param callback 电话状态发生改变时的一些回调
     */
    public PhoneCallReceiver(Callback callback){
        this.mCallback = callback;
    }

    public interface Callback{
        //来电打来
        void onIncomingCallReceived(Context ctx, String number, Date start);
        //接通
        void onIncomingCallAnswered(Context ctx, String number, Date start);
        // 挂断电话
        void onIncomingCallEnded(Context ctx, String number, Date start, Date end);
        // 去电
        void onOutgoingCallStarted(Context ctx, String number, Date start);
        // 去电 结束
        void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);
        //未接电话
        void onMissedCall(Context ctx, String number, Date start);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This broadcast carries a number but no state, so it leaves lastState unchanged.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            //保存外拨电话的号码
            savedNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
        } else {
            //如果是来电
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Any unrecognised state string falls back to IDLE.
            int state = TelephonyManager.CALL_STATE_IDLE;
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                state = TelephonyManager.CALL_STATE_RINGING;
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            onCallStateChanged(context, state, number);
        }
    }

    public void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts of the same state are dropped, so each transition fires at most one
        // callback; two RINGING broadcasts in a row give one onIncomingCallReceived.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                //来电
                if (mCallback!=null)
                mCallback.onIncomingCallReceived(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // OFFHOOK straight after IDLE means an outgoing call, and OFFHOOK after RINGING
                // means an answered incoming one; for example IDLE, OFFHOOK, IDLE gives
                // onOutgoingCallStarted then onOutgoingCallEnded.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    callStartTime = new Date();
                    //去电
                    if (mCallback!=null)
                    mCallback.onOutgoingCallStarted(context, savedNumber, callStartTime);
                } else {
                    isIncoming = true;
                    // The start time is reset to the moment of answering, so the end callback
                    // spans the talk time rather than the ringing time.
                    callStartTime = new Date();
                    //接通
                    if (mCallback!=null)
                    mCallback.onIncomingCallAnswered(context, number, callStartTime);
                }
                break;
            // RINGING then IDLE is a missed call reported with the ringing time; otherwise
            // isIncoming picks the incoming or outgoing end callback.
            case TelephonyManager.CALL_STATE_IDLE:
                // 来去电 挂断
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //未接
                    if (mCallback!=null)
                    mCallback.onMissedCall(context, number, callStartTime);
                } else if (isIncoming) {
                    if (mCallback!=null)
                    mCallback.onIncomingCallEnded(context, number, callStartTime, new Date());
                } else {
                    if (mCallback!=null)
                    mCallback.onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // 记录最近的状态
        lastState = state;
    }
}
