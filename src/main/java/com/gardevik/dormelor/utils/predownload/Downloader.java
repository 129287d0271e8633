/*
 * Downloads one task's URL into a file named by the task in its destination directory. A zipped
 * file is then unpacked when the task has an app table, and the outcome is reported through
 * DownloadCallback. run sets PREPARING and calls onDownloadPrepare before the request. The status
 * then moves to DOWNLOADING, DOWNLOADED or ERROR, and the matching callback follows each change.
 * All downloaders share one OkHttpClient. Equality is by task id alone, which lets a queue find a
 * waiting downloader using a newly built one.
 */
package com.gardevik.dormelor.utils.predownload;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.utils.AssetsUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载器的任务，先构建下载前的状态。
 * 实际的下载任务
 */
public class Downloader implements Runnable {
    /**
     * Created once and shared by all downloaders, so they use one connection pool and one cookie
     * jar.
     */
    private static OkHttpClient okHttpClient;
    private final String fileName;
    private final String url;
    private final DownloadCallback callback;
    private final DownloadTask task;

    //下载状态枚举
    public static final int STATUS_WAITING = 0;//等待中
    public static final int STATUS_PREPARING = 1;//准备中
    public static final int STATUS_DOWNLOADING = 2;//下载中
    public static final int STATUS_DOWNLOADED = 3;//下载完成
    /**
     * DownloadManager.downloadPriority picks its action from these values; this class never sets
     * WAITING.
     */
    public static final int STATUS_ERROR = 4;//下载错误

    public static OkHttpClient getOkhttpClient() {
        if (okHttpClient == null) {
            synchronized (Downloader.class) {
                if (okHttpClient == null) {
                    // Connect timeout is 15 seconds and read timeout 30 seconds, given in
                    // milliseconds.
                    okHttpClient = new OkHttpClient.Builder()
                            .cookieJar(new JavaNetCookieJar())
                            .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)//设置连接超时时间
                            .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)//读取超时
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    public Downloader(DownloadTask task, DownloadCallback callback) {
        this.task = task;
        this.callback = callback;
        this.fileName = task.getFileName();
        this.url = task.getUrl();
    }

    @Override
    public void run() {
        // The status is set before onDownloadPrepare, so the task shows PREPARING as soon as the
        // manager stores it in its map.
        task.setStatus(STATUS_PREPARING);
        callback.onDownloadPrepare(task);
        download(url);
    }


    public void download(String url) {
        Response response = null;
        FileOutputStream fileOutputStream = null;
        try {
            Request request = new Request.Builder().url(url).build();
            // execute is synchronous and blocks the calling thread until headers arrive.
            response = getOkhttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                InputStream inputStream = responseBody.byteStream();
                task.setStatus(STATUS_DOWNLOADING);
                // OkHttp returns -1 when the length is unknown, and that value is then passed as
                // the total in every progress callback.
                long totalLength = responseBody.contentLength();
                File apkDirFile = new File(task.getDesPathDir());
                // If the directory can't be made, FileOutputStream throws and the catch reports a
                // failure with the exception message.
                if (!apkDirFile.exists()) {
                    apkDirFile.mkdirs();
                }
                File file = new File(apkDirFile, fileName);
                fileOutputStream = new FileOutputStream(file);
                // Progress fires after each read; for a 25600-byte body read in full chunks it
                // reports 10240, 20480 and 25600.
                byte[] buffer = new byte[10240];
                int len;
                long readLength = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    //下载的操作
                    fileOutputStream.write(buffer, 0, len);
                    readLength += len;
                    //更新进度
                    callback.onDownloadProgress(task, readLength, totalLength);
                }
                // The file is flushed and closed before unzipping, so the archive is complete on
                // disk.
                fileOutputStream.flush();
                inputStream.close();
                fileOutputStream.close();
                //解压代码
                if (task.getAppTable() != null) {
                    // The path is the same directory and file name that were just written; a
                    // ZipException from here is reported with the zip failure notice.
                    ZipUtils.unzipAndUpdate(task.getServerId(), task.getAppTable(), task.getDesPathDir() + "/" + task.getFileName());
                }
                // Success is reported only after any unzip has finished.
                task.setStatus(STATUS_DOWNLOADED);
                callback.onDownloadSuccess(task);
            } else {
                task.setStatus(STATUS_ERROR);
                // A response outside the 2xx range fails with code and message, for example
                // "404:Not Found".
                callback.onDownloadFailed(task, response.code() + ":" + response.message());
            }
        } catch (Exception e) {
            task.setStatus(STATUS_ERROR);
            // Zip failures and network failures (refused connection, unknown host, timeouts) map
            // to string resources; any other exception reports its own message, which may be null.
            if (e instanceof ZipException) {
                callback.onDownloadFailed(task, AssetsUtil.getString(R.string.zip_failed_notice));
            } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof ConnectTimeoutException ||
                    e instanceof SocketTimeoutException) {
                callback.onDownloadFailed(task, AssetsUtil.getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
            } else
                callback.onDownloadFailed(task, e.getMessage());
        } finally {
            // Also runs after a normal finish; a second close of the file stream has no effect,
            // and closing the response releases its body and connection.
            closeQuietly(fileOutputStream);
            closeQuietly(response);
        }
    }

    /**
     * Swallows errors from close, so cleanup can't replace the outcome already reported.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Downloader that = (Downloader) o;
        // Only task ids are compared, so two downloaders for the same id are equal whatever their
        // callbacks.
        return Objects.equals(task.getId(), that.task.getId());
    }


    /**
     * Implemented by DownloadManager.SimpleDownloadCallback; every method is called on the thread
     * running this downloader.
     */
    interface DownloadCallback {
        void onDownloadPrepare(DownloadTask task);

        void onDownloadSuccess(DownloadTask task);

        void onDownloadProgress(DownloadTask task, long readLength, long countLength);

        void onDownloadFailed(DownloadTask task, String msg);
    }

}
