package com.belrelor.android.Natives;

import android.content.Context;

import com.callavex.mediacodec.recordermeeting.glsurface.MediaCodecRecordGlSurfaceView;

/**
 * Process-wide state of the meeting client that the native glue reads.
 */
public class ConfigInfo {
    public static Context mContext;
    public static boolean isLogined = false;
    public static boolean m_ConfigisGetIpOK = false;
    public static MediaCodecRecordGlSurfaceView m_MediaCodecRecordGlSurfaceView;
}
