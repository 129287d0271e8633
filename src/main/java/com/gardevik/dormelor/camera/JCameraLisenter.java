package com.gardevik.dormelor.camera;

import java.util.ArrayList;

/** What JCameraView reports to its screen: the pictures or videos taken, or that the user left. */
public interface JCameraLisenter {
    void captureSuccess(ArrayList<String> photoUrl);

    void recordSuccess(ArrayList<String> photoUrl);

    void quit();

    void skip();
}
