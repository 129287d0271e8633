package com.gardevik.dormelor.doodle.core;

/**
 * A picture that items are drawn on, with the picture's own coordinates under the view's zoom and scroll.
 */
public interface IDoodle {
    /** A touch's x on the view, in the picture's pixels. */
    float toX(float touchX);

    float toY(float touchY);

    void refresh();
}
