/*
 * Downloads every url-to-file-path entry of a map on a pool of five threads and blocks the calling
 * thread until all tasks have ended, then reports through XhrCallback.Done. A failed wait reports
 * false and anything else reports true.
 */
package com.gardevik.lib_bimface;

import com.gardevik.bimface.HttpRequestHandler;
import com.gardevik.bimface.XhrCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpRequestHandlerAndroid extends HttpRequestHandler {

    private ExecutorService executorPool;
    private int _maxTaskNum;
    private XhrCallback _callback;

    @Override
    public void Get(HashMap<String, String> urlMap, XhrCallback callback, boolean sync) {

        _maxTaskNum = urlMap.size();
        _callback = callback;

        // An empty map reports success at once, without creating a pool.
        if(_maxTaskNum == 0) {
            _callback.Done(true);
            return;
        }

        // A new pool is made on each call, and at most five downloads run at the same time.
        executorPool = Executors.newFixedThreadPool(5);  //模拟同时访问5个链接

        Iterator<Map.Entry<String, String>> iterator = urlMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,String> item = iterator.next();
            String url = item.getKey().toString();
            String filePath = item.getValue().toString();
            executorPool.execute(new com.gardevik.bimface.myapplication.DownloadThread(url, filePath));
        }
        // shutdown accepts no new tasks but lets queued ones finish. awaitTermination then blocks
        // with a practically unlimited timeout until they have.
        executorPool.shutdown();

        try {
            executorPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS); //线程池的状态方方法
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt during the wait reports failure; the tasks already queued keep running
            // because the pool is only shut down, not stopped.
            _callback.Done(false);
            return;
        }

        // Reached only after every task has ended.
        _callback.Done(true);
    }
}
