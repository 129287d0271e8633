package com.gardevik.dormelor.doodle;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * The platform's pinch detector, as the doodle's touch detector hands it to its listener.
 */
public class ScaleGestureDetectorApi27 extends ScaleGestureDetector {
    public ScaleGestureDetectorApi27(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }
}
