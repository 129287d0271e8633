/*
 * Callbacks for a download: start, completion, a result of type T, and an error.
 */
package com.gardevik.http.download;

/**
 * 下载过程回调
 */
public interface ProgressCallBack<T> {

    void onStart();

    void onCompleted();

    void onSuccess(T t);

    void onError(Throwable e);
}
