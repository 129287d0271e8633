/*
 * Serves a Cordova plugin's offline-storage actions. The web layer calls execute with an action
 * name and a JSON argument array, and each case reads the first argument object, works on the
 * tenant database through TenantDBHelper and/or on files under the app's disk directory, then
 * answers through the CallbackContext. Files, records, attachments and per-app dictionaries are
 * scoped by the lowercased host (serverId), the user, and the tenant and app ids fetched again on
 * each call. Physical files live at <diskDir>/apps/<serverId>/<fileId>, with thumbnails beside
 * them under "-thumb.png" and ".png" suffixes, and bundles live under
 * apps/<serverId>/bundles/<productType>/<sanitised saveId>. Most actions do their work on
 * cordova's thread pool or on a new Thread, so the callback fires after execute returns; some
 * instead launch an activity and park the callback on fields of the Application plugin.
 */
package com.gardevik.dormelor.plugins.beans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.dormelor.general.activity.ImageClipActivity1;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.OfflineAttachment;
import com.gardevik.dormelor.models.database.OfflineDict;
import com.gardevik.dormelor.models.database.OfflineDictGlobal;
import com.gardevik.dormelor.models.database.OfflineFile;
import com.gardevik.dormelor.models.database.OfflineFileWithUrl;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.models.database.generated.OfflineFileDao;
import com.gardevik.dormelor.models.database.generated.OfflineRecordDao;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.photopicker.utils.StringUtils;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dormelor.sections.right.SelectPositionActivity;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.dormelor.utils.predownload.DownloadListener;
import com.gardevik.dormelor.utils.predownload.DownloadManager;
import com.gardevik.dormelor.utils.predownload.DownloadTask;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.SystemUtils;
import com.google.gson.Gson;
import com.lordelin.recordlib.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import okhttp3.OkHttpClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PluginExe, which supplies the cordova and cordovaPlugin fields and the host, user,
 * tenant/app id, HTTP client and mini-app info helpers used by every case below.
 */
public class OfflineAppExe extends PluginExe {

    /**
     * Log tag used by the LogUtils calls in this class.
     */
    private static final String TAG = "OfflineAppExe";
    /**
     * Fallback moduleName for uploadOfflineFile and uploadOfflineRecord, used only when the key is
     * absent; an empty string sent by the caller is kept as is.
     */
    public static final String MODULE_NAME_DEFAULT = "dormelor/android";//moduleName
    /**
     * Fallback productType for the upload actions; uploadOfflineFile also maps an empty string to
     * this value, while uploadOfflineRecord applies it only when the key is missing.
     */
    public static final String PRODUCT_TYPE_DEFAULT = "UNKNOWN";//productType

