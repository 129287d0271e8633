/*
 * Streams an HTTP GET into a local file and reports progress to an optional listener. The request
 * is built from the url plus optional JSON headers and runs synchronously with execute. The body
 * is copied in 8 KB chunks, and a running byte total is passed to the listener after each chunk.
 * Parent directories of the target file are created first. A non-success status or a missing body
 * throws IOException before the file is touched.
 */
package com.gardevik.dormelor.utils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file on the calling thread, reporting the bytes read; the last report has
 * done = true.
 */
public class OkhttpProgress {

    /**
     * One client per instance, shared by every download made through it.
     */
    private final OkHttpClient client = new OkHttpClient();

    public void download(String url, String fileName, ProgressListener listener) throws IOException {
        download(url, null, fileName, listener);
    }

    /**
     * @param headers request headers (name → value), may be null
     */
    public void download(String url, JSONObject headers, String fileName, ProgressListener listener) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        // Each JSON key becomes a header and optString turns its value into text, so 5 is sent as
        // "5". addHeader keeps earlier values under the same name.
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.addHeader(key, headers.optString(key));
            }
        }
        // execute blocks until headers arrive. try-with-resources closes the response, and with it
        // the body, on every path, including the throw below.
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            File file = new File(fileName);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // This is -1 when the server sends no length, so the check in the loop never matches
            // and every chunk is reported.
            long contentLength = body.contentLength();
            long read = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // With a length of 20000 and chunks of 8192, 8192 and 3616, the updates are
                    // 8192 and 16384. The chunk that reaches 20000 is skipped here and reported
                    // once below as done.
                    if (listener != null && read != contentLength) {
                        listener.update(read, contentLength, false);
                    }
                }
            }
            // Runs only after both streams closed without error, so done means the file is fully
            // written.
            if (listener != null) {
                listener.update(read, contentLength, true);
            }
        }
    }

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
