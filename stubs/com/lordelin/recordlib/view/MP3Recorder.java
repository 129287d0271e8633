// Stand-in for the LAME-based MP3 recorder library: records the microphone with AudioRecord into the file as 16-bit mono PCM (no native MP3 encoder here).
package com.lordelin.recordlib.view;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MP3Recorder {

    /** Message sent to the error handler when the microphone cannot be opened or read. */
    public static final int ERROR_TYPE = 22;
    private static final int SAMPLE_RATE = 44100;

    private final File mFile;
    private volatile boolean mRecording;
    private volatile boolean mPause;
    private Handler mErrorHandler;
    private List<Short> mDataList;
    private int mMaxSize;
    private Thread mThread;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void setErrorHandler(Handler handler) {
        mErrorHandler = handler;
    }

    /** The wave view's sample list, kept to its last maxSize values. */
    public void setDataList(List<Short> dataList, int maxSize) {
        mDataList = dataList;
        mMaxSize = maxSize;
    }

    public void setPause(boolean pause) {
        mPause = pause;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final FileOutputStream out = new FileOutputStream(mFile);
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] pcm = new short[bufferSize / 2];
                byte[] bytes = new byte[bufferSize];
                try {
                    record.startRecording();
                    while (mRecording) {
                        int n = record.read(pcm, 0, pcm.length);
                        if (n < 0) {
                            throw new IOException("read " + n);
                        }
                        if (mPause || n == 0) {
                            continue;
                        }
                        for (int i = 0; i < n; i++) {
                            bytes[2 * i] = (byte) pcm[i];
                            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                        }
                        // The file gets bare little-endian samples with no header, so it is not an
                        // MP3 file, unlike the library, which encodes each buffer to MP3 before
                        // writing.
                        out.write(bytes, 0, 2 * n);
                        keepWave(pcm, n);
                    }
                } catch (IOException | RuntimeException e) {
                    mRecording = false;
                    if (mErrorHandler != null) {
                        mErrorHandler.sendEmptyMessage(ERROR_TYPE);
                    }
                } finally {
                    try {
                        record.stop();
                    } catch (RuntimeException ignored) {
                    }
                    record.release();
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "MP3Recorder");
        mThread.start();
    }

    private void keepWave(short[] pcm, int n) {
        if (mDataList == null) {
            return;
        }
        synchronized (mDataList) {
            mDataList.add(pcm[0]);
            while (mMaxSize > 0 && mDataList.size() > mMaxSize) {
                mDataList.remove(0);
            }
        }
    }

    public void stop() {
        mRecording = false;
        mPause = false;
        if (mThread != null) {
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }
}
