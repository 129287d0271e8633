/*
 * Callbacks that a print job reports through: page completion, page-number timeout, abnormal
 * status and progress.
 */
package com.melbebex.www.jcprintersdk.callback;

/**
 * @description PageCompleted完成回调
 */
public interface PrintCallback {
    void onPrintPageCompleted();

    void onPageNumberReceivingTimeout();

    void onAbnormalResponse(int status);

    void onPrintProgress(int process);
}
