/*
 * Downloads a file over HTTP to a local path and, when asked, unzips it into a target directory
 * and checks that expected files came out of the archive. download builds a DownloadInfo, which is
 * kept in a field that cancel also uses, and hands it to DownloadSubscribe. DownloadSubscribe runs
 * on an io thread while the listener is called on the Android main thread. Progress flows from
 * ProgressResponseBody, installed by a network interceptor, into DownloadInfo and out through
 * onNext; the byte download fills 0 to 0.9 and unzipping finishes at 1. Failures travel as
 * exceptions whose message is one of DownloadSubscribe's state strings, and download maps these to
 * listener calls and ZipDownLoadError codes.
 */
package com.gardevik.dormelor.utils;

import android.text.TextUtils;

import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class ZipDownloader {


    private static final String TAG = "ZipDownloader";
    /**
     * Set by each download call and read by cancel, so cancel acts on the most recent download.
     */
    private DownloadInfo downloadInfo;
    /**
     * Assigned on the io thread when the request is created; before that, cancel can only set the
     * canceled flag.
     */
    private Call call;

    /**
     * modelZipEncV2 only decides whether to unzip, since it is stored as DownloadInfo's unzip
     * flag; onFinish later receives modelZipTargetPath.
     */
    public void download(String modelDownloadUrl, String downloadFilePath, Boolean modelZipEncV2,
                         String modelZipTargetPath, String[] checkFiles, OnDownLoadListener listener) {
        this.downloadInfo = new DownloadInfo(modelDownloadUrl);
        downloadInfo.setDownloadDestPath(downloadFilePath);
        downloadInfo.setCheckFilePaths(checkFiles);
        downloadInfo.setUnzipDestPath(modelZipTargetPath);
        downloadInfo.setUnzip(modelZipEncV2);

        // The subscription handle is not kept here; stopping goes through cancel, which cancels
        // the HTTP call and sets the flag that DownloadSubscribe checks.
        Observable.just(downloadInfo)
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                @Override
                public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                    return Observable.create(new DownloadSubscribe(downloadInfo));
                }
        })
                // 给 接收的消息 指定 响应的线程 执行 AndroidSchedulers.mainThread() 是指定UI主线程 对应 subscribe()
                .observeOn(AndroidSchedulers.mainThread())
                // 给 被观察者 指定 操作的线程 执行 Schedulers.io() 是 子线程  对应 create()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DownloadInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // onStart fires during subscription, before the request is sent.
                    listener.onStart();
                }

                @Override
                public void onNext(DownloadInfo value) {
                    //传递进度
                    listener.onProgress(value.getProgress());
                }

                @Override
                public void onError(Throwable e) {
                    // A null message, for example from an exception thrown inside subscribe
                    // without one, maps to code -1.
                    String message = e.getMessage();
                    if (message == null) {
                        listener.onFail(new ZipDownLoadError(-1));
                    } else {
                        // Messages that are not state strings, such as the text of an IOException
                        // from the request or the file write, fall to the default code 0;
                        // STATE_DOWNLOAD_PATH_ERROR has no case and lands there too.
                        switch (message) {
                            case DownloadSubscribe.STATE_DOWNLOAD_ERROR:
                                listener.onFail(new ZipDownLoadError(0));
                                break;
                            case DownloadSubscribe.STATE_IO_ERROR:
                                listener.onFail(new ZipDownLoadError(0));
                                break;
                            case DownloadSubscribe.STATE_UNZIP_ERROR:
                            case DownloadSubscribe.STATE_UNZIP_PATH_ERROR:
                                listener.onFail(new ZipDownLoadError(1));
                                break;
                            // Cancellation goes to onCancel rather than onFail, but the file below
                            // is still deleted.
                            case DownloadSubscribe.STATE_CANCELED:
                                listener.onCancel();
                                break;
                            case DownloadSubscribe.STATE_FILE_NOT_FOUND:
                                listener.onFail(new ZipDownLoadError(2));
                                break;
                            default:
                                listener.onFail(new ZipDownLoadError(0));
                        }
                    }

                    //如果没下载完成 删除文件
                    File file = new File(downloadFilePath);
                    // Runs after every error, including cancellation and unzip failures, so a
                    // failed run leaves no file at downloadFilePath.
                    if (file.exists()) {
                        file.delete();
                    }
                }

                @Override
                public void onComplete() {
                    // Called only after the final progress value of 1 has been delivered.
                    listener.onFinish(modelZipTargetPath);
                }
            });
    }

    /**
     * The HTTP call is cancelled only once it has been executed and is not already canceled, but
     * the flag is set regardless; a cancel during unzipping is therefore reported as
     * STATE_CANCELED after the unzip step finishes.
     */
    public void cancel() {
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
        if (downloadInfo != null) {
            downloadInfo.setCanceled(true);
        }
    }

    public interface OnDownLoadListener {
        void onStart();

        void onCancel();

        void onProgress(float progress);

        void onFinish(String zipEntryFirstLevelDirPath);

        void onFail(ZipDownLoadError error);

    }

    /**
     * The constants match the codes download passes in: -1 unknown, 0 download or IO failure, 1
     * unzip or move failure, 2 expected file missing.
     */
    public static class ZipDownLoadError {
        public static final int UNDOWN = -1;
        public static final int DOWNLOADERROR = 0;
        public static final int UNZIPERROR = 1;
        public static final int FILEFOUNDERROR = 2;

        public ZipDownLoadError(int error) {
            errorCode = error;
        }

        /**
         * The field initializer runs before the constructor body, so the constructor's argument
         * always replaces this default.
         */
        private int errorCode = DOWNLOADERROR;

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Records the subscription handle and the last emitted DownloadInfo for subclasses; errors are
     * only printed.
     */
    public abstract class DownLoadObserver implements Observer<DownloadInfo> {

        protected Disposable d; //可以用于取消注册的监听者
        protected DownloadInfo downloadInfo;

        @Override
        public void onSubscribe(Disposable d) {
            //请求网络之前

            this.d = d;
        }

        @Override
        public void onNext(DownloadInfo value) {
            this.downloadInfo = value;

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Mutable state shared between the io thread that runs the download and the caller's thread
     * through cancel.
     */
    public class DownloadInfo {
        private String url;
        private float progress;
        private String downloadDestPath;
        private String unzipDestPath;
        private String[] checkFilePaths;
        private Boolean unzip = false;
        /**
         * Read directly by DownloadSubscribe both to skip unzipping and to report cancellation at
         * the end.
         */
        private Boolean isCanceled = false;

        public static final long TOTAL_ERROR = -1;//获取进度失败

        public DownloadInfo(String url) {
            this.url = url;
        }


        public String getUnzipDestPath() {
            return unzipDestPath;
        }

        public void setUnzipDestPath(String unzipDestPath) {
            this.unzipDestPath = unzipDestPath;
        }
        public String getUrl() {
            return url;
        }



        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public String getDownloadDestPath() {
            return downloadDestPath;
        }

        public void setDownloadDestPath(String downloadDestPath) {
            this.downloadDestPath = downloadDestPath;
        }

        public String[] getCheckFilePaths() {
            return checkFilePaths;
        }

        public void setCheckFilePaths(String[] checkFilePaths) {
            this.checkFilePaths = checkFilePaths;
        }

        public Boolean isUnzip() {
            return unzip;
        }

        public void setUnzip(Boolean unzip) {
            this.unzip = unzip;
        }

        public Boolean getCanceled() {
            return isCanceled;
        }

        public void setCanceled(Boolean canceled) {
            isCanceled = canceled;
        }
    }

    /**
     * Wraps a response body so that each read reports progress without changing the bytes.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final OnDownLoadListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, OnDownLoadListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;

        }

        @Override
        public MediaType contentType() {

            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one stream and one byte
            // count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {

            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(okio.Buffer sink, long byteCount) throws IOException {
                    // Counts only real bytes, because the -1 returned at end of stream adds
                    // nothing.
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // With an unknown length (-1) or an empty body no progress is reported;
                    // otherwise the fraction is scaled into 0..0.9, so 500 of 1000 bytes gives
                    // 0.45.
                    if (responseBody.contentLength() > 0) {
                        progressListener.onProgress((((float) totalBytesRead) / responseBody.contentLength())*0.9f);
                    }
                    return bytesRead;
                }
            };
        }

    }

    /**
     * Runs the whole job on the subscribing thread in order: request, directory creation, writing,
     * optional unzip, file checks and the move into place, emitting DownloadInfo as progress
     * changes.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        /**
         * These strings are used as exception messages and are matched by text in download's
         * onError.
         */
        private static final String STATE_DOWNLOAD_ERROR = "state_download_error";
        private static final String STATE_DOWNLOAD_PATH_ERROR = "state_download_path_error";
        private static final String STATE_IO_ERROR = "state_io_error";
        private static final String STATE_UNZIP_ERROR = "state_unzip_error";
        private static final String STATE_CANCELED = "state_canceled";
        private static final String STATE_FILE_NOT_FOUND = "state_file_not_found";
        private static final String STATE_UNZIP_PATH_ERROR = "state_unzip_path_error";

        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }


        @Override
        public void subscribe(final ObservableEmitter<DownloadInfo> e) throws Exception {
            //生成新的response 拦截response addInterceptor
            String url = downloadInfo.getUrl();
            // Progress is reset and emitted first, so observers see 0 before any bytes arrive.
            downloadInfo.setProgress(0);
            e.onNext(downloadInfo);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(new JavaNetCookieJar())
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Only the listener's onProgress is used; it writes progress into the
                            // shared DownloadInfo and emits it from the thread that reads the
                            // body, that is, during writeAll below.
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder()
                                    .body(new ZipDownloader.ProgressResponseBody(originalResponse.body(), new OnDownLoadListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onProgress(float progress) {

                                            downloadInfo.setProgress(progress);
                                            e.onNext(downloadInfo);

                                        }

                                        @Override
                                        public void onFinish(String mModelFile) {

                                        }

                                        @Override
                                        public void onFail(ZipDownLoadError errorInfo) {

                                        }

                                    }))
                                    .build();
                        }
                    })
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            call = client.newCall(request);
            //开始下载并写入文件
            Response response;
            try {
                response = call.execute();
            } catch (IOException e1) {
                // A failure caused by cancel is reported as STATE_CANCELED; any other IOException
                // is rethrown and reaches onError with its own message.
                if (call.isCanceled()) {
                    e.onError(new Exception(STATE_CANCELED));
                    return;
                }
                throw e1;
            }
            // Non-2xx responses are closed before returning so the connection is released.
            if (!response.isSuccessful()) {
                response.close();
                e.onError(new Exception(STATE_DOWNLOAD_ERROR));
                return;
            }

            File downloadFile = new File(downloadInfo.getDownloadDestPath());
            File parentFile = downloadFile.getParentFile();
            // 定义将所有文件路径保存在文件
            List<File> fileList = new ArrayList<>();
            // Walks up from the target's parent, collecting every missing ancestor, and stops at
            // the first existing one or at the root.
            while (parentFile != null && !parentFile.exists()) {
                fileList.add(parentFile);
                parentFile = parentFile.getParentFile();
            }
            // If the nearest existing ancestor is a plain file, no directory can be made beneath
            // it.
            if (null != parentFile) {
                if (!parentFile.isDirectory()) {
                    e.onError(new Exception(STATE_DOWNLOAD_PATH_ERROR));
                    return;
                }
            }
            if (fileList.size() > 0) {
                // mkdir makes one level at a time, so the ancestors are created from the top down:
                // for /a/b/c/x.zip with only /a present, the list is [/a/b/c, /a/b] and is created
                // as /a/b, then /a/b/c.
                for (int i = fileList.size(); i > 0; i--) {
                    File file = fileList.get(i - 1);
                    file.mkdir();
                }
            }
            Sink sink = null;
            BufferedSink bufferedSink;
            try {
                sink = Okio.sink(downloadFile);
                bufferedSink = Okio.buffer(sink);
                // Copies the entire body to the file; progress callbacks fire from inside this
                // call.
                bufferedSink.writeAll(response.body().source());
                bufferedSink.close();
            } catch (Exception e1) {
                e1.printStackTrace();
                if (!TextUtils.isEmpty(e1.getMessage())) {
                    LogUtils.eTag(TAG, e1.getMessage());
                }
                // A write failure after the call was cancelled is not reported here; the code
                // falls through to the later canceled-flag checks.
                if (!call.isCanceled()) {
                    e.onError(e1);
                    return;
                }
            } finally {
                // Closes the sink on paths where bufferedSink.close was never reached; the
                // response is closed on every path through this block.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException ignored) {
                    }
                }
                response.close();
            }
            // 解压模型
            if (downloadInfo.isUnzip() && !downloadInfo.isCanceled) {
                // Unzipping starts at 0.9, the top of the download progress range.
                downloadInfo.setProgress(0.9f);
                e.onNext(downloadInfo);
                try {
                    // Extracts into a sibling "_temp" directory first, so the existing target is
                    // left in place if extraction or the checks fail.
                    ZipUtils.unZipFile(downloadFile.getAbsolutePath(), downloadInfo.getUnzipDestPath() + "_temp", true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtils.eTag(TAG, e1.getMessage());
                    e.onError(new Exception(STATE_UNZIP_ERROR));
                    return;
                }
                if (null != downloadInfo.getCheckFilePaths()) {
                    int fileExistCount = 0;
                    // Each non-empty entry must exist under the temp directory, while empty
                    // entries count as present; ["a.bin", "", "b.bin"] with b.bin absent gives 2
                    // of 3 and fails.
                    for (String filePath : downloadInfo.getCheckFilePaths()) {
                        if (!TextUtils.isEmpty(filePath)) {
                            File checkFile = new File(downloadInfo.getUnzipDestPath() + "_temp" + "/" + filePath);
                            if (checkFile.exists()) {
                                fileExistCount = fileExistCount + 1;
                            }
                        } else {
                            fileExistCount = fileExistCount + 1;
                        }
                    }
                    if (fileExistCount < downloadInfo.getCheckFilePaths().length) {
                        e.onError(new Exception(STATE_FILE_NOT_FOUND));
                        LogUtils.eTag(TAG, STATE_FILE_NOT_FOUND);
                        // Only the temp directory is cleaned; the previous target stays as it was.
                        FileUtils.delAllFile(downloadInfo.getUnzipDestPath() + "_temp");
                       return;
                    }
                }
                // delAllFile is applied to the old target before the temp directory is renamed to
                // it; a failed rename is reported as STATE_UNZIP_PATH_ERROR, which download maps
                // to code 1.
                FileUtils.delAllFile(downloadInfo.getUnzipDestPath());
                File renameFile = new File(downloadInfo.getUnzipDestPath() + "_temp");
                File destFile = new File(downloadInfo.getUnzipDestPath());
                if(!renameFile.renameTo(destFile)){
                    e.onError(new Exception(STATE_UNZIP_PATH_ERROR));
                    return;
                }

                downloadInfo.setProgress(1f);
            } else {
                downloadInfo.setProgress(1f);
            }
            // Checked after both branches, so a cancel at any point up to here ends the run as
            // STATE_CANCELED instead of completing.
            if (downloadInfo.isCanceled) {
                e.onError(new Exception(STATE_CANCELED));
                return;
            }
            // Emits the final progress of 1 before completing.
            e.onNext(downloadInfo);
            e.onComplete();
        }
    }

    /**
     * 解密文件
     *
     * @return 解密成功返回true ,解密失败返回false
     */
    private boolean decryptFile(String path, int mCryptKey) {
        try {
            File file = new File(path);
            RandomAccessFile rf = new RandomAccessFile(file, "rw");
            int fileLength = (int) rf.length();
            FileChannel fc = rf.getChannel();
            MappedByteBuffer out = fc.map(FileChannel.MapMode.READ_WRITE, 0, fileLength);
            // XORs every byte of the file in place through a memory map. Only the low eight bits
            // of mCryptKey affect the result, and running it twice with the same key restores the
            // original bytes. Any exception is printed and reported as false.
            for (int i = 0; i < fileLength; i++) {
                out.put(i, (byte) (out.get(i) ^ mCryptKey));
            }
            out.force();
            out.clear();
            fc.close();
            rf.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
