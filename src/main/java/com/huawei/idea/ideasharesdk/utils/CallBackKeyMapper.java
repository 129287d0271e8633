/*
 * Translates native callback events and error codes into string callback keys, using two static
 * maps that are filled once when the class loads. The mapping is many-to-one: the success and
 * error entries for the same operation share a key, and several notify events fold into one status
 * key. Lookups return null for anything that was not put into a map. Error lookup has a side
 * effect: two specific errors stop the running projection before the key is returned.
 */
package com.huawei.idea.ideasharesdk.utils;

import com.huawei.idea.ideasharesdk.jni.JniCallbackError;
import com.huawei.idea.ideasharesdk.jni.JniCallbackEvent;
import com.huawei.idea.ideasharesdk.sdk.ShareServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * CallBack Helper class
 *
 * @see #SUCCESS_CALLBACK_MAPPING
 * @see #ERROR_CALLBACK_MAPPING
 */
public class CallBackKeyMapper {

    /**
     * Success Callback mapping.
     */
    private static final Map<JniCallbackEvent, String> SUCCESS_CALLBACK_MAPPING = new HashMap<>();

    /**
     * Failure Callback mapping.
     */
    private static final Map<JniCallbackError, String> ERROR_CALLBACK_MAPPING = new HashMap<>();

