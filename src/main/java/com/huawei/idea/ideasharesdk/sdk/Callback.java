package com.huawei.idea.ideasharesdk.sdk;

/**
 * The result of an asynchronous SDK call.
 *
 * @param <T> what a success carries
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailed(int errorCode, String errorMessage);
}
