/*
 * Decorates a RequestBody so that the bytes actually written to the network are counted and passed
 * to a listener. Content type and length come from the wrapped body unchanged. writeTo puts a
 * counting ForwardingSink in front of the real sink and lets the wrapped body write through a
 * buffer over it.
 */
package com.gardevik.dormelor.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written while it is sent.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. When it is -1 (unknown), done never becomes true.
        final long contentLength = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwards first, so a write that throws is not counted. For a 10000-byte body,
                // done is true exactly when the total reaches 10000.
                super.write(source, byteCount);
                written += byteCount;
                if (progressListener != null) {
                    progressListener.onProgress(written, contentLength, written == contentLength);
                }
            }
        };
        // The wrapped body writes into this buffer, not straight into the counting sink.
        BufferedSink bufferedSink = Okio.buffer(counting);
        requestBody.writeTo(bufferedSink);
        // Pushes the bytes still held in the buffer through the counting sink. Without it the last
        // bytes, and so the final progress report, would not reach the sink before writeTo
        // returns.
        bufferedSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytesWrite, long contentLength, boolean done);
    }
}
