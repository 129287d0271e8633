/*
 * Downloads a map of URL to file path on a pool of five threads, one DownloadThread per file, and
 * blocks the calling thread until the pool has drained before calling the callback. Files that
 * already exist are skipped unless forceDownload is set.
 */
package com.gardevik.bimface.myapplication;

import com.gardevik.bimface.HttpRequestHandler;
import com.gardevik.bimface.XhrCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpRequestHandlerAndroid extends HttpRequestHandler {
    private XhrCallback _callback;
    private int _maxTaskNum;
    private ExecutorService executorPool;
    private final int CORE_POOL_SIZE = 5;//核心工作线程池中最大线程数量
    private final int MAX_POOL_SIZE = 5; //最大工作线程数目
    private final int BLOCK_SIZE = 2;//任务队列的长度
    private final long KEEP_ALIVE_TIME = 60;//空闲线程超时销毁的时间
    private int _taskIndex = 0;
    @Override
    public void Get(HashMap<String, String> urls, XhrCallback callback, boolean forceDownload) {
        int filesNum = urls.size();
        _maxTaskNum = filesNum;
        _callback = callback;

        // An empty map completes at once with Done(true), without creating a pool.
        if (filesNum == 0 ) {
            callback.Done(true);
            return;
        }
        //创建线程池
        executorPool = Executors.newFixedThreadPool(5);
        for(Map.Entry<String, String> entry: urls.entrySet()){
            String url = entry.getKey().toString();
            String savedFile = entry.getValue().toString();

            File f = new File(savedFile);
            if (!forceDownload && f.exists()) {
                System.out.println(savedFile + " existed skip download");
                continue;
            }
            DownloadThread downloadThread = new DownloadThread(url, savedFile);
            executorPool.execute(downloadThread);
        }
        // shutdown lets queued tasks finish but accepts no new ones; awaitTermination then waits
        // with effectively no time limit.
        executorPool.shutdown();
        try {
            executorPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            _callback.Done(false);
            return;
        }

        // DownloadThread handles its own failures, so true here means every task ran, not that
        // every file was written.
        _callback.Done(true);
    }

    public HttpRequestHandlerAndroid()
    {
    }

}
