/*
 * Binds a SurfaceView to a native video output identified by index. Each time the surface changes,
 * its Surface is handed to NativeFuncs for that index; when the surface is destroyed, it is
 * withdrawn and any background bitmap is recycled. refresh paints the surface itself only while
 * open, drawing a supplied background bitmap stretched to fill it or else plain white. When
 * closed, the view just shows its drawable background.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.lanrator.utils.LOGUtils;

import com.belrelor.android.Natives.NativeFuncs;

public class VideoRender implements SurfaceHolder.Callback {
    ActiveMeeting7Activity mContext;
    private SurfaceView mSurfaceview = null;
    private SurfaceHolder mHolder = null;
    private Boolean isOpen = false;
    private String TAG = "VideoRender";
    private int width = 0;
    private int height = 0;
    /**
     * Native slot this view renders for. It is passed with every nativeSetVideoSurface call, so a
     * change takes effect at the next surface change.
     */
    private int index = -1;
    private Bitmap backgroundBitmap = null;

    public VideoRender(Context context, int index, SurfaceView surfaceview, Boolean open) {
        this.mContext = (ActiveMeeting7Activity) context;
        this.index = index;
        this.isOpen = open;
        this.mSurfaceview = surfaceview;
        // Closed views show this drawable; refresh removes it while the view is open.
        mSurfaceview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imm_ewb_back));
        mHolder = mSurfaceview.getHolder();
        mHolder.addCallback(this);
    }

    public Boolean isOpen() {
        return isOpen;
    }

    public void setOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public SurfaceView getSurfaceview() {
        return mSurfaceview;
    }

    /**
     * Moves the callback registration to the new view's holder so events from the old view stop
     * reaching this object; the background drawable is not reapplied here.
     */
    public void setSurfaceview(SurfaceView surfaceview) {
        if (null != mHolder) {
            mHolder.removeCallback(this);
        }
        this.mSurfaceview = surfaceview;
        this.mHolder = mSurfaceview.getHolder();
        mHolder.addCallback(this);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * surfaceDestroyed recycles this bitmap, so the caller hands over ownership and must not draw
     * it afterwards.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Only records and logs the size; nothing here resizes the surface or the native output.
     */
    public void setVideoSize(int width, int height) {
        LOGUtils.i(TAG, "SetVideoSize width=" + width + ", height=" + height);
        this.width = width;
        this.height = height;
    }

    /**
     * Runs on every format or size change and re-sends the Surface with true for this index; the
     * size passed in is not used.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LOGUtils.i(TAG, "surfaceChanged");
        NativeFuncs.nativeSetVideoSurface(mHolder.getSurface(), true, index);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LOGUtils.i(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LOGUtils.i(TAG, "surfaceDestroyed");
        try {
            if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
        } catch (Exception e) {
        }
        // Tells native code to stop using the Surface for this index before it goes away.
        NativeFuncs.nativeSetVideoSurface(mHolder.getSurface(), false, index);
    }

    /**
     * Synchronized so that concurrent refresh calls never hold the canvas lock at the same time.
     */
    public synchronized void refresh() {
        // The drawable is set on every call, so a closed view always ends up showing it.
        mSurfaceview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imm_ewb_back));
        if (!isOpen || null == mHolder)
            return;

        // A SurfaceView's own background covers the surface contents, so it is removed before
        // drawing.
        mSurfaceview.setBackgroundResource(0);
        Canvas canvas = null;

        try {
            canvas = mHolder.lockCanvas();
            if (null != canvas) {
                if (null != backgroundBitmap) {
                    // Stretches the whole bitmap over the full canvas, ignoring the aspect ratio.
                    Rect rectSrc = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                    Rect rectSrc1 = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                    canvas.drawBitmap(backgroundBitmap, rectSrc1, rectSrc, new Paint());
                } else {
                    canvas.drawColor(0xFFFFFFFF);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != canvas) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
