/*
 * Plays one IJK media stream on this view's surface: setVideoPath releases any earlier player,
 * builds a new IjkMediaPlayer wired to the stored listeners and prepares it asynchronously, so
 * playback starts once it is ready. The surface callbacks attach the surface when it is created
 * and detach it when it is destroyed, so the surface and the player may appear in either order.
 */
package com.gardevik.playlib.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放一路 IJK 视频流的窗口
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private IjkMediaPlayer mPlayer;
    private String mPath;
    private IMediaPlayer.OnPreparedListener mOnPrepared;
    private IMediaPlayer.OnErrorListener mOnError;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnError = listener;
    }

    /**
     * 打开地址并在准备好后开始播放
     */
    public void setVideoPath(String path) {
        // Frees any previous player first; release also clears mPath, which is why mPath is set
        // only after it.
        release();
        mPath = path;
        IjkMediaPlayer.loadLibrariesOnce(null);
        mPlayer = new IjkMediaPlayer();
        // The listener fields are read at callback time, so listeners set after setVideoPath still
        // take effect.
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (mOnPrepared != null) {
                mOnPrepared.onPrepared(mp);
            }
        });
        // Returns false to the player when no error listener is set.
        mPlayer.setOnErrorListener((mp, what, extra) -> mOnError != null && mOnError.onError(mp, what, extra));
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // mPlayer is cleared before the listener runs and the player is released only after
            // it, so the listener gets a live object while mPath keeps the failing path.
            IjkMediaPlayer failed = mPlayer;
            mPlayer = null;
            if (mOnError != null) {
                mOnError.onError(failed, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
            failed.release();
            return;
        }
        // A surface that is not valid yet is skipped here; surfaceCreated attaches it later.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            mPlayer.setSurface(getHolder().getSurface());
        }
        mPlayer.prepareAsync();
    }

    public String getVideoPath() {
        return mPath;
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPath = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
    }
}
