/*
 * Message what codes for Handler messages, all negative and distinct; MSG_WHAT_NOTHING takes
 * Integer.MIN_VALUE, the lowest int, while the others sit between -2 and -406.
 */
package com.gardevik.dormelor.rtmp.constant;

public class HandlerConstant {
    public static final int MSG_WHAT_NOTHING = Integer.MIN_VALUE;
    public static final int MSG_WHAT_TOAST = -404;
    public static final int MSG_WHAT_RECEIVED_ROOM_MESSAGE = -4;
    public static final int MSG_WHAT_JOIN_ROOM_SUCCESS = -2;
    public static final int MSG_WHAT_SEND_ROOM_MESSAGE = -6;
    public static final int MSG_WHAT_START_RECOGNIZE = -42;
    public static final int MSG_WHAT_LOCAL_SCRATCH_FRAME = -43;
    public static final int MSG_WHAT_REMOTE_SCRATCH_FRAME = -44;
    public static final int MSG_WHAT_LOCAL_VIDEO_FRAME_WIDTH_HEIGHT = -45;
    public static final int MSG_WHAT_CLOSE_ACTIVITY = -406;
}
