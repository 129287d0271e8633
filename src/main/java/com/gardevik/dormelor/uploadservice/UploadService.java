/*
 * Android service that runs upload tasks on a fixed-size thread pool and, once none remain, can
 * start the next pending offline record. An upload is started by an intent whose action is
 * NAMESPACE plus the upload suffix and whose extras name an UploadTask subclass. onStartCommand
 * builds that task reflectively through getTask, registers it by id in the static uploadTasksMap
 * and hands it to the pool. taskCompleted drops a finished task and its delegate and, when the map
 * becomes empty, releases the wake lock and either chains the next offline upload or stops the
 * service. The static maps are shared between the running service and the static stop, list and
 * delegate helpers.
 */
package com.gardevik.dormelor.uploadservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Service that runs upload tasks on a thread pool and picks up pending offline records.
 */
public final class UploadService extends Service {

    private static final String TAG = UploadService.class.getSimpleName();
    private static final String ACTION_UPLOAD_SUFFIX = ".uploadservice.action.upload";
    private final static String BROADCAST_ACTION_SUFFIX = ".uploadservice.broadcast.status";

    public final static String PARAM_BROADCAST_DATA = "broadcastData";

    protected final static String PARAM_TASK_PARAMETERS = "taskParameters";
    protected final static String PARAM_TASK_CLASS = "taskClass";
    protected final static long PROGRESS_REPORT_INTERVAL = 166;

    /**
     * Read only in onCreate, so a value set later applies the next time the service is created; a
     * value of zero or less is replaced there by the processor count.
     */
    public static int UPLOAD_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    public static int KEEP_ALIVE_TIME_IN_SECONDS = 1;

    /**
     * 指定默认的服务前缀
     */
    public static String NAMESPACE = "net.dormelor";

    /**
     * 指定初始wait时间，默认为1000ms
     */
    public static int INITIAL_RETRY_WAIT_TIME = 1000;

    /**
     * 指定倍增系数，默认为10
     */
    public static int BACKOFF_MULTIPLIER = 10;

    /**
     * 指定最大重试等待时长600s
     */
    public static int MAX_RETRY_WAIT_TIME = 600000;

    /**
     * Built on every call, so NAMESPACE must be set before uploads start; with the default it
     * gives "net.dormelor.uploadservice.action.upload", the only action onStartCommand accepts.
     */
    protected static String getActionUpload() {
        return NAMESPACE + ACTION_UPLOAD_SUFFIX;
    }

    /**
     * With the default NAMESPACE this is "net.dormelor.uploadservice.broadcast.status".
     */
    public static String getActionBroadcast() {
        return NAMESPACE + BROADCAST_ACTION_SUFFIX;
    }

    /**
     * Stops an upload from going on
     *
     * @param uploadId the ID you have previously used on {@link com.gardevik.dormelor.uploadservice.UploadRequest}
     */
    public static synchronized void stopUpload(final String uploadId) {

        // An unknown or already completed id gives null and the call does nothing.
        final UploadTask task = uploadTasksMap.get(uploadId);

        if (task != null)
            task.cancel();
    }

    /**
     * Gets the list of all the running ids
     *
     * @return {@link java.util.List} of the IDs
     */
    public static synchronized List<String> getTaskList() {
        if (uploadTasksMap.isEmpty())
            return new ArrayList<>(1);
        else {
            // A new list is returned, so callers can change it without affecting the task map.
            final List<String> taskList = new ArrayList<>(uploadTasksMap.size());

            taskList.addAll(uploadTasksMap.keySet());

            return taskList;
        }
    }

    /**
     * Stops all files upload
     */
    public static synchronized void stopAllUploads() {
        if (uploadTasksMap.isEmpty()) {
            return;
        }

        // ConcurrentHashMap iterators are weakly consistent, so tasks removed by taskCompleted
        // during this loop do not cause a ConcurrentModificationException.
        Iterator<String> iterator = uploadTasksMap.keySet().iterator();
        while (iterator.hasNext()) {
            uploadTasksMap.get(iterator.next()).cancel();
        }
    }

    /**
     * 重新检查网络情况启动离线上传。
     * @param context
     */
    public static synchronized void startUpload(Context context){
        ArrayList<String> appIds;
        // The boolean passed to findAllowUploadAppAppIds is true only when the reported network
        // type equals "WWAN"; the site domain is lowercased for the lookup in both branches.
        if(CommonUtils.getNetworkType(context).equals("WWAN")){
            appIds = TenantDBHelper.getInstance().findAllowUploadAppAppIds(
                    CloudTAddress.getSiteDomain().toLowerCase(),
                    true);
        }else{
            appIds = TenantDBHelper.getInstance().findAllowUploadAppAppIds(
                    CloudTAddress.getSiteDomain().toLowerCase(),
                    false);
        }
        // With no app ids, no records are queried and nothing is started.
        if(appIds.size() > 0){
            //一次上传一个文件
            List<OfflineRecord> records = TenantDBHelper.getInstance().selectOfflineRecordsLimit(1, appIds);
            // Only the first record is uploaded, with at most 2 retries and no delegate; the next
            // one is picked up when taskCompleted calls this method again.
            if(records.size() > 0) {
                try {
                    new HttpUploadRequest(context, records.get(0).getRecordId(), records.get(0).getUploadUrl())
                            .setMaxRetries(2)
                            .setDelegate(null)
                            .startUpload();
                } catch (Exception e) {
                    // Failures while building or starting the request are only printed; nothing
                    // here retries them.
                    e.printStackTrace();
                }
            }
        }
    }

    /* SERVICE IMPLEMENTATION */

