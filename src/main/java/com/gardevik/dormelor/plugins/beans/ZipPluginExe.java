/*
 * Handles zip and local web server actions for Cordova. Unzipped folders go under the app data
 * path for the current host and are named by an MD5-based key of a file id. Because of this,
 * unzipping, removing and checking all reach the same folder when they are given the same id. File
 * work runs on Cordova's thread pool and replies through the callback. The server actions drive
 * the shared ServerManager instance and InternalWebsite.webRootPath.
 */
package com.gardevik.dormelor.plugins.beans;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.plugins.beans.factory.InternalWebsite;
import com.gardevik.dormelor.service.FileManager;
import com.gardevik.dormelor.service.ServerManager;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.MD5Utils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZipPluginExe extends PluginExe {

    @Override
    public void execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        switch (action) {
            case "unzipFile":
                // obj.fileUrl  id
                JSONObject obj = args.getJSONObject(0);
                // 缓存文件路径
                String fileUidPath = obj.getString("fileUrl").replace("file://", "");
                // 缓存文件id
                String fileUid = obj.optString("id");
                // Without an id, the zip's file name is used as the key. Later removeUnzippedFiles
                // and isFilesUnzipped calls must pass that same value to find the folder.
                if (TextUtils.isEmpty(fileUid)) {
                    fileUid = FileUtils.getFileName(fileUidPath);
                }
                // 解压文件key
                String unzipFileKey = getUnzipDirKey(fileUid);
                // 解压文件路径
                String unzipFilePath = FileManager.getAppDataPath(getHost()) + unzipFileKey;

                // Unzips off the calling thread and replies with the folder's file URL, or with
                // the exception message if it fails.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ZipUtils.unZipFile(fileUidPath, unzipFilePath, false);
                            callbackContext.success("file://" + unzipFilePath);
                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            case "removeUnzippedFiles":
                final JSONArray fileDirIds = args.getJSONArray(0);
                if (fileDirIds == null) {
                    callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mba1cfe94affbfa6261bdd881d02806bd));
                }
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A failure for one id is swallowed and the loop moves on, so success is
                        // always reported once every id has been tried.
                        for (int i = 0; i < fileDirIds.length(); i++) {
                            try {
                                String fileDirId = fileDirIds.getString(i);
                                String dirKey = getUnzipDirKey(fileDirId);
                                String deleteFilePath = FileManager.getAppDataPath(getHost()) + dirKey;
                                // 删除解压文件
                                FileUtils.delFolder(deleteFilePath);
                            } catch (Exception e) {
                            }
                        }
                        callbackContext.success(DormeLorApplication.getContext().getResources().getString(R.string.m531728aa87d8ae10a8f0dd491fb559f1));
                    }
                });
                break;
            case "isFilesUnzipped":
                final JSONArray fileDirIds2 = args.getJSONArray(0);
                if (fileDirIds2 == null) {
                    callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mba1cfe94affbfa6261bdd881d02806bd));
                }
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject();
                        // Maps each id whose folder exists to that folder's file URL. Ids without
                        // a folder are left out, not set to false.
                        for (int i = 0; i < fileDirIds2.length(); i++) {
                            try {
                                String fileDirId = fileDirIds2.getString(i);
                                String dirKey = getUnzipDirKey(fileDirId);
                                String deleteFilePath = FileManager.getAppDataPath(getHost()) + dirKey;
                                File directory = new File(deleteFilePath);
                                if (directory.isDirectory()) {
                                    result.put(fileDirId, "file://" + deleteFilePath);
                                }
                            } catch (Exception e) {
                            }
                        }
                        callbackContext.success(result);
                    }
                });
                break;
            case "startWebServer":
                String startPath = args.getString(0);
                startPath = startPath.replace("file://", "");
                if (startPath.endsWith("/")) {
                    startPath = startPath.substring(0, startPath.length() - 1);
                }
                // 启动本地Web服务
                ServerManager.getInstance(cordova.getActivity(), callbackContext);
                // If a server is already running on the same root, the existing server point is
                // returned at once. A different root restarts registration with the new path, and
                // an empty path sends no reply here.
                if (ServerManager.andServerManager.isStarted && InternalWebsite.webRootPath.equals(startPath)) {
                    callbackContext.success(ServerManager.andServerManager.serverPoint);
                } else {
                    if (!TextUtils.isEmpty(startPath)) {
                        InternalWebsite.webRootPath = startPath;
                        ServerManager.andServerManager.register();
                        ServerManager.andServerManager.startServer();
                    }
                }

                break;
            case "stopWebServer":
                // The shared manager is cleared after it stops. Success is sent whether or not a
                // server existed.
                if (ServerManager.andServerManager != null) {
                    ServerManager.andServerManager.setCallbackContext(callbackContext);
                    ServerManager.andServerManager.stopServer();
                    ServerManager.andServerManager = null;
                }
                if (callbackContext != null) {
                    callbackContext.success();
                }
                break;
        }
    }

    /**
     * "z_dir_" plus the MD5 of the id, so the same id always gives the same folder name.
     */
    private String getUnzipDirKey(String path) {
        return "z_dir_" + MD5Utils.MD5Purity(path);
    }
}
