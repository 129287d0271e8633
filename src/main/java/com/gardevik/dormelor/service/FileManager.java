/*
 * Builds per-service folders under the app's file and cache directories and creates them when
 * missing. Temp-file calls are passed straight to FileUtils.
 */
package com.gardevik.dormelor.service;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.utils.FileUtils;

import java.io.File;

public class FileManager {

  public static File getTempFile( String directory, String prefix ) {
    return FileUtils.getTempFile(directory, prefix);
  }

  public static void clearAllTemp() {
    FileUtils.clearAllTemp();
  }

  /** The app's own data folder (DownloadAlpr keeps the plate model's version file there), with a trailing slash. */
  public static String getAppDataPath() {
    return FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/";
  }

  /**
   * serviceId must be non-null. It is lowercased and each colon becomes an underscore, so "Srv:A"
   * gives <files dir>/apps/srv_a/external/. The folders are made if absent, and the path ends with
   * a slash.
   */
  public static String getAppDataPath(String serviceId) {
    String path = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + serviceId.toLowerCase().replaceAll(":", "_") + "/external/";
    File f = new File(path);
    if (!f.exists()){
      f.mkdirs();
    }

    return path;
  }

  public static String getProductCachePath(String serviceId, String tenantId, String appId) {
    String path = FileUtils.getDiskCacheDir(DormeLorApplication.getContext()) + "/" + serviceId.toLowerCase().replaceAll(":", "_") + "/downloading/";
    // appId is appended only when tenantId is non-empty, so tenant "t1" with no app gives <cache
    // dir>/<id>/downloading/t1/.
    if (!TextUtils.isEmpty(tenantId)) {
      path = path + tenantId + "/";
      if (!TextUtils.isEmpty(appId)) {
        path = path + appId + "/";
      }
    }

    File f = new File(path);
    if (!f.exists()){
      f.mkdirs();
    }

    return path;
  }
}
