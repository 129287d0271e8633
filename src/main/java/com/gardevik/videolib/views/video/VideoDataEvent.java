/*
 * Carries an event type string with any number of string values; the constants name types for
 * turning voice on or off and a voice callback result.
 */
package com.gardevik.videolib.views.video;

public class VideoDataEvent {
    public String type;
    public String[] data;

    public final static String TURN_ON_VOICE = "_DN_TURN_ON_VOICE";
    public final static String TURN_OFF_VOICE = "_DN_TURN_OFF_VOICE";
    public final static String VOICE_CALLBACK_RESULT = "VOICE_CALLBACK_RESULT";

    public VideoDataEvent(String type, String... data) {
        this.type = type;
        this.data = data;
    }
}
