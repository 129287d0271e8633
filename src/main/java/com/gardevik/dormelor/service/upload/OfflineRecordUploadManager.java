/*
 * Singleton that takes pending offline records from the tenant database and runs each one as an
 * OfflineRecordUploadTask on a thread pool, with at most CONCURRENT_COUNT tasks at a time.
 * startUpload fills the free slots. Each finishing task calls onFinish, which removes it and fills
 * the slots again, so uploading goes on until the query returns nothing. Ids already dispatched
 * are kept in mUploadHistory and passed to the query to exclude them. stopUpload sets shutDown,
 * stops running tasks and clears the history once none remain.
 */
package com.gardevik.dormelor.service.upload;

import android.util.Log;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class OfflineRecordUploadManager {
    private final static String TAG = "OfflineRecordUploadMana";

    /**
     * The instance is created when getInstance first touches Inner, through JVM class
     * initialization.
     */
    static class Inner {
        public static OfflineRecordUploadManager sInstance = new OfflineRecordUploadManager();
    }

    //实例化对象
    public static OfflineRecordUploadManager getInstance() {
        return OfflineRecordUploadManager.Inner.sInstance;
    }

    //线程池
    private ThreadPoolExecutor uploadThreadPool;
    private final BlockingQueue<Runnable> uploadTasksQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * This is half the processor count, which is 0 on a single-core device; the constructor then
     * replaces it with 4.
     */
    private int CONCURRENT_COUNT = Runtime.getRuntime().availableProcessors() / 2;//设置并发初始值
    /**
     * Passed to the record query as its error-count limit.
     */
    private final int MAX_ERROR_COUNT = 50;
    public static int KEEP_ALIVE_TIME_IN_SECONDS = 60;//空闲线程保活时间
    /**
     * A copy-on-write list lets stopUpload iterate while worker threads remove finished tasks
     * through onFinish.
     */
    protected List<BaseUploadTask> mRunningTask = new CopyOnWriteArrayList<>();
    private boolean shutDown = false;
    /**
     * Ids of records already handed to tasks; null until the first batch.
     */
    private List<String> mUploadHistory;

    /**
     * The pool itself has no bound. With zero core threads and a SynchronousQueue, each execute
     * hands its task straight to an idle or new thread, and idle threads exit after
     * KEEP_ALIVE_TIME_IN_SECONDS, so only uploadExecute limits parallel uploads.
     */
    private OfflineRecordUploadManager() {
        if (CONCURRENT_COUNT <= 0) {
            CONCURRENT_COUNT = 4;
        }
        //上传的线程池，多个同时执行
        uploadThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, KEEP_ALIVE_TIME_IN_SECONDS, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    // Numbers thread names 1, 2, 3 and so on, in creation order.
                    private final AtomicInteger atomicInteger = new AtomicInteger(0);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "OfflineRecord-Upload-Thread-" + atomicInteger.incrementAndGet());
                    }
                });
    }

    public void startUpload() {
        shutDown = false;
        uploadExecute();
    }

    /**
     * Tasks stop retrying, but their finish callbacks still reach uploadExecute, which returns
     * early while shutDown is set. Once no task is running the history is cleared, letting the
     * next start send the same records again.
     */
    public synchronized void stopUpload() {
        shutDown = true;
        for (BaseUploadTask task : mRunningTask) {
            task.stop();
        }
        clearHistoryWhenIdle();
    }

    private void clearHistoryWhenIdle() {
        if (mRunningTask.isEmpty() && mUploadHistory != null) {
            mUploadHistory.clear();
        }
    }

    /**
     * 单个任务上传完成，从任务列表中去除，然后再次选择一个
     */
    public void onFinish(BaseUploadTask baseUploadTask) {
        // Removing first frees the slot that the next batch size is computed from.
        mRunningTask.remove(baseUploadTask);
        uploadExecute();
    }

    /**
     * Synchronized so that tasks finishing on several threads do not all read the same running
     * count and dispatch too many.
     */
    private synchronized void uploadExecute() {
        if (shutDown) {
            clearHistoryWhenIdle();
            return;
        }
        List<OfflineRecord> records = null;

        // The second argument tells the helper whether the current network type is WWAN.
        ArrayList<String> allowUploadAppIds = TenantDBHelper.getInstance().findAllowUploadAppAppIds(
                CloudTAddress.getSiteDomain().toLowerCase(),
                "WWAN".equals(CommonUtils.getNetworkType(DormeLorApplication.getContext())));

        // Always appended, so the list is never empty at the size check below.
        allowUploadAppIds.add("local.test");

        if (allowUploadAppIds.size() > 0) {
            // Example: with 4 slots and 3 running tasks, at most one record is requested; with 4
            // running, nothing is fetched.
            int count = CONCURRENT_COUNT - mRunningTask.size();
            if (count < 1)
                return;

            // Excluding dispatched ids stops a record that is still uploading, or one already sent
            // in this run, from being picked again.
            Object[] ids = mUploadHistory != null ? mUploadHistory.toArray() : new Object[0];
            records = TenantDBHelper.getInstance().needUploadOfflineRecords(count,
                    CloudTAddress.getSiteDomain().toLowerCase(),
                    DormeLorApplication.getUserId_2(),
                    allowUploadAppIds,
                    MAX_ERROR_COUNT,
                    ids);
        }

        // With nothing left and no task running, uploading idles until the next startUpload.
        if (records == null || records.size() <= 0) {
            if (mRunningTask.size() == 0) {
                Log.e(TAG, "uploadExecute finished");
            }
        }
        else {
            if (mUploadHistory == null) {
                mUploadHistory = new ArrayList<>();
            }

            for (OfflineRecord record : records) {
                // The id is recorded and the task listed before execute, so the task's finish
                // callback always finds it in mRunningTask.
                mUploadHistory.add(record.getRecordId());
                OfflineRecordUploadTask task = new OfflineRecordUploadTask(this, record);
                mRunningTask.add(task);
                uploadThreadPool.execute(task);
            }
        }
    }
}
