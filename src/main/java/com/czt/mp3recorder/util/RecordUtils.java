/*
 * Records MP3 audio to a file through one shared instance and stops it on its own after a time
 * limit. startRecord sets the path and remaining time, starts the recorder and begins a one-second
 * interval. Each tick subtracts 1000 from the remaining time, and at zero or below it stops the
 * recording and hands the saved path to the listener. stopRecord cancels the interval, stops the
 * recorder and clears the path, the listener and the recorder, so a listener must be set again
 * before each recording it should hear about.
 */
package com.czt.mp3recorder.util;

import com.gardevik.utils.RxUtils;
import com.lordelin.recordlib.view.MP3Recorder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RecordUtils {

    private static final RecordUtils recordUtils = new RecordUtils();

    private RecordUtils() {
    }

    public static RecordUtils getInstance() {
        return recordUtils;
    }

    private MP3Recorder mRecorder;

    private Disposable disposable;

    private int leftTime;

    private String path;

    private AutoEndListener listener;

    public void setListener(AutoEndListener listener) {
        this.listener = listener;
    }

    /**
     * maxLength is in milliseconds, since each tick removes 1000. With 3500, the ticks leave 2500,
     * 1500, 500 and then -500, so recording ends at the fourth tick, about four seconds in.
     * Returns 0 when started, or -1 if a recording is already running, which is left untouched.
     */
    public int startRecord(String path, int maxLength) throws Exception {
        if (!isRecording()) {
            this.path = path;
            this.leftTime = maxLength;
            // stopRecord nulls the recorder, so each new recording after a stop gets a recorder
            // bound to the new path.
            if (mRecorder == null) {
                mRecorder = new MP3Recorder(new File(path));
            }
            // The countdown is started right after the recorder, so the first tick comes about one
            // second after start.
            mRecorder.start();
            countDown();
            return 0;
        }
        return -1;
    }

    public String getSavePath() {
        return path;
    }

    public void stopRecord() {
        dispose();
        if (mRecorder != null) {
            mRecorder.stop();
            this.path = null;
            listener = null;
            mRecorder = null;
        }
    }

    public boolean isRecording() {
        if (mRecorder != null) {
            return mRecorder.isRecording();
        } else {
            return false;
        }
    }

    private void countDown() {
        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .compose(RxUtils.<Long>schedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        leftTime = leftTime - 1000;
                        if (leftTime <= 0) {
                            // Keep path and listener before stopRecord, because stopRecord nulls
                            // both.
                            String endPath = path;
                            AutoEndListener endListener = listener;
                            stopRecord();
                            if (endListener != null) {
                                endListener.autoEnd(endPath);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error in the interval stops the recording without calling the
                        // listener.
                        stopRecord();
                    }
                });
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface AutoEndListener {
        void autoEnd(String path);
    }

}
