/*
 * Shared constants: result codes, state values, video defaults (1280x720, 30 fps, H.264 or H.265
 * MIME types), buffer counts and sizes, and audio capture and encoding defaults, plus logging
 * helpers.
 */
package com.gallelor.android.ActiveMeeting7;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.MediaRecorder;

public class Util {
	public static final int SUCCESS = 0;
	public static final int ERROR_INVALID_PARAM = -1;
	public static final int ERROR_INVALID_STATE = -2;

	public static final int STATE_IDLE = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_STARTED = 2;

	public static final int DEF_WIDTH = 1280;
	public static final int DEF_HEIGHT = 720;
	/**
	 * 125 * 1000 = 125000 bits per second.
	 */
	public static final int DEF_BITRATE = 125 * 1000;
	public static final int DEF_FRAME_RATE = 30;
	public static final String DEF_MIME_TYPE = "video/avc";
	public static final String DEF_MIME_TYPE1 = "video/hevc";
	public static final int RAW_VID_BUF_CNT = 10;
	public static final int ENCODED_VID_BUF_CNT = 10;
	public static final int ENCODED_VID_BUF_SIZE = 20 * 1024;

	/**
	 * Codec ids for the two video MIME types above: 3 for H.264 and 10 for H.265.
	 */
	public static final int m_cmp264 = 3;  // H.264 codec id
	public static final int m_cmp265 = 10;  // H.265 codec id

	public static final int ENCODED_AUD_BUF_CNT = 50;
	/**
	 * 10 * 1024 = 10240 bytes per encoded audio buffer, with 50 such buffers.
	 */
	public static final int ENCODED_AUD_BUF_SIZE = 10 * 1024;
	public static final int DEF_AUD_SAMPLE_RATE = 48000;
	public static final int DEF_AUD_CHA_CONFIG = 2;
	public static final int DEF_AUD_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	public static final int DEF_AUD_SOURCE = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
	/**
	 * 128 * 1024 = 131072 bits per second.
	 */
	public static final int DEF_AUD_BITRATE = 128 * 1024;
	public static final String DEF_AUD_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

	private static final boolean gDebug = true;
	private static final boolean gDebugDetail = false;

	private static String TAG = "VOIP";

	/**
	 * The bodies of all three log methods are empty, so calling them has no effect.
	 */
	public static void logV(String msg) {
	}

	public static void logD(String msg) {
	}

	public static void logE(String msg) {
	}

}
