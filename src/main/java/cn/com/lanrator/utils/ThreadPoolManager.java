/*
 * Lazily created singleton holding a pool of four threads. addTask queues the runnable; at most
 * four tasks run at once and the rest wait in an unbounded queue.
 */
package cn.com.lanrator.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the meeting's background work (uploads, HTTP calls).
 */
public class ThreadPoolManager {

    private static ThreadPoolManager sInstance;
    private final ExecutorService mPool = Executors.newFixedThreadPool(4);

    /**
     * The method is synchronized so that two threads calling it first cannot each create a pool.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    public void addTask(Runnable task) {
        mPool.execute(task);
    }
}
