package com.gardevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a local video filling its whole area (the edges that don't fit are cut), silently, from
 * the start; it pauses and goes on with the page.
 */
public class ClipVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;
    private int position;

    public ClipVideoView(Context context) {
        this(context, null);
    }

    public ClipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> {
            mp.setVolume(0f, 0f);
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            requestLayout();
        });
    }

    public void start(String path) {
        setVideoPath(path);
        start();
    }

    public void onResume() {
        if (position > 0) {
            seekTo(position);
            start();
        }
    }

    public void onPause() {
        position = getCurrentPosition();
        pause();
    }

    public void release() {
        stopPlayback();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // scale to cover the area; the parent clips what overflows
            float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }
}
