/*
 * Uploads one file as a multipart/form-data POST, trying the request's mIMFileHttpUrl addresses in
 * order and stopping at the first that answers with a status below 400. uploadFile loops over the
 * addresses and catches each failure so the next one is tried. post writes the form fields, then
 * the file part while reporting progress, then reads the whole reply. The reply goes through
 * request.jsonParser when one is set, else it is returned as text; null means no address
 * succeeded. The call blocks on network I/O, so it has to run off the main thread.
 */
package cn.com.lanrator.uploadImg;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import cn.com.lanrator.vo.Request;

/**
 * Posts a file with the request's form fields (multipart/form-data) to the first of the request's
 * file-server addresses that answers, and returns the answer as the request's parser reads it.
 */
public class ACIMFileUploadHttpUtils1 {

    private static final String TAG = "ACIMFileUploadHttpUtils";

    /**
     * Called on the uploading thread after each chunk of up to 8192 file bytes, with the bytes
     * sent so far and the file length; e.g. a 20000-byte file reports 8192, 16384 and then 20000.
     */
    public interface OnHttpProgressUtilListener {
        void onProgress(long sent, long total);
    }

    public static Object uploadFile(OnHttpProgressUtilListener listener, File file, Request request, String fileKey) {
        if (request.mIMFileHttpUrl == null) {
            // With no address list nothing is tried, and the caller gets null just as when every
            // address fails.
            return null;
        }
        for (String url : request.mIMFileHttpUrl) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            try {
                String answer = post(listener, url, file, request.requestDataMap, fileKey);
                return request.jsonParser == null ? answer : request.jsonParser.parseJSON(answer);
            } catch (Exception e) {
                Log.e(TAG, "upload to " + url + " failed: " + e);
            }
        }
        return null;
    }

    private static String post(OnHttpProgressUtilListener listener, String url, File file, Map<String, String> fields,
                               String fileKey) throws Exception {
        // A random UUID separates the parts, so it practically never occurs inside the field
        // values or the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Closing this stream at the end of the block completes the request body before
        // getResponseCode waits for the answer.
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            if (fields != null) {
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                    // String.valueOf sends a null field value as the text "null" rather than
                    // failing.
                    out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            out.writeBytes("--" + boundary + "\r\n");
            out.write(("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            // total is the file length read before streaming and is the denominator of every
            // progress call.
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onProgress(sent, total);
                    }
                }
            }
            // The trailing "--boundary--" line closes the multipart body; without it the server
            // cannot tell that the file part is complete.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
        }
        int code = conn.getResponseCode();
        // An error status delivers its body on the error stream, which can be null, and the read
        // loop checks for that.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while (in != null && (n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        // The error body is read but discarded; the exception makes uploadFile try the next
        // address.
        if (code >= 400) {
            throw new IllegalStateException("HTTP " + code);
        }
        return body.toString("UTF-8");
        } finally {
            // The connection is released on every path, including when an exception is thrown.
            conn.disconnect();
        }
    }
}
