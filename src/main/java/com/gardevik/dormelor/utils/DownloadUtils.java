/*
 * Downloads .apk files in the background into the app's disk cache directory, shows progress in a
 * notification and then opens the system installer; any other URL is handed to an ACTION_VIEW
 * activity. download checks storage, the file name, duplicates and connectivity, records the name
 * in downloadingList and starts a DownAsyncTask. In that task, onPreExecute posts the
 * notification, doInBackground streams the body into a ".xxx" temporary file and publishes a
 * percentage, and UpdateThread copies that percentage into the notification every 500 ms. Finally,
 * onPostExecute stops the thread, shows the result, renames and installs the file, and removes the
 * name from the list.
 */
package com.gardevik.dormelor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File download tool, you can choose to call the system browser to download, or built-in download.
 */
public class DownloadUtils {

    /**
     * Holds the names of downloads in progress, taken from the last segment of the URL, so the
     * same file cannot start twice. Entries are added in download and removed in onPostExecute on
     * each of its return paths.
     */
    public static ArrayList<String> downloadingList = new ArrayList<String>();

    /**
     * Computed once, when the class is initialised, from the application context. The trailing
     * slash lets file names be appended directly.
     */
    public final static String PATH_SD_DOWNLOAD_FILE = FileUtils.getDiskCacheDir(DormeLorApplication.getContext())
            + "/";

    /**
     * On API 26 and above, every task posts under NOTIFICATION_ID, so simultaneous downloads share
     * one notification. Below that, each task uses its own mNotifyId.
     */
    public static final String CHANNEL_ID = "com_gardevik_dormelor_notification";
    public static final int NOTIFICATION_ID = 2;

