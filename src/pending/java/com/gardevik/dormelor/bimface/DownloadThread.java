/*
 * Downloads one URL into a file when run, on whatever thread runs it. A new OkHttp client with
 * 1000-second timeouts executes the request synchronously, and a successful response body is
 * streamed into the file. Any exception is swallowed, so callers cannot tell from run whether the
 * file was written.
 */
package com.gardevik.dormelor.bimface;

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
        super();
        _url = url;
        _filePath = filePath;
    }

    @Override
    public synchronized  void run() {
        try {
            Request request = new Request.Builder().url(_url).build();

            Response response = new OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.SECONDS)
                    .readTimeout(1000, TimeUnit.SECONDS)
                    .writeTimeout(1000, TimeUnit.SECONDS)
                    .build().newCall(request).execute();

            try {
                // A non-success status returns before the file is opened, leaving any existing
                // file untouched.
                if (!response.isSuccessful()) {
                    return;
                }
                BufferedSink sink = Okio.buffer(Okio.sink(new File(_filePath)));
                try {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    // A broken transfer leaves no partial file behind.
                    new File(_filePath).delete();
                    // The rethrown error reaches the outer catch and is dropped there.
                    throw e;
                } finally {
                    sink.close();
                }
            } finally {
                response.close();
            }
        }
        catch (Exception ex)
        {
        }
    }
}
