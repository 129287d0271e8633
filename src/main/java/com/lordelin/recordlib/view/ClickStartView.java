/*
 * Toggles a recording through RecordButtonInterface from a round button. A tap calls start or stop
 * depending on recording. start also schedules stop after maxTime milliseconds, and each change
 * repaints the circle red or white. Subclasses reuse start and stop with other gestures.
 */
package com.lordelin.recordlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordelin.recordlib.RecordButtonInterface;

/**
 * Round record button: one tap starts, the next stops; a take stops by itself after the max time.
 */
public class ClickStartView extends View {

    protected RecordButtonInterface listener;
    /**
     * Milliseconds until a take stops by itself; read when start schedules the timeout, so a
     * change applies from the next take.
     */
    protected int maxTime = 6000;
    protected boolean recording;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held in one field so removeCallbacks in stop cancels the same instance that start posted.
     */
    private final Runnable timeUp = this::stop;

    public ClickStartView(Context context) {
        this(context, null);
    }

    public ClickStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (recording) {
                stop();
            } else {
                start();
            }
        });
    }

    public void setOnRecordButtonListener(RecordButtonInterface listener) {
        this.listener = listener;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    protected void start() {
        // Without a listener a tap does nothing, so the button stays idle until
        // setOnRecordButtonListener.
        if (recording || listener == null) {
            return;
        }
        recording = true;
        listener.btn_StartRecord();
        postDelayed(timeUp, maxTime);
        invalidate();
    }

    protected void stop() {
        // The timeout and a tap can both reach stop; this guard lets only the first one call the
        // listener.
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(timeUp);
        listener.btn_StopRecord();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // red while recording, white while waiting
        paint.setColor(recording ? 0xFFE53935 : 0xFFFFFFFF);
        // Radius is half the shorter side, so the circle fits a non-square view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
