/*
 * Services Get by reading each map entry as a URL and the file path to save it to, and downloading
 * all entries on a fixed pool of five threads. The calling thread blocks until the pool finishes,
 * then reports Done(true); no per-download result is collected.
 */
package com.gardevik.dormelor.bimface;

import com.gardevik.bimface.HttpRequestHandler;
import com.gardevik.bimface.XhrCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpRequestHandlerAndroid  extends HttpRequestHandler {

    private XhrCallback _callback;
    private ExecutorService executorPool;
    private int _maxTaskNum;
    @Override
    public void Get(HashMap<String, String> parameters, final XhrCallback callback, boolean urlEncoded){

        _maxTaskNum = parameters.size();
        _callback = callback;
        // An empty map reports success at once without creating a pool.
        if (_maxTaskNum == 0)
        {
            _callback.Done(true);
            return;
        }


        executorPool = Executors.newFixedThreadPool(5);
        // download the files on a pool of 5 threads
        Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry<String, String> entry = iter.next();
            String url = entry.getKey().toString();
            String filePath = entry.getValue().toString();

            executorPool.execute(new com.gardevik.bimface.myapplication.DownloadThread(url, filePath));
        }

        // after submitting all the tasks, stop accepting new ones
        executorPool.shutdown();

        // block until all downloads have finished
        try {
            // Long.MAX_VALUE nanoseconds is about 292 years, so the wait is effectively unbounded;
            // an interruption reports Done(false) instead.
            executorPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            _callback.Done(false);
            return;
        }

        _callback.Done(true);
    }

}
