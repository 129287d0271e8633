/*
 * Routes a JavaScript action to the private no-argument method of the same name by reflection,
 * after storing args and the callback in fields that the method reads. Two storage schemes are
 * served. The simple one downloads into an external directory, named after MD5Purity of the URL or
 * cache key. The resumable one is run by the DownloadManager singleton and scoped by host, user,
 * tenant and app. Lookup and removal find a file by that name plus the URL's extension, then fall
 * back to matching the name without its extension. Results go to the stored callback, often from
 * cordova pool threads.
 */
package com.gardevik.dormelor.plugins.beans;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.DownloadManager;
import com.gardevik.dormelor.service.FileManager;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.MD5Utils;

import java.io.File;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadExe extends PluginExe {

    private static final String TAG = "DownloadExe";
    /**
     * Both fields are overwritten by every execute call. The action methods take their input from
     * here rather than from parameters, and their runnables and listeners read mCallbackContext
     * when they run.
     */
    private JSONArray mArgs;
    private CallbackContext mCallbackContext;

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        mArgs = args;
        mCallbackContext = callbackContext;
        try {
            // Only a no-parameter method declared in this class matches. For example, action
            // "downloadFile" invokes downloadFile(), and an unknown name ends in error 1301.
            Method m = this.getClass().getDeclaredMethod(action);
            // The action methods are private, so reflective access must be enabled before invoke.
            m.setAccessible(true);
            m.invoke(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            callbackContext.error(getErrorJson(1301, "unsurpported function"));
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException, so it is reported here with code 1300.
            callbackContext.error(getErrorJson(1300, e.getMessage()));
        }
    }

    /**
     * Arguments are the URL (required), an optional header object and an optional cache key. The
     * directory work and the download run on the cordova thread pool, off the calling thread.
     */
    private void downloadFile() throws JSONException {
        final String dlFileUrl = mArgs.getString(0);
        final JSONObject headerObj = mArgs.optJSONObject(1);
        final String cacheKey = mArgs.optString(2);
        LogUtils.eTag(TAG, mArgs.toString());
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String dataSotorePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase() + "/external/";
                    File dataStoreFile = new File(dataSotorePath);
                    // The parent directories are created first and then the directory itself, so a
                    // fresh install gets the whole apps/<host>/external chain.
                    if (!dataStoreFile.getParentFile().exists()) {
                        dataStoreFile.getParentFile().mkdirs();
                    }
                    if (!dataStoreFile.exists()) {
                        dataStoreFile.mkdir();
                    }
                    // A non-empty cache key replaces the URL as the naming key, so different URLs
                    // given the same key resolve to the same local file.
                    String key = TextUtils.isEmpty(cacheKey) ? dlFileUrl : cacheKey;
                    String fileUrl = "file://" + dataSotorePath + MD5Utils.MD5Purity(key);
                    // The download is written to a name with a "_temp" suffix, while the reported
                    // fileUrl and length refer to the name without it.
                    File downLoadFile = new File(dataSotorePath + MD5Utils.MD5Purity(key) + "_temp");
                    File oldFile = new File(dataSotorePath + MD5Utils.MD5Purity(key));
                    // When the final file already exists, the download is skipped and the cached
                    // file is reported.
                    if (!oldFile.exists()) {
                        ZipUtils.download(dlFileUrl, headerObj, downLoadFile.getPath(), mCallbackContext);
                    }

                    JSONObject obj = new JSONObject();
                    obj.put("fileUrl", fileUrl);
                    // File.length() returns 0 for a file that does not exist.
                    obj.put("fileLength", oldFile.length());
                    obj.put("suggestedFilename", "");
                    mCallbackContext.success(obj);
                    LogUtils.eTag(TAG, obj);
                } catch (Exception e) {
                    // Failures here send the bare exception message, not the getErrorJson shape
                    // used by resumeDownload.
                    mCallbackContext.error(e.getMessage());
                    LogUtils.eTag(TAG, e.getMessage());

                }
            }
        });
    }

    /**
     * Arguments match downloadFile (URL, optional headers, optional cache key), but the file lives
     * under FileManager.getAppDataPath and the transfer is handed to DownloadManager. Progress is
     * streamed, and the callback finishes with success or error.
     */
    private void resumeDownload() throws JSONException {
        String tenantId = getTenantId();
        String appId = getAppId();
        String path = FileManager.getAppDataPath(getHost());

        String url = mArgs.getString(0);
        JSONObject headerObj = mArgs.optJSONObject(1);
        String cacheKey = mArgs.optString(2);

        String key = TextUtils.isEmpty(cacheKey) ? url : cacheKey;
        String fileFormat = FileUtils.getFileFormat(url);
        String localFileUrl = "file://" + path + MD5Utils.MD5Purity(key);
        // The URL's extension is appended only when it is non-empty and contains no path
        // separator. If getFileFormat returns "pdf", the local URL ends in "<name>.pdf"; a result
        // containing "/" is dropped and the bare name is kept.
        if (!TextUtils.isEmpty(fileFormat) && !fileFormat.contains(File.separator)) {
            localFileUrl = localFileUrl + "." + fileFormat;
        }

        File file = new File(localFileUrl.replace("file://", ""));
        // A file already on disk is answered at once. The DownloadInfo is built only to produce
        // the result JSON, and no transfer starts.
        if (file.exists()) {
            DownloadManager.DownloadInfo info = new DownloadManager.DownloadInfo(getHost().toLowerCase(), getUserId(), getTenantId(), getAppId());
            info.setFileLength(file.length());
            info.setFileUrl(localFileUrl);
            String resultJson = info.getResultJson();
            mCallbackContext.success(getSuccessJson(resultJson, true));
            return;
        }

        try {
            DownloadManager.DownloadInfo downloadInfo = DownloadManager.DownloadInfo.create(getHost().toLowerCase(), getUserId(), tenantId, appId, url, localFileUrl, cacheKey).setHeader(headerObj);
            DownloadManager.getInstance().downloadFile(downloadInfo, new DownloadManager.DownloadListener() {
                @Override
                public void onProgress(float rate) {
                    if (mCallbackContext != null) {
                        // Each progress rate goes out as an OK result with keepCallback set, so
                        // the JavaScript callback stays registered for later progress and for the
                        // final success or error.
                        PluginResult result = new PluginResult(PluginResult.Status.OK, rate);
                        result.setKeepCallback(true);
                        mCallbackContext.sendPluginResult(result);
                    }
                }

                @Override
                public void onSuccess(DownloadManager.DownloadInfo downloadInfo) {
                    String resultJson = downloadInfo.getResultJson();
                    // success() is sent without keepCallback, which ends the callback for this
                    // request.
                    mCallbackContext.success(getSuccessJson(resultJson, true));
                }

                @Override
                public void onError(String error) {
                    mCallbackContext.error(getErrorJson(1300, error));
                }
            });

        } catch (Exception e) {
            mCallbackContext.error(getErrorJson(1300, e.getMessage()));
        }
    }

    /**
     * Takes an array of URLs and deletes each matching file in the app data path on a pool thread.
     * Names come from the URL itself, not from a cache key. A URL with no matching file is skipped
     * silently, and one success message is sent after the whole loop.
     */
    private void removeDownloadedFiles() throws JSONException {
        final JSONArray deleteDlFiles = this.mArgs.getJSONArray(0);
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < deleteDlFiles.length(); i++) {
                        String dlFileUrl = deleteDlFiles.getString(i);
                        String md5Name = MD5Utils.MD5Purity(dlFileUrl);
                        String filePath = FileManager.getAppDataPath(getHost()) + md5Name;
                        String fileFormat = FileUtils.getFileFormat(dlFileUrl);

                        if (!TextUtils.isEmpty(fileFormat)) {
                            filePath += "." + fileFormat;
                        }
                        File removeFile = new File(filePath);
                        if (!removeFile.exists()) {
                            // Fallback for files saved with another extension or none: scan the
                            // directory for an entry whose name without extension equals md5Name,
                            // and use the first match.
                            for (File childFile : (new File(FileManager.getAppDataPath(getHost()))).listFiles()) {
                                String childFileName = FileUtils.getFileNameNoFormat(childFile.getName());
                                if (childFileName.equals(md5Name)) {
                                    filePath = childFile.getAbsolutePath();
                                    break;
                                }
                            }
                        }

                        removeFile = new File(filePath);
                        if (removeFile.exists()) {
                            removeFile.delete();
                        }
                    }
                    mCallbackContext.success(DormeLorApplication.getContext().getResources().getString(R.string.m531728aa87d8ae10a8f0dd491fb559f1));
                } catch (Exception e) {
                    // On any exception the error string is sent, but files deleted before the
                    // failure stay deleted.
                    mCallbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                }
            }
        });
    }

    private void isFilesDownloaded() throws JSONException {
        final JSONArray checkFileExistsArry = mArgs.getJSONArray(0);
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resultObj = new JSONObject();

                    for (int i = 0; i < checkFileExistsArry.length(); i++) {
                        String dlFileUrl = checkFileExistsArry.getString(i);
                        String md5Name = MD5Utils.MD5Purity(dlFileUrl);
                        String filePath = FileManager.getAppDataPath(getHost()) + md5Name;
                        String fileFormat = FileUtils.getFileFormat(dlFileUrl);

                        if (!TextUtils.isEmpty(fileFormat)) {
                            filePath += "." + fileFormat;
                        }
                        File checkFile = new File(filePath);
                        if (!checkFile.exists()) {
                            for (File childFile : (new File(FileManager.getAppDataPath(getHost()))).listFiles()) {
                                String childFileName = FileUtils.getFileNameNoFormat(childFile.getName());
                                if (childFileName.equals(md5Name)) {
                                    filePath = childFile.getAbsolutePath();
                                    break;
                                }
                            }
                        }

                        checkFile = new File(filePath);
                        if (checkFile.exists()) {
                            resultObj.put(dlFileUrl, "file://" + checkFile.getAbsolutePath());
                        }
                    }
                    mCallbackContext.success(resultObj);
                } catch (Exception e) {
                    mCallbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                }
            }
        });
    }

    /**
     * Runs on the calling thread and returns DownloadManager's stored record for one URL, scoped
     * by lowercased host, user, tenant and app, as JSON.
     */
    private void getResumeDownloadInfo() {
        String tenantId = getTenantId();
        String appId = getAppId();
        String fileUrl = mArgs.optString(0);
        String resultJson = DownloadManager.DownloadInfo.getInfoJson(DownloadManager.getInstance().getFileDownloadInfo(getHost().toLowerCase(), getUserId(), tenantId, appId, fileUrl));
        mCallbackContext.success(getSuccessJson(resultJson, true));
    }

    private void getResumeDownloadList() {
        String tenantId = getTenantId();
        String appId = getAppId();
        // Lists the resumable downloads in this scope that have not finished.
        mCallbackContext.success(getSuccessJson(DownloadManager.getInstance().getFileUndownloadedList(getHost().toLowerCase(), getUserId(), tenantId, appId)));
    }

    private void cancelResumeDownload() {
        String fileUrl = mArgs.optString(0);
        // Pausing is looked up by URL alone, without the host, user, tenant or app scope used by
        // the other calls.
        DownloadManager.getInstance().pause(fileUrl);
        mCallbackContext.success(getSuccessJson());
    }

    private void cancelAllResumeDownload() {
        DownloadManager.getInstance().pauseAll();
        mCallbackContext.success(getSuccessJson());
    }

    private void removeResumeDownload() {
        String tenantId = getTenantId();
        String appId = getAppId();
        String url = mArgs.optString(0);
        // Clears the DownloadManager record for this URL within the host, user, tenant and app
        // scope.
        DownloadManager.getInstance().clean(getHost().toLowerCase(), getUserId(), tenantId, appId, url);
        mCallbackContext.success(getSuccessJson());
    }

    private void removeAllResumeDownload() {
        String tenantId = getTenantId();
        String appId = getAppId();
        // Clears every DownloadManager record within the host, user, tenant and app scope.
        DownloadManager.getInstance().cleanAll(getHost().toLowerCase(), getUserId(), tenantId, appId);
        mCallbackContext.success(getSuccessJson());
    }
}
