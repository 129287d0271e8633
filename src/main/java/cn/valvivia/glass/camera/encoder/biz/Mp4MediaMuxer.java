package cn.valvivia.glass.camera.encoder.biz;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoded video (and, unless videoOnly, audio) of a recording into an MP4 file. Samples are written
 * once every expected track is added.
 */
public class Mp4MediaMuxer {
    private final MediaMuxer mMuxer;
    private final boolean mVideoOnly;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mStarted;

    public Mp4MediaMuxer(String path, boolean videoOnly) throws IOException {
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mVideoOnly = videoOnly;
    }

    public synchronized void addTrack(MediaFormat format, boolean isVideo) {
        if (isVideo && mVideoTrack < 0) {
            mVideoTrack = mMuxer.addTrack(format);
        } else if (!isVideo && mAudioTrack < 0) {
            mAudioTrack = mMuxer.addTrack(format);
        }
        if (!mStarted && mVideoTrack >= 0 && (mVideoOnly || mAudioTrack >= 0)) {
            mMuxer.start();
            mStarted = true;
        }
    }

    public synchronized void pumpStream(ByteBuffer data, MediaCodec.BufferInfo info, boolean isVideo) {
        if (!mStarted || info.size == 0 || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        mMuxer.writeSampleData(isVideo ? mVideoTrack : mAudioTrack, data, info);
    }

    public synchronized void release() {
        if (mStarted) {
            mMuxer.stop();
            mStarted = false;
        }
        mMuxer.release();
    }
}
