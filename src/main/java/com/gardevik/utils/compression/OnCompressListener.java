/*
 * Listener for a compression run, notified on start, on success with a File, or on error.
 */
package com.gardevik.utils.compression;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
