/*
 * Downloads one URL into one file with OkHttp, as a task for an executor. run builds its own
 * client, fetches the response synchronously and streams the body into the file. A non-success
 * status writes nothing, and any exception is swallowed, so the task ends without reporting
 * failure.
 */
package com.gardevik.lib_bimface;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadThread implements Runnable {
    private String _url;
    private String _filePath;

    public DownloadThread(String url, String filePath)
    {
        _url = url;
        _filePath = filePath;
    }

    /**
     * synchronized locks only this instance, so separate tasks still download in parallel.
     */
    @Override
    public synchronized void run()
    {
        try {
            // A new client for each task, with 1000-second connect, read and write timeouts,
            // roughly 16.7 minutes each.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.SECONDS)
                    .readTimeout(1000, TimeUnit.SECONDS)
                    .writeTimeout(1000, TimeUnit.SECONDS)
                    .build();
            Response response = client.newCall(new Request.Builder().url(_url).build()).execute();
            try {
                // Any status outside 200 to 299 returns before the file is opened, so no file is
                // created or overwritten.
                if (!response.isSuccessful()) {
                    return;
                }

                // Okio.sink on a File opens it through a FileOutputStream, which truncates an
                // existing file; a missing parent folder throws, and the outer catch absorbs it.
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(new File(_filePath)));
                try {
                    bufferedSink.writeAll(response.body().source());
                } catch (IOException e) {
                    // A broken transfer leaves no partial file behind.
                    new File(_filePath).delete();
                    // Rethrown after the delete so the outer catch ends the task; the finally
                    // block still closes the sink.
                    throw e;
                } finally {
                    bufferedSink.close();
                }
            } finally {
                // Closing the response releases the connection on every path, including the early
                // return.
                response.close();
            }
        }
        catch (Exception e)
        {
        }
    }
}
