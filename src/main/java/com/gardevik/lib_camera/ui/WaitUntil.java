/*
 * Re-subscribes to the upstream while its elements still match the predicate, until the wait time
 * passes, then emits the last element seen. With a 2000 ms wait and a predicate that stays true,
 * retries run back to back for about 2000 ms before that element is passed on.
 */
package com.gardevik.lib_camera.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;

/**
 * Description: 用于判断某个事件需要等待多久
 **/
public class WaitUntil<E> implements ObservableTransformer<E,E> {
    private static final String TAG = "WaitUntil";
    Predicate<E> mPredicate;
    private long mWaitTime;
    private E mPhoto;
    private long startTime;

    public WaitUntil(long waitTime, Predicate<E> predicate) {
        mWaitTime = waitTime;
        mPredicate = predicate;
    }

    @Override
    public ObservableSource<E> apply(Observable<E> upstream) {
        // Timing starts when the transformer is applied, not when the chain is subscribed.
        startTime = System.currentTimeMillis();
        return upstream.flatMap(photo -> {
            mPhoto = photo;
            // A matching element is turned into an error so that retry re-subscribes to the
            // upstream.
            if (mPredicate.test(photo))
                throw new Exception("not drawn");

            return Observable.just(mPhoto);
        }).retry(e -> {
            return System.currentTimeMillis() - startTime <= mWaitTime;
        }).onErrorReturn(e -> {
            // Once the time is up, the last element seen is emitted even though it still matches.
            return mPhoto;
        });
    }
}