    private PowerManager.WakeLock wakeLock;

    /**
     * Volatile so taskCompleted sees the latest start id whichever thread calls it; it is the id
     * passed to stopSelf(int) there.
     */
    private volatile int lastStartId;

    /**
     * Unbounded, so execute does not reject work while the pool is running; tasks beyond the pool
     * size wait here.
     */
    private final BlockingQueue<Runnable> uploadTasksQueue = new LinkedBlockingQueue<>();
    private ThreadPoolExecutor uploadThreadPool;

    /**
     * Keyed by upload id; whether it is empty decides if the service stops.
     */
    private static final Map<String, UploadTask> uploadTasksMap =
            new ConcurrentHashMap<>();

    /**
     * One delegate per upload id, removed in taskCompleted and cleared in onDestroy.
     */
    private static final Map<String, UploadStatusDelegate> uploadDelegates =
            new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final PowerManager powerManager =
                (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Partial wake lock keeps the CPU on while uploads run; acquired in onStartCommand and
        // released when the task map empties or on destroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

        if (UPLOAD_POOL_SIZE <= 0) UPLOAD_POOL_SIZE =
                Runtime.getRuntime().availableProcessors();

        // Core and maximum sizes are equal, so the pool has a fixed number of threads.
        uploadThreadPool = new ThreadPoolExecutor(UPLOAD_POOL_SIZE, UPLOAD_POOL_SIZE,
                KEEP_ALIVE_TIME_IN_SECONDS, TimeUnit.SECONDS, uploadTasksQueue);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        lastStartId = startId;

        // A null intent is what the system delivers when it restarts a sticky service; such
        // starts, and starts with another action, only decide whether to stop.
        if (intent == null || !getActionUpload().equals(intent.getAction()))
            return shutdownIfThereArentAnyActiveTasks();

        final UploadTask task = getTask(intent);

        // Null when the class extra is missing or the task could not be created.
        if (task == null)
            return shutdownIfThereArentAnyActiveTasks();

        // Wake locks are reference counted by default, so the isHeld check keeps one release
        // enough.
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();

        // A second request with an id that is still registered is ignored and its new task
        // instance is discarded.
        if (!uploadTasksMap.containsKey(task.params.getId())) {
            uploadTasksMap.put(task.params.getId(), task);
            uploadThreadPool.execute(task);
        }

        return START_STICKY;
    }

    private int shutdownIfThereArentAnyActiveTasks() {

        if (uploadTasksMap.isEmpty()) {
            stopSelf();
            // Not sticky, so the system does not recreate the stopped service.
            return START_NOT_STICKY;
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Tasks are cancelled first, then the pool stops accepting new work.
        stopAllUploads();
        uploadThreadPool.shutdown();

        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();

        // The maps are static, so they are cleared here to keep stale entries out of a later
        // service instance.
        uploadTasksMap.clear();
        uploadDelegates.clear();

        LogUtils.d(TAG, "UploadService destroyed");
    }

    UploadTask getTask(final Intent intent) {
        final String className = intent.getStringExtra(PARAM_TASK_CLASS);

        if (className == null)
            return null;

        UploadTask task = null;

        try {
            final Class<?> uploadTaskClass = Class.forName(className);

            // Checking before the cast logs a class that does not extend UploadTask instead of
            // throwing; newInstance needs an accessible no-argument constructor, and any failure
            // there or in init is logged and yields null.
            if (UploadTask.class.isAssignableFrom(uploadTaskClass)) {
                task = (UploadTask) UploadTask.class.cast(uploadTaskClass.newInstance());
                task.init(UploadService.this, intent);
            } else
                LogUtils.e(TAG, className + " does not extend UploadTask!");

        } catch (Exception exc) {
            LogUtils.e(TAG, "Error while instantiating new task" + exc.getMessage());
        }

        return task;
    }

    protected synchronized void taskCompleted(final String uploadId) {

        // remove it from the tasks map
        final UploadTask task = uploadTasksMap.remove(uploadId);
        // Remove any references to the now obsolete UploadStatusDelegate
        uploadDelegates.remove(uploadId);

        // if there are no more tasks running, the user may have stopped them,
        // or they may have all successfully finished their job.
        // So I release the wakelock and stop the service
        if (uploadTasksMap.isEmpty()) {
            if (task != null && task.shouldContinue) {
                // Captured before startUpload: if that call leads to a new start request, its
                // newer start id makes stopSelf(startIdBeforeNext) do nothing; otherwise the ids
                // match and the service stops.
                final int startIdBeforeNext = lastStartId;
                // Released before chaining; onStartCommand acquires it again when the next task
                // arrives.
                if (wakeLock != null && wakeLock.isHeld())
                    wakeLock.release();
                //继续上传下一条离线记录
                UploadService.startUpload(this);
                // stops only if no new start request was queued meanwhile
                stopSelf(startIdBeforeNext);
            } else {

                // Reached when the last task does not ask to continue or was not found in the map.
                LogUtils.d(TAG, "All tasks finished. UploadService is about to shutdown...");

                if (wakeLock != null && wakeLock.isHeld())
                    wakeLock.release();

                stopSelf();
            }
        }
    }

    protected static void setUploadStatusDelegate(final String uploadId,
                                                  final UploadStatusDelegate delegate) {

        // A null delegate is ignored, leaving any delegate already stored for the id in place.
        if (delegate == null) return;

        uploadDelegates.put(uploadId, delegate);
    }

    protected static UploadStatusDelegate getUploadStatusDelegate(final String uploadId) {
        // Null when no delegate was set or the upload has completed.
        return uploadDelegates.get(uploadId);
    }
}
