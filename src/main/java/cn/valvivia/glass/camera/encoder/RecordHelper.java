/*
 * RecordHelper runs one recording session. startRecord opens an Mp4MediaMuxer for the target path,
 * starts an H264EncodeConsumer thread and, only when record is false, an AACEncodeConsumer thread,
 * then attaches the muxer to each consumer. onFrame feeds raw frame bytes to the video consumer,
 * and both consumers report encoded output to the listener tagged 1 for video or 0 for audio.
 * stopRecord releases the muxer, stops and joins both threads, then reads the written file's
 * duration to choose between the fail and finish callbacks. setVideoSize must be called before
 * startRecord, because the size is read when the video consumer is built.
 */
package cn.valvivia.glass.camera.encoder;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import cn.valvivia.glass.camera.encoder.biz.AACEncodeConsumer;
import cn.valvivia.glass.camera.encoder.biz.H264EncodeConsumer;
import cn.valvivia.glass.camera.encoder.biz.Mp4MediaMuxer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 主要完成音视频数据编码的管理，并将这些数据交给muxer
 * Description: 用法:
 * <p>
 * setOnEncodeResultListener()
 * setVideoSize()
 * onFrame()      调用自己强制并管理该函数，可以获取原始的nv21数据
 * startRecord()  开启录制
 * stopRecord()   停止录制
 */

public class RecordHelper {
    private OnRecordResultListener mListener;
    /**
     * Set by startRecord and cleared at the end of stopRecord; while it is null, stopRecord skips
     * the duration check and sends no callback.
     */
    private String mVideoPath;

    /**
     * A non-null muxer is what isRecording reports as an active recording.
     */
    private Mp4MediaMuxer mMuxer;
    /**
     * Besides encoding video, a non-null value makes startRecord return at once, so a second start
     * while recording does nothing.
     */
    private H264EncodeConsumer mH264Consumer;
    private AACEncodeConsumer mAacConsumer;

    private int mWidth;
    private int mHeight;

    private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);

    public RecordHelper() {
    }

    public void setOnEncodeResultListener(OnRecordResultListener listener) {
        mListener = listener;
    }

    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Frames that arrive before startRecord or after stopRecord are dropped, because the video
     * consumer is null then.
     */
    public void onFrame(byte[] frieData) {
        if (mH264Consumer != null)
            mH264Consumer.setRawYuv(frieData, mWidth, mHeight);
    }

    /**
     * record is passed to the muxer and also turns off audio encoding when true; quality is passed
     * only to the H264 consumer.
     */
    public void startRecord(String videoPath, boolean record, boolean quality) {
        if (mH264Consumer != null) {
            return;
        }

        // Missing parent directories are created before the muxer opens the file.
        File file = new File(videoPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        mVideoPath = videoPath;
        // If the muxer cannot be created, no encoder thread has started yet, so reporting
        // onRecordFail and returning leaves nothing to stop.
        try {
            mMuxer = new Mp4MediaMuxer(videoPath, record);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (mListener != null) {
                mListener.onRecordFail(videoPath, throwable);
            }
            return;
        }
        Log.i("mMuxer", "encodeBytes:" + mMuxer.hashCode());
        //start encoders
        startVideoRecord(quality);
        // Audio is encoded only when record is false, so a true value produces a video-only
        // session.
        if (!record) {
            startAudioRecord();
        }

        if (mListener != null) {
            mListener.onRecordStart(this.mVideoPath);
        }
    }

    public void stopRecord() {
        // The muxer is released and nulled before the consumers stop, so isRecording turns false
        // first.
        if (mMuxer != null) {
            mMuxer.release();
            mMuxer = null;
        }

        // Each stop call joins its thread, so no encoder is still running when the file is
        // inspected below.
        stopAudioRecord();
        stopVideoRecord();

        // Example: a duration of "2500" reports onRecordFail, while "3000" or more reports
        // onRecordFinish.
        if (mListener != null && mVideoPath != null) {
            //检查时长
            MediaMetadataRetriever retriever = null;
            try {
                Throwable throwable;
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(mVideoPath);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (TextUtils.isEmpty(value)) {
                    throwable = new IllegalStateException("录制时间太短");
                    mListener.onRecordFail(mVideoPath, throwable);
                } else {
                    // Any non-empty duration below 3000 ms is reported as a failure, so a finished but
                    // short file never reaches onRecordFinish.
                    if (Integer.parseInt(value) < 3000) {
                        throwable = new IllegalStateException("录制时间小于3s");
                        mListener.onRecordFail(mVideoPath, throwable);
                    } else {
                        mListener.onRecordFinish(mVideoPath);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                mListener.onRecordFail(mVideoPath, new IllegalStateException("录制时间太短,文件未生成"));
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Clearing the path means a repeated stopRecord neither checks the file again nor fires
        // another callback.
        mVideoPath = null;
    }

    public boolean isRecording() {
        return mMuxer != null;
    }

    private void startVideoRecord(boolean quality) {
        mH264Consumer = new H264EncodeConsumer(mWidth, mHeight, quality);
        mH264Consumer.setOnH264EncodeResultListener(new H264EncodeConsumer.OnH264EncodeResultListener() {
            @Override
            public void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts) {
                if (mListener != null) {
                    mListener.onEncodeResult(encodeBytes, offset, length, ts, 1);
                }
            }
        });
        // The thread starts before the muxer is attached, so its earliest output may have no muxer
        // to write to.
        mH264Consumer.start();

        if (mMuxer != null && mH264Consumer != null) {
            mH264Consumer.setTmpuMuxer(mMuxer);
        }
    }

    /**
     * exit is called and the muxer detached before the interrupt and join. The field is nulled
     * first, so onFrame stops feeding frames to the thread.
     */
    private void stopVideoRecord() {
        if (mH264Consumer != null) {
            mH264Consumer.exit();
            mH264Consumer.setTmpuMuxer(null);
            try {
                Thread h264Consumer = mH264Consumer;
                mH264Consumer = null;
                if (h264Consumer != null) {
                    h264Consumer.interrupt();
                    h264Consumer.join();
                }
                Log.d("RecordHelper", "stopVideoRecord");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors startVideoRecord with type 0 for audio; the thread again starts before the muxer is
     * attached.
     */
    private void startAudioRecord() {
        mAacConsumer = new AACEncodeConsumer();
        mAacConsumer.setOnAACEncodeResultListener(new AACEncodeConsumer.OnAACEncodeResultListener() {
            @Override
            public void onEncodeResult(byte[] encodeBytes, int offset, int length, long ts) {
                if (mListener != null) {
                    mListener.onEncodeResult(encodeBytes, offset, length, ts, 0);
                }
            }
        });
        mAacConsumer.start();
        if (mMuxer != null && mAacConsumer != null) {
            mAacConsumer.setTmpuMuxer(mMuxer);
        }
    }

    private void stopAudioRecord() {
        if (mAacConsumer != null) {
            mAacConsumer.exit();
            mAacConsumer.setTmpuMuxer(null);
            try {
                Thread aacConsumer = mAacConsumer;
                mAacConsumer = null;
                if (aacConsumer != null) {
                    aacConsumer.interrupt();
                    aacConsumer.join();
                }
                Log.d("RecordHelper", "stopAudioRecord");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats the current local time with the shared static pattern yyyy-MM-dd-HH-mm-ss.
     */
    private static final String getDateTimeString() {
        GregorianCalendar mCalendar = new GregorianCalendar();
        return mDateTimeFormat.format(mCalendar.getTime());
    }
}
