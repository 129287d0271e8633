// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): writes the encoders' H.264/AAC samples to an MP4 with Android's MediaMuxer.
package cn.valvivia.glass.camera.encoder.biz;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Mp4MediaMuxer {
    private final MediaMuxer mMuxer;
    private final int mTrackCount;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mStarted;

    /** Starts writing once the video track (and, unless isVideoOnly, the audio track) is added. */
    public Mp4MediaMuxer(String path, boolean isVideoOnly) throws IOException {
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mTrackCount = isVideoOnly ? 1 : 2;
    }

    public synchronized void addTrack(MediaFormat format, boolean isVideo) {
        if (isVideo && mVideoTrack < 0) {
            mVideoTrack = mMuxer.addTrack(format);
        } else if (!isVideo && mAudioTrack < 0) {
            mAudioTrack = mMuxer.addTrack(format);
        }
        int added = (mVideoTrack >= 0 ? 1 : 0) + (mAudioTrack >= 0 ? 1 : 0);
        if (!mStarted && added == mTrackCount) {
            mMuxer.start();
            mStarted = true;
        }
    }

    public synchronized void pumpStream(ByteBuffer data, MediaCodec.BufferInfo info, boolean isVideo) {
        int track = isVideo ? mVideoTrack : mAudioTrack;
        if (mStarted && track >= 0) {
            mMuxer.writeSampleData(track, data, info);
        }
    }

    public synchronized void release() {
        try {
            if (mStarted) {
                mStarted = false;
                mMuxer.stop();
            }
            mMuxer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
