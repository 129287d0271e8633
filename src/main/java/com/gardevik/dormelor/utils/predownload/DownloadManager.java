/*
 * Runs downloads keyed by task id. Each task runs in a Downloader, either on a shared pool through
 * download or on its own thread through downloadPriority. The Downloader reports back through
 * SimpleDownloadCallback, which forwards events to the listeners registered for that id. Two
 * concurrent maps hold the shared state: started tasks from prepare until success or failure, and
 * the listeners for each id. Both entries are cleared together when a task finishes, so the same
 * id can be started again. Checks for a waiting task rely on Downloader.equals, which compares
 * only task ids.
 */
package com.gardevik.dormelor.utils.predownload;

import com.gardevik.utils.LogUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载主入口，管理下载队列和下载任务的回调通知
 */
public class DownloadManager {

    private static final String TAG = "DownloadManagerPre";
    private static DownloadManager downloadManager;
    //当前的线程池，用于管理当前正在下载的，最多保存3个任务
    private static final int MAX_SIZE = 3;
    private final ThreadPoolExecutor executor;
    //下载任务，保存任务，判断当前已经存在你需要下载的任务
    private final Map<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<>();
    //下载监听保存
    private final Map<String, CopyOnWriteArrayList<DownloadListener>> downloadListenersMap =
            new ConcurrentHashMap<>();
    //任务队列
    private final LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();

    /**
     * Creates the single instance on the first call; the lock is taken only while the instance is
     * still null.
     */
    public static DownloadManager getInstance() {
        if (null == downloadManager) {
            synchronized (DownloadManager.class) {
                if (null == downloadManager) {
                    downloadManager = new DownloadManager();
                }
            }
        }
        return downloadManager;
    }

    private DownloadManager() {
        // With an unbounded LinkedBlockingQueue a ThreadPoolExecutor only grows beyond its core
        // size when the queue is full, so at most three pool tasks run at once and the rest wait
        // in linkedBlockingQueue.
        executor = new ThreadPoolExecutor(MAX_SIZE, Integer.MAX_VALUE,
                0, TimeUnit.SECONDS,
                linkedBlockingQueue);
    }

    public synchronized void download(DownloadTask task, DownloadListener callback) {
        // Built so it can be matched by task id against the waiting queue, and to be run if the
        // task is new.
        Downloader downloader = new Downloader(task, new SimpleDownloadCallback());
        // A download with the same id already waiting means this call returns without registering
        // its callback.
        if (linkedBlockingQueue.contains(downloader)) {
            //已经在队列里面了
            return;
        }
        // A task enters the map only once its Downloader reaches onDownloadPrepare, so for a
        // prepared or running id this call does nothing and the callback is not registered.
        if (!downloadTaskMap.containsKey(task.getId())) {
            //如果这个任务还没开始下载,直接来判断下载的队列中是否存在，不存在就加上开始下载
            addListener(task, callback);
            executor.execute(downloader);
        }
    }