    /**
     * Picks the layout variant for API 9 and above, and the plain layout below it.
     */
    public static int getBarLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return R.layout.recommend_notification_9;
        }

        return R.layout.recommend_notification;
    }

    /**
     * Download the file, for the download address, there are choices: start your own download, call the system browser to download.
     */
    public static void download(Context appContext, String downloadUrl) {

        // The three-argument overload is called with an empty package name. Any exception it
        // throws is printed and swallowed.
        try {
            download(appContext, downloadUrl, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an .apk address in the background; any other address is opened in the browser.
     */
    public static void download(Context appContext, String downloadUrl, String appPackageName)
            throws Exception {
        // Checked before the file-name test, so a URL that is not an apk is also refused with a
        // toast when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(appContext, DormeLorApplication.getContext().getResources().getString(R.string.meb0f36af245d8de2113762b263e5f618), Toast.LENGTH_LONG).show();
            return;
        }

        // The name is the text after the last "/". For example, ".../app/v2.apk" gives "v2.apk"
        // and is downloaded, while a URL ending in "/" gives an empty name and "x.apk?t=1" does
        // not end with ".apk", so both are sent to the viewer.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {

            // FLAG_ACTIVITY_NEW_TASK is needed because appContext may not be an activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri url = Uri.parse(downloadUrl);
            intent.setData(url);
            appContext.startActivity(intent);

            return;
        }

        // Identical to fileName. It serves both as the duplicate-check key and as the final saved
        // file name.
        String taskName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (downloadingList.contains(taskName)) {
            Toast.makeText(appContext, DormeLorApplication.getContext().getResources().getString(R.string.m152dcfdef3f1533fe4bf272212db4478), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtils.isNetworkConnected(appContext)) {
            Toast.makeText(appContext, DormeLorApplication.getContext().getResources().getString(R.string.m10b538deee969a696c4e4d552a606e67), Toast.LENGTH_SHORT).show();
            return;
        }

        // Added before the task starts, so a second call made during the download hits the
        // contains check above.
        downloadingList.add(taskName);
        // Only the application context is handed to the task, so a long download does not hold on
        // to an activity.
        DownAsyncTask task = new DownAsyncTask(appContext.getApplicationContext(), taskName);
        task.execute(downloadUrl);
    }

    /**
     * Judge the existence of the file in the download directory.
     */
    public static boolean judgeFileExist(Context appContext, String filename) {

        // Creates the download directory if it is missing, then compares the file name
        // case-insensitively against the regular files only, so "App.APK" matches "app.apk". Any
        // exception is printed and yields false.
        try {

            String path = PATH_SD_DOWNLOAD_FILE;
            File file = new File(path);
            if (!file.exists())
                file.mkdirs();

            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    continue;
                }
                String fileNmae = files[i].getName();
                if (fileNmae.equalsIgnoreCase(filename))
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean checkHasInstalled(String appPackageName) {
        return false;
    }

    // Downloads the apk in the background and shows its progress as a notification
    static final class DownAsyncTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Progress is expressed on a 0 to 100 scale.
         */
        private static final int MAX_PROGRESS = 100;
        private static final int DOWNLOAD_BUFFER_SIZE = 4096;
        /**
         * Both timeouts are in milliseconds, so 30 seconds each.
         */
        private static final int CONNECTTIMEOUT = 30000;
        private static final int READTIMEOUT = 30000;
        /**
         * A shared counter starting at 1000. Each task takes the next value in its constructor and
         * uses it, below API 26, as its notification id and as the request code of its
         * PendingIntent.
         */
        private static int sNotifyId = 1000;
        private NotificationCompat.Builder mBuilder;
        private Context mContext;
        private String mFileName;
        private int mNotifyId;
        /**
         * Written by onProgressUpdate on the UI thread and read by UpdateThread. AtomicInteger
         * makes each new value visible across the two threads.
         */
        private AtomicInteger ratio = new AtomicInteger(0);
        private UpdateThread mUpdateThread;
        private Notification mNotification;
        private NotificationManager notificationManager;

        DownAsyncTask(Context aplicationContext, String fileName) {
            mContext = aplicationContext;
            mFileName = fileName;
            mNotifyId = sNotifyId++;
            // Created here but started only once the response is 200 and the body stream is open,
            // so on failure it may never run.
            mUpdateThread = new UpdateThread();
        }

        /**
         * Runs on the UI thread before doInBackground, so mBuilder or mNotification and
         * notificationManager are ready before UpdateThread can use them.
         */
        @Override
        protected void onPreExecute() {

            int icon = android.R.drawable.stat_sys_download;
            CharSequence tickerText = DormeLorApplication.getContext().getResources().getString(R.string.m152dcfdef3f1533fe4bf272212db4478);
            long when = System.currentTimeMillis();
            notificationManager = (NotificationManager) mContext
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
                mBuilder.setContentTitle(DormeLorApplication.getContext().getResources().getString(R.string.m8689b4a47d97af5fd2057b012231c380))
                        .setContentText(DormeLorApplication.getContext().getResources().getString(R.string.mc9b8bbcbb90f688002cf89436df447f5))
                        .setSmallIcon(icon)
                        .setPriority(Notification.PRIORITY_LOW);
                mBuilder.setProgress(MAX_PROGRESS, 0, false);

                // The channel must exist before notify on API 26 and above. Creating a channel
                // with an ID that already exists does not add a second one.
                CreateNotificationChannel(notificationManager);

                notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            } else {
                // The pre-API-26 path builds the notification by hand with a RemoteViews layout.
                // FLAG_ONGOING_EVENT keeps the user from swiping it away while the download runs.
                mNotification = new Notification(icon, tickerText, when);
                mNotification.icon = icon;
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                RemoteViews contentView = new RemoteViews(mContext.getPackageName(), getBarLayout());
                mNotification.contentView = contentView;
                mNotification.contentView.setTextViewText(R.id.rc_title, mFileName);

                Intent notificationIntent = new Intent();
                notificationIntent.setComponent(null);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code is the task's own id, so FLAG_UPDATE_CURRENT does not overwrite
                // another task's PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, mNotifyId,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = contentIntent;
                notificationManager.notify(mNotifyId, mNotification);
            }

        }

        // Perform download in a child thread
        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                // params[0] is the URL passed to execute in download.
                conn = (HttpURLConnection) (new URL(params[0]).openConnection());
                conn.setConnectTimeout(CONNECTTIMEOUT);
                conn.setReadTimeout(READTIMEOUT);
                // Any status other than 200 falls straight through to return false.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // getContentLength returns -1 when the server sends no length. In that case no
                    // progress is published, and the download counts as successful whenever the
                    // stream ends.
                    long fileSize = conn.getContentLength();

                    // Open SD card downloaded file，if not, create it.
                    File path = new File(PATH_SD_DOWNLOAD_FILE);
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    // The body is written under the name plus ".xxx", so a partial download never
                    // carries the final .apk name. installApk renames the file afterwards, and
                    // FileOutputStream truncates any leftover temporary file.
                    File file = new File(PATH_SD_DOWNLOAD_FILE + mFileName + ".xxx");
                    if (!file.exists()) {
                        file.createNewFile();

                    }
                    byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];

                    // Bytes written so far; the download counts as complete when this equals the content length, if one is known
                    long count = 0;
                    int len;
                    FileOutputStream output = new FileOutputStream(file);
                    InputStream input = null;
                    try {
                        input = conn.getInputStream();

                        // If getInputStream throws, this line is never reached, and
                        // onPostExecute's isAlive check then skips the thread.
                        mUpdateThread.start();

                        // Write the file stream while downloading
                        while ((len = input.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                            count += len;
                            if (fileSize > 0) {
                                // count * 100 is computed in long arithmetic before the division.
                                // For example, 2,500,000 of 10,000,000 bytes gives 25.
                                publishProgress((int) (count * MAX_PROGRESS / fileSize));
                            }
                        }
                    } finally {
                        try {
                            output.close();
                        } catch (Exception ex) {
                        }
                        try {
                            if (input != null)
                                input.close();
                        } catch (Exception ex) {
                        }
                    }

                    // With a known length, the byte count must match it exactly, so a stream that
                    // ends short returns false.
                    if (fileSize < 0 || count == fileSize) {
                        return true;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }

            // Reached on a status other than 200, on a short download, or after any exception.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Stop the progress update thread
            if (mUpdateThread.isAlive()) {
                // The interrupt breaks UpdateThread out of its sleep, and join waits for it to
                // end, so its last notify cannot overwrite the final status set below.
                mUpdateThread.interrupt();
                try {
                    mUpdateThread.join();
                } catch (InterruptedException e) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setProgress(0, 0, false) removes the progress bar from the API 26 and above
                // notification.
                if (result) {
                    mBuilder.setContentText(DormeLorApplication.getContext().getResources().getString(R.string.m142c91ceec7825a5e1c1e2461d719838)).setProgress(0, 0, false);
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                } else {
                    mBuilder.setContentText(DormeLorApplication.getContext().getResources().getString(R.string.m20daf8ab6d9744799215b0264a9426f3)).setProgress(0, 0, false);
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                }

            } else {
                // Below API 26, the bar is hidden and the final text shows the last percentage
                // recorded in ratio.
                mNotification.contentView.setViewVisibility(R.id.rc_progress_bar, View.GONE);
                mNotification.contentView.setTextViewText(R.id.rc_progress_text, ratio.get() + "%");
                mNotification.contentView.setViewVisibility(R.id.rc_paused_text,
                        View.VISIBLE);

                if (result) {
                    mNotification.tickerText = DormeLorApplication.getContext().getResources().getString(R.string.mc720eea3a8b17a1d1cef6c2c2d11a32c);
                    mNotification.contentView.setTextViewText(R.id.rc_paused_text,
                            DormeLorApplication.getContext().getResources().getString(R.string.mc720eea3a8b17a1d1cef6c2c2d11a32c));
                } else {
                    mNotification.tickerText = DormeLorApplication.getContext().getResources().getString(R.string.m20daf8ab6d9744799215b0264a9426f3);
                    mNotification.contentView.setTextViewText(R.id.rc_paused_text,
                            DormeLorApplication.getContext().getResources().getString(R.string.m20daf8ab6d9744799215b0264a9426f3));
                }

                // Replaces FLAG_ONGOING_EVENT, so the finished notification can be dismissed.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(mNotifyId, mNotification);
            }

            if (result) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above, installing from this app needs the user's
                    // unknown-sources permission. Without it, the user is sent to that settings
                    // screen and the method returns early after clearing the notification and the
                    // list entry. The ".xxx" file is left in place, and a later call downloads it
                    // again.
                    boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
                    if (installAllowed) {
                        installApk();// Install the .apk file
                    } else {
                        //Turn on the settings screen and find out the source of the installation in the settings!
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        notificationManager.cancel(NOTIFICATION_ID);
                        downloadingList.remove(mFileName);
                        return;
                    }

                } else {
                    // Install the .apk file
                    installApk();
                }
            }

            // Cancels the notification id this API level used, so the result notification is
            // removed on every path that reaches this line.
            notificationManager.cancel(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NOTIFICATION_ID : mNotifyId);
            downloadingList.remove(mFileName);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage passed to publishProgress.
            int progress = values[0];
            ratio.set(progress);
        }

        // Install the .apk file
        protected void installApk() {

            // The completed download, still under its temporary name
            File tempFile = new File(DownloadUtils.PATH_SD_DOWNLOAD_FILE + this.mFileName + ".xxx");
            // Renames the temporary file to its final name before building the install intent. The
            // return value of renameTo is not checked.
            if (mFileName != null) {
                File file = new File(DownloadUtils.PATH_SD_DOWNLOAD_FILE, this.mFileName);
                tempFile.renameTo(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    //判断是否是AndroidN以及更高的版本
                    Uri contentUri = FileProvider.getUriForFile(mContext, "com.gardevik.dormelor.fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                } else {
                    Uri uri = Uri.fromFile(file);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                }
            }

        }

        // Periodically pushes the current progress to the notification until interrupted
        final class UpdateThread extends Thread {

            /**
             * Pushes the current percentage into the notification every 500 ms while that
             * percentage is at most 100. The loop ends when the sleep is interrupted from
             * onPostExecute.
             */
            public void run() {

                int index = ratio.get();
                while (index <= MAX_PROGRESS) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mBuilder.setProgress(MAX_PROGRESS, index, false);
                        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    } else {
                        mNotification.contentView.setProgressBar(R.id.rc_progress_bar,
                                MAX_PROGRESS, index, false);
                        mNotification.contentView.setTextViewText(R.id.rc_progress_text, index
                                + "%");
                        notificationManager.notify(mNotifyId, mNotification);
                    }

                    // Update once every 500ms
                    try {
                        Thread.sleep(500);

                        index = ratio.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }

            }
        }
    }

    /**
     * Creates a low-importance channel with vibration and sound switched off. NotificationChannel
     * exists only from API 26, and the shown call site is inside that version check.
     */
    public static void CreateNotificationChannel(NotificationManager notificationManager) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, DormeLorApplication.getContext().getResources().getString(R.string.m8689b4a47d97af5fd2057b012231c380), NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setSound(null, null);

        notificationManager.createNotificationChannel(channel);
    }
}
