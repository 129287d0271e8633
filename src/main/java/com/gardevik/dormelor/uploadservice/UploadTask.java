/*
 * UploadService hands the task its service and parameters through init before run. Subclasses
 * implement upload(), report progress with broadcastProgress and report success by calling
 * broadcastCompleted, which run() itself never calls. cancel() clears a volatile flag that the
 * retry loop checks, so a cancelled task stops retrying and broadcasts CANCELLED once it leaves
 * the loop. broadcastCompleted, broadcastError and broadcastCancelled each tell the service that
 * the task is finished.
 */
package com.gardevik.dormelor.uploadservice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One upload run by UploadService on its pool: tries upload() again after a failure (waiting
 * INITIAL_RETRY_WAIT_TIME, then BACKOFF_MULTIPLIER times longer, at most MAX_RETRY_WAIT_TIME) up
 * to the request's retries, then reports the error and remembers the upload as failed. Progress,
 * completion, error and cancel are broadcast and handed to the upload's delegate on the main
 * thread; at the end the service is told the task is done.
 */
public abstract class UploadTask implements Runnable {

    /**
     * Shared by all tasks and written from pool threads, hence the copy-on-write list; this class
     * only ever adds ids to it.
     */
    private static final List<String> errorUploadRecords = new CopyOnWriteArrayList<>();

    protected UploadService service;
    protected UploadTaskParameters params;
    /**
     * Volatile because cancel() is called from another thread while run() loops on the pool
     * thread.
     */
    protected volatile boolean shouldContinue = true;
    private long lastProgressTime;

    protected void init(UploadService service, Intent intent) throws IOException {
        this.service = service;
        this.params = intent.getParcelableExtra(UploadService.PARAM_TASK_PARAMETERS);
    }

    protected abstract void upload() throws Exception;

    protected abstract void onSuccessfulUpload();

    /**
     * The uploads that failed after all their retries; the next start of the same upload stops
     * the service instead.
     */
    protected static List<String> getErrorUploadRecords() {
        return errorUploadRecords;
    }

    @Override
    public final void run() {
        // attempts counts tries, so with maxRetries 2 upload() runs at most three times: the third
        // failure makes attempts 3 > 2 and reports the error.
        int attempts = 0;
        long errorDelay = UploadService.INITIAL_RETRY_WAIT_TIME;
        while (shouldContinue) {
            attempts++;
            try {
                upload();
                break;
            } catch (Exception exc) {
                // A failure that follows a cancel is neither retried nor reported as an error; the
                // loop ends and CANCELLED is sent.
                if (!shouldContinue) {
                    break;
                }
                if (attempts > params.getMaxRetries()) {
                    errorUploadRecords.add(params.getId());
                    broadcastError(exc);
                    return;
                }
                try {
                    Thread.sleep(errorDelay);
                } catch (InterruptedException e) {
                    shouldContinue = false;
                    Thread.currentThread().interrupt();
                    break;
                }
                // The wait grows geometrically up to MAX_RETRY_WAIT_TIME; for example, with a
                // multiplier of 2 the waits are the initial time, then twice it, then four times
                // it.
                errorDelay = Math.min(errorDelay * UploadService.BACKOFF_MULTIPLIER, UploadService.MAX_RETRY_WAIT_TIME);
            }
        }
        // Any exit from the loop with the flag cleared sends CANCELLED, including an exit right
        // after a successful upload().
        if (!shouldContinue) {
            broadcastCancelled();
        }
    }

    public void cancel() {
        shouldContinue = false;
    }

    protected void broadcastProgress(long uploadedBytes, long totalBytes) {
        long now = System.currentTimeMillis();
        // Throttles progress to one broadcast per PROGRESS_REPORT_INTERVAL milliseconds and drops
        // calls that fall inside the interval.
        if (now - lastProgressTime < UploadService.PROGRESS_REPORT_INTERVAL) {
            return;
        }
        lastProgressTime = now;
        send(BroadcastData.Status.IN_PROGRESS, new UploadInfo(params.getId(), uploadedBytes, totalBytes), null);
    }

    protected void broadcastCompleted() {
        // onSuccessfulUpload runs before the COMPLETED broadcast, so its work is done before
        // listeners hear of completion.
        onSuccessfulUpload();
        send(BroadcastData.Status.COMPLETED, new UploadInfo(params.getId(), 0, 0), null);
        service.taskCompleted(params.getId());
    }

    private void broadcastError(Exception exception) {
        send(BroadcastData.Status.ERROR, new UploadInfo(params.getId(), 0, 0), exception);
        service.taskCompleted(params.getId());
    }

    private void broadcastCancelled() {
        send(BroadcastData.Status.CANCELLED, new UploadInfo(params.getId(), 0, 0), null);
        service.taskCompleted(params.getId());
    }

    private void send(final BroadcastData.Status status, final UploadInfo uploadInfo, final Exception exception) {
        Intent intent = new Intent(UploadService.getActionBroadcast());
        intent.putExtra(UploadService.PARAM_BROADCAST_DATA, new BroadcastData(status, uploadInfo));
        service.sendBroadcast(intent);

        // The broadcast is always sent; the delegate call is extra and is skipped when no delegate
        // is registered for this id.
        final UploadStatusDelegate delegate = UploadService.getUploadStatusDelegate(params.getId());
        if (delegate == null) {
            return;
        }
        // Posted to the main looper so that delegates may touch the UI; they run after this method
        // returns, in the order posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case IN_PROGRESS:
                        delegate.onProgress(uploadInfo);
                        break;
                    case ERROR:
                        delegate.onError(uploadInfo, exception);
                        break;
                    case COMPLETED:
                        delegate.onCompleted(uploadInfo);
                        break;
                    case CANCELLED:
                        delegate.onCancelled(uploadInfo);
                        break;
                }
            }
        });
    }
}
