/*
 * A SurfaceView that clears itself and draws a green outline for each face box it is given, in its
 * own pixels. It also reports the position of every finger lift to an optional listener.
 */
package com.uuzuche.lib_zxing.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * A transparent surface over the preview that outlines the faces found, and reports taps on it.
 */
public class FaceRectView extends SurfaceView {

    public interface IPointerClickListener {
        void pointClick(float x, float y);
    }

    private IPointerClickListener mPointerClickListener;

    public FaceRectView(Context context) {
        this(context, null);
    }

    public FaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointerClickListener(IPointerClickListener listener) {
        mPointerClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mPointerClickListener != null) {
            mPointerClickListener.pointClick(event.getX(), event.getY());
        }
        // Every event is consumed. Without taking ACTION_DOWN, the view would never be sent the
        // ACTION_UP that triggers the click.
        return true;
    }

    /** Draws the boxes (in this view's pixels); no boxes clears the surface. */
    public void drawFaceRect(Rect[] faces) {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas gives null while the surface is not ready, and that batch of boxes is then
        // skipped.
        if (canvas == null) {
            return;
        }
        // The previous boxes are wiped first, so an empty or null array leaves a blank overlay.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (faces != null) {
            for (Rect face : faces) {
                FaceUtil.drawFaceRect(canvas, face, Color.GREEN, false);
            }
        }
        getHolder().unlockCanvasAndPost(canvas);
    }
}