    static {
        // Success Callback mapping
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_CONNECT_RESULT, "IDEA_SHARE_CONNECT");
        // Each request operation (discover, disconnect, play, stop and so on) maps to a key named
        // after that operation, and its error counterpart further down uses the same key, so
        // success and failure for an operation arrive under one key.
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_DISCOVER_RESULT, "IDEA_SHARE_DISCOVER");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_DISCONNECT_RESULT, "IDEA_SHARE_DISCONNECT");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_PLAY_RESULT, "IDEA_SHARE_PLAY");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_STOP_RESULT, "IDEA_SHARE_STOP");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_GET_REMOTE_SERVICE_STATUS_RESULT
            , "IDEA_SHARE_GET_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SET_REMOTE_MIC_MUTE_RESULT
            , "IDEA_SHARE_SET_REMOTE_MIC_MUTE");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SET_REMOTE_SPEAKER_VOLUME_RESULT
            , "IDEA_SHARE_SET_REMOTE_SPEAKER_VOLUME");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SET_REMOTE_SPEAKER_MUTE_RESULT
            , "IDEA_SHARE_SET_REMOTE_SPEAKER_MUTE");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SET_REMOTE_CAMERA_MUTE_RESULT
            , "IDEA_SHARE_SET_REMOTE_CAMERA_MUTE");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SET_LEAVE_CONFERENCE_RESULT
            , "IDEA_SHARE_LEAVE_CONFERENCE");
        // Ending and leaving a conference share IDEA_SHARE_LEAVE_CONFERENCE, both here and in the
        // error map, so the key alone does not tell which one completed.
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SET_END_CONFERENCE_RESULT
            , "IDEA_SHARE_LEAVE_CONFERENCE");

        // Seven unsolicited events all fold into IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS: these
        // five update events, the status-changed notify and the device conference state notify.
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_UPDATE_REMOTE_MIC_MUTE
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_UPDATE_REMOTE_CAMERA_MUTE
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_UPDATE_REMOTE_SPEAKER_VOLUME
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_UPDATE_REMOTE_SPEAKER_MUTE
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_UPDATE_REMOTE_CHAIR_MAN_NOTIFY
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_REMOTE_SERVICE_STATUS_CHANGED_NOTIFY
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_GET_SDK_LATEST_VERSION_RESULT
            , "IDEA_SHARE_GET_SDK_LATEST_VERSION");
        // The share status notify gets its own key, separate from the remote service status key.
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_SHARE_STATUS_CHANGED_NOTIFY
            , "IDEA_SHARE_UPDATE_SHARE_STATUS");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_DEV_CONF_STATE_NOTIFY
            , "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS");
        // Encoder info and certificate verification appear only in the success map; neither key
        // has an entry in the error map.
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_ENCODER_INFO_NOTIFY
            , "IDEA_SHARE_UPDATE_ENCODER_INFO");
        SUCCESS_CALLBACK_MAPPING.put(JniCallbackEvent.IDEA_SHARE_ON_CERT_VERIFY_RESULT
            , "IDEA_SHARE_SET_TLS");

        // Failure callback mapping
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_DISCOVER_ERROR, "IDEA_SHARE_DISCOVER");
        // The first block of errors mirrors the success entries one to one, each mapping to the
        // key of the operation that failed.
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_CONNECT_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_DISCONNECT_ERROR, "IDEA_SHARE_DISCONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_SHARE_PLAY_ERROR, "IDEA_SHARE_PLAY");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_SHARE_STOP_ERROR, "IDEA_SHARE_STOP");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_GET_REMOTE_SERVICE_STATUS_ERROR
            , "IDEA_SHARE_GET_REMOTE_SERVICE_STATUS");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_SET_REMOTE_MIC_MUTE_ERROR
            , "IDEA_SHARE_SET_REMOTE_MIC_MUTE");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_SET_REMOTE_SPEAKER_VOLUME_ERROR
            , "IDEA_SHARE_SET_REMOTE_SPEAKER_VOLUME");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_SET_REMOTE_SPEAKER_MUTE_ERROR
            , "IDEA_SHARE_SET_REMOTE_SPEAKER_MUTE");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_SET_REMOTE_CAMERA_MUTE_ERROR
            , "IDEA_SHARE_SET_REMOTE_CAMERA_MUTE");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_LEAVE_CONFERENCE_ERROR
            , "IDEA_SHARE_LEAVE_CONFERENCE");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_END_CONFERENCE_ERROR
            , "IDEA_SHARE_LEAVE_CONFERENCE");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_GET_SDK_LATEST_VERSION_ERROR
            , "IDEA_SHARE_GET_SDK_LATEST_VERSION");

        // Connection-phase failures map to CONNECT, except a projection code error, which maps to
        // DISCOVER.
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_PROCESS_CONNECTING_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_IN_CONNECTION_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_PROJECTION_CODE_ERROR, "IDEA_SHARE_DISCOVER");

        // Authentication, lock, busy, updating and web-deny failures all map to
        // IDEA_SHARE_CONNECT, so the key alone does not distinguish them.
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_AUTH_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_CLIENT_IS_LOCKED_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_CONNECT_BUSY_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_CONNECT_UPDATING_ERROR, "IDEA_SHARE_CONNECT");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_WEB_DENY_ERROR, "IDEA_SHARE_CONNECT");

        // Play-phase failures share IDEA_SHARE_PLAY. MULTI_CONNECT_BUSY is one of the two errors
        // that also stop projection in findErrorCallBackKey.
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_NO_COMMON_DATA_CAP_ERROR, "IDEA_SHARE_PLAY");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_GET_TOKEN_FAILED_ERROR, "IDEA_SHARE_PLAY");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_LOW_BANDWIDTH_ERROR, "IDEA_SHARE_PLAY");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_CONF_NO_DATA_CAP_ERROR, "IDEA_SHARE_PLAY");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_MULTI_CONNECT_BUSY_ERROR, "IDEA_SHARE_PLAY");

        // EUA authentication and lock errors map to DISCOVER, unlike the other authentication and
        // lock errors, which map to CONNECT.
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_EUA_AUTH_ERROR, "IDEA_SHARE_DISCOVER");
        ERROR_CALLBACK_MAPPING.put(JniCallbackError.IDEA_SHARE_EUA_IS_LOCKED_ERROR, "IDEA_SHARE_DISCOVER");
    }

    /**
     * Find the success callback mapping based on the jniCallBackEvent input.
     *
     * @param jniCallBackEvent Input JniCallBackEvent.
     * @return Mapping callback key.
     */
    public static String findSuccessCallBackKey(JniCallbackEvent jniCallBackEvent) {
        // HashMap.get returns null for any event without an entry, including a null argument,
        // because no null key is ever stored.
        return SUCCESS_CALLBACK_MAPPING.get(jniCallBackEvent);
    }

    /**
     * Find the failure callback mapping based on the error input.
     *
     * @param jniCallbackError Input JniCallbackError.
     * @return Mapping callback key.
     */
    public static String findErrorCallBackKey(JniCallbackError jniCallbackError) {
        // The constant is the receiver of equals, so a null argument does not throw here. For
        // MULTI_CONNECT_BUSY or SHARE_PLAY_ERROR, a key lookup also stops projection.
        if (JniCallbackError.IDEA_SHARE_MULTI_CONNECT_BUSY_ERROR.equals(jniCallbackError)
            || JniCallbackError.IDEA_SHARE_SHARE_PLAY_ERROR.equals(jniCallbackError)) {
            ShareServiceController.getInstance().stopProjection();
        }
        // Returns null for errors with no entry, for example any JniCallbackError that is not
        // listed in the static block.
        return ERROR_CALLBACK_MAPPING.get(jniCallbackError);
    }
}
