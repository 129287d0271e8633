/*
 * Wraps a SeekBar's user-made progress changes in an RxJava Observable that passes on only the
 * first value in each 30 ms window.
 */
package com.gardevik.rx;

import android.widget.SeekBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CTPRxView {

    /**
     * Each subscription installs its own listener, replacing any listener already on the SeekBar,
     * and disposal sets the listener back to null; the stream never completes or errors on its
     * own.
     */
    public static Observable<Integer> seekChange(final SeekBar seekBar) {
        return Observable.<Integer>create(emitter -> {
            final SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress set from code is not emitted.
                    if (fromUser) {
                        emitter.onNext(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };

            seekBar.setOnSeekBarChangeListener(listener);

            emitter.setDisposable(new Disposable() {
                boolean dis = false;

                @Override
                public void dispose() {
                    seekBar.setOnSeekBarChangeListener(null);
                    dis = true;
                }

                @Override
                public boolean isDisposed() {
                    return dis;
                }
            });
        }).throttleFirst(30, TimeUnit.MILLISECONDS);
    }
}
