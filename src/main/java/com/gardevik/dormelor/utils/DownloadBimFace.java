/*
 * Downloads an archive over HTTP into a given directory, unpacks it there and reports the outcome
 * through a callback. The five-argument download stores the directory, target file path and
 * callback in static fields, then the two-argument download checks external storage and
 * connectivity and starts DownAsyncTask. The task copies those static fields into its own final
 * fields when constructed, so a later download call does not change a task already started.
 * doInBackground streams the response into the file and records any error; onPostExecute unzips
 * the file, deletes it and calls onResponse or onFailure.
 */
package com.gardevik.dormelor.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadBimFace {

    private static String environmentPath;
    private static String destFilePath;
    private static ServiceCommon.InternalCallback0 callback;


    public static int getBarLayout() {
        // Picks the recommend_notification_9 layout from API level 9 upward and
        // recommend_notification below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return R.layout.recommend_notification_9;
        } else {
            return R.layout.recommend_notification;
        }
    }

    /**
     * Exceptions thrown by the two-argument download are only printed here; the callback hears
     * only about failures that method reports itself.
     */
    public static void download(Context context, String url, String path, String fileName, ServiceCommon.InternalCallback0 mCallBack) {
        try {
            callback = mCallBack;
            environmentPath = path;
            // For path "/data/models" and fileName "pack.zip" this gives "/data/models/pack.zip".
            destFilePath = path + "/" + fileName;
            download(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * download resources
     *
     * @param context
     * @param url
     * @throws Exception
     */
    public static void download(Context context, String url) throws Exception {
        // Uses the static callback, so the two-argument form relies on a callback stored by an
        // earlier five-argument call; a toast and onFailure carry the same message.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, context.getString(R.string.no_sdcard_or_be_protected), Toast.LENGTH_LONG).show();
            callback.onFailure(new Exception(context.getString(R.string.no_sdcard_or_be_protected)));
            return;
        }
        // Takes the text after the last "/", so "files/v2/model.zip" gives "model.zip"; with no
        // "/" the whole string is kept.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!CommonUtils.isNetworkConnected(context)) {
            Toast.makeText(context,
                    DormeLorApplication.getContext().getResources().getString(R.string.m10b538deee969a696c4e4d552a606e67),
                    Toast.LENGTH_SHORT).show();
            callback.onFailure(new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m10b538deee969a696c4e4d552a606e67)));
            return;
        }
        // The application context is passed so the task does not hold on to the caller's context.
        new DownAsyncTask(context.getApplicationContext(), fileName).execute(url);

    }

    /**
     * 下载文件并解压
     */
    static final class DownAsyncTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Progress is published as a percentage from 0 to 100.
         */
        private static final int MAX_PROGRESS = 100;
        private static final int CONNECTTIMEOUT = 30000;
        private static final int READTIMEOUT = 30000;
        private static final int DOWNLOAD_BUFFER_SIZE = 1024 * 4;
        private Context mContext;
        private String mFileName;
        /**
         * These initializers run at construction, taking a snapshot of the static fields set by
         * download.
         */
        private final String mEnvironmentPath = environmentPath;
        private final String mDestFilePath = destFilePath;
        private final ServiceCommon.InternalCallback0 mCallback = callback;
        /**
         * Set in doInBackground and passed to onFailure in onPostExecute.
         */
        private Throwable mError;

        DownAsyncTask(Context context, String fileName) {
            mContext = context;
            mFileName = fileName;
        }

        /*
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(CONNECTTIMEOUT);
                con.setReadTimeout(READTIMEOUT);
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    mError = new Exception("HTTP response code " + con.getResponseCode());
                    return false;
                }
                // getContentLength gives -1 when the length is unknown; then no progress is
                // published and the length check below is skipped.
                long total = con.getContentLength();
                File file = new File(mEnvironmentPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File destFile = new File(mDestFilePath);
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
                long readed = 0;
                int index;
                FileOutputStream fileOutputStream = null;
                InputStream in = null;
                try {
                    fileOutputStream = new FileOutputStream(destFile);
                    in = con.getInputStream();
                    // read returns -1 at end of stream, which ends the loop.
                    while ((index = in.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, index);
                        readed += index;
                        // With total 2000 and readed 500, 100 * 500 / 2000 = 25; the product is
                        // computed as long, so large files do not overflow before the division.
                        if (total > 0)
                            publishProgress((int) (MAX_PROGRESS * readed / total));
                    }
                } finally {
                    // Nested finally blocks close the input stream even if closing the output
                    // stream throws.
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } finally {
                        if (in != null)
                            in.close();
                    }
                }
                // A short body such as 1500 of 2000 bytes is treated as a failure with the message
                // "Downloaded 1500 of 2000 bytes".
                if (total >= 0 && readed != total) {
                    mError = new Exception("Downloaded " + readed + " of " + total + " bytes");
                    return false;
                } else
                    return true;
            } catch (MalformedURLException e) {
                mError = e;
            } catch (Exception e) {
                mError = e;
            } finally {
                if (con != null)
                    con.disconnect();
            }
            // Reached only after an exception was caught and stored in mError.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                File file = new File(mEnvironmentPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Throwable unzipError = null;
                try {
                    // Unpacks into the directory that holds the downloaded archive.
                    ZipUtils.unZipFile(mDestFilePath, file.getAbsolutePath(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    unzipError = e;
                }
                // The archive is deleted whether or not unzipping succeeded, before the callback
                // runs.
                File destFile = new File(mDestFilePath);
                if (destFile.exists()) {
                    destFile.delete();
                }
                if (unzipError != null)
                    mCallback.onFailure(unzipError);
                else
                    mCallback.onResponse();
            } else {
                // mError holds the HTTP status, short-read or exception recorded by
                // doInBackground.
                mCallback.onFailure(mError);
            }

        }
    }

}
