/*
 * Adapts an RxJava DisposableObserver to a ProgressCallBack by forwarding the start, each emitted
 * item, completion and errors to the callback. With a null callback every event is dropped.
 */
package com.gardevik.http.download;

import io.reactivex.observers.DisposableObserver;

/**
 * 功能：文件下载 订阅者 实现类
 */
public class DownLoadSubscriber<T> extends DisposableObserver<T> {

    /**
     * May be null; each handler checks it before forwarding.
     */
    private ProgressCallBack fileCallBack;

    public DownLoadSubscriber(ProgressCallBack fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    /**
     * 订阅开始时调用该方法
     */
    @Override
    public void onStart() {
        // DisposableObserver calls onStart once from onSubscribe, so the callback hears about the
        // start before any item arrives.
        super.onStart();
        if (fileCallBack != null) {
            fileCallBack.onStart();
        }
    }

    @Override
    public void onComplete() {
        if (fileCallBack != null) {
            fileCallBack.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (fileCallBack != null) {
            fileCallBack.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (fileCallBack != null) {
            // Every emitted item is reported as onSuccess, so a stream of several items calls it
            // several times.
            fileCallBack.onSuccess(t);
        }
    }

}
