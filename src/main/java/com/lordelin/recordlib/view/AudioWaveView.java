/*
 * Draws the recorder's samples as a bar waveform. A recorder appends 16-bit samples to the
 * synchronized list from getRecList, and startView clears it and starts a 50 ms redraw loop on the
 * UI thread. Each onDraw copies the list under its lock and draws one bar per sample. stopView
 * ends the loop and draws the same wave once into an offscreen bitmap, which getmCompleBitmap
 * returns from then on.
 */
package com.lordelin.recordlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live waveform of a recording: the recorder fills the sample list (getRecList), the view redraws it
 * while started, and getmCompleBitmap is the picture of the last wave.
 */
public class AudioWaveView extends View {

    /**
     * Delay between redraws while running; 50 ms gives about 20 frames a second.
     */
    private static final int FRAME_MS = 50;
    /**
     * Shared with the recorder's thread, so any pass over it must hold the list's lock, as
     * drawWave does when copying.
     */
    private final List<Short> recList = Collections.synchronizedList(new ArrayList<Short>());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap completeBitmap;
    private boolean running;
    /**
     * Reschedules itself only while running, so clearing running before removeCallbacks also stops
     * a run that is already queued.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2979FF);
    }

    public List<Short> getRecList() {
        return recList;
    }

    public void startView() {
        // Drops the previous take's samples so the new wave starts again from the left edge.
        recList.clear();
        running = true;
        post(frame);
    }

    public void stopView() {
        running = false;
        removeCallbacks(frame);
        // Both sides are at least 1 because createBitmap throws on a zero size, as when the view
        // has not been laid out.
        completeBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        drawWave(new Canvas(completeBitmap), completeBitmap.getWidth(), completeBitmap.getHeight());
        invalidate();
    }

    public Bitmap getmCompleBitmap() {
        return completeBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, getWidth(), getHeight());
    }

    /** One bar a sample, scaled to the view's height around its middle line. */
    private void drawWave(Canvas canvas, int width, int height) {
        List<Short> samples;
        synchronized (recList) {
            // Copied under the lock so the recorder's appends during drawing can't throw
            // ConcurrentModificationException.
            samples = new ArrayList<>(recList);
        }
        if (samples.isEmpty()) {
            return;
        }
        // Every sample gets an equal share of the width, so the bars narrow as the take grows: 400
        // px and 200 samples give 2 px a bar.
        float step = (float) width / samples.size();
        float middle = height / 2f;
        for (int i = 0; i < samples.size(); i++) {
            // Half-height scales the sample's magnitude against Short.MAX_VALUE, with at least 1
            // px so silence shows as a line; at height 200 (middle 100), a sample of -16384 gives
            // about 50 px each side.
            float half = Math.max(1f, Math.abs(samples.get(i)) * middle / Short.MAX_VALUE);
            // Each bar is one pixel narrower than its step, leaving a gap, but never narrower than
            // 1 px.
            canvas.drawRect(i * step, middle - half, i * step + Math.max(1f, step - 1), middle + half, paint);
        }
    }
}
