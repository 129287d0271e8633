package com.gardevik.dormelor.camera;

/** The camera could not be opened, or recording has no microphone permission. */
public interface ErrorLisenter {
    void onError();

    void AudioPermissionError();
}
