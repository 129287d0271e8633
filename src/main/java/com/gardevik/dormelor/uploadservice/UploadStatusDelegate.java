package com.gardevik.dormelor.uploadservice;

/**
 * Handles callback methods during/after the upload process.
 *
 */
public interface UploadStatusDelegate {
    /**
     * Called when an error arises during upload process.
     *
     * @param uploadInfo
     * @param error
     */
    void onError(final UploadInfo uploadInfo, final Exception error);

    /**
     * Called when uploads have been completed successfully.
     *
     * @param uploadInfo
     */
    void onCompleted(final UploadInfo uploadInfo);

    /**
     * Called when uploads have been canceled.
     *
     * @param uploadInfo
     */
    void onCancelled(final UploadInfo uploadInfo);

    /**
     * Called after uploads progress changes.
     *
     * @param uploadInfo
     */
    void onProgress(final UploadInfo uploadInfo);
}
