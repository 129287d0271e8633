/*
 * Downloads a zip archive over HTTP on an AsyncTask, shows its progress in a status-bar
 * notification, and on success unpacks it and sends a permission-protected broadcast. download
 * checks storage, duplicates and network, records the file name in the static downloadingList and
 * starts DownAsyncTask, whose onPostExecute removes the name again. Progress goes from
 * doInBackground through publishProgress to onProgressUpdate, which stores it in an AtomicInteger
 * that UpdateThread polls every 500 ms to redraw the notification. The static alprPath and
 * destPath are shared by every task and can be overwritten by the four-argument download. Separate
 * helpers read a version number from a URL parameter and compare it with one stored in a
 * serialized file.
 */
package com.gardevik.dormelor.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.service.FileManager;
import com.gardevik.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadAlpr {
    public static final String DOWNLOAD_RESOURCE_AI = "com.download.resource.AI";

    /**
     * Holds the last URL path segment of each download in progress; download refuses a name
     * already here, and onPostExecute removes it whether the download succeeded or failed.
     */
    public static ArrayList<String> downloadingList = new ArrayList<String>();
    /**
     * Tasks read these static paths when they run, not when they are created, so a later call to
     * the four-argument download changes where earlier pending tasks write and unpack.
     */
    private static String alprPath = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
    private static String destPath = alprPath + "/alpr2.zip";

    static final class DownAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private static final int MAX_PROGRESS = 100;

        private static final int CONNECTTIMEOUT = 30 * 1000;
        private static final int READTIMEOUT = 30 * 1000;
        private static final int DOWNLOAD_BUFFER_SIZE = 4 * 1024;

        /**
         * Each task takes the next value from here as its own id, starting at 1000; only the
         * pre-Android 8 notification path uses it, while the newer path always uses the fixed id
         * 2.
         */
        private static int sNotifyId = 1000;

        private int mNotifyId;
        /**
         * Written on the UI thread by onProgressUpdate and read by UpdateThread, hence atomic; it
         * stays 0 when the server sends no content length.
         */
        private AtomicInteger ratio = new AtomicInteger(0);

        private Context mContext;
        private String mFileName;
        private NotificationCompat.Builder mBuilder;
        private Notification mNotification;
        private NotificationManager nm;
        /**
         * Redraws the notification from ratio every 500 ms; the loop stops when ratio goes above
         * 100 or when the sleep is interrupted.
         */
        final class UpdateThread extends Thread {
            @Override
            public void run() {

                int i = ratio.get();
                while (i <= MAX_PROGRESS) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mBuilder.setProgress(100, i, false);
                        nm.notify(2, mBuilder.build());
                    } else {
                        mNotification.contentView.setProgressBar(R.id.rc_progress_bar, MAX_PROGRESS, i, false);
                        mNotification.contentView.setTextViewText(R.id.rc_progress_text, i + "%");
                        nm.notify(mNotifyId, mNotification);
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted sleep clears the interrupt flag, so without this break
                        // the loop would keep running and the join in onPostExecute would wait
                        // indefinitely.
                        break;
                    }

                    i = ratio.get();
                }
            }
        }

        private UpdateThread mUpdateThread;

        DownAsyncTask(Context context, String fileName) {
            this.mContext = context;
            this.mFileName = fileName;
            this.mNotifyId = sNotifyId++;
            // The thread is only created here; doInBackground starts it after a 200 response and
            // open streams, so on an earlier failure it was never started and onPostExecute skips
            // the join.
            this.mUpdateThread = new UpdateThread();
        }

        /**
         * Runs on the UI thread before doInBackground and sets nm plus either mBuilder or
         * mNotification, which UpdateThread and onPostExecute then use without null checks.
         */
        protected void onPreExecute() {

            long when = System.currentTimeMillis();

            nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                mBuilder = new NotificationCompat.Builder(mContext, "com_gardevik_dormelor_notification");
                mBuilder.setContentTitle(DormeLorApplication.getContext().getResources().getString(R.string.mfecff482c09b5e3cc5fe0d7f8f4e526e))
                        .setContentText(DormeLorApplication.getContext().getResources().getString(R.string.mc9b8bbcbb90f688002cf89436df447f5))
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setPriority(Notification.PRIORITY_LOW);
                mBuilder.setProgress(100, 0, false);
                // Called before the first notify so that the channel the builder names can exist
                // when the notification is posted on Android 8 and later.
                DownloadUtils.CreateNotificationChannel(nm);
                nm.notify(2, mBuilder.build());


            } else {
                // Older platforms get a legacy Notification with a custom RemoteViews layout; the
                // ongoing flag keeps it from being swiped away while downloading.
                mNotification =
                        new Notification(android.R.drawable.stat_sys_download,
                                DormeLorApplication.getContext().getResources().getString(R.string.m152dcfdef3f1533fe4bf272212db4478), when);
                mNotification.icon = android.R.drawable.stat_sys_download;
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                RemoteViews views = new RemoteViews(mContext.getPackageName(),
                        getBarLayout());
                mNotification.contentView = views;
                mNotification.contentView.setTextViewText(R.id.rc_title, mFileName);
                Intent intent = new Intent();


                intent.setComponent(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Using mNotifyId as the request code keeps each task's PendingIntent separate, so
                // FLAG_UPDATE_CURRENT does not merge intents from concurrent downloads.
                PendingIntent pie = PendingIntent.getActivity(mContext, mNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = pie;

                nm.notify(mNotifyId, mNotification);
            }
        }

        /**
         * Returns true only for an HTTP 200 whose body was fully written to destPath; any
         * exception is logged and falls through to false, and the finally block always
         * disconnects.
         */
        protected Boolean doInBackground(String... params) {

            HttpURLConnection conn = null;
            try {

                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(CONNECTTIMEOUT);
                conn.setReadTimeout(READTIMEOUT);


                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // getContentLength gives -1 when the length is unknown; then no progress is
                    // published and the size check below accepts whatever arrived.
                    long fullSize = conn.getContentLength();

                    File updatefile = new File(destPath);
                    if (!updatefile.exists()) {
                        updatefile.createNewFile();
                    }

                    long downLoadfileSize = 0;
                    int currentSize = 0;
                    byte[] bufferBytes = new byte[DOWNLOAD_BUFFER_SIZE];

                    // FileOutputStream truncates an existing file, so a leftover archive from an
                    // earlier attempt is overwritten rather than appended to.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(updatefile);
                         InputStream inputStream = conn.getInputStream()) {


                        // Started only once per task; Thread.start on the same thread a second
                        // time would throw.
                        mUpdateThread.start();


                        while ((currentSize = inputStream.read(bufferBytes)) > 0) {

                            fileOutputStream.write(bufferBytes, 0, currentSize);

                            downLoadfileSize += currentSize;
                            if (fullSize > 0) {
                                // Example: 1,500 of 4,000 bytes gives 1500 * 1000 / 4000 = 375,
                                // and 375 / 10 publishes 37 percent; the product is computed in
                                // long so large files do not overflow.
                                int progress = (int) (downLoadfileSize * 1000 / fullSize);
                                this.publishProgress(progress / 10);
                            }
                        }
                    }

                    // A known length must match the bytes read exactly, so a stream that ends
                    // early returns false.
                    if (fullSize < 0 || downLoadfileSize == fullSize) {
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (conn != null) {
                    conn.disconnect();
                }
            }
            return false;
        }

        /**
         * Runs on the UI thread after doInBackground: it stops the progress thread, shows the
         * outcome, unpacks on success and finally releases the notification and the file name.
         */
        protected void onPostExecute(Boolean result) {

            // The progress thread only ends when interrupted
            if (mUpdateThread.isAlive()) {
                mUpdateThread.interrupt();
                try {
                    // Waiting here ensures UpdateThread cannot post one more progress update after
                    // the final state below has been set; the interrupt exception is ignored.
                    mUpdateThread.join();
                } catch (InterruptedException e) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (result) {
                    mBuilder.setContentText(DormeLorApplication.getContext().getResources().getString(R.string.m142c91ceec7825a5e1c1e2461d719838)).setProgress(100, 100, false);
                    nm.notify(2, mBuilder.build());
                } else {
                    mBuilder.setContentText(DormeLorApplication.getContext().getResources().getString(R.string.m20daf8ab6d9744799215b0264a9426f3));
                    nm.notify(2, mBuilder.build());
                }
            } else {
                mNotification.contentView.setViewVisibility(R.id.rc_progress_bar, View.GONE);
                // Shows the last published percentage, so a failed download leaves for example 37%
                // visible.
                mNotification.contentView.setTextViewText(R.id.rc_progress_text, ratio.get() + "%");

                mNotification.contentView.setViewVisibility(R.id.rc_paused_text, View.VISIBLE);
                if (result) {
                    mNotification.tickerText = DormeLorApplication.getContext().getResources().getString(R.string.mc720eea3a8b17a1d1cef6c2c2d11a32c);
                    mNotification.contentView.setTextViewText(R.id.rc_paused_text, DormeLorApplication.getContext().getResources().getString(R.string.mc720eea3a8b17a1d1cef6c2c2d11a32c));
                } else {
                    mNotification.tickerText = DormeLorApplication.getContext().getResources().getString(R.string.m20daf8ab6d9744799215b0264a9426f3);
                    mNotification.contentView.setTextViewText(R.id.rc_paused_text, DormeLorApplication.getContext().getResources().getString(R.string.m20daf8ab6d9744799215b0264a9426f3));
                }
                // Assigning rather than OR-ing drops FLAG_ONGOING_EVENT, making the finished
                // notification dismissable and removed when tapped.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                nm.notify(mNotifyId, mNotification);
            }

            if(result) {
                File file = new File(alprPath);
                if (!file.exists()) {
                    file.mkdirs();
                }


                try {
                    // Unzip errors are only logged; the archive is still deleted and the broadcast
                    // still sent afterwards.
                    ZipUtils.unZipFile(destPath, file.getAbsolutePath() , true);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                File zipFile = new File(destPath);

                if(zipFile.exists()) {
                    zipFile.delete();
                }

                Intent intent = new Intent(DOWNLOAD_RESOURCE_AI);
                // Only receivers holding this permission get the completion broadcast.
                DormeLorApplication.getContext().sendBroadcast(intent, "com.gardevik.dormelor.permission.RECEIVER_PROTECT");
            }


            // Removes whichever notification this task posted: the shared id 2 on Android 8 and
            // later, its own id otherwise.
            nm.cancel(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2 : mNotifyId);


            // Removing the name lets the same file be requested again.
            downloadingList.remove(mFileName);
        }

        protected void onProgressUpdate(Integer... progress) {
            ratio.set(progress[0]);
        }

    }

    /**
     * Only the pre-Android 8 path uses this; API level 9 and above picks the _9 layout.
     */
    public static int getBarLayout() {
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 9) {
            return R.layout.recommend_notification_9;
        }
        return R.layout.recommend_notification;
    }

    /**
     * Example: a URL ending in "?alpr_v=12" yields 12. A null app, empty URL, missing parameter,
     * parameter at index 0 or parse failure all leave -1, since exceptions are swallowed.
     */
    public static int getVersionFromAppTable(AppTable app) {
        int version = -1;
        try {
            String plateUrl = null;
            if (app != null) {
                plateUrl = app.getAppURL();
            }
            if (!TextUtils.isEmpty(plateUrl)) {
                int index = plateUrl.indexOf("alpr_v" + "=");
                if (index > 0) {
                    Pattern pattern = Pattern.compile("alpr_v" + "=[0-9]+");
                    Matcher matcher = pattern.matcher(plateUrl);
                    matcher.find();
                    String strVersion = matcher.group().replace("alpr_v" + "=", "");
                    version = Integer.parseInt(strVersion);
                }
            }
        } catch (Exception e) {
        }
        return version;
    }
    /**
     * Versions below 1, including -1 from getVersionFromAppTable, never trigger an update; a
     * missing model file always does; otherwise the stored version decides.
     */
    public static boolean needUpdatePlateModel(int version) {
        if (version < 1) {
            return false;
        }
        String iconPath = FileUtils.getDiskFileDir(BaseApplication.getInstance()) + "/alpr/MobileNetSSD.caffemodel";
        File iconFile = new File(iconPath);
        if (!iconFile.exists()) {
            return true;
        }
        String plateVersionPath = FileManager.getAppDataPath() + "plate_version";
        boolean needDownload = checkFileContentWithInt(plateVersionPath, version);
        return needDownload;
    }
    public static void updatePlateModelVersion(int version) {
        updatePlateModelVersion(String.valueOf(version));
    }
    /**
     * Stores the version as a serialized String, which checkFileContentWithInt reads back with a
     * String cast and parseInt, so both must keep this format.
     */
    public static void updatePlateModelVersion(String version) {
        String plateVersionPath = FileManager.getAppDataPath() + "plate_version";
        FileUtils.writeSerializObj(plateVersionPath, String.valueOf(version));
    }
    /**
     * Returns true when the file is missing, or when judgeVersion is greater than the stored
     * value. Example: stored "3" gives true for 4 and false for 3. An unreadable file leaves -1,
     * so any version from 0 upward returns true.
     */
    private static boolean checkFileContentWithInt(String path, int judgeVersion) {
        boolean need = true;
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        int updateVersion = -1;
        try {
            String updateVersionStr = (String) FileUtils.readSerializObj(file);
            updateVersion = Integer.parseInt(updateVersionStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (judgeVersion > updateVersion) {
            need = true;
        } else {
            need = false;
        }
        return need;
    }
    /**
     * Overwrites the shared static paths before starting, so the archive is written to
     * alprDir/soName and unpacked into alprDir; any exception from the two-argument download is
     * logged and swallowed.
     */
    public static void download(Context context, String url, String alprDir, String soName) {
        try {
            alprPath = alprDir;
            destPath = alprPath + "/" + soName;
            download(context, url);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks run in order: external storage, duplicate name, network; each failure shows a toast
     * and returns without starting a task.
     */
    public static void download(Context context, String url) throws Exception{
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, DormeLorApplication.getContext().getResources().getString(R.string.meb0f36af245d8de2113762b263e5f618), Toast.LENGTH_LONG).show();
            return;
        }

        int startIndex = url.lastIndexOf("/");
        // Everything after the last slash becomes the key, including any query string; a URL
        // without a slash uses the whole URL.
        String fileName = url.substring(startIndex + 1);
        if (downloadingList.contains(fileName)) {
            Toast.makeText(context, DormeLorApplication.getContext().getResources().getString(R.string.m152dcfdef3f1533fe4bf272212db4478), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtils.isNetworkConnected(context)) {
            Toast.makeText(context, DormeLorApplication.getContext().getResources().getString(R.string.m8f74eaa8486036c55c491209d2b5b43c), Toast.LENGTH_SHORT).show();
            return;
        }

        // Added before execute so a second call made before the task runs is already rejected.
        downloadingList.add(fileName);



        // The task keeps the application context rather than the caller's, since it can outlive
        // the caller.
        DownAsyncTask downAsyncTask = new DownAsyncTask(context.getApplicationContext(), fileName);
        downAsyncTask.execute(url);
    }


}