    /**
     * Dispatches on the action name. An action that matches no case returns without ever touching
     * callbackContext. A JSONException from reading args outside a case's own try block propagates
     * to the Cordova caller instead of reaching the error callback.
     */
    @Override
    public void execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Each case ends with break. A break inside a try block also leaves the whole switch,
        // which is how early validation failures skip the rest of a case.
        switch (action) {
            // Has three paths. A row already stored under the id is updated synchronously.
            // Otherwise, a present sourceFileUrl means a local file is copied in on a new Thread.
            // With no sourceFileUrl, the file is downloaded from the server by saveId on a new
            // Thread.
            case "updateOfflineFile": {

                /**
                 * 1、新建/更新离线附件
                 * 2、接收参数：fileId
                 *     如果fileId为空：自动生成fileId，并新建
                 *     如果fileId不为空：
                 *        本地数据有记录，则使用传递来的数据更新
                 *        没有记录，则新建
                 */
                try {

                    // A missing first argument throws here and is reported by this case's catch
                    // block below.
                    JSONObject jsonObject = args.getJSONObject(0);
                    // optString yields "" when fileId is absent, and that empty value is what
                    // triggers UUID generation below.
                    final String fileId = jsonObject.optString("fileId");
                    String lastTime = jsonObject.optString("lastTime");
                    // category and photoSource are only echoed back in the response of the
                    // local-source path; they are not stored.
                    final String categoryName = jsonObject.optString("category");
                    final String sourceFrom = jsonObject.optString("photoSource");
                    long lastTimeLong;
                    // A lastTime that fails to parse falls back to the current time instead of
                    // failing the call.
                    if (!TextUtils.isEmpty(lastTime)) {//有最起更新时间则用最起更新时间，没有就用当前系统时间
                        try {
                            lastTimeLong = DateUtils.utc2Local(lastTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        } catch (Exception e) {
                            lastTimeLong = System.currentTimeMillis();
                        }
                    } else {
                        lastTimeLong = System.currentTimeMillis();
                    }

                    // The lookup below uses this id exactly as given. A file first stored from id
                    // "abc" as a jpg is saved as "abc.jpg", so a later update matches it only when
                    // the caller passes "abc.jpg".
                    String fileIdTemp = TextUtils.isEmpty(fileId) ? UUID.randomUUID().toString() : fileId;
                    // Index 0 is passed on as the tenant id and index 1 as the app id, the same
                    // convention used by every case.
                    String[] arr = getTenantIdAndAppId();
                    String tenantId = arr[0];
                    String appId = arr[1];
                    // The lowercased host serves both as the database scope key and as a directory
                    // name under apps/.
                    String serverId = getHost().toLowerCase();

                    // Null means no row for this id in the current server/user/tenant/app scope,
                    // which selects the create path in the else branch.
                    OfflineFile offlineFile = TenantDBHelper.getInstance().getOfflineFileById(fileIdTemp, serverId, getUserId(), arr[0], appId);
                    if (offlineFile != null) {
                        // A saveId sent by the caller must equal the stored one. On a mismatch an
                        // error string resource is returned and break exits the switch, leaving
                        // the row unchanged.
                        if (jsonObject.has("saveId")) {
                            String saveId = jsonObject.getString("saveId");
                            if (!offlineFile.getSaveId().equals(saveId)) {
                                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m412df36daf50bd72275edd511b292be7));
                                break;
                            }
                        }
                        // Partial update: only keys present in the request overwrite stored
                        // fields, and absent keys keep their stored values.
                        if (jsonObject.has("gcloudFetchUploadUrl")) {
                            offlineFile.setGcloudFetchUploadUrl(jsonObject.getString("gcloudFetchUploadUrl"));
                        }
                        if (jsonObject.has("sourceFileUrl")) {
                            offlineFile.setSourceFileUrl(jsonObject.getString("sourceFileUrl"));
                        }
                        if (jsonObject.has("mediaType")) {
                            offlineFile.setMediaType(jsonObject.getString("mediaType"));
                        }
                        if (jsonObject.has("orgId")) {
                            offlineFile.setOrgId(jsonObject.getString("orgId"));
                        }
                        if (jsonObject.has("projectId")) {
                            offlineFile.setProjectId(jsonObject.getString("projectId"));
                        }
                        if (jsonObject.has("type")) {
                            offlineFile.setType(jsonObject.getString("type"));
                        }
                        // An empty tag1 is ignored and keeps the stored value, whereas tag2 to
                        // tag5 can be cleared by sending "".
                        if (jsonObject.has("tag1")) {
                            String tag1 = jsonObject.getString("tag1");
                            if (!TextUtils.isEmpty(tag1)) {
                                offlineFile.setTag1(tag1);
                            }
                        }
                        if (jsonObject.has("tag2")) {
                            offlineFile.setTag2(jsonObject.getString("tag2"));
                        }
                        if (jsonObject.has("tag3")) {
                            offlineFile.setTag3(jsonObject.getString("tag3"));
                        }
                        if (jsonObject.has("tag4")) {
                            offlineFile.setTag4(jsonObject.getString("tag4"));
                        }
                        if (jsonObject.has("tag5")) {
                            offlineFile.setTag5(jsonObject.getString("tag5"));
                        }
                        if (jsonObject.has("uploaded")) {
                            offlineFile.setUploaded(jsonObject.getBoolean("uploaded"));
                        }
                        if (jsonObject.has("gcloudUploadUrl")) {
                            offlineFile.setGcloudUploadUrl(jsonObject.getString("gcloudUploadUrl"));
                        }
                        if (jsonObject.has("productType")) {
                            offlineFile.setProductType(jsonObject.getString("productType"));
                        }
                        if (jsonObject.has("moduleName")) {
                            offlineFile.setModuleName(jsonObject.getString("moduleName"));
                        }
                        if (jsonObject.has("isPublic")) {
                            offlineFile.setIsPublic(jsonObject.getBoolean("isPublic"));
                        }
                        if (jsonObject.has("uploadHeaders")) {
                            offlineFile.setUploadHeaders(jsonObject.optString("uploadHeaders"));
                        }

                        // The update path refreshes lastTime every time, to the parsed lastTime or
                        // to the current time.
                        offlineFile.setLastTime(lastTimeLong);

                        // The row is written before the response is built, so the returned JSON
                        // matches what was persisted.
                        TenantDBHelper.getInstance().updateOfflineFile(offlineFile);

                        // Gson turns the entity's fields into a JSON string, and re-parsing it as
                        // a JSONObject lets fileUrl and fileLength be added.
                        Gson gson = new Gson();
                        String json = gson.toJson(offlineFile);
                        JSONObject obj = new JSONObject(json);

                        String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                        obj.put("fileUrl", "file://" + dir + "/apps/" + serverId + "/" + fileIdTemp);

                        String localPath1 = dir + "/apps/" + serverId + "/" + fileIdTemp;
                        File localFile1 = new File(localPath1);
                        // File.length returns 0 for a path that does not exist, so a fileLength of
                        // 0 can also mean the physical file is absent.
                        obj.put("fileLength", localFile1.length());

                        // The update path answers synchronously on the thread that called execute.
                        callbackContext.success(obj);

                    } else {

                        if (jsonObject.has("sourceFileUrl")) {//文件已在本地的情况
                            String sourceFileUrl = jsonObject.getString("sourceFileUrl");

                            // A non-null bitmap marks the source as an image, and only in that
                            // case is a "-thumb.png" written beside it before the copy.
                            Bitmap drawingCache = null;
                            String localPath;
                            // A data URL is decoded by CommonUtils.stringToBitmap and written to
                            // "sourcefiletemp-<uuid>.jpg" under apps/<serverId>/. That location is
                            // inside the app's directory, so the worker deletes it after copying
                            // it to its final name.
                            if (sourceFileUrl.startsWith("data:image/")) { //如果是base64图片格式，则转正文件并缓存了本地
                                String sourceDir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                                String tDir = sourceDir + "/apps/" + getHost().toLowerCase() + "/";
                                drawingCache = CommonUtils.stringToBitmap(sourceFileUrl);
                                localPath = FileUtils.saveBitmap(drawingCache, tDir + "sourcefiletemp-" + UUID.randomUUID().toString() + ".jpg");
                            } else {
                                localPath = sourceFileUrl.replace("file://", "");
                                try {
                                    drawingCache = BitmapFactory.decodeFile(localPath);
                                } catch (Exception e) {
                                }
                            }
                            if (drawingCache != null) { //如果是图片，则在物理路径旁加上-thumb.png标识缩略图
                                // The thumbnail path is the source path plus "-thumb.png".
                                // createNewFile makes sure the file exists before
                                // FileUtils.savePng writes it, and the 150 is passed through as
                                // is.
                                String bmpPath = localPath + "-thumb.png";
                                File fileError = new File(bmpPath);
                                fileError.createNewFile();
                                FileUtils.savePng(localPath + "-thumb.png", drawingCache, 150);
                            }
                            if (TextUtils.isEmpty(localPath)) {
                                String str = DormeLorApplication.getContext().getResources().getString(R.string.m114af02359f515646f6556d808007683);
                                throw new Exception(str);
                            }

                            final String type = FileUtils.getFileFormat(localPath);
                            // "jpeg" is normalised to "jpg" so the format switch and the stored
                            // file names use one spelling: "photo.jpeg" gives "jpg".
                            final String fileFormat = type.equals("jpeg") ? "jpg" : type;

                            // For id "abc" and format "jpg" the stored name is "abc.jpg". With an
                            // empty format it stays "abc".
                            final String fileIdTempFormat = fileIdTemp + (TextUtils.isEmpty(fileFormat) ? "" : "." + fileFormat);//物理文件名
                            // Final copies so the anonymous Runnable can capture them.
                            final String sourceFileTempUrl = localPath;
                            final long lastTimeLongTemp = lastTimeLong;
                            final String sourceFrom1 = sourceFrom;
                            // Runs on a dedicated Thread. Its success or error callback therefore
                            // arrives after execute has returned.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Removing the prefix again is harmless for paths already
                                        // stripped and keeps the Runnable independent of how
                                        // localPath was produced.
                                        String sourceFileUrl = sourceFileTempUrl.replace("file://", "");
                                        String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                                        // Removes every "/files" from the disk dir to get the
                                        // app's root, e.g. "/x/app/files" becomes "/x/app".
                                        // Sources under that root are deleted after copying;
                                        // sources elsewhere are left in place.
                                        String rootDir = dir.replace("/files", "");
                                        File sourceFile = new File(sourceFileUrl);
                                        // Destination is apps/<serverId>/<fileId.ext>; thumbnails
                                        // are placed next to it using the same suffixes as the
                                        // source.
                                        File destFile = new File(dir + "/apps/" + serverId + "/" + fileIdTempFormat);

                                        // A missing source raises an exception with an error
                                        // string resource as its message, and the catch below
                                        // passes that message to the error callback.
                                        if (sourceFile.exists()) {
                                            FileUtils.copy(sourceFile, destFile);

                                            if (sourceFile.getAbsolutePath().contains(rootDir)) {
                                                FileUtils.deleteFiles(sourceFile);
                                            }
                                        } else {
                                            throw new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m08c243cb38b15e033a8b8fab11d38d80));
                                        }
                                        // Stays "" for images and unknown formats. For mp4 and mp3
                                        // it takes whatever StringUtils.getMediaTimeLong returns
                                        // for the copied file, and it is then passed into the
                                        // entity constructor.
                                        String locationTime = "";
                                        switch (fileFormat) {
                                            // Image formats carry only the "-thumb.png" made
                                            // earlier in this case, which is moved next to the
                                            // destination file.
                                            case "jpg":
                                            case "png":
                                                File temp = new File(sourceFileUrl + "-thumb.png");
                                                if (temp.exists()) {
                                                    FileUtils.copy(temp, new File(destFile.getAbsolutePath() + "-thumb.png"));
                                                    if (temp.getAbsolutePath().contains(rootDir)) {
                                                        FileUtils.deleteFiles(temp);
                                                    }
                                                }
                                                break;
                                            // Videos may have two sibling images, "-thumb.png" and
                                            // ".png". Whichever of them exists fills both
                                            // destination slots, so for example only "v.mp4.png"
                                            // existing still gives the destination both
                                            // "-thumb.png" and ".png".
                                            case "mp4":
                                                String sourceBigThumb = sourceFileUrl + "-thumb.png";
                                                String sourceMediumThumb = sourceFileUrl + ".png";
                                                File bigThumbFile = new File(sourceBigThumb); //小缩略图
                                                File mediumThumbFile = new File(sourceMediumThumb);//大缩略图
                                                if (bigThumbFile.exists() && mediumThumbFile.exists()) {
                                                    FileUtils.copy(bigThumbFile, new File(destFile.getAbsolutePath() + "-thumb.png"));
                                                    FileUtils.copy(mediumThumbFile, new File(destFile.getAbsolutePath() + ".png"));

                                                    if (bigThumbFile.getAbsolutePath().contains(rootDir)) {
                                                        FileUtils.deleteFiles(bigThumbFile);
                                                    }

                                                    if (mediumThumbFile.getAbsolutePath().contains(rootDir)) {
                                                        FileUtils.deleteFiles(mediumThumbFile);
                                                    }
                                                } else if (bigThumbFile.exists()) {
                                                    FileUtils.copy(bigThumbFile, new File(destFile.getAbsolutePath() + "-thumb.png"));
                                                    FileUtils.copy(bigThumbFile, new File(destFile.getAbsolutePath() + ".png"));

                                                    if (bigThumbFile.getAbsolutePath().contains(rootDir)) {
                                                        FileUtils.deleteFiles(bigThumbFile);
                                                    }
                                                } else if (mediumThumbFile.exists()) {
                                                    FileUtils.copy(mediumThumbFile, new File(destFile.getAbsolutePath() + "-thumb.png"));
                                                    FileUtils.copy(mediumThumbFile, new File(destFile.getAbsolutePath() + ".png"));

                                                    if (mediumThumbFile.getAbsolutePath().contains(rootDir)) {
                                                        FileUtils.deleteFiles(mediumThumbFile);
                                                    }
                                                }
                                                locationTime = StringUtils.getMediaTimeLong(destFile.getAbsolutePath());
                                                break;
                                            // Audio carries only an optional "-thumb.png" sibling.
                                            case "mp3":
                                                String sourceBigThumb2 = sourceFileUrl + "-thumb.png";
                                                File bigThumbFile2 = new File(sourceBigThumb2); //小缩略图
                                                if (bigThumbFile2.exists()) {
                                                    FileUtils.copy(bigThumbFile2, new File(destFile.getAbsolutePath() + "-thumb.png"));

                                                    if (bigThumbFile2.getAbsolutePath().contains(rootDir)) {
                                                        FileUtils.deleteFiles(bigThumbFile2);
                                                    }
                                                }
                                                locationTime = StringUtils.getMediaTimeLong(destFile.getAbsolutePath());
                                                break;
                                        }

                                        // Despite its name this holds the user id; it fills the
                                        // userId slot labelled in the constructor call below.
                                        String serverIdT = getUserId();
                                        // Positional constructor arguments: apart from the
                                        // labelled scope ids, this call supplies the stored file
                                        // name, the destination URL and locationTime. The
                                        // remaining slots start empty, false or 0, and several are
                                        // filled by the setters that follow.
                                        OfflineFile offlineFile = new OfflineFile(null, fileIdTempFormat, "file://" + destFile.getAbsolutePath(),
                                                "", "",
                                                serverId, serverIdT, tenantId, appId,   //serverId，userId，tenantId，appId
                                                "", "", "",
                                                locationTime, "", "", "", "",
                                                Long.valueOf(0), false, "", "", "",
                                                "", "", false, "");
                                        // Records the path the bytes were copied from. For a data
                                        // URL this is the temporary jpg path, not the data URL
                                        // itself.
                                        offlineFile.setSourceFileUrl(sourceFileTempUrl);

                                        // Same guarded overrides as the update path, including
                                        // tag1 ignoring an empty value.
                                        if (jsonObject.has("gcloudFetchUploadUrl")) {
                                            offlineFile.setGcloudFetchUploadUrl(jsonObject.getString("gcloudFetchUploadUrl"));
                                        }
                                        if (jsonObject.has("mediaType")) {
                                            offlineFile.setMediaType(jsonObject.getString("mediaType"));
                                        }
                                        if (jsonObject.has("orgId")) {
                                            offlineFile.setOrgId(jsonObject.getString("orgId"));
                                        }
                                        if (jsonObject.has("projectId")) {
                                            offlineFile.setProjectId(jsonObject.getString("projectId"));
                                        }
                                        if (jsonObject.has("type")) {
                                            offlineFile.setType(jsonObject.getString("type"));
                                        }
                                        if (jsonObject.has("tag1")) {
                                            String tag1 = jsonObject.getString("tag1");
                                            if (!TextUtils.isEmpty(tag1)) {
                                                offlineFile.setTag1(tag1);
                                            }
                                        }
                                        if (jsonObject.has("tag2")) {
                                            offlineFile.setTag2(jsonObject.getString("tag2"));
                                        }
                                        if (jsonObject.has("tag3")) {
                                            offlineFile.setTag3(jsonObject.getString("tag3"));
                                        }
                                        if (jsonObject.has("tag4")) {
                                            offlineFile.setTag4(jsonObject.getString("tag4"));
                                        }
                                        if (jsonObject.has("tag5")) {
                                            offlineFile.setTag5(jsonObject.getString("tag5"));
                                        }
                                        if (jsonObject.has("uploaded")) {
                                            offlineFile.setUploaded(jsonObject.getBoolean("uploaded"));
                                        }

                                        // These four are always set, falling back to "" or false
                                        // when absent, unlike the has()-guarded fields above.
                                        offlineFile.setProductType(jsonObject.optString("productType"));
                                        offlineFile.setModuleName(jsonObject.optString("moduleName"));
                                        offlineFile.setIsPublic(jsonObject.optBoolean("isPublic"));
                                        offlineFile.setUploadHeaders(jsonObject.optString("uploadHeaders"));
                                        offlineFile.setLastTime(lastTimeLongTemp);

                                        // Plain insert: this branch runs only when the lookup
                                        // found no row for the given id.
                                        TenantDBHelper.getInstance().insertOfflineFile(offlineFile);

                                        Gson gson = new Gson();
                                        String json = gson.toJson(offlineFile);
                                        JSONObject obj = new JSONObject(json);

                                        obj.put("fileUrl", "file://" + destFile.getAbsolutePath());

                                        obj.put("fileLength", destFile.length());

                                        // category and photoSource are returned exactly as
                                        // received, for the caller's own bookkeeping.
                                        obj.put("category", categoryName);
                                        obj.put("photoSource", sourceFrom1);

                                        if (callbackContext != null) {
                                            callbackContext.success(obj);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.eTag(TAG, e.getMessage());
                                        if (callbackContext != null) {
                                            callbackContext.error(e.getMessage());
                                        }
                                    }
                                }
                            };
                            Thread thread = new Thread(runnable);
                            thread.start();
                        } else {//正常存在于服务器上的文件
                            // Final copy for capture by the Runnable on the download thread.
                            final long lastTimeLongTemp = lastTimeLong;
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // saveId and productType are required here; if either is
                                        // absent getString throws, and the catch below reports the
                                        // error.
                                        String saveId = jsonObject.getString("saveId");
                                        OkHttpClient okHttpClient = getOkHttpClient();
                                        String productType = jsonObject.getString("productType");
                                        // Asks the service for download URLs. The result must
                                        // carry a success flag and data.accessUrls, and only the
                                        // first entry's value is used.
                                        JSONObject result = ZipUtils.getDownLoadUrlBySaveId(okHttpClient, saveId, productType, getMiniAppInfo());
                                        if (result.optBoolean("success")) {
                                            JSONArray accessArr = result.getJSONObject("data").getJSONArray("accessUrls");
                                            JSONObject access = accessArr.getJSONObject(0);
                                            String url = access.getString("value");

                                            String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                                            // The extension is taken from saveId and normalised
                                            // like the local path, so "a/b.jpeg" gives "jpg".
                                            String format = FileUtils.getFileFormat(saveId);
                                            String fileFormat = format.equals("jpeg") ? "jpg" : format;
                                            File file;
                                            // With no extension in saveId, the file is downloaded
                                            // under a bare name, its format is sniffed from its
                                            // header, dots are removed, and it is renamed. A
                                            // header result of ".png" gives "<fileId>.png".
                                            if (TextUtils.isEmpty(fileFormat)) {
                                                File tempFile = new File(dir + "/apps/" + serverId + "/" + fileIdTemp);
                                                ZipUtils.download(url, tempFile.getAbsolutePath(), callbackContext);
                                                fileFormat = FileUtils.getFormatByHeader(tempFile.getAbsolutePath(), "");
                                                fileFormat = fileFormat.replace(".", "");
                                                File file1 = new File(dir + "/apps/" + serverId + "/" + fileIdTemp + "." + fileFormat);
                                                tempFile.renameTo(file1);
                                                file = file1;
                                            } else {
                                                // With a known extension the file is downloaded
                                                // straight to its final name.
                                                File file1 = new File(dir + "/apps/" + serverId + "/" + fileIdTemp + "." + fileFormat);
                                                ZipUtils.download(url, file1.getAbsolutePath(), callbackContext);
                                                file = file1;
                                            }
                                            //-1:not found    mp4  mp3  png   jpg
                                            int type;
                                            // Maps the format to a small code for the thumbnail
                                            // switch below. Any other format gets -1 and no
                                            // thumbnail work.
                                            switch (fileFormat) {
                                                case "jpg": {
                                                    type = 0;
                                                    break;
                                                }
                                                case "png": {
                                                    type = 1;
                                                    break;
                                                }
                                                case "mp4": {
                                                    type = 2;
                                                    break;
                                                }
                                                case "mp3": {
                                                    type = 3;
                                                    break;
                                                }
                                                default:
                                                    type = -1;
                                            }

                                            // Images get a "-thumb.png" from NativeUtil only when
                                            // one is missing. The numeric arguments are passed
                                            // through unchanged, and recycle releases the bitmap's
                                            // pixel memory straight away.
                                            switch (type) {
                                                case 0:
                                                case 1: {
                                                    File bigThumbFile = new File(file.getAbsolutePath() + "-thumb.png");
                                                    if (!bigThumbFile.exists()) {
                                                        Bitmap bm = NativeUtil.bitmapFactory(file.getAbsolutePath());
                                                        NativeUtil.saveBitmap(bm, 50, 50, 30, bigThumbFile.getAbsolutePath(), true);
                                                        if (!bm.isRecycled()) {
                                                            bm.recycle();
                                                        }
                                                    }
                                                    break;
                                                }
                                                // Videos first get a ".png" from their first frame,
                                                // which is then scaled into "-thumb.png". Both steps
                                                // sit inside the ".png"-missing check, so an
                                                // existing ".png" skips "-thumb.png" creation as
                                                // well.
                                                case 2: {
                                                    File mediumThumbFile2 = new File(file.getAbsolutePath() + ".png");
                                                    if (!mediumThumbFile2.exists()) {
                                                        Utils.getInstance().createVideoFirstImage(cordova.getActivity(), file.getAbsolutePath(), mediumThumbFile2);
                                                        //生成小缩略图
                                                        File bigThumbFile2 = new File(file.getAbsolutePath() + "-thumb.png");
                                                        if (!bigThumbFile2.exists()) {
                                                            Bitmap bm = NativeUtil.bitmapFactory(mediumThumbFile2.getAbsolutePath());
                                                            NativeUtil.saveBitmap(bm, 50, 50, 30, bigThumbFile2.getAbsolutePath(), true);
                                                            if (!bm.isRecycled()) {
                                                                bm.recycle();
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                                // Audio only runs Utils.decodeLoop on the downloaded
                                                // file; no thumbnail file is written here.
                                                case 3:
                                                    Utils.getInstance().decodeLoop(cordova.getActivity(), file.getAbsolutePath());
                                            }

                                            String serverIdT = getUserId();
                                            // Here the stored name is the id plus the resolved
                                            // extension, the file URL slot is left "" and saveId
                                            // fills its slot. The response adds fileUrl
                                            // separately.
                                            OfflineFile offlineFile = new OfflineFile(null, fileIdTemp + "." + fileFormat, "", "", saveId,
                                                    serverId, serverIdT, tenantId, appId,
                                                    "", "", "", "", "",
                                                    "", "", "", Long.valueOf(0), false, "", "", "",
                                                    "", "", false, "");
                                            // This branch runs only when sourceFileUrl is absent,
                                            // so optString always stores "" here.
                                            offlineFile.setSourceFileUrl(jsonObject.optString("sourceFileUrl"));

                                            if (jsonObject.has("gcloudFetchUploadUrl")) {
                                                offlineFile.setGcloudFetchUploadUrl(jsonObject.getString("gcloudFetchUploadUrl"));
                                            }
                                            if (jsonObject.has("mediaType")) {
                                                offlineFile.setMediaType(jsonObject.getString("mediaType"));
                                            }
                                            if (jsonObject.has("orgId")) {
                                                offlineFile.setOrgId(jsonObject.getString("orgId"));
                                            }
                                            if (jsonObject.has("projectId")) {
                                                offlineFile.setProjectId(jsonObject.getString("projectId"));
                                            }
                                            if (jsonObject.has("type")) {
                                                offlineFile.setType(jsonObject.getString("type"));
                                            }
                                            // On this path an empty tag1 is stored as sent, unlike
                                            // the other two paths.
                                            if (jsonObject.has("tag1")) {
                                                offlineFile.setTag1(jsonObject.getString("tag1"));
                                            }
                                            if (jsonObject.has("tag2")) {
                                                offlineFile.setTag2(jsonObject.getString("tag2"));
                                            }
                                            if (jsonObject.has("tag3")) {
                                                offlineFile.setTag3(jsonObject.getString("tag3"));
                                            }
                                            if (jsonObject.has("tag4")) {
                                                offlineFile.setTag4(jsonObject.getString("tag4"));
                                            }
                                            if (jsonObject.has("tag5")) {
                                                offlineFile.setTag5(jsonObject.getString("tag5"));
                                            }
                                            if (jsonObject.has("uploaded")) {
                                                offlineFile.setUploaded(jsonObject.getBoolean("uploaded"));
                                            }

                                            // Always set, defaulting to "" or false when absent.
                                            offlineFile.setProductType(jsonObject.optString("productType"));
                                            offlineFile.setModuleName(jsonObject.optString("moduleName"));
                                            offlineFile.setIsPublic(jsonObject.optBoolean("isPublic"));
                                            offlineFile.setLastTime(lastTimeLongTemp);
                                            offlineFile.setUploadHeaders(jsonObject.optString("uploadHeaders"));

                                            // Inserted only after the download and thumbnail
                                            // steps; an exception in those steps reaches the catch
                                            // below, skipping the insert.
                                            TenantDBHelper.getInstance().insertOfflineFile(offlineFile);

                                            Gson gson = new Gson();
                                            String json = gson.toJson(offlineFile);
                                            JSONObject obj = new JSONObject(json);

                                            obj.put("fileUrl", "file://" + file.getAbsolutePath());

                                            obj.put("fileLength", file.length());

                                            callbackContext.success(obj);
                                        } else {
                                            // Failure reported by the URL service: its errorMsg is
                                            // forwarded, or "" when absent.
                                            callbackContext.error(result.optString("errorMsg"));
                                        }
                                    } catch (Exception e) {
                                        callbackContext.error(e.getMessage());
                                    }
                                }
                            };
                            Thread thread = new Thread(runnable);
                            thread.start();
                        }

                    }
                }catch (Exception e){
                    // Covers only the synchronous part of this case. Failures inside the two
                    // worker threads are handled by their own catch blocks.
                    LogUtils.eTag(TAG, e.getMessage());
                    if (callbackContext != null) {
                        callbackContext.error(e.getMessage());
                    }
                }

                break;
            }
            // Runs synchronously on the calling thread. It upserts one record by recordId and,
            // when "files" is present, replaces that record's attachment list.
            case "updateOfflineRecord": {

                JSONObject jsonObject = args.getJSONObject(0);
                // optString gives "" for an absent id, which the check below rejects.
                String recordId = jsonObject.optString("recordId");//recordId不允许为空

                try {

                    // An empty id is reported with an error string resource, and break leaves the
                    // switch.
                    if (TextUtils.isEmpty(recordId)) {
                        callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m71d98c4dd272562b886f8b1c6526a229));
                        break;
                    }

                    // Response object: on update it is replaced by the serialised entity, and on
                    // insert it is filled key by key.
                    JSONObject data = new JSONObject();
                    String[] arrays = getTenantIdAndAppId();
                    String appId = arrays[1];
                    String serverId = getHost().toLowerCase();

                    // Lookup in the current server/user/tenant/app scope; null selects the insert
                    // branch.
                    OfflineRecord offlineRecord = TenantDBHelper.getInstance().getOfflineRecordById(recordId, serverId, getUserId(), arrays[0], appId);
                    if (offlineRecord != null) {

                        // Partial update: absent keys keep their stored values.
                        if (jsonObject.has("uploadMethod")) {
                            offlineRecord.setUploadMethod(jsonObject.getString("uploadMethod"));
                        }
                        if (jsonObject.has("jsonData")) {
                            offlineRecord.setJsonData(jsonObject.getString("jsonData"));
                        }
                        if (jsonObject.has("uploadResponseBody")) {
                            offlineRecord.setUploadResponseBody(jsonObject.getString("uploadResponseBody"));
                        }

                        if (jsonObject.has("data")) {
                            offlineRecord.setData(jsonObject.getString("data"));
                        }
                        if (jsonObject.has("orgId")) {
                            offlineRecord.setOrgId(jsonObject.getString("orgId"));
                        }
                        if (jsonObject.has("projectId")) {
                            offlineRecord.setProjectId(jsonObject.getString("projectId"));
                        }
                        if (jsonObject.has("type")) {
                            offlineRecord.setType(jsonObject.getString("type"));
                        }
                        if (jsonObject.has("tag1")) {
                            offlineRecord.setTag1(jsonObject.getString("tag1"));
                        }
                        if (jsonObject.has("tag2")) {
                            offlineRecord.setTag2(jsonObject.getString("tag2"));
                        }
                        if (jsonObject.has("tag3")) {
                            offlineRecord.setTag3(jsonObject.getString("tag3"));
                        }
                        if (jsonObject.has("tag4")) {
                            offlineRecord.setTag4(jsonObject.getString("tag4"));
                        }
                        if (jsonObject.has("tag5")) {
                            offlineRecord.setTag5(jsonObject.getString("tag5"));
                        }
                        if (jsonObject.has("uploaded")) {
                            offlineRecord.setUploaded(jsonObject.getBoolean("uploaded"));
                        }
                        if (jsonObject.has("errorMsg")) {
                            offlineRecord.setErrorMsg(jsonObject.getString("errorMsg"));
                        }
                        if (jsonObject.has("errorCount")) {
                            // getInt throws for a value that is not numeric, which ends in the
                            // error callback.
                            offlineRecord.setErrorCount(jsonObject.getInt("errorCount"));
                        }
                        if (jsonObject.has("uploadUrl")) {
                            offlineRecord.setUploadUrl(jsonObject.getString("uploadUrl"));
                        }
                        // Unlike updateOfflineFile, lastTime here is always set to the current
                        // time and any lastTime sent by the caller is ignored.
                        offlineRecord.setLastTime(System.currentTimeMillis());
                        // Serialised after the setters, so the response shows the new values even
                        // though the database write comes later.
                        Gson gson = new Gson();
                        String json = gson.toJson(offlineRecord);
                        data = new JSONObject(json);
                        // Full replacement: all attachments of the record are deleted, then one
                        // row is inserted per array entry. An empty array leaves no attachments,
                        // and an absent key leaves them unchanged.
                        if (jsonObject.has("files")) {
                            TenantDBHelper.getInstance().deleteOfflineAttachmentByRecordId(recordId, serverId, getUserId(), arrays[0], appId);
                            JSONArray arr = jsonObject.getJSONArray("files");
                            data.put("files", arr);
                            for (int i = 0; i < arr.length(); i++) {
                                TenantDBHelper.getInstance().insertOfflineAttachment(recordId, arr.getString(i), serverId, getUserId(), arrays[0], appId);
                            }
                        }

                        // Persists the field changes applied above.
                        TenantDBHelper.getInstance().updateOfflineRecord(offlineRecord);

                    } else {

                        // For a new record absent keys default to "", false or 0.
                        String orgId = jsonObject.optString("orgId");
                        String projectId = jsonObject.optString("projectId");
                        String type = jsonObject.optString("type");
                        String tag1 = jsonObject.optString("tag1");
                        String tag2 = jsonObject.optString("tag2");
                        String tag3 = jsonObject.optString("tag3");
                        String tag4 = jsonObject.optString("tag4");
                        String tag5 = jsonObject.optString("tag5");
                        String dataStr = jsonObject.optString("data");
                        String uploadUrl = jsonObject.optString("uploadUrl");
                        boolean uploaded = jsonObject.optBoolean("uploaded", false);
                        String errorMsg = jsonObject.optString("errorMsg");
                        int errorCount = jsonObject.optInt("errorCount");

                        String uploadMethod = jsonObject.optString("uploadMethod");
                        String jsonData = jsonObject.optString("jsonData");
                        String uploadResponseBody = jsonObject.optString("uploadResponseBody");

                        // Attachments are replaced before the record row is inserted, using the
                        // same delete-then-insert sequence as the update branch.
                        if (jsonObject.has("files")) {
                            TenantDBHelper.getInstance().deleteOfflineAttachmentByRecordId(recordId, serverId, getUserId(), arrays[0], appId);
                            JSONArray arr = jsonObject.getJSONArray("files");
                            data.put("files", arr);
                            for (int i = 0; i < arr.length(); i++) {
                                TenantDBHelper.getInstance().insertOfflineAttachment(recordId, arr.getString(i), serverId, getUserId(), arrays[0], appId);
                            }
                        }
                        // Positional insert; the argument order must match
                        // TenantDBHelper.insertOfflineRecord's parameter list.
                        TenantDBHelper.getInstance().insertOfflineRecord(recordId, serverId, getUserId(), arrays[0], appId, orgId, projectId, type,
                                tag1, tag2, tag3, tag4, tag5, dataStr, uploaded, errorMsg, uploadUrl, errorCount,
                                uploadMethod, jsonData, uploadResponseBody);

                        // Only these keys are echoed. The same value is sent as both "datatype"
                        // and "type", and orgId, uploadUrl, uploadMethod, jsonData and
                        // uploadResponseBody are stored but not returned by this branch.
                        data.put("recordId", recordId);
                        data.put("serverId", serverId);
                        data.put("projectId", projectId);
                        data.put("datatype", type);
                        data.put("type", type);
                        data.put("tag1", tag1);
                        data.put("tag2", tag2);
                        data.put("tag3", tag3);
                        data.put("tag4", tag4);
                        data.put("tag5", tag5);
                        data.put("data", dataStr);
                        data.put("uploaded", uploaded);
                        data.put("errorMsg", errorMsg);
                        data.put("errorCount", errorCount);
                    }

                    // Both branches end here with data, plus "files" when it was supplied.
                    if (callbackContext != null) {
                        callbackContext.success(data);
                    }
                } catch (Exception e) {
                    LogUtils.eTag(TAG, e.getMessage());
                    if (callbackContext != null) {
                        callbackContext.error(e.getMessage());
                    }
                }
                break;
            }
            // Runs synchronously and reports, for each saveId, whether its bundle directory
            // exists; nothing is downloaded.
            case "checkBundleBySaveId": {
                try {

                    JSONObject jsonObject = args.getJSONObject(0);

                    // optJSONArray returns null when the key is absent or not an array; the loop
                    // then throws and the catch reports the error.
                    JSONArray saveIdArr = jsonObject.optJSONArray("saveId");
                    String productType = jsonObject.getString("productType");

                    String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                    // Base directory shared with removeBundleAll, removeBundleBySaveId and
                    // downloadBundleBySaveId, so all four agree on locations.
                    String LocalBundlePathFormat = dir + "/apps/" + getHost().toLowerCase() + "/bundles/" + productType;

                    JSONArray retArr = new JSONArray();
                    for (int i = 0; i < saveIdArr.length(); i++) {

                        JSONObject retObj = new JSONObject();

                        String saveId = saveIdArr.getString(i);

                        // "/" and "." are replaced with "_" to form one directory name: "a/b.zip"
                        // becomes "a_b_zip".
                        String LocalBundlePath = LocalBundlePathFormat + "/" + saveId.replace("/", "_").replace(".", "_");
                        File localBundlePathFile = new File(LocalBundlePath);

                        retObj.put("saveId", saveId);
                        // The path ends with a separator, matching what downloadBundleBySaveId
                        // returns.
                        retObj.put("path", "file://" + LocalBundlePath + File.separator);
                        // Only the directory's existence is checked, not its contents.
                        retObj.put("success", localBundlePathFile.exists());

                        retArr.put(retObj);
                    }
                    callbackContext.success(retArr);

                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                break;
            }
            // Clones stored file entries, and their physical files where present, under new ids
            // for another appId, returning the new ids in input order.
            case "copyOfflineFileToApp": {
                JSONObject jsonObject = args.getJSONObject(0);
                final JSONArray fileUrls = jsonObject.getJSONArray("fileUrls");
                final String appId = jsonObject.getString("appId");
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONArray retUrls = new JSONArray();

                            for (int i = 0; i < fileUrls.length(); i++) {
                                // Removing "-thumb.png" lets a thumbnail URL stand for its main
                                // file: ".../abc.jpg-thumb.png" becomes ".../abc.jpg", and the
                                // text after the last "/" ("abc.jpg") is the fileId.
                                String fileUrl = fileUrls.getString(i).replace("-thumb.png", "");
                                String fileId = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                                // This lookup uses only fileId and user, without the server,
                                // tenant and app scope used elsewhere.
                                OfflineFile offlineFile = TenantDBHelper.getInstance().getOfflineFileById(fileId, getUserId());

                                String type = FileUtils.getFileFormat(fileUrl);
                                String fileFormat = type.equals("jpeg") ? "jpg" : type;
                                // The new id is a random UUID plus the original extension, e.g.
                                // "<uuid>.jpg".
                                String newFileId = UUID.randomUUID().toString() + "." + fileFormat;

                                String sourceFilePath = fileUrl.replace("file://", "");
                                File sourceFile = new File(sourceFilePath);
                                // The new path comes from replacing the old id inside the source
                                // path, so the copy lands in the same directory as the source.
                                File sourceFile1 = new File(sourceFilePath.replace(fileId, newFileId));

                                File sourceImgFile = new File(sourceFilePath + "-thumb.png");
                                File sourceImgFile1 = new File(sourceFilePath.replace(fileId, newFileId) + "-thumb.png");

                                // Where the physical file exists it is copied along with its
                                // "-thumb.png" if present; otherwise only the database entry is
                                // cloned.
                                if (sourceFile.exists()) {//本地存在此文件则复制，反之则直接修改数据库
                                    try {
                                        FileUtils.copy(sourceFile, sourceFile1);

                                        if (sourceImgFile.exists()) {
                                            FileUtils.copy(sourceImgFile, sourceImgFile1);
                                        }
                                    } catch (Exception e) {
                                        // Rethrowing hands a copy failure to the outer catch,
                                        // which ends the whole batch. Entries already inserted in
                                        // earlier iterations stay.
                                        throw e;
                                    }
                                }

                                // Clearing the primary key makes insertOfflineFile add a new row
                                // instead of touching the original.
                                offlineFile.setId(null);
                                offlineFile.setFileId(newFileId);
                                offlineFile.setAppId(appId);
                                offlineFile.setLastTime(System.currentTimeMillis());
                                // The clone points back at the URL it was copied from.
                                offlineFile.setSourceFileUrl(fileUrl);

                                TenantDBHelper.getInstance().insertOfflineFile(offlineFile);
                                retUrls.put(newFileId);
                            }
                            callbackContext.success(retUrls);
                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }

                    }
                });
                break;
            }
            // Returns the stored version string for a dictionary name, from the global table when
            // global is true and from the per-tenant/app table otherwise.
            case "getOfflineDictVersion": {
                JSONObject jsonObject = args.getJSONObject(0);
                // getString throws on a missing name before the task is queued, so the emptiness
                // check below covers only an empty value.
                String name = jsonObject.getString("name");
                final boolean global = jsonObject.optBoolean("global", false);
                final String finalName = name;
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serverId = getHost().toLowerCase();
                            // An empty name is reported with an error string resource.
                            if (TextUtils.isEmpty(finalName)) {
                                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mcca1f2e2b242859c94f5be64a43fc969));
                            } else {
                                String ret = null;
                                if (global) {
                                    // Global dictionaries are looked up by name, server and user
                                    // only.
                                    OfflineDictGlobal offlineDictGlobal = TenantDBHelper.getInstance().getOfflineDictGlobalByName(finalName, serverId, getUserId());
                                    if (offlineDictGlobal != null) {
                                        ret = offlineDictGlobal.getVersion();
                                    }
                                } else {
                                    String[] tenantIdAndAppId = getTenantIdAndAppId();
                                    String appId = tenantIdAndAppId[1];
                                    OfflineDict offlineDict = TenantDBHelper.getInstance().getOfflineDictByName(finalName, serverId, getUserId(), tenantIdAndAppId[0], appId);
                                    if (offlineDict != null) {
                                        ret = offlineDict.getVersion();
                                    }
                                }

                                // ret stays null when no row exists and is passed to success as
                                // is.
                                callbackContext.success(ret);
                            }

                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            }
            // Deletes the whole bundle directory for one productType. Unless an exception occurs,
            // it reports one entry with saveId "" and success true.
            case "removeBundleAll": {
                JSONObject obj = args.getJSONObject(0);
                final String productType = obj.getString("productType");

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                            String LocalBundlePathFormat = dir + "/apps/" + getHost().toLowerCase() + "/bundles/" + productType;

                            JSONArray retArr = new JSONArray();

                            // The result reports success whether or not the folder existed
                            // beforehand.
                            FileUtils.delFolder(LocalBundlePathFormat);

                            JSONObject retObj = new JSONObject();
                            retObj.put("saveId", "");
                            // Unlike checkBundleBySaveId, this path has no trailing separator.
                            retObj.put("path", "file://" + LocalBundlePathFormat);
                            retObj.put("success", true);

                            retArr.put(retObj);
                            callbackContext.success(retArr);
                        } catch (Exception e) {
                            // The error callback always carries the same string resource, not the
                            // exception's message.
                            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                        }
                    }
                });
                break;
            }
            // With a saveId array, deletes each sanitised bundle directory. Without one, clears
            // the productType directory with FileUtils.delAllFile instead of the delFolder used by
            // removeBundleAll.
            case "removeBundleBySaveId": {
                JSONObject jsonObject = args.getJSONObject(0);
                final String productType = jsonObject.getString("productType");
                // optJSONArray gives null for an absent or non-array value, which selects the
                // clear-all branch.
                final JSONArray saveIdArr = jsonObject.optJSONArray("saveId");
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                            String LocalBundlePathFormat = dir + "/apps/" + getHost().toLowerCase() + "/bundles/" + productType;

                            JSONArray retArr = new JSONArray();
                            if (saveIdArr != null) {
                                for (int i = 0; i < saveIdArr.length(); i++) {

                                    JSONObject retObj = new JSONObject();

                                    String saveId = saveIdArr.getString(i);


                                    // Same "/" and "." to "_" sanitising as checkBundleBySaveId
                                    // and downloadBundleBySaveId, so a given saveId maps to the
                                    // same directory in all three.
                                    String LocalBundlePath = LocalBundlePathFormat + "/" + saveId.replace("/", "_").replace(".", "_");

                                    FileUtils.delFolder(LocalBundlePath);

                                    retObj.put("saveId", saveId);
                                    retObj.put("path", "file://" + LocalBundlePath);
                                    // Reported true for every entry, including one whose directory
                                    // did not exist.
                                    retObj.put("success", true);

                                    retArr.put(retObj);
                                }
                                callbackContext.success(retArr);
                            } else {
                                // Clears the productType directory and reports a single entry with
                                // saveId "".
                                FileUtils.delAllFile(LocalBundlePathFormat);

                                JSONObject retObj = new JSONObject();
                                retObj.put("saveId", "");
                                retObj.put("path", "file://" + LocalBundlePathFormat);
                                retObj.put("success", true);

                                retArr.put(retObj);
                                callbackContext.success(retArr);
                            }

                        } catch (Exception e) {
                            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                        }
                    }
                });
                break;
            }
            // Returns the local bundle path for a saveId, reusing an existing directory unless
            // force is true and otherwise fetching and unpacking it.
            case "downloadBundleBySaveId": {

                JSONObject bundleJson = args.getJSONObject(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String saveId = bundleJson.getString("saveId");
                            String productType = bundleJson.getString("productType");
                            // f is the force flag; false when absent.
                            boolean f = bundleJson.optBoolean("force", false);

                            OkHttpClient okHttpClient = getOkHttpClient();

                            String sdPath = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                            // Temporary archive with a random name in the disk dir root, so
                            // concurrent downloads do not clash.
                            String tempDownloadPath = sdPath + "/bundle-" + UUID.randomUUID().toString() + ".zip";

                            // Same sanitised location as checkBundleBySaveId, so a later check for
                            // this saveId finds it.
                            String LocalBundlePath = sdPath + "/apps/" + getHost().toLowerCase() + "/bundles/" + productType + "/" + saveId.replace("/", "_").replace(".", "_");

                            File localBundlePathFile = new File(LocalBundlePath);

                            if (localBundlePathFile.exists() && !f) {
                                //直接返回地址
                                callbackContext.success("file://" + LocalBundlePath + File.separator);
                            } else {
                                // Resolves the URL the same way as the server path of
                                // updateOfflineFile, using the first accessUrls entry.
                                JSONObject result = ZipUtils.getDownLoadUrlBySaveId(okHttpClient, saveId, productType, getMiniAppInfo());
                                if (result.optBoolean("success")) {
                                    JSONArray accessArr = result.getJSONObject("data").getJSONArray("accessUrls");
                                    JSONObject access = accessArr.getJSONObject(0);
                                    String url = access.getString("value");
                                    // This overload takes both the temporary zip path and the
                                    // bundle directory, and the success below reports that
                                    // directory with a trailing separator.
                                    ZipUtils.download(url, tempDownloadPath, LocalBundlePath, callbackContext);
                                    callbackContext.success("file://" + LocalBundlePath + File.separator);
                                } else {
                                    // Forwards the service's errorMsg, or "" when absent.
                                    callbackContext.error(result.optString("errorMsg"));
                                }
                            }


                        } catch (Exception e) {
                            // Any exception is reported with one fixed string resource, not the
                            // exception's message.
                            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                        }
                    }
                });
                break;
            }


            // Lists records with their attachment file ids. When "files" is given, records are
            // found through the attachments of those files, and only the uploaded filter is also
            // applied. Otherwise every provided array filter is combined by AND.
            case "getOfflineRecord": {
                JSONObject obj = args.getJSONObject(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();

                            String[] tenantIdAndAppId = getTenantIdAndAppId();
                            String appId = tenantIdAndAppId[1];
                            String serverId = getHost().toLowerCase();
                            String userId = getUserId();

                            // The "files" mode ignores recordId, orgId, projectId, type and tag
                            // filters.
                            if (obj.has("files")) {
                                JSONArray array = obj.getJSONArray("files");
                                List<String> fileIds = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    fileIds.add(array.getString(i));
                                }
                                // Attachment rows for the given file ids in the current scope; a
                                // null result answers with an empty array.
                                List<OfflineAttachment> offlineAttachmentList = TenantDBHelper.getInstance().selectRecordIdByFileIds(serverId, getUserId(), tenantIdAndAppId[0], appId, fileIds);
                                if (offlineAttachmentList == null) {
                                    callbackContext.success(new JSONArray());
                                } else {
                                    // Each attachment contributes its recordId, so a record linked
                                    // to several of the files appears once in the IN list.
                                    List<String> recordIds = new ArrayList<>();
                                    for (OfflineAttachment offlineAttachment : offlineAttachmentList) {
                                        recordIds.add(offlineAttachment.getRecordId());
                                    }
                                    QueryBuilder<OfflineRecord> qb = TenantDBHelper.getInstance().getOfflineRecordDao().queryBuilder();

                                    // Conditions passed to where are ANDed, so the scope keys and
                                    // the recordId IN list must all match.
                                    qb.where(OfflineRecordDao.Properties.ServerId.eq(serverId), OfflineRecordDao.Properties.TenantId.eq(tenantIdAndAppId[0]),
                                            OfflineRecordDao.Properties.AppId.eq(appId), OfflineRecordDao.Properties.UserId.eq(userId), OfflineRecordDao.Properties.RecordId.in(recordIds));
                                    if (obj.has("uploaded")) {
                                        qb.where(OfflineRecordDao.Properties.Uploaded.eq(obj.getBoolean("uploaded")));
                                    }

                                    List<OfflineRecord> list = qb.list();
                                    JSONArray arr = new JSONArray();
                                    for (OfflineRecord offlineRecord : list) {
                                        String json = gson.toJson(offlineRecord);
                                        JSONObject data = new JSONObject(json);
                                        // This attachment lookup uses recordId and user only; the
                                        // file ids are collected into the "files" array of each
                                        // record.
                                        List<OfflineAttachment> lists = TenantDBHelper.getInstance().selectOfflineAttachmentByRecordId(offlineRecord.getRecordId(), getUserId());
                                        if (lists != null) {
                                            List<String> fs = new ArrayList<>(lists.size());
                                            for (OfflineAttachment offlineAttachment : lists) {
                                                fs.add(offlineAttachment.getFileId());
                                            }
                                            // The id list goes through Gson into a JSON string and
                                            // back into a JSONArray.
                                            json = gson.toJson(fs);
                                            data.put("files", new JSONArray(json));
                                        } else {
                                            data.put("files", new JSONArray());
                                        }
                                        arr.put(data);
                                    }
                                    callbackContext.success(arr);
                                }
                            } else {
                                // Scope conditions common to every query in this mode.
                                QueryBuilder<OfflineRecord> qb = TenantDBHelper.getInstance().getOfflineRecordDao().queryBuilder();
                                qb.where(OfflineRecordDao.Properties.ServerId.eq(serverId), OfflineRecordDao.Properties.TenantId.eq(tenantIdAndAppId[0]),
                                        OfflineRecordDao.Properties.AppId.eq(appId), OfflineRecordDao.Properties.UserId.eq(userId));
                                // Each filter key must hold an array and becomes an IN condition
                                // ANDed with the rest: {"type":["a","b"],"uploaded":false} matches
                                // type a or b that are not uploaded. A scalar value makes
                                // getJSONArray throw, which ends in the error callback.
                                if (obj.has("recordId")) {
                                    JSONArray arr = obj.getJSONArray("recordId");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));

                                    }
                                    qb.where(OfflineRecordDao.Properties.RecordId.in(list));
                                }
                                if (obj.has("orgId")) {
                                    JSONArray arr = obj.getJSONArray("orgId");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));

                                    }
                                    qb.where(OfflineRecordDao.Properties.OrgId.in(list));
                                }
                                if (obj.has("projectId")) {
                                    JSONArray arr = obj.getJSONArray("projectId");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.ProjectId.in(list));
                                }
                                if (obj.has("type")) {
                                    JSONArray arr = obj.getJSONArray("type");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.Type.in(list));
                                }
                                if (obj.has("tag1")) {
                                    JSONArray arr = obj.getJSONArray("tag1");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.Tag1.in(list));
                                }
                                if (obj.has("tag2")) {
                                    JSONArray arr = obj.getJSONArray("tag2");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.Tag2.in(list));
                                }
                                if (obj.has("tag3")) {
                                    JSONArray arr = obj.getJSONArray("tag3");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.Tag3.in(list));
                                }
                                if (obj.has("tag4")) {
                                    JSONArray arr = obj.getJSONArray("tag4");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.Tag4.in(list));
                                }
                                if (obj.has("tag5")) {
                                    JSONArray arr = obj.getJSONArray("tag5");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        list.add(arr.getString(i));
                                    }
                                    qb.where(OfflineRecordDao.Properties.Tag5.in(list));
                                }
                                if (obj.has("uploaded")) {
                                    qb.where(OfflineRecordDao.Properties.Uploaded.eq(obj.getBoolean("uploaded")));
                                }

                                // With no filter keys this lists every record in the current
                                // scope.
                                List<OfflineRecord> list = qb.list();
                                JSONArray arr = new JSONArray();
                                for (OfflineRecord offlineRecord : list) {
                                    String json = gson.toJson(offlineRecord);
                                    JSONObject data = new JSONObject(json);
                                    List<OfflineAttachment> lists = TenantDBHelper.getInstance().selectOfflineAttachmentByRecordId(offlineRecord.getRecordId(), getUserId());
                                    if (lists != null) {
                                        List<String> fs = new ArrayList<>(lists.size());
                                        for (OfflineAttachment offlineAttachment : lists) {
                                            fs.add(offlineAttachment.getFileId());
                                        }
                                        json = gson.toJson(fs);
                                        data.put("files", new JSONArray(json));
                                    } else {
                                        data.put("files", new JSONArray());
                                    }
                                    arr.put(data);
                                }
                                callbackContext.success(arr);
                            }

                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }

                    }
                });

                break;
            }
            // Removes records matching the same filter keys as getOfflineRecord's non-"files"
            // mode, together with their attachments, and returns the removed recordIds.
            case "removeOfflineRecord": {

                JSONObject obj = args.getJSONObject(0);


                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String[] tenantIdAndAppId = getTenantIdAndAppId();
                            String appId = tenantIdAndAppId[1];
                            String serverId = getHost().toLowerCase();
                            String userId = getUserId();

                            // An argument object with no filter keys matches, and so removes,
                            // every record in the current server/tenant/app/user scope.
                            QueryBuilder<OfflineRecord> qb = TenantDBHelper.getInstance().getOfflineRecordDao().queryBuilder();
                            qb.where(OfflineRecordDao.Properties.ServerId.eq(serverId), OfflineRecordDao.Properties.TenantId.eq(tenantIdAndAppId[0]),
                                    OfflineRecordDao.Properties.AppId.eq(appId), OfflineRecordDao.Properties.UserId.eq(userId));
                            if (obj.has("recordId")) {
                                // Every filter value must be a JSON array; the entries become an
                                // IN condition.
                                JSONArray arr = obj.getJSONArray("recordId");
                                List<String> recordId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    recordId.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.RecordId.in(recordId));
                            }
                            if (obj.has("orgId")) {
                                JSONArray arr = obj.getJSONArray("orgId");
                                List<String> orgId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    orgId.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.OrgId.in(orgId));
                            }
                            if (obj.has("projectId")) {
                                JSONArray arr = obj.getJSONArray("projectId");
                                List<String> projectId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    projectId.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.ProjectId.in(projectId));
                            }
                            if (obj.has("type")) {
                                JSONArray arr = obj.getJSONArray("type");
                                List<String> type = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    type.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.Type.in(type));
                            }
                            if (obj.has("tag1")) {
                                JSONArray arr = obj.getJSONArray("tag1");
                                List<String> tag1 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag1.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.Tag1.in(tag1));
                            }
                            if (obj.has("tag2")) {
                                JSONArray arr = obj.getJSONArray("tag2");
                                List<String> tag2 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag2.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.Tag2.in(tag2));
                            }
                            if (obj.has("tag3")) {
                                JSONArray arr = obj.getJSONArray("tag3");
                                List<String> tag3 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag3.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.Tag3.in(tag3));
                            }
                            if (obj.has("tag4")) {
                                JSONArray arr = obj.getJSONArray("tag4");
                                List<String> tag4 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag4.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.Tag4.in(tag4));
                            }
                            if (obj.has("tag5")) {
                                JSONArray arr = obj.getJSONArray("tag5");
                                List<String> tag5 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag5.add(arr.getString(i));
                                }
                                qb.where(OfflineRecordDao.Properties.Tag5.in(tag5));
                            }
                            if (obj.has("uploaded")) {
                                qb.where(OfflineRecordDao.Properties.Uploaded.eq(obj.getBoolean("uploaded")));
                            }

                            // Ids are collected before anything is deleted, so the response lists
                            // exactly the matched records.
                            List<OfflineRecord> list = qb.list();
                            List<String> recordIdUpload = new ArrayList<>();
                            for (OfflineRecord offlineRecord : list) {
                                recordIdUpload.add(offlineRecord.getRecordId());
                            }
                            Gson gson = new Gson();
                            String json = gson.toJson(recordIdUpload);
                            JSONArray array = new JSONArray(json);
                            // Attachments are removed first, by the collected id list in the
                            // current scope.
                            TenantDBHelper.getInstance().deleteOfflineAttachmentByRecordId(serverId, getUserId(), tenantIdAndAppId[0], appId, recordIdUpload);


                            // Bulk SQL delete built from the same conditions; greenDAO leaves
                            // already-cached entity objects attached instead of detaching them.
                            qb.buildDelete().executeDeleteWithoutDetachingEntities();

                            if (callbackContext != null) {
                                // JSON array of the deleted recordIds.
                                callbackContext.success(array);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.eTag(TAG, e.getMessage());
                            if (callbackContext != null) {
                                callbackContext.error(e.getMessage());
                            }
                        }
                    }
                });
                break;
            }
            // Removes file entries matching the filter keys, deletes their main file and
            // "-thumb.png" from disk, drops their attachments and returns the removed fileIds.
            case "removeOfflineFile": {

                final JSONObject obj = args.getJSONObject(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String[] tenantIdAndAppId = getTenantIdAndAppId();
                            String appId = tenantIdAndAppId[1];
                            String serverId = getHost().toLowerCase();
                            String userId = getUserId();
                            // As in removeOfflineRecord, an empty argument object matches every
                            // file in the current scope.
                            QueryBuilder<OfflineFile> qb = TenantDBHelper.getInstance().getOfflineFileDao().queryBuilder();

                            qb.where(OfflineFileDao.Properties.ServerId.eq(serverId), OfflineFileDao.Properties.TenantId.eq(tenantIdAndAppId[0]),
                                    OfflineFileDao.Properties.AppId.eq(appId), OfflineFileDao.Properties.UserId.eq(userId));

                            // fileId, mediaType and saveId are extra filters not offered for
                            // records; each must be a JSON array.
                            if (obj.has("fileId")) {
                                JSONArray arr = obj.getJSONArray("fileId");
                                List<String> fileId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    fileId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.FileId.in(fileId));
                            }
                            if (obj.has("mediaType")) {
                                JSONArray arr = obj.getJSONArray("mediaType");
                                List<String> mediaType = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    mediaType.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.MediaType.in(mediaType));
                            }
                            if (obj.has("saveId")) {
                                JSONArray arr = obj.getJSONArray("saveId");
                                List<String> saveId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    saveId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.SaveId.in(saveId));
                            }
                            if (obj.has("orgId")) {
                                JSONArray arr = obj.getJSONArray("orgId");
                                List<String> orgId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    orgId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.OrgId.in(orgId));
                            }
                            if (obj.has("projectId")) {
                                JSONArray arr = obj.getJSONArray("projectId");
                                List<String> projectId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    projectId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.ProjectId.in(projectId));
                            }
                            if (obj.has("type")) {
                                JSONArray arr = obj.getJSONArray("type");
                                List<String> type = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    type.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Type.in(type));
                            }
                            if (obj.has("tag1")) {
                                JSONArray arr = obj.getJSONArray("tag1");
                                List<String> tag1 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag1.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag1.in(tag1));
                            }
                            if (obj.has("tag2")) {
                                JSONArray arr = obj.getJSONArray("tag2");
                                List<String> tag2 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag2.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag2.in(tag2));
                            }
                            if (obj.has("tag3")) {
                                JSONArray arr = obj.getJSONArray("tag3");
                                List<String> tag3 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag3.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag3.in(tag3));
                            }
                            if (obj.has("tag4")) {
                                JSONArray arr = obj.getJSONArray("tag4");
                                List<String> tag4 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag4.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag4.in(tag4));
                            }
                            if (obj.has("tag5")) {
                                JSONArray arr = obj.getJSONArray("tag5");
                                List<String> tag5 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag5.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag5.in(tag5));
                            }
                            if (obj.has("uploaded")) {
                                qb.where(OfflineFileDao.Properties.Uploaded.eq(obj.getBoolean("uploaded")));
                            }
                            // Rows are read before the bulk delete so their ids and paths are
                            // known.
                            List<OfflineFile> list = qb.list();

                            List<String> fileIdUpload = new ArrayList<>();
                            String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                            for (OfflineFile offlineFile : list) {
                                fileIdUpload.add(offlineFile.getFileId());
                                // The stored fileId includes the extension, so this path is the
                                // main file itself.
                                File file1 = new File(dir + "/apps/" + serverId + "/" + offlineFile.getFileId());
                                if (file1.exists()) {
                                    file1.delete();
                                }
                                // Only the main file and its "-thumb.png" sibling are deleted
                                // here.
                                File file2 = new File(dir + "/apps/" + serverId + "/" + offlineFile.getFileId() + "-thumb.png");
                                if (file2.exists()) {
                                    file2.delete();
                                }
                            }
                            Gson gson = new Gson();
                            String json = gson.toJson(fileIdUpload);
                            JSONArray array = new JSONArray(json);

                            // Attachment rows that reference any of the removed files are deleted
                            // before the file rows.
                            TenantDBHelper.getInstance().deleteOfflineAttachmentByFileId(serverId, getUserId(), tenantIdAndAppId[0], appId, fileIdUpload);

                            // Bulk delete with the same conditions used for the list above.
                            qb.buildDelete().executeDeleteWithoutDetachingEntities();

                            if (callbackContext != null) {
                                callbackContext.success(array);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.eTag(TAG, e.getMessage());
                            if (callbackContext != null) {
                                callbackContext.error(e.getMessage());
                            }
                        }
                    }
                });
                break;
            }
            // Lists file entries matching the filter keys, newest lastTime first, creating missing
            // thumbnails on the way. Each entry comes back as an OfflineFileWithUrl with a local
            // file URL.
            case "getOfflineFile": {
                final JSONObject obj = args.getJSONObject(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String[] tenantIdAndAppId = getTenantIdAndAppId();
                            String appId = tenantIdAndAppId[1];
                            String serverId = getHost().toLowerCase();
                            String userId = getUserId();
                            QueryBuilder<OfflineFile> qb = TenantDBHelper.getInstance().getOfflineFileDao().queryBuilder();

                            qb.where(OfflineFileDao.Properties.ServerId.eq(serverId), OfflineFileDao.Properties.TenantId.eq(tenantIdAndAppId[0]),
                                    OfflineFileDao.Properties.AppId.eq(appId), OfflineFileDao.Properties.UserId.eq(userId));
                            // Same array-valued filters as removeOfflineFile, all ANDed with the
                            // scope.
                            if (obj.has("fileId")) {
                                JSONArray arr = obj.getJSONArray("fileId");
                                List<String> fileId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    fileId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.FileId.in(fileId));
                            }
                            if (obj.has("mediaType")) {
                                JSONArray arr = obj.getJSONArray("mediaType");
                                List<String> mediaType = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    mediaType.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.MediaType.in(mediaType));
                            }
                            if (obj.has("saveId")) {
                                JSONArray arr = obj.getJSONArray("saveId");
                                List<String> saveId = new ArrayList<>();
                                // Logs the requested saveIds at error level under its own tag.
                                LogUtils.e("uploadAttach", arr.toString());
                                for (int i = 0; i < arr.length(); i++) {
                                    saveId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.SaveId.in(saveId));
                            }
                            if (obj.has("orgId")) {
                                JSONArray arr = obj.getJSONArray("orgId");
                                List<String> orgId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    orgId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.OrgId.in(orgId));
                            }
                            if (obj.has("projectId")) {
                                JSONArray arr = obj.getJSONArray("projectId");
                                List<String> projectId = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    projectId.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.ProjectId.in(projectId));
                            }
                            if (obj.has("type")) {
                                JSONArray arr = obj.getJSONArray("type");
                                List<String> type = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    type.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Type.in(type));
                            }
                            if (obj.has("tag1")) {
                                JSONArray arr = obj.getJSONArray("tag1");
                                List<String> tag1 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag1.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag1.in(tag1));
                            }
                            if (obj.has("tag2")) {
                                JSONArray arr = obj.getJSONArray("tag2");
                                List<String> tag2 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag2.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag2.in(tag2));
                            }
                            if (obj.has("tag3")) {
                                JSONArray arr = obj.getJSONArray("tag3");
                                List<String> tag3 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag3.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag3.in(tag3));
                            }
                            if (obj.has("tag4")) {
                                JSONArray arr = obj.getJSONArray("tag4");
                                List<String> tag4 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag4.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag4.in(tag4));
                            }
                            if (obj.has("tag5")) {
                                JSONArray arr = obj.getJSONArray("tag5");
                                List<String> tag5 = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    tag5.add(arr.getString(i));
                                }
                                qb.where(OfflineFileDao.Properties.Tag5.in(tag5));
                            }
                            if (obj.has("uploaded")) {
                                qb.where(OfflineFileDao.Properties.Uploaded.eq(obj.getBoolean("uploaded")));
                            }
                            // Sorted by lastTime descending, so the most recently updated file
                            // comes first.
                            List<OfflineFile> list = qb.orderDesc(OfflineFileDao.Properties.LastTime).list();

                            List<OfflineFileWithUrl> retList = new ArrayList<>();
                            String dir = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                            for (OfflineFile offlineFile : list) {
                                OfflineFileWithUrl offlineFileWithUrl = new OfflineFileWithUrl();
                                //根据saveId或fileId取得后缀
                                String type;
                                // The format comes from saveId, then fileId, then defaults to
                                // "jpg". Empty saveId with fileId "abc.mp4" gives "mp4", and
                                // "x.jpeg" normalises to "jpg".
                                if (!TextUtils.isEmpty(offlineFile.getSaveId())) {
                                    type = FileUtils.getFileFormat(offlineFile.getSaveId());
                                    type = type.equals("jpeg") ? "jpg" : type;
                                } else if (!TextUtils.isEmpty(offlineFile.getFileId())) {
                                    type = FileUtils.getFileFormat(offlineFile.getFileId());
                                    type = type.equals("jpeg") ? "jpg" : type;
                                } else {
                                    type = "jpg";
                                }
                                // Path of the main file, used for every media type despite the
                                // name.
                                String imgUrl = dir + "/apps/" + serverId + "/" + offlineFile.getFileId();

                                //-1:not found    mp4  mp3  png   jpg
                                int mType;
                                // Same format-to-code mapping as the server download path; -1
                                // skips thumbnail work.
                                switch (type) {
                                    case "jpg": {
                                        mType = 0;
                                        break;
                                    }
                                    case "png": {
                                        mType = 1;
                                        break;
                                    }
                                    case "mp4": {
                                        mType = 2;
                                        break;
                                    }
                                    case "mp3": {
                                        mType = 3;
                                        break;
                                    }
                                    default:
                                        mType = -1;
                                }
                                // A missing image thumbnail is rebuilt only when the main file
                                // exists. This path loads the bitmap with
                                // NativeUtil.getBitmapFromFile and checks it for null before
                                // recycling.
                                switch (mType) {
                                    case 0:
                                    case 1: {
                                        File bigThumbFile = new File(imgUrl + "-thumb.png");
                                        File mediumThumbFile = new File(imgUrl);
                                        if (!bigThumbFile.exists() && mediumThumbFile.exists()) {
                                            Bitmap bm = NativeUtil.getBitmapFromFile(imgUrl);
                                            NativeUtil.saveBitmap(bm, 50, 50, 30, bigThumbFile.getAbsolutePath(), true);
                                            if (bm != null && !bm.isRecycled()) {
                                                bm.recycle();
                                            }
                                        }
                                        break;
                                    }
                                    // A video's "-thumb.png" is made straight from its first
                                    // frame. If that throws, continue skips the rest of this
                                    // iteration, so the file is left out of the response.
                                    case 2: {
                                        File bigThumbFile = new File(imgUrl + "-thumb.png");
                                        try {
                                            if (!bigThumbFile.exists()) {
                                                Utils.getInstance().createVideoFirstImage(cordova.getActivity(), imgUrl, bigThumbFile);
                                            }
                                        } catch (Exception e) {
                                            continue;
                                        }
                                        break;
                                    }
                                    // Audio files run Utils.decodeLoop on each listing.
                                    case 3: {
                                        Utils.getInstance().decodeLoop(cordova.getActivity(), imgUrl);
                                        break;
                                    }
                                }

                                // Only these fields reach the response; upload URLs, productType,
                                // moduleName, isPublic and uploadHeaders are not copied.
                                offlineFileWithUrl.fileUrl = "file://" + imgUrl;
                                offlineFileWithUrl.fileId = offlineFile.getFileId();
                                offlineFileWithUrl.sourceFileUrl = offlineFile.getSourceFileUrl();
                                offlineFileWithUrl.mediaType = offlineFile.getMediaType();
                                offlineFileWithUrl.saveId = offlineFile.getSaveId();
                                offlineFileWithUrl.serverId = offlineFile.getServerId();
                                offlineFileWithUrl.userId = offlineFile.getUserId();
                                offlineFileWithUrl.tenantId = offlineFile.getTenantId();
                                offlineFileWithUrl.appId = offlineFile.getAppId();
                                offlineFileWithUrl.orgId = offlineFile.getOrgId();
                                offlineFileWithUrl.projectId = offlineFile.getProjectId();
                                offlineFileWithUrl.type = offlineFile.getType();
                                offlineFileWithUrl.tag1 = offlineFile.getTag1();
                                offlineFileWithUrl.tag2 = offlineFile.getTag2();
                                offlineFileWithUrl.tag3 = offlineFile.getTag3();
                                offlineFileWithUrl.tag4 = offlineFile.getTag4();
                                offlineFileWithUrl.tag5 = offlineFile.getTag5();
                                offlineFileWithUrl.lastTime = offlineFile.getLastTime();
                                offlineFileWithUrl.uploaded = offlineFile.getUploaded();

                                retList.add(offlineFileWithUrl);
                            }

                            // Serialised with Gson and re-parsed into a JSONArray for Cordova.
                            Gson gson = new Gson();
                            String json = gson.toJson(retList);
                            JSONArray array = new JSONArray(json);
                            callbackContext.success(array);
                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            }
            // Returns a file's text content, read on the thread pool.
            case "readFile": {
                final JSONObject obj = args.getJSONObject(0);
                final String filePath = obj.getString("url").replace("file://", "");
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String text = FileUtils.getContentFromFile(filePath);
                            callbackContext.success(text);
                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            }
            //---------------------------------------定位参照目录树相关插件---------------------------------------------------------------
            case "showPositionTree": {
                JSONObject jsonObject = args.getJSONObject(0);

                // The four flags and defaultLevel are required; they are read outside any try, so
                // a missing key throws out of execute instead of reaching the error callback.
                boolean multiSelect = jsonObject.getBoolean("isMultiSelect");//是否多选
                boolean isComputeParent = jsonObject.getBoolean("isComputeParent");//是否计算父节点
                boolean isSegmentOnly = jsonObject.getBoolean("isSegmentOnly");//是否只选节点
                int defaultLevel = jsonObject.getInt("defaultLevel");//默认展开层级
                JSONArray selectedIds = jsonObject.getJSONArray("selectedIds");//已选定位集合
                JSONArray items = jsonObject.getJSONArray("items");//定位参照元数据集合

                Activity activity = cordova.getActivity();
                Intent intent = new Intent(activity, SelectPositionActivity.class);
                intent.putExtra("isMultiSelect", multiSelect);
                intent.putExtra("isComputeParent", isComputeParent);
                intent.putExtra("isSegmentOnly", isSegmentOnly);
                intent.putExtra("defaultLevel", defaultLevel);
                // The selected ids and item tree go to the activity through its static fields
                // rather than the intent, and are set before the activity is started.
                SelectPositionActivity.selectedIds = selectedIds;
                SelectPositionActivity.items = items;

                // The callback is stored on the Application plugin's positionCall field; this case
                // itself never answers it. The cast requires cordovaPlugin to be an Application.
                Application application = (Application) cordovaPlugin;
                application.positionCall = callbackContext;
                cordova.startActivityForResult(cordovaPlugin, intent, SelectPositionActivity.REQUEST_CODE);
                break;
            }
            //---------------------------------------定位参照目录树相关插件结束---------------------------------------------------------------

            case "getOfflineDict": {
                JSONObject jsonObject = args.getJSONObject(0);
                final String name = jsonObject.getString("name");
                boolean global = jsonObject.optBoolean("global", false);
                try {

                    // An empty name is reported with an error string resource, and break leaves
                    // the switch.
                    if (TextUtils.isEmpty(name)) {
                        callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mcca1f2e2b242859c94f5be64a43fc969));
                        break;
                    }

                    String[] arrays = getTenantIdAndAppId();
                    final String serverId = getHost().toLowerCase();
                    if (global) {
                        OfflineDictGlobal offlineDictGlobal = TenantDBHelper.getInstance().getOfflineDictGlobalByName(name, serverId, getUserId());
                        // data is returned as stored, or null when no row exists.
                        callbackContext.success(offlineDictGlobal != null ? offlineDictGlobal.getData() : null);
                    } else {
                        OfflineDict offlineDict = TenantDBHelper.getInstance().getOfflineDictByName(name, serverId, getUserId(), arrays[0], arrays[1]);
                        callbackContext.success(offlineDict != null ? offlineDict.getData() : null);
                    }
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                break;
            }
            // Upserts a dictionary by name: an existing row gets the new version and data,
            // otherwise a row is inserted; the work runs on the thread pool.
            case "updateOfflineDict": {
                JSONObject jsonObject = args.getJSONObject(0);
                // name, version and data are required; a missing key throws out of execute before
                // the task is queued.
                final String name = jsonObject.getString("name");
                final String version = jsonObject.getString("version");
                final String data = jsonObject.getString("data");
                final boolean global = jsonObject.optBoolean("global", false);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (TextUtils.isEmpty(name)) {
                                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mcca1f2e2b242859c94f5be64a43fc969));
                            } else {
                                String[] arrays = getTenantIdAndAppId();
                                String appId = arrays[1];
                                final String serverId = getHost().toLowerCase();
                                // Per-tenant/app rows are matched on server, user, tenant, app and
                                // name.
                                if (!global) {
                                    OfflineDict offlineDict = TenantDBHelper.getInstance().getOfflineDictByName(name, serverId, getUserId(), arrays[0], appId);
                                    if (offlineDict != null) {
                                        offlineDict.setVersion(version);
                                        offlineDict.setData(data);
                                        TenantDBHelper.getInstance().updateOfflineDict(offlineDict);
                                    } else {
                                        TenantDBHelper.getInstance().insertOfflineDict(serverId, getUserId(), arrays[0], appId, name, version, data);
                                    }
                                } else {
                                    // Global rows are matched on server, user and name only, yet a
                                    // new global row is still inserted with the tenant and app
                                    // ids.
                                    OfflineDictGlobal offlineDictGlobal = TenantDBHelper.getInstance().getOfflineDictGlobalByName(name, serverId, getUserId());
                                    if (offlineDictGlobal != null) {
                                        offlineDictGlobal.setVersion(version);
                                        offlineDictGlobal.setData(data);
                                        TenantDBHelper.getInstance().updateOfflineDictGlobal(offlineDictGlobal);
                                    } else {
                                        TenantDBHelper.getInstance().insertOfflineDictGlobal(serverId, getUserId(), arrays[0], appId, name, version, data);
                                    }
                                }

                                // Success carries no payload.
                                callbackContext.success();
                            }
                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            }
            // Deletes dictionaries by a list of names from either the per-tenant/app table or the
            // global table.
            case "removeOfflineDict": {
                final JSONObject obj = args.getJSONObject(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // name must be an array; optJSONArray gives null when it is absent or
                            // not an array, which is answered with an error string resource.
                            JSONArray name = obj.optJSONArray("name");
                            // globe is the "global" flag, false when absent.
                            boolean globe = obj.optBoolean("global", false);
                            if (name == null) {
                                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mcca1f2e2b242859c94f5be64a43fc969));
                            } else {
                                List<String> names = new ArrayList<>();
                                for (int i = 0; i < name.length(); i++) {
                                    names.add(name.getString(i));
                                }

                                String[] arrays = getTenantIdAndAppId();
                                final String appId = arrays[1];
                                final String serverId = getHost().toLowerCase();
                                if (!globe) {
                                    // Names that do not exist are simply not matched; success is
                                    // reported either way.
                                    TenantDBHelper.getInstance().DeleteOfflineDictByName(serverId, getUserId(), arrays[0], appId, names);
                                } else {
                                    TenantDBHelper.getInstance().DeleteOfflineDictGlobalByName(serverId, getUserId(), names);
                                }

                                callbackContext.success();
                            }
                        } catch (Exception e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            }
            // Relaunches the file picker with new items, using the options and callback left by an
            // earlier fileBrowser call. Without them nothing happens, and this call's own
            // callbackContext is neither stored nor answered.
            case "fileBrowserRefresh": {
                Application application = (Application) cordovaPlugin;
                JSONObject jsonObject = args.getJSONObject(0);
                JSONArray fileItems = jsonObject.getJSONArray("items");

                if (application.fileBrowserCall != null && application.fileBrowserObj != null) {
                    // The stored options object is changed in place, so the new items also apply
                    // to any later refresh.
                    application.fileBrowserObj.put("items", fileItems);
                    PhotoPicker.PhotoPickerBuilder builder = ZipUtils.fileBrowser(application.fileBrowserObj);
                    cordova.startActivityForResult(cordovaPlugin, builder.getIntent(cordova.getActivity()), PhotoPicker.REQUEST_CODE);
                }
                break;
            }
            // Stores the picker options and callback on the Application plugin, clears
            // progressResult and starts the picker activity with PhotoPicker.REQUEST_CODE.
            case "fileBrowser": {
                Application application = (Application) cordovaPlugin;
                application.fileBrowserObj = args.getJSONObject(0);
                application.progressResult = null;
                application.fileBrowserCall = callbackContext;
                PhotoPicker.PhotoPickerBuilder builder = ZipUtils.fileBrowser(application.fileBrowserObj);
                cordova.startActivityForResult(cordovaPlugin, builder.getIntent(cordova.getActivity()), PhotoPicker.REQUEST_CODE);
                break;
            }
            // Copies a picture into the device album from a data URL, an http(s) URL or a local
            // path, then asks the media scanner to index it.
            case "copytoAlbum": {
                final JSONObject jsonObject = args.getJSONObject(0);
                final String photoPath = jsonObject.getString("photoPath");
                // Logs the raw arguments at error level.
                LogUtils.eTag(TAG, args.toString());

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null when nothing was produced; the check after the try turns that
                        // into the "not an image" error.
                        File copytoFile = null;
                        try {
                            if (photoPath.startsWith("data:image/")) {//无路径的情况，需先转file
                                Bitmap bitmap = CommonUtils.stringToBitmap(photoPath);
                                String url = FileUtils.saveBitmapToAlbum(cordova.getActivity(), bitmap, System.currentTimeMillis() + ".jpg");
                                if (!TextUtils.isEmpty(url)) {
                                    copytoFile = new File(url);
                                }
                            } else if (photoPath.startsWith("http")) {//网络存储的地址

                                // Every URL starting with "http", https included, is fetched by
                                // FileUtils.copytoAlbumFromNet.
                                copytoFile = FileUtils.copytoAlbumFromNet(photoPath);

                            } else {

                                String url = photoPath;
                                if (url.startsWith("file://")) {
                                    url = photoPath.replace("file://", "");
                                }

                                // For media thumbnails the original file is copied instead:
                                // ".../abc.mp4-thumb.png" becomes ".../abc.mp4".
                                if (photoPath.endsWith("mp4-thumb.png") || photoPath.endsWith("mp3-thumb.png")) {//音视频缩略图路径转为原文件路径
                                    url = url.replace("-thumb.png", "");
                                }
                                File file = new File(url);
                                // A missing local file answers with an error and returns, skipping
                                // the image check below.
                                if (!file.exists()) {
                                    callbackContext.error(DormeLorApplication.getContext().getString(R.string.file_read_fail));
                                    LogUtils.eTag(TAG, DormeLorApplication.getContext().getString(R.string.file_read_fail));
                                    return;
                                }

                                copytoFile = FileUtils.copytoAlbum(file);
                            }

                        } catch (Exception e) {
                            // Exceptions are only logged; copytoFile then stays null and the
                            // result is the "not an image" error.
                            e.printStackTrace();
                            LogUtils.eTag(TAG, e.getMessage());
                        }
                        // Accepts an image result, or any result when the input was an mp4/mp3
                        // thumbnail path, which lets the mapped video or audio file through.
                        // Anything else is deleted from the album and reported as an error.
                        if (copytoFile != null && (FileUtils.isImageFile(copytoFile.getAbsolutePath())
                                || photoPath.endsWith("mp4-thumb.png") || photoPath.endsWith("mp3-thumb.png"))) {
                            //发送广播，通知图库更新
                            cordova.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copytoFile)));
                            callbackContext.success();
                        } else {
                            if (copytoFile != null) {
                                FileUtils.deleteFiles(copytoFile);
                            }
                            callbackContext.error(DormeLorApplication.getContext().getString(R.string.file_is_not_image));
                            LogUtils.eTag(TAG, DormeLorApplication.getContext().getString(R.string.file_is_not_image));
                        }
                    }
                });
                break;
            }
            // Uploads one stored file. The upload and its callback are handled inside ZipUtils,
            // which is chosen by whether the entry has upload URLs.
            case "uploadOfflineFile": {
                final JSONObject obj = args.getJSONObject(0);
                final String fileId = obj.optString("fileId");
                String rProductType = obj.optString("productType", PRODUCT_TYPE_DEFAULT);
                // An absent or empty productType becomes PRODUCT_TYPE_DEFAULT: {"productType":""}
                // gives "UNKNOWN". moduleName falls back only when absent.
                final String productType = "".equals(rProductType) ? PRODUCT_TYPE_DEFAULT : rProductType;
                final String moduleName = obj.optString("moduleName", MODULE_NAME_DEFAULT);
                final boolean isPublic = obj.optBoolean("isPublic");

                // An empty fileId is answered at once with an error string resource.
                if (!TextUtils.isEmpty(fileId)) {
                    final String[] arryIds = getTenantIdAndAppId();
                    final String appId = arryIds[1];
                    final String serverId = getHost().toLowerCase();
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If no row exists, the next line throws and the catch reports
                                // that exception's message.
                                OfflineFile offlineFile = TenantDBHelper.getInstance().getOfflineFileById(fileId, serverId, getUserId(), arryIds[0], appId);
                                // When both upload URL fields are empty the file goes through
                                // ZipUtils.uploadFile; when either is set it goes through
                                // upLoadFile2GCloud.
                                if (TextUtils.isEmpty(offlineFile.getGcloudUploadUrl()) && TextUtils.isEmpty(offlineFile.getGcloudFetchUploadUrl())) {
                                    ZipUtils.uploadFile(callbackContext, serverId, fileId, productType, moduleName, offlineFile.getUploadHeaders(),
                                            isPublic, offlineFile, getMiniAppInfo());
                                } else {
                                    ZipUtils.upLoadFile2GCloud(callbackContext, serverId, fileId, productType, moduleName, offlineFile.getUploadHeaders(),
                                            isPublic, offlineFile, getMiniAppInfo());
                                }

                            } catch (Exception e) {
                                callbackContext.error(e.getMessage());
                            }
                        }
                    });

                } else {
                    callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m1d5a854a134760bc0cd24b0ef66ad601));
                }
                break;
            }
            // Uploads a record together with its files through ZipUtils.uploadFileAndRecord, after
            // a synchronous network check.
            case "uploadOfflineRecord": {
                // Without a network connection it answers with an error string resource and break
                // leaves the switch before any work is queued.
                if (!CommonUtils.isNetworkConnected(DormeLorApplication.getContext())) {
                    callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m2c70250990128dd0cc9ec41ab3328b16));
                    break;
                }
                final JSONObject recordJson = args.getJSONObject(0);
                LogUtils.dTag(TAG, "plugin-uploadOfflineRecord:" + recordJson.toString());
                this.cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String recordId = recordJson.optString("recordId");
                            String uploadUrl = recordJson.optString("uploadUrl");
                            // Here productType falls back only when absent; an empty string is
                            // passed on unchanged.
                            String productType = recordJson.optString("productType", PRODUCT_TYPE_DEFAULT);
                            String moduleName = recordJson.optString("moduleName", MODULE_NAME_DEFAULT);
                            final boolean isPublic = recordJson.optBoolean("isPublic");
                            String uploadMethod = recordJson.optString("uploadMethod");
                            // An empty recordId is reported with the same string resource as
                            // updateOfflineRecord's check.
                            if (!TextUtils.isEmpty(recordId)) {
                                String[] arr = getTenantIdAndAppId();
                                String appId = arr[1];
                                String serverId = getHost().toLowerCase();

                                ZipUtils.uploadFileAndRecord(callbackContext, serverId, getUserId(), recordId, productType, moduleName,
                                        isPublic, arr[0], appId, uploadUrl, getMiniAppInfo(), uploadMethod);
                            } else {
                                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m71d98c4dd272562b886f8b1c6526a229));
                            }
                        } catch (Exception e) {
                            LogUtils.eTag(TAG, e.getMessage());
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
                break;
            }
            // type "edit" opens the picture editor with the callback stored on the Application
            // plugin. Any other type opens the cropper, and this case does not store the callback.
            case "editPicture": {
                JSONObject jsonObject = args.getJSONObject(0);
                String imageFileUri = jsonObject.getString("fileUrl");
                String type = jsonObject.getString("type");

                imageFileUri = imageFileUri.replace("file://", "");
                if (type.equals("edit")) {
                    Activity activity = cordova.getActivity();
                    Intent intent = new Intent(activity, PictureProcessingActivity.class);
                    // SINGLE_TOP with CLEAR_TOP reuses an editor instance already in the task and
                    // removes activities above it instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("imageFileUri", imageFileUri);
                    // The position is passed as the string "0".
                    intent.putExtra("position", "0");
                    Application application = (Application) cordovaPlugin;
                    application.callContext = callbackContext;
                    cordova.startActivityForResult(cordovaPlugin, intent, PictureProcessingActivity.REQUEST_CODE);
                } else {
                    ArrayList<String> photoUrls = new ArrayList<>();
                    photoUrls.add(imageFileUri);

                    Activity activity = cordova.getActivity();
                    Intent intent = new Intent(activity, ImageClipActivity1.class);
                    intent.putStringArrayListExtra("photoUrls", photoUrls);
                    intent.putExtra("cropRate", 1); //裁剪比例
                    intent.putExtra("freeStyleCropEnabled", 1); //是否可以手动裁剪
                    cordova.startActivityForResult(cordovaPlugin, intent, CameraActivity.REQUEST_CLIP_CODE);
                }
                break;
            }

            // Downloads the current app's package again with priority, reporting progress
            // fractions and then true on success.
            case "reloadOfflineApp": {

                AppTable appTable = getAppTable();

                // With no AppTable an error string resource is returned; return leaves execute,
                // which has the same effect as break for this last case.
                if (appTable == null) {
                    callbackContext.error(AssetsUtil.getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
                    return;
                }

                // On a tablet with a padUrl, a clone with "_pad" appended to its app id is
                // downloaded, so the stored AppTable is not modified: app id "a1" becomes
                // "a1_pad".
                if (SystemUtils.isPad() && !TextUtils.isEmpty(appTable.getPadUrl())) {
                    appTable = appTable.cloneAppTable();
                    appTable.setAppId(appTable.getAppId() + "_pad");
                }

                String host = getHost();
                String path = FileUtils.getDiskFileDir(DormeLorApplication.getContext());
                String baseUrl = getServiceURL();

                // Destination is the disk dir root; DownloadTask is built from the app table, the
                // host and the service base URL.
                DownloadTask downloadTask = new DownloadTask(appTable, host, baseUrl);
                downloadTask.setDesPathDir(path);

                try {
                    DownloadManager.getInstance().downloadPriority(downloadTask, new DownloadListener() {
                        @Override
                        public void onDownloadSuccess(DownloadTask downloadTask) {
                            LogUtils.i(TAG, "Download:onDownloadSuccess:" + downloadTask.getUrl());
                            // A result without keepCallback completes the JavaScript callback.
                            PluginResult result = new PluginResult(PluginResult.Status.OK, true);
                            callbackContext.sendPluginResult(result);
                        }

                        @Override
                        public void onDownloadProgress(DownloadTask downloadTask, long current, long total) {
                            // Progress is current/total as a float, e.g. 512 of 2048 gives 0.25; a
                            // total of 0 gives NaN or Infinity through float division.
                            PluginResult result = new PluginResult(PluginResult.Status.OK, (float) current / (float) total);
                            // keepCallback keeps the JavaScript callback registered so further
                            // progress and the final result can still arrive.
                            result.setKeepCallback(true);
                            callbackContext.sendPluginResult(result);
                        }

                        @Override
                        public void onDownloadFailed(DownloadTask downloadTask, String message) {
                            // Failure ends the callback with the download manager's message.
                            callbackContext.error(message);
                        }
                    });
                } catch (Exception e) {
                    // Catches only exceptions thrown synchronously while the download is being
                    // queued; later failures arrive through onDownloadFailed.
                    callbackContext.error(e.toString());
                }

                break;
            }
        }
    }
}
