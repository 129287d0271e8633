/*
 * Relays calls from the native meeting library to the single app listener held in a static field.
 * Each static method checks for a listener and forwards its arguments unchanged, or drops the call
 * when none is set. Listener methods run on whichever thread made the native call.
 */
package com.belrelor.android.Natives;

/**
 * Entry points the native meeting library calls back (from its own threads); each is handed to the
 * listener the app registered.
 */
public class NativeCallback {

    /**
     * Implemented by the app. Each method mirrors, with the same parameters, the static entry
     * point of the same name below.
     */
    public interface OnNativeCallbackListener {
        void callbackVideoData(int nId, int nLen, int nWidth);

        void callbackVocData(byte[] data, int nLen);

        void callbackStatus(byte[] lpData, int nLen, int status);

        void callbackiactiveStatusCallback(byte[] lpData, int nLen);

        void callbackiactiveStatusCallIPCallback(int nAckState);

        void callbackUserLoginStatus(int status);

        void callbackMeetingInfoStatus(int status);

        void callbackgkOnJniStringStatusCallBack(int nStatus, String strStatusValue);

        void callbackgkOnJniByteCallBack(int nType, byte[] bData, int nLen);

        void callbackEWBData(byte[] data, int nLen, int width);

        void callbackScrData(int nLen, int width);

        void Callbackopengl(int incel);
    }

    /**
     * Only one listener is held. Setting another replaces the first, and setting null stops all
     * forwarding.
     */
    private static OnNativeCallbackListener mListener;

    public static void setOnCallbackListener(OnNativeCallbackListener listener) {
        mListener = listener;
    }

    /**
     * The native side finds these static methods by name and signature through JNI, so renaming
     * them or changing their parameters breaks the calls.
     */
    public static void callbackVideoData(int nId, int nLen, int nWidth) {
        // A call arriving before a listener is registered, or after it is cleared, is dropped.
        if (mListener != null) mListener.callbackVideoData(nId, nLen, nWidth);
    }

    public static void callbackVocData(byte[] data, int nLen) {
        // The listener receives the same array the native side passed, together with the length
        // given with it.
        if (mListener != null) mListener.callbackVocData(data, nLen);
    }

    public static void callbackStatus(byte[] lpData, int nLen, int status) {
        if (mListener != null) mListener.callbackStatus(lpData, nLen, status);
    }

    public static void callbackiactiveStatusCallback(byte[] lpData, int nLen) {
        if (mListener != null) mListener.callbackiactiveStatusCallback(lpData, nLen);
    }

    public static void callbackiactiveStatusCallIPCallback(int nAckState) {
        if (mListener != null) mListener.callbackiactiveStatusCallIPCallback(nAckState);
    }

    public static void callbackUserLoginStatus(int status) {
        if (mListener != null) mListener.callbackUserLoginStatus(status);
    }

    public static void callbackMeetingInfoStatus(int status) {
        if (mListener != null) mListener.callbackMeetingInfoStatus(status);
    }

    public static void callbackgkOnJniStringStatusCallBack(int nStatus, String strStatusValue) {
        if (mListener != null) mListener.callbackgkOnJniStringStatusCallBack(nStatus, strStatusValue);
    }

    public static void callbackgkOnJniByteCallBack(int nType, byte[] bData, int nLen) {
        if (mListener != null) mListener.callbackgkOnJniByteCallBack(nType, bData, nLen);
    }

    public static void callbackEWBData(byte[] data, int nLen, int width) {
        if (mListener != null) mListener.callbackEWBData(data, nLen, width);
    }

    public static void callbackScrData(int nLen, int width) {
        if (mListener != null) mListener.callbackScrData(nLen, width);
    }

    public static void Callbackopengl(int incel) {
        if (mListener != null) mListener.Callbackopengl(incel);
    }
}
