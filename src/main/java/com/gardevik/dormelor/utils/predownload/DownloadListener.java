package com.gardevik.dormelor.utils.predownload;

/**
 * 下载状态的回调
 */
public interface DownloadListener {
    /**
     * 进度
     * @param readLength 已下载的长度
     * @param countLength 总长度
     */
    void onDownloadProgress(DownloadTask task, long readLength, long countLength);

    /**
     * 下载成功
     */
    void onDownloadSuccess(DownloadTask task);

    /**
     * 下载异常
     */
    void onDownloadFailed(DownloadTask task, String msg);
}
