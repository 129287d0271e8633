package com.gardevik.utils;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 的线程切换与生命周期绑定
 */
public class RxUtils {

    /**
     * 生命周期绑定: the subscription ends with the page's matching lifecycle event.
     *
     * @param lifecycle an Activity / Fragment context that is a LifecycleProvider
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(Context lifecycle) {
        if (lifecycle instanceof LifecycleProvider) {
            return ((LifecycleProvider) lifecycle).bindToLifecycle();
        }
        throw new IllegalArgumentException("context not the LifecycleProvider type");
    }

    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleProvider lifecycle) {
        return lifecycle.bindToLifecycle();
    }

    /**
     * The subscription ends when the page is destroyed.
     */
    public static <T> LifecycleTransformer<T> bindToLifecycleUtilDestroy(LifecycleProvider lifecycle) {
        return ((LifecycleProvider<Lifecycle.Event>) lifecycle).bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 线程调度: work on io, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return schedulersTransformer(true);
    }

    /**
     * @param observeOnMain results on the main thread (else on io as well)
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer(boolean observeOnMain) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(observeOnMain ? AndroidSchedulers.mainThread() : Schedulers.io());
    }
}
