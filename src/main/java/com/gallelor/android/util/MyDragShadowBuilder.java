package com.gallelor.android.util;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of a participant being dragged into a layout slot: the item itself, touched at its centre.
 */
public class MyDragShadowBuilder extends View.DragShadowBuilder {

    public MyDragShadowBuilder(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        View view = getView();
        size.set(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        touch.set(size.x / 2, size.y / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        getView().draw(canvas);
    }
}