    /*
     * 1、如果该任务没有开始下载：直接下载
     * 2、如果当前有任务正在下载：
     *       2.1、如果当前下载的就是本身：直接回调
     *       2.2、如果当前下载的不是本身：执行下载（默认会下载完上一个任务再执行该任务）
     * */
    public synchronized void downloadPriority(DownloadTask task, DownloadListener callback) {
        Downloader downloader = new Downloader(task, new SimpleDownloadCallback());
        // Neither waiting nor started, so it runs at once on its own thread, outside the pool's
        // limit of three.
        if (!linkedBlockingQueue.contains(downloader) && !downloadTaskMap.containsKey(task.getId())) {
            //当前没有在下载队列中，并且没有在已开始的任务中
            addListener(task, callback);
            new Thread(downloader).start();
            LogUtils.i(TAG, "STATUS_NEW");
        } else if (!linkedBlockingQueue.contains(downloader) && downloadTaskMap.containsKey(task.getId())) {
            DownloadTask oldTask = downloadTaskMap.get(task.getId());
            // A waiting task is taken out of the pool queue and started at once on its own thread
            // with the new task object.
            if (oldTask.getStatus() == Downloader.STATUS_WAITING) {
                executor.remove(downloader);
                addListener(task, callback);
                new Thread(downloader).start();
                LogUtils.i(TAG, "STATUS_WAITING:" + oldTask.getStatus());
            } else if (oldTask.getStatus() == Downloader.STATUS_DOWNLOADING
                    || oldTask.getStatus() == Downloader.STATUS_PREPARING) {
                // Already running: only the listener is added, so it gets the remaining progress
                // and the final result.
                addListener(task, callback);
                LogUtils.i(TAG, "STATUS_DOWNLOADING_PREPARING:" + oldTask.getStatus());
            } else if (oldTask.getStatus() == Downloader.STATUS_ERROR) {
                // A task with error status is started again on a new thread with the new task
                // object.
                addListener(task, callback);
                new Thread(downloader).start();
                LogUtils.i(TAG, "STATUS_ERROR:" + oldTask.getStatus());
            } else if (oldTask.getStatus() == Downloader.STATUS_DOWNLOADED) {
                // Already downloaded: the caller is told at once with the stored task and is not
                // registered.
                callback.onDownloadSuccess(oldTask);
                LogUtils.i(TAG, "STATUS_DOWNLOADED:" + oldTask.getStatus());
            }
        } else if (linkedBlockingQueue.contains(downloader)) {
            addListener(task, callback);
            // remove succeeds only while the downloader still waits in the queue; if a pool thread
            // took it first, it runs there and the listener added above still gets its events.
            if (executor.remove(downloader)) {
                new Thread(downloader).start();
            }
            LogUtils.i(TAG, "STATUS_DOWNLOAD_NOW");
        }
    }

    /**
     * 给Map中添加监听器
     *
     * @param task     任务
     * @param callback 下载状态的回调
     */
    private void addListener(DownloadTask task, DownloadListener callback) {
        // A null callback is ignored, and the task still runs.
        if (callback != null) {
            CopyOnWriteArrayList<DownloadListener> downloadListeners =
                    downloadListenersMap.get(task.getId());
            // Covers both an unknown id and an empty list. The lock held by the synchronized
            // download methods keeps this get-then-put from racing with them or with the clearing
            // done under the same lock.
            if (ObjectUtils.isEmpty(downloadListeners)) {
                CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
                listeners.add(callback);
                downloadListenersMap.put(task.getId(), listeners);
            } else {
                downloadListeners.add(callback);
            }
        }
    }

    //下载状态回调
    class SimpleDownloadCallback implements Downloader.DownloadCallback {

        /**
         * Called on the worker thread before the request is sent; from now on download skips this
         * id.
         */
        @Override
        public void onDownloadPrepare(DownloadTask task) {
            // 将当前任务保存
            downloadTaskMap.put(task.getId(), task);
            LogUtils.i(TAG, "Download:onDownloadPrepare:" + task.getUrl());
        }

        @Override
        public void onDownloadSuccess(DownloadTask task) {
            LogUtils.i(TAG, "Download:onDownloadSuccess:" + task.getUrl());
            //获得自己任务的下载状态更新回调
            List<DownloadListener> listeners;
            // Takes the same monitor as the download methods, so a new request for this id sees
            // both maps cleared together.
            synchronized (DownloadManager.this) {
                //移除监听
                listeners = downloadListenersMap.remove(task.getId());
                //移除任务
                downloadTaskMap.remove(task.getId());
            }
            // Listeners are dropped before the final callback. The task is removed even if it had
            // no listeners, so the same id can be downloaded again.
            if (!ObjectUtils.isEmpty(listeners)) {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadSuccess(task);
                }
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, long readLength, long countLength) {
            // Called for each buffer read, without the lock; CopyOnWriteArrayList lets listeners
            // be added while this loop iterates.
            List<DownloadListener> listeners = downloadListenersMap.get(task.getId());
            if (!ObjectUtils.isEmpty(listeners)) {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadProgress(task, readLength, countLength);
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, String msg) {
            LogUtils.i(TAG, "Download:onDownloadFailed:" + task.getUrl() + ":" + msg);
            List<DownloadListener> listeners;
            // Both entries are cleared under the lock as on success, and listeners are then told
            // outside it, so a listener may start the same id again from this callback.
            synchronized (DownloadManager.this) {
                //移除监听
                listeners = downloadListenersMap.remove(task.getId());
                //移除任务
                downloadTaskMap.remove(task.getId());
            }
            if (!ObjectUtils.isEmpty(listeners)) {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadFailed(task, msg);
                }
            }
        }
    }
}
