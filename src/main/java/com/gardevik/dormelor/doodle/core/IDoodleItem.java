package com.gardevik.dormelor.doodle.core;

import android.graphics.Canvas;

import com.gardevik.dormelor.doodle.DoodleShape;

/**
 * One thing drawn on the picture, in the picture's coordinates.
 */
public interface IDoodleItem {
    DoodleShape getShape();

    void draw(Canvas canvas);
}
