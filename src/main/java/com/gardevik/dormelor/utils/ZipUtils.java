package com.gardevik.dormelor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.models.database.OfflineAttachment;
import com.gardevik.dormelor.models.database.OfflineFile;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.photopicker.entity.Photo;
import com.gardevik.dormelor.photopicker.utils.StringUtils;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.upload.UploadService;
import com.gardevik.dormelor.utils.zip.ZipEntry;
import com.gardevik.dormelor.utils.zip.ZipFile;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.StethoUtils;
import com.gardevik.utils.UrlUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  ZipUtils {
    /**
     * Log tag for the LogUtils.dTag and eTag calls in uploadFileAndRecord.
     */
    private final static String TAG = "ZipUtils";

    /**
     * Asks the file service for access URLs of one saved key. It posts {keys:[saveId],
     * productType, expires:15} to the mini app's service URL joined with the fs adapter path, and
     * returns the parsed body whatever the HTTP status. A non-JSON body throws JSONException.
     * uploadFile reads data.accessUrls[0].value from the result to get the download URL of a file
     * it has just uploaded.
     */
    public static JSONObject getDownLoadUrlBySaveId(OkHttpClient okHttpClient, String saveId, String productType, ICTPMiniAppInfo miniAppInfo)throws Exception {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final JSONObject requestJson = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(saveId);
        requestJson.put("keys", jsonArray);
        requestJson.put("productType",productType);
        requestJson.put("expires",15);//url 过期时间

        String url = UrlUtil.concat(miniAppInfo.getServiceURL(),DormeLorConfig.get_fs_adapter_accesses());
        RequestBody body = RequestBody.create(JSON, requestJson.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // execute() runs the call synchronously, so this method blocks its thread for the whole
        // round trip; string() then reads the whole body.
        Response response = okHttpClient.newCall(request).execute();
        String result = response.body().string();
        return new JSONObject(result);
    }

    /**
     * Extracts every entry of the archive under outPathString, reading entry names as UTF-8. Each
     * entry path is outPathString + "/" + name, and it is checked before anything is created for
     * it. Directory entries get their folders; file entries get their parent folders and then
     * their bytes, copied in 1 KB chunks. The archive is closed in the finally block even when an
     * entry fails, and files written before a failure stay on disk.
     */
    public static void unZipFile(String zipFileString, String outPathString, boolean removeZip)
            throws Exception
    {
        ZipFile zipFile = new ZipFile(zipFileString, "utf-8");
        try {
        Enumeration<?> entryEnum = zipFile.getEntries();
        while (entryEnum.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();

            String szName = zipEntry.getName();
            String tempFilePath = outPathString + "/" + szName;
            // The containment check runs before any mkdirs or write. An entry whose name resolves
            // elsewhere, such as "../x", throws IOException and stops the rest of the extraction.
            ensureInsideDirectory(outPathString, tempFilePath, szName);
            if (zipEntry.isDirectory()) {
                File tempDir = new File(tempFilePath);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
            } else {
                // tempFilePath always contains the "/" added above, so index is never -1. For
                // outPathString "/d" and entry "a/b.txt" the cut gives "/d/a", which is created if
                // absent. Archives without separate directory entries still get their folders this
                // way.
                int index = tempFilePath.lastIndexOf("/");
                String path = tempFilePath.substring(0, index);
                File tempDir = new File(path);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }

                // This is the same path as tempFilePath. FileOutputStream truncates an existing
                // file, so extracting over an old tree replaces file contents but leaves behind
                // files that are not in the archive.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPathString + "/" + szName));
                     InputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
                byte[] buffer = new byte[1024];
                int length = in.read(buffer);
                while (length != -1) {
                    out.write(buffer, 0, length);
                    length = in.read(buffer);
                }
                out.close();
                }
            }
        }
        } finally {
            zipFile.close();
        }
        // Deletion is reached only when extraction finished without throwing; on failure the
        // archive stays where it is.
        if(removeZip){
            File zipfile = new File(zipFileString);
            if(zipfile.exists()){
                zipfile.delete();
            }
        }
    }
    /**
     * Throws unless the entry path resolves to outPathString itself or to somewhere below it.
     * Canonical paths collapse "." and ".." and resolve links, so the comparison sees the real
     * destination. The trailing separator on the prefix keeps a sibling with a longer name from
     * passing: with base "/d/app", the target "/d/app2/x" fails because it does not start with
     * "/d/app/".
     */
    private static void ensureInsideDirectory(String outPathString, String filePath, String entryName) throws IOException {
        String basePath = new File(outPathString + "/").getCanonicalPath();
        String targetPath = new File(filePath).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }

    //递归，如果目标文件夹不存在，则创建
    private static void fileProber(File dirFile) {
        // Creates the missing ancestor folders of dirFile but not dirFile itself. The recursive
        // call comes before mkdir so that each level exists before its child is made, because
        // mkdir creates only one level.
        File parentFile = dirFile.getParentFile();

        if (!parentFile.exists()) {
            fileProber(parentFile);
            parentFile.mkdir();
        }
    }

    /**
     * 文件或文件夹copy
     *
     * @param s_path 源路径
     * @param d_path 目标路径
     */
    public static void copyFileOrDirectory(String s_path, String d_path) {
        // Copies a file, or a whole folder tree, into d_path under the source's own name, so
        // copying "/a/docs" into "/b" yields "/b/docs/...". Each recursion passes the new dest as
        // the next parent. Folders are created only as parents of copied files, so empty folders
        // are not reproduced. Each call catches and prints its own exceptions, so one failing file
        // does not stop its siblings.
        try {
            File source = new File(s_path);
            File dest = new File(d_path, source.getName());
            if (source.isDirectory()) {
                String[] fileList = source.list();
                for (String fileIndex : fileList) {
                    // 递归子目录
                    copyFileOrDirectory(new File(source, fileIndex).getPath(), dest.getPath());
                }
            } else {
                // 如果当前项为文件则进行读写
                copyFile(source, dest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one file's bytes with FileChannel.transferFrom after creating the target's parent
     * folders. Opening the target with FileOutputStream truncates it, so an existing target is
     * overwritten. The channels are closed in the finally block, and any exception still reaches
     * the caller.
     */
    public static void copyFile(File sourceFile,File targetFile) throws IOException{
        if(!targetFile.getParentFile().exists()){
            targetFile.getParentFile().mkdirs();
        }
        if(!targetFile.exists()){
            targetFile.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            //关闭通道
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Copies one asset, named by its path inside the assets folder, to devFile, creating parent
     * folders first. The streams are closed by try-with-resources, and exceptions reach the
     * caller.
     */
    public static void copyFile(Context context, String assessFile, String devFile) throws Exception {
        File file = new File(devFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // 如果目标文件夹有同名文件，覆盖处理
        if (file.exists()) {
            file.delete();
        }
        try (InputStream in = context.getAssets().open(assessFile);
             OutputStream out = new FileOutputStream(file)) {
        // 缓冲数组
        int byteread = 0;
        byte[] buffer = new byte[1024];
        while ((byteread = in.read(buffer)) > 0) {
            out.write(buffer, 0, byteread);
        }
        in.close();
        out.close();
        }
    }

    /**
     * Recursively copies an asset folder into dir; an empty assetDir means the assets root. Names
     * containing a dot are copied as files. Names without a dot are treated as folders and
     * recursed into, so a dotless asset file also takes the folder branch. If listing fails the
     * method returns without copying anything, and a failing entry is printed before the loop
     * moves on to the next one.
     */
    public static void CopyAssets(Context context, String assetDir, String dir) {
        String[] files;
        try {
            // 获得Assets一共有几多文件
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(dir);
        // 如果文件路径不存在
        if (!mWorkingPath.exists()) {
            // 创建文件夹
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                // 获得每个文件的名字
                String fileName = files[i];
                // 如果是文件
                if (fileName.contains(".")) {
                    File outFile = new File(mWorkingPath, fileName);
                    // 已存在同名文件则先删除
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream in = null;
                    // Asset paths are relative with no leading slash, so the root level opens the
                    // bare name and deeper levels are joined with "/".
                    if (assetDir.length() != 0) {
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = context.getAssets().open(fileName);
                    }
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(outFile);

                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                } else {
                    // 如果是目录，递归复制

                    if (assetDir.length() == 0) {
                        // The child target is built by joining strings, so dir needs a trailing
                        // separator: with dir "/out/" and folder "img", the child goes to
                        // "/out/img/".
                        CopyAssets(context, fileName, dir + fileName + "/");
                    } else {
                        CopyAssets(context, assetDir + "/" + fileName, dir + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs a downloaded app package. It extracts the zip into <disk
     * dir>/apps/<userId>/<appId>, deleting the zip afterwards, and then stores the app version
     * through TenantDBHelper. The row found for appId and userId is updated; if there is none, a
     * new row is inserted with the app's name, its icon URL and
     * UploadService.getDefault4GAllowed(). An empty app version is stored as "0". Extraction runs
     * first, so a failed unzip throws before the version changes.
     */
    public static void unzipAndUpdate(String userId,AppTable app, String zipPath) throws Exception {
        String path = FileUtils.getDiskFileDir(BaseApplication.getInstance());
        File dataFile = new File(path+"/apps/" + userId + "/" + app.getAppId());
        if (!dataFile.exists()) {
            dataFile.mkdirs();
        }
        unZipFile(zipPath, dataFile.getAbsolutePath(), true);

        AppVersionTable appVersionTable = TenantDBHelper.getInstance().getAppVersionByAppidAndServerId(app.getAppId(),userId);
        String version = TextUtils.isEmpty(app.getAppVersion()) ? "0": app.getAppVersion();
        if (appVersionTable != null) {
            appVersionTable.setVersion(version);
            TenantDBHelper.getInstance().updateAppVersion(appVersionTable);
        } else {
            TenantDBHelper.getInstance().insertAppVersion(app.getAppId(), userId, version, app.getAppName(), app.getAppIconURL(), true,UploadService.getDefault4GAllowed());
        }
    }

    /// 下载并解压
    public static void download(String url, String fileName, final String dir, final CallbackContext callbackContext) throws Exception {
        // Downloads a zip to fileName while pushing progress to the Cordova callback, then
        // extracts it into dir. Extraction starts as soon as okhttpProgress.download returns, so
        // the file must be complete by then. Only progress results are sent here; exceptions go to
        // the caller.
        OkhttpProgress.ProgressListener progressListener = new OkhttpProgress.ProgressListener() {
            PluginResult progressResult = null;
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done) {
                    progressResult = new PluginResult(PluginResult.Status.OK, 1);
                    // keepCallback keeps the Cordova callback open, so later progress values and
                    // the final result can still be delivered.
                    progressResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(progressResult);
                }else{
                    // Progress is a float fraction: 512 of 2048 bytes sends 0.25. Because the
                    // division is in float, a contentLength of 0 gives Infinity or NaN rather than
                    // an exception.
                    progressResult = new PluginResult(PluginResult.Status.OK, (float)bytesRead/contentLength);
                    progressResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(progressResult);
                }
            }
        };
        OkhttpProgress okhttpProgress = new OkhttpProgress();
        okhttpProgress.download(url,fileName,progressListener);

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        unZipFile(fileName, file.getAbsolutePath(), true);

        // unZipFile was called with removeZip true and has already deleted the archive on success,
        // so this deletes it only if it still exists.
        File zipfile = new File(fileName);
        if(zipfile.exists()){
            zipfile.delete();
        }
    }

    /**
     * Downloads to fileName with progress and no extraction. When the listener reports done, it
     * sends 1 and then renames the file by dropping its last five characters, so "report.pdf.temp"
     * becomes "report.pdf". fileName must therefore end with such a five-character suffix, and the
     * rename result is not checked. jsonObject is passed through to okhttpProgress.download.
     */
    public static void download(String url, final JSONObject jsonObject, final String fileName, final CallbackContext callbackContext) throws Exception {
        OkhttpProgress.ProgressListener progressListener = new OkhttpProgress.ProgressListener() {
            PluginResult progressResult = null;
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done) {
                    progressResult = new PluginResult(PluginResult.Status.OK, 1);
                    progressResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(progressResult);

                    File file = new File(fileName);
                    String newName = fileName.substring(0,fileName.length() - 5);
                    File newFile = new File(newName);
                    file.renameTo(newFile);

                }else{
                    progressResult = new PluginResult(PluginResult.Status.OK, (float)bytesRead/contentLength);
                    progressResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(progressResult);
                }
            }
        };
        OkhttpProgress okhttpProgress = new OkhttpProgress();
        okhttpProgress.download(url,jsonObject,fileName,progressListener);

    }

    /**
     * Plain download to fileName with progress, with no extraction and no rename.
     */
    public static void download(String url, String fileName, final CallbackContext callbackContext) throws Exception {
        OkhttpProgress.ProgressListener progressListener = new OkhttpProgress.ProgressListener() {
            PluginResult progressResult = null;
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done) {
                    progressResult = new PluginResult(PluginResult.Status.OK, 1);
                    progressResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(progressResult);
                }else{
                    progressResult = new PluginResult(PluginResult.Status.OK, (float)bytesRead/contentLength);
                    progressResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(progressResult);
                }
            }
        };
        OkhttpProgress okhttpProgress = new OkhttpProgress();
        okhttpProgress.download(url,fileName,progressListener);
    }

    /**
     * Uploads one local file through the signed-URL route with no progress and no callback; the
     * video flows use it for thumbnails. It looks for <disk dir>/apps/<userInfoId>/<fileId>. If
     * that file is absent, it retries with "mp4.png" replaced by "mp4-thumb.png", so
     * "clip.mp4.png" falls back to "clip.mp4-thumb.png". If neither file exists it returns
     * quietly. The file is sent to the first signature's URL with that signature's content type,
     * and a failed PUT throws from okupload.
     */
    public static void uploadFile(String userInfoId, String fileId, String productType, String moduleName, String headers, boolean isPublic,ICTPMiniAppInfo miniAppInfo) throws Exception {
        String path = FileUtils.getDiskFileDir(BaseApplication.getInstance());
        File dataFile = new File(path + "/apps/" + userInfoId + "/" + fileId);
        if (!dataFile.exists()) {
            dataFile = new File(path + "/apps/" + userInfoId + "/" + fileId.replace("mp4.png","mp4-thumb.png"));
            if(!dataFile.exists()){
                return;
            }
        }
        Response response = getUploadUrl(fileId,productType,moduleName,isPublic,miniAppInfo);
        if (response.isSuccessful()) {
            String result = response.body().string();
            JSONObject resultObj =  new JSONObject(result);
            if(resultObj.optBoolean("success")){
                JSONObject dataObj = resultObj.getJSONObject("data");
                JSONArray signaturesList = dataObj.getJSONArray("signatures");
                JSONObject signaturesOBj = signaturesList.getJSONObject(0);
                String uploadFileUrl = signaturesOBj.getString("value");
                String savedKey = signaturesOBj.getString("savedKey");
                String contentType = signaturesOBj.optString("contentType");
                okupload(dataFile.getAbsolutePath(),uploadFileUrl,contentType,headers);
            }
        } else {
            // A non-2xx signature reply is closed unread. A 2xx reply whose success flag is false
            // is read and dropped. Both cases end without uploading.
            response.close();
        }
    }

    /**
     * Builds a string from a resource prefix plus the file path carried in a URL. The path is the
     * text after the first marker found, trying "?file&name=" (11 characters), then "filePath="
     * (9), then "path=" (5). For "x?filePath=a/b.png" the cut starts after the marker and yields
     * "a/b.png". With none of the markers present, indexOf gives -1 and the cut starts at index 4.
     */
    public static String getFilePath(final String url) {
        int index =  url.indexOf("?file&name=");
        if(index != -1){
            index = index + 11;
        }else{
            index = url.indexOf("filePath=");
            if(index != -1){
                index = index + 9;
            }else{
                index = url.indexOf("path=")+5;
            }
        }

        return AssetsUtil.getString(R.string.mf9789e9ce286a292c56a247505a2e3c0)+ url.substring(index);
    }

    /**
     * Uploads a local file through the gcloud multipart route and returns the attachment object
     * from upLoadFile2, or null on failure. offlineFile must be non-null. The file is <disk
     * dir>/apps/<userInfoId>/<fileId>, and its length is captured as text before the upload for
     * the "size" field. The progress listener here does nothing, so no progress reaches
     * callbackContext.
     */
    public static  JSONObject upLoadFile2GCloud(final CallbackContext callbackContext, final String userInfoId,String fileId, final String productType,
                                                String moduleName,final String headers,final Boolean isPublic, final OfflineFile offlineFile,ICTPMiniAppInfo miniAppInfo) throws Exception {
        String path = FileUtils.getDiskFileDir(BaseApplication.getInstance());
        File fileOri = new File(path + "/apps/" + userInfoId + "/" + fileId);
        String filePath = fileOri.getAbsolutePath();
        String size = String.valueOf(fileOri.length());

        //创建一个 RequestBody，用来包含要上传的文件
        RequestBody prb = RequestBody.create(MediaType.parse("application-octecstream"), fileOri);
        //ProgressRequestBody 对 prb 进行了一次封装，将 prb 的 上传逻辑 进行了拦截，嵌入了一些上传逻辑处理（进度）
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
            }
        };
        //包装完成的RequestBody后
        ProgressRequestBody mProgressRequestBody = new ProgressRequestBody(prb, progressListener);

        //上传视频前先上传截图
        String videoCoverId = "";
        HashMap<String,Object> imageMap = null;
        // The thumbnail goes first only for an mp4 with no fetch URL whose stored upload URL ends
        // in ".mp4". In that case "<fileId>-thumb.png" is posted to that URL plus ".png", and the
        // fileId it returns becomes videoCoverId. In every other case videoCoverId stays empty.
        if (FileUtils.getFileFormat(fileId).equals("mp4") && TextUtils.isEmpty(offlineFile.getGcloudFetchUploadUrl()) && offlineFile.getGcloudUploadUrl().endsWith(".mp4")) {
            imageMap = new HashMap<>();
            File imageFileOri = new File(path + "/apps/" + userInfoId + "/" + fileId + "-thumb.png");
            imageMap.put("filePath", imageFileOri.getAbsolutePath());
            imageMap.put("size", String.valueOf(imageFileOri.length()));
            imageMap.put("file", imageFileOri);
            videoCoverId = upLoadFile2( offlineFile.getGcloudUploadUrl() + ".png",imageMap,headers,miniAppInfo);
        }

        // This map drives the multipart form in upLoadFile2. "file" becomes the file part and
        // "size" becomes a form field and URL parameter. "filePath" is skipped there, but later
        // becomes the attachment's fileUrl.
        HashMap<String,Object> map = new HashMap<>();
        map.put("filePath", filePath);
        map.put("size", size);
        map.put("file", fileOri);

        JSONObject jsonObject = upLoadFile2(callbackContext, offlineFile, videoCoverId,map, mProgressRequestBody,headers,miniAppInfo);

        return jsonObject;
    }

    /**
     * Posts paramsMap as a multipart form to the resolved gcloud upload URL and turns the reply
     * into an attachment object through createAttachmentObj. Every File value is sent with the
     * same prb body. The Authorization header uses the mini app's cloud token and is added after
     * the custom headers. An error body found by parseError throws an Exception carrying the raw
     * body. An IOException instead sends the resource error text to callbackContext, when one is
     * given, and returns null.
     */
    public static JSONObject upLoadFile2(CallbackContext callbackContext, OfflineFile offlineFile,String videoCoverId, HashMap<String, Object> paramsMap, RequestBody prb, String headers,ICTPMiniAppInfo miniAppInfo) throws Exception {
        try {
            String gCloudUploadUrl = getGcloudUploadUrl(offlineFile,miniAppInfo);
            // startsWith("http") covers both http and https; anything else is treated as a path on
            // the mini app's service URL.
            if(!gCloudUploadUrl.startsWith("http")){
                gCloudUploadUrl = UrlUtil.concat(miniAppInfo.getServiceURL(), gCloudUploadUrl);
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            //遍历paramsMap中所有参数，并将其添加到builder中
            for (String key : paramsMap.keySet()) {
                Object object = paramsMap.get(key);
                if (object instanceof File) {
                    builder.addFormDataPart(key, ((File) object).getName(), prb);
                } else {//添加表单参数并拼接到url
                    if("filePath".equalsIgnoreCase(key)){
                        continue;
                    }
                    builder.addFormDataPart(key, object.toString());
                    // Each form field is also appended to the URL with "&", which requires a URL
                    // that already has a query: "/up?ws=1" with size 2048 becomes
                    // "/up?ws=1&size=2048". HashMap iteration order decides the order of the
                    // fields and parameters.
                    gCloudUploadUrl = gCloudUploadUrl+"&"+key+"="+object.toString();
                }
            }

            //创建RequestBody
            RequestBody body = builder.build();
            String token = miniAppInfo.getCloudToken();

            Request.Builder requestBuilder =  new Request.Builder();
            try {
                // headers is a JSON object mapping header names to values. Null or malformed text
                // throws inside this block and is ignored, leaving Authorization as the only
                // header.
                JSONObject jsonObject =  new JSONObject(headers);
                Iterator<String> iterators = jsonObject.keys();
                while (iterators.hasNext()){
                    String key = iterators.next();
                    String value = jsonObject.optString(key);
                    requestBuilder.addHeader(key,value);
                }
            }catch (Exception e){
            }

            Request request = requestBuilder
                    .url(gCloudUploadUrl)
                    .addHeader("Authorization", "Bearer " + token)
                    .post(body)
                    .build();
            // Each upload builds a new client with a 300-second connect timeout and write and read
            // timeouts of 60000 and 30000 seconds.
            OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(60000, TimeUnit.SECONDS)
                    .readTimeout(30000, TimeUnit.SECONDS);

            //OKhttp添加Stetho调试拦截器
            OkHttpClient client = StethoUtils.configureStethoInterceptor(mBuilder).build();

            Response response = client.newCall(request).execute();
            String result = response.body().string();
            com.alibaba.fastjson.JSONObject jsonResult =  null;
            BaseResultModel baseResultModel = parseError(result);
            if(baseResultModel != null){
                throw new Exception(result);
            }else{
                jsonResult = JSON.parseObject(result);
                // paramsMap must hold "filePath" and "size". A missing key makes toString() throw
                // NullPointerException, which is not an IOException and so reaches the caller.
                JSONObject updateRecordBody = createAttachmentObj(jsonResult, offlineFile,paramsMap.get("filePath").toString(),gCloudUploadUrl);
                if(updateRecordBody == null){
                    if(callbackContext != null){     callbackContext.error(AssetsUtil.getString(R.string.md163a25d121fe59b9fee126428fe7789)); }
                    return null;
                }else{
                    updateRecordBody.put("fileLength",paramsMap.get("size").toString());
                    // 视频上传时，视频的截图封面图 已被上传到服务器，返回的fileId保存在此处，传给前端
                    updateRecordBody.put("videoThumbFileId", videoCoverId);
                    if(callbackContext != null){ callbackContext.success(updateRecordBody); }
                }
                return updateRecordBody;
            }
        } catch (IOException e) {
            if(callbackContext != null){ callbackContext.error(AssetsUtil.getString(R.string.md163a25d121fe59b9fee126428fe7789)); }
        }
        return null;
    }

    /**
     * Resolves the URL that upLoadFile2 posts to. If a fetch URL is stored, it sends a GET to it,
     * joined to the service URL when it lacks an http or https scheme. That GET uses the
     * LoginManager tenant token, not the mini app cloud token, and the method returns the reply's
     * "url" field. A non-2xx reply or an empty url throws an Exception with the resource error
     * text. With no fetch URL, the stored upload URL is returned as it is.
     */
    private static String getGcloudUploadUrl(OfflineFile offlineFile, ICTPMiniAppInfo miniAppInfo) throws Exception {
        String gCloudUploadUrl = offlineFile.getGcloudFetchUploadUrl();
        if(!TextUtils.isEmpty(gCloudUploadUrl)){
            if(!gCloudUploadUrl.startsWith("http://") && !gCloudUploadUrl.startsWith("https://")){
                gCloudUploadUrl = UrlUtil.concat(miniAppInfo.getServiceURL(), gCloudUploadUrl);
            }
            OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(60000, TimeUnit.SECONDS)
                    .readTimeout(30000, TimeUnit.SECONDS);

            OkHttpClient client = StethoUtils.configureStethoInterceptor(mBuilder).build();
            Request request = new Request.Builder()
                    .url(gCloudUploadUrl)
                    .addHeader("Authorization", "Bearer " + LoginManager.getInstance().mTenantToken)
                    .build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String content = response.body().string();
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                String url = jsonObject.getString("url");
                if(!TextUtils.isEmpty(url)){
                    return url;
                }
            }

            throw new Exception(AssetsUtil.getString(R.string.md163a25d121fe59b9fee126428fe7789));
        }else{
            return offlineFile.getGcloudUploadUrl();
        }
    }

    /**
     * Sends a GET to url with the header endpoint "APP", workspaceId as x-tenant-id and the tenant
     * token, using a new default client. It returns the raw body whatever the status, and returns
     * null instead of throwing on IOException.
     */
    public static String getModelTreeAndSiteList(String url,String tenantToken,String workSpaceId){
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("endpoint","APP")
                    .addHeader("x-tenant-id",workSpaceId)
                    .addHeader("Authorization", "Bearer " + tenantToken)
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            return response.body().string();
        } catch ( IOException e) {

        }
        return null;
    }

    /**
     * Uploads the File stored under paramsMap's "file" key to url as a multipart form and returns
     * data.fileId from the reply; upLoadFile2GCloud uses it for the video thumbnail. Form fields
     * and URL parameters are built the same way as in the other upLoadFile2. An IOException is
     * printed and the empty string is returned. An error body found by parseError throws with the
     * raw body.
     */
    public static String upLoadFile2(String url,HashMap<String, Object> paramsMap,String headers,ICTPMiniAppInfo miniAppInfo) throws Exception {
        String id = "";
        //创建一个 RequestBody，用来包含要上传的文件
        RequestBody prb = RequestBody.create(MediaType.parse("application-octecstream"), (File) paramsMap.get("file"));
        //ProgressRequestBody 对 prb 进行了一次封装，将 prb 的 上传逻辑 进行了拦截，嵌入了一些上传逻辑处理（进度）
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
            }
        };
        //包装完成的RequestBody后
        ProgressRequestBody mProgressRequestBody = new ProgressRequestBody(prb, progressListener);
        try {
            //创建MultipartBody.Builder，用于添加请求的数据
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            //遍历paramsMap中所有参数，并将其添加到builder中
            for (String key : paramsMap.keySet()) {
                Object object = paramsMap.get(key);
                if (object instanceof File) {
                    builder.addFormDataPart(key, ((File) object).getName(), mProgressRequestBody);
                } else {//添加表单参数并拼接到url
                    if("filePath".equalsIgnoreCase(key)){
                        continue;
                    }
                    builder.addFormDataPart(key, object.toString());
                    url = url+"&"+key+"="+object.toString();
                }
            }
            //创建RequestBody
            RequestBody body = builder.build();
            String token = miniAppInfo.getCloudToken();

            Request.Builder requestBuilder =  new Request.Builder();
            try {
                JSONObject jsonObject =  new JSONObject(headers);
                Iterator<String> iterators = jsonObject.keys();
                while (iterators.hasNext()){
                    String key = iterators.next();
                    String value = jsonObject.optString(key);
                    requestBuilder.addHeader(key,value);
                }
            }catch (Exception e){
            }

            Request request = requestBuilder
                    .url(url)
                    .addHeader("Authorization", "Bearer " + token)
                    .post(body)
                    .build();
            OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(60000, TimeUnit.SECONDS)
                    .readTimeout(30000, TimeUnit.SECONDS);

            //OKhttp添加Stetho调试拦截器
            OkHttpClient client = StethoUtils.configureStethoInterceptor(mBuilder).build();

            Response response = client.newCall(request).execute();
            String result = response.body().string();
            com.alibaba.fastjson.JSONObject jsonResult =  null;
            BaseResultModel baseResultModel = parseError(result);
            if(baseResultModel != null){
                throw new Exception(result);
            }else{
                jsonResult = JSON.parseObject(result);
                id = jsonResult.getJSONObject("data").getString("fileId");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Persists the file row and builds the object returned to the web side after a gcloud upload.
     * It returns null when resultObj is null or empty, when there is no "data", or when
     * offlineFile is null. Otherwise offlineFile is marked uploaded, its saveId is set to
     * data.fileId and it is saved. It is then serialized with Gson and extended with the fields
     * below.
     */
    public static JSONObject createAttachmentObj(com.alibaba.fastjson.JSONObject resultObj, final OfflineFile offlineFile, final String filePath, String  gCloudUploadUrl) throws Exception {
        if(null == resultObj || resultObj.size() <= 0){return null;}
        com.alibaba.fastjson.JSONObject resultData = resultObj.getJSONObject("data");
        if(null == resultData || null == offlineFile){return  null;}
        offlineFile.setUploaded(true);//标记已上传
        offlineFile.setSaveId(resultData.getString("fileId"));
        TenantDBHelper.getInstance().updateOfflineFile(offlineFile);
        Gson gson = new Gson();
        String offlineFileStr = gson.toJson(offlineFile);
        JSONObject fileObj = new JSONObject(offlineFileStr);
        // URLs are built on the scheme and host of the upload URL. For workspace W and file F,
        // downloadUrl is <host>/v3/doc/W/file/data?fileId=F, and thumbUrl is the same path ending
        // in /thumbnail with pixel=96 and type=1.
        String thumbHost = CommonUtils.getHostWithScheme(gCloudUploadUrl);
        String downloadUrl = String.format(thumbHost+"/v3/doc/%s/file/data?fileId=%s", resultData.getString("workspaceId"), resultData.getString("fileId"));
        String thumbUrl = String.format(thumbHost+"/v3/doc/%s/file/thumbnail?fileId=%s&pixel=96&type=1", resultData.getString("workspaceId"), resultData.getString("fileId"));
        fileObj.put("originalFileName", resultData.getString("name"));
        fileObj.put("thumbUrl",thumbUrl);

        // fileHash comes from the reply's "digest", and both fileName and originalFileName come
        // from its "name".
        fileObj.put("fileHash",resultData.getString("digest"));
        fileObj.put("fileName",resultData.getString("name"));
        fileObj.put("downloadUrl",downloadUrl);

        fileObj.put("fileUrl","file://"+filePath);
        return fileObj;
    }


    /*
     * 解析返回的错误对象，无错误时返回null
     */
    public static BaseResultModel parseError(String jsonObjectStr) {
        // Quick text checks come first. Empty text, text with neither "code" nor "error" anywhere
        // in it, or text containing "code":0 or "code":"0" returns null without parsing. After
        // those checks, any text that parses to an object returns a model: the code comes from
        // "code" or else "error", and the message from "message" or else "error_description". Text
        // that fails to parse returns null.
        if(TextUtils.isEmpty(jsonObjectStr)){return null;}
        if(!jsonObjectStr.contains("code") && !jsonObjectStr.contains("error")){return null;}
        if(jsonObjectStr.contains("\"code\":0")){return null;}
        if(jsonObjectStr.contains("\"code\":\"0\"")){return null;}
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonObjectStr);
            if(null != jsonObject){
                BaseResultModel baseResultModel = new BaseResultModel();
                baseResultModel.errorCode = jsonObject.getString("code");
                baseResultModel.errorMsg = jsonObject.getString("message");
                if(TextUtils.isEmpty(baseResultModel.errorCode) ){
                    baseResultModel.errorCode = jsonObject.getString("error");
                }
                if(TextUtils.isEmpty(baseResultModel.errorMsg)){
                    baseResultModel.errorMsg = jsonObject.getString("error_description");
                }

                return baseResultModel;
            }
        }catch (Exception e){
        }
        return null;
    }


    /**
     * Uploads one file through the signed-URL route with progress, reporting through
     * callbackContext, which must be non-null. For an mp4, the thumbnail (fileId + ".png") is
     * uploaded first and any failure there is ignored. A success flag of false marks offlineFile
     * as not uploaded, stores the server's errorMsg, and sends that message as the error. After a
     * successful PUT, offlineFile is marked uploaded with the signature's savedKey. The success
     * result is the serialized file plus fileUrl and a downloadUrl fetched by that savedKey.
     */
    public static void uploadFile(final CallbackContext callbackContext, String userInfoId, String fileId, String productType, String moduleName, String headers,
                                  boolean isPublic, final OfflineFile offlineFile,ICTPMiniAppInfo miniAppInfo) throws Exception {
        if (FileUtils.getFileFormat(fileId).equals("mp4")) {//如果上传的是视频，需要把视频截图先给上传了
            try {
                uploadFile(userInfoId,  fileId + ".png", productType, moduleName,headers, isPublic,miniAppInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Response response = getUploadUrl(fileId,productType,moduleName,isPublic,miniAppInfo);
        if (response.isSuccessful()) {
            String result = response.body().string();
            JSONObject resultObj =  new JSONObject(result);
            if(!resultObj.optBoolean("success")){
                String errorMsg = resultObj.optString("errorMsg");
                if(offlineFile != null){
                    offlineFile.setUploaded(false);
                    offlineFile.setErrorMsg(errorMsg);
                    TenantDBHelper.getInstance().updateOfflineFile(offlineFile);
                }
                callbackContext.error(errorMsg);
            }else{
                JSONObject dataObj = resultObj.getJSONObject("data");
                JSONArray signaturesList = dataObj.getJSONArray("signatures");
                // Only the first signature is used, since the request asked for one key.
                JSONObject signaturesOBj = signaturesList.getJSONObject(0);
                String uploadFileUrl = signaturesOBj.getString("value");
                String savedKey = signaturesOBj.getString("savedKey");
                String contentType = signaturesOBj.optString("contentType");

                String path = FileUtils.getDiskFileDir(BaseApplication.getInstance());
                File dataFile = new File(path+"/apps/" + userInfoId + "/" + fileId);

                boolean success =  okupload(dataFile.getAbsolutePath(),uploadFileUrl,contentType,headers,callbackContext);
                if(success){
                    if(null != offlineFile){
                        offlineFile.setUploaded(true);//标记已被上传至serviceCenter
                        offlineFile.setSaveId(savedKey);
                        TenantDBHelper.getInstance().updateOfflineFile(offlineFile);
                        Gson gson = new Gson();
                        String offlineFileStr = gson.toJson(offlineFile);
                        JSONObject fileObj = new JSONObject(offlineFileStr);
                        fileObj.put("fileUrl","file://"+dataFile.getAbsolutePath());

                        JSONObject downloadUrlResult = getDownLoadUrlBySaveId(miniAppInfo.getOkHttpClient(), savedKey, productType,miniAppInfo);
                        if (downloadUrlResult.optBoolean("success")) {
                            JSONObject resultData = downloadUrlResult.getJSONObject("data");
                            JSONArray resultArray = resultData.getJSONArray("accessUrls");
                            fileObj.put("downloadUrl",resultArray.getJSONObject(0).getString("value"));
                            callbackContext.success(fileObj);
                        }else{
                            callbackContext.error(AssetsUtil.getString(R.string.m99ceb8e32e5b3552389956680c532be2));//获取失败
                        }
                    }
                }else{
                    callbackContext.error(AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));//上传失败
                }
            }
        }else{
            // A non-2xx signature reply sends its HTTP status message as the error and is then
            // closed.
            callbackContext.error(response.message());
            response.close();
        }
    }
    /**
     * Uploads every attachment of an offline record, then the record itself, and returns true only
     * when the record upload succeeds. Attachments run concurrently. If any attachment ends
     * without success, callbackContext gets an error, false is returned, and the record is neither
     * sent nor changed. Each finished attachment, successful or not, advances the progress sent
     * through callbackContext, which may be null.
     */
    public static boolean uploadFileAndRecord(final CallbackContext callbackContext, String userInfoId, String userId, String recordId, String productType, String moduleName, Boolean isPublic,String tenantId,String appId,
                                              String uploadUrl, ICTPMiniAppInfo miniAppInfo,String changeUploadMethod) throws Exception {

        LogUtils.dTag(TAG,  "recordId"+recordId+",serverId："+userInfoId + ",productType" + productType + ",moduleName:" + moduleName);
        List<OfflineAttachment> offlineAttachments = TenantDBHelper.getInstance().selectOfflineAttachmentByRecordId(recordId, userInfoId, userId, tenantId, appId);
        LogUtils.dTag(TAG,"offlineAttachments:"+new Gson().toJson(offlineAttachments));
        // The map and the counter are filled from Rx io threads running in parallel, hence the
        // synchronized map and the atomic counter. successList is touched only in
        // blockingSubscribe's callbacks, which run on the calling thread.
        Map<String, String> fileIdAndSaveIdMap = Collections.synchronizedMap(new HashMap<>());
        final List<Integer> successList = new ArrayList<>();
        AtomicInteger successCount = new AtomicInteger(0);
        if(offlineAttachments != null && offlineAttachments.size() > 0){
            final String path = FileUtils.getDiskFileDir(BaseApplication.getInstance());

            // flatMap gives each attachment its own inner Observable subscribed on
            // Schedulers.io(), so the uploads overlap. retry(3) re-runs a failing attachment's
            // whole map up to three more times, four attempts in all. onErrorReturn then emits the
            // attachment anyway, so one failure does not end the stream. blockingSubscribe waits
            // until every attachment has finished.
            Observable.fromIterable(offlineAttachments).flatMap(offlineAttachment -> Observable.just(offlineAttachment)
                    .map((resp) -> {
                        OfflineFile offlineFile = TenantDBHelper.getInstance().getOfflineFileById(resp.getFileId(),userInfoId,userId,tenantId,appId);
                        if(offlineFile == null){
                            LogUtils.eTag(TAG, "offlineFile:" + resp.getFileId() + " is null");
                            throw  new Exception( AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                        }
                        // A file not yet uploaded takes the gcloud route when either gcloud URL is
                        // set, and the signed-URL route otherwise.
                        if(offlineFile.getUploaded() == false){
                            //上传至gcloud
                            if(!TextUtils.isEmpty(offlineFile.getGcloudUploadUrl()) || !TextUtils.isEmpty(offlineFile.getGcloudFetchUploadUrl())){
                                JSONObject uploadgcloudObj = upLoadFile2GCloud(null, userInfoId, offlineFile.getFileId(), productType, moduleName, offlineFile.getUploadHeaders(), isPublic, offlineFile, miniAppInfo);
                                if (uploadgcloudObj == null) {
                                    throw new Exception( AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                }
                                // A success is counted only after the saveId is stored and just
                                // before returning, so an attachment counts at most once, even
                                // across retries.
                                String saveId = uploadgcloudObj.optString("saveId");
                                fileIdAndSaveIdMap.put(offlineFile.getFileId(), saveId);
                                successCount.getAndIncrement();
                            }else{//处理serviceCenter的文件数据
                                String productTypeTemp;
                                String moduleNameTemp;
                                String fileFormat = FileUtils.getFileFormat(offlineFile.getFileId());

                                // productType and moduleName prefer the file's own values, then
                                // the arguments, then fixed defaults. isPublic works the other
                                // way: a non-null argument wins over the file's value, and false
                                // is used when both are null.
                                if (!TextUtils.isEmpty(offlineFile.getProductType())) {
                                    productTypeTemp = offlineFile.getProductType();
                                } else if (!TextUtils.isEmpty(productType)) {
                                    productTypeTemp = productType;
                                } else {
                                    productTypeTemp = "appId/UNKNOWN";
                                }
                                if (!TextUtils.isEmpty(offlineFile.getModuleName())) {
                                    moduleNameTemp = offlineFile.getModuleName();
                                } else if (!TextUtils.isEmpty(moduleName)) {
                                    moduleNameTemp = moduleName;
                                } else {
                                    moduleNameTemp = "dormelor/android";
                                }
                                LogUtils.dTag(TAG,"fieldId:"+offlineFile.getFileId()+",fileProductType"+productTypeTemp+",fileModuleName:"+moduleNameTemp);
                                boolean isPublicTemp = false;
                                if (isPublic != null) {
                                    isPublicTemp = isPublic;
                                }else if (offlineFile.getIsPublic() != null) {
                                    isPublicTemp = offlineFile.getIsPublic();
                                }
                                // As in uploadFile, a video's thumbnail goes first with the same
                                // product type, module and visibility as the video, and a failure
                                // there is ignored.
                                if (fileFormat.equals("mp4")) {//如果上传的是视频，需要把视频截图先给上传了
                                    try {
                                        uploadFile(userInfoId, offlineFile.getFileId() + ".png", productTypeTemp, moduleNameTemp, offlineFile.getUploadHeaders(), isPublicTemp, miniAppInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                LogUtils.e("offlineFile",offlineFile.getFileId()+productTypeTemp+"/"+moduleNameTemp);
                                // Every failure below throws, which hands the attachment to retry.
                                // The Response is read on a 2xx status and closed otherwise.
                                Response response = getUploadUrl(offlineFile.getFileId(), productTypeTemp, moduleNameTemp, isPublicTemp, miniAppInfo);
                                if (response.isSuccessful()) {
                                    String result = response.body().string();
                                    if(TextUtils.isEmpty(result)){
                                        throw  new Exception( AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                    }
                                    JSONObject resultObj =  new JSONObject(result);
                                    if(!resultObj.optBoolean("success")){
                                        String errorMsg = resultObj.optString("errorMsg");
                                        LogUtils.eTag(TAG,"offlineFile upload2-"+resp.getFileId()+" fail:"+errorMsg);
                                        throw  new Exception( AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                    }

                                    JSONObject dataObj = resultObj.getJSONObject("data");
                                    JSONArray signaturesList = dataObj.getJSONArray("signatures");
                                    JSONObject signaturesOBj = signaturesList.getJSONObject(0);
                                    String uploadFileUrl = signaturesOBj.getString("value");
                                    String savedKey = signaturesOBj.getString("savedKey");
                                    String contentType = signaturesOBj.optString("contentType");
                                    LogUtils.dTag(TAG,"fieldId:"+offlineFile.getFileId() + ",savedKey:" + savedKey + ",uploadFileUrl" + uploadFileUrl + ",contentType:" + contentType);
                                    File file = new File(path+"/apps/" + userInfoId + "/" + offlineFile.getFileId());

                                    // okupload throws on a non-2xx PUT, which also ends in retry;
                                    // the else branch handles a false return.
                                    boolean success =  okupload(file.getAbsolutePath(),uploadFileUrl,contentType,offlineFile.getUploadHeaders());
                                    if(success){
                                        offlineFile.setUploaded(true);//标记已被上传至serviceCenter
                                        offlineFile.setSaveId(savedKey);
                                        LogUtils.dTag(TAG,"offlineFile:"  + resp.getFileId() +" success;uploadFileUrl："+uploadFileUrl+" ;savedId:" + savedKey+" ;contentType:" + contentType);
                                        LogUtils.e("offlineFile",offlineFile.getFileId()+offlineFile.getSaveId());
                                        TenantDBHelper.getInstance().updateOfflineFile(offlineFile);
                                        fileIdAndSaveIdMap.put(offlineFile.getFileId(), savedKey);//同一个fileId，保存一个savedKey就行
                                        successCount.getAndIncrement();
                                    }else{
                                        throw  new Exception( AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                    }
                                }else{
                                    response.close();
                                    LogUtils.eTag(TAG,"offlineFile upload1-"+resp.getFileId()+" fail");
                                    throw  new Exception( AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                }
                            }
                        }else{
                            // A file already marked uploaded is not sent again; its stored saveId
                            // is reused and it still counts toward successCount.
                            fileIdAndSaveIdMap.put(offlineFile.getFileId(), offlineFile.getSaveId());//同一个fileId，保存一个savedKey就行
                            successCount.getAndIncrement();
                        }
                        return resp;
                    }).subscribeOn(Schedulers.io()).retry(3).onErrorReturn((e)-> offlineAttachment)
            ).blockingSubscribe(attachment -> {
                // Both handlers add one entry to successList. Since onErrorReturn sends every
                // attachment to onNext, progress counts finished attachments, not successful ones.
                updateUploadProgress(successList, offlineAttachments.size(), callbackContext);
            }, error -> {
                updateUploadProgress(successList, offlineAttachments.size(), callbackContext);
            });
            // Each attachment adds at most one success, so any attachment that failed on every
            // attempt leaves successCount below the list size.
            if (successCount.get()<offlineAttachments.size()) {
                if (callbackContext != null) {
                    callbackContext.error(AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                }
                return false;
            }
        }

        // The record row must exist, because its fields are read straight away below.
        OfflineRecord offlineRecord = TenantDBHelper.getInstance().getOfflineRecordById(recordId,userInfoId,userId,tenantId,appId);
        // The snapshot for the change check below is a copy: the session hands this same object out
        // again, so an edit made during the upload changes it too.
        OfflineRecord oldOfflineRecord = GsonUtils.copy(offlineRecord, OfflineRecord.class);
        String oldRecord = offlineRecord.getJsonData();
        // Falls back to the whole serialized record when it has no JSON data. That text is then
        // the body sent.
        if(TextUtils.isEmpty(oldRecord)){
            oldRecord = new Gson().toJson(offlineRecord);
        }
        LogUtils.dTag(TAG,"oldrecord:"+oldRecord);
        String newRecord = oldRecord;
        // Each uploaded fileId inside the record text is swapped for its saveId, so the server
        // receives saved keys instead of the local file names used under apps/<user id>/.
        Iterator it = fileIdAndSaveIdMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // replace treats the fileId and the saveId as literal text, and it replaces every
            // occurrence anywhere in the record text.
            newRecord = newRecord.replace((String) entry.getKey(), (String) entry.getValue());
        }
        LogUtils.dTag(TAG,"fileIdAndsaveIdMap:"+new Gson().toJson(fileIdAndSaveIdMap));
        LogUtils.dTag(TAG,"newrecord:"+newRecord);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), newRecord);
        // CommonUtils.getRealUrl resolves uploadUrl against the mini app info. An empty result
        // skips the request and records "uploadurl is empty" as the error.
        uploadUrl = CommonUtils.getRealUrl(uploadUrl,miniAppInfo);
        String errorMsg = "";
        if(!TextUtils.isEmpty(uploadUrl)){
            try {
                Request.Builder builder = new Request.Builder().url(uploadUrl);
                String method;

                // A non-empty changeUploadMethod wins, then the record's own uploadMethod, then
                // POST. Only the exact strings "PUT" and "DELETE" are matched; any other value,
                // lowercase ones included, is sent as POST.
                if(TextUtils.isEmpty(changeUploadMethod)){
                    if(TextUtils.isEmpty(offlineRecord.getUploadMethod())){
                        method = "POST";
                    }else{
                        method = offlineRecord.getUploadMethod();
                    }
                }else{
                    method = changeUploadMethod;
                }
                if("PUT".equals(method)){
                    builder.put(requestBody);
                }else if("DELETE".equals(method)){
                    builder.delete(requestBody);
                }else{
                    builder.post(requestBody);
                }
                Request request = builder.build();

                Response response = miniAppInfo.getOkHttpClient().newCall(request).execute();
                String responseStr = response.body().string();
                // The raw reply is stored on the record whether the upload succeeds or not, and
                // either updateOfflineRecord call below saves it.
                offlineRecord.setUploadResponseBody(responseStr);

                if(response.isSuccessful()){
                    BaseResultModel baseResultModel = new Gson().fromJson(responseStr, BaseResultModel.class);
                    // && binds tighter than ||. The upload counts as successful when success is
                    // true, or when status is "200" even if success is null or false.
                    if(baseResultModel.success != null && baseResultModel.success || "200".equals(baseResultModel.status)){
                        offlineRecord.setUploaded(true);
                        offlineRecord.setLastTime(System.currentTimeMillis());
                        offlineRecord.setErrorMsg("");
                        offlineRecord.setErrorCount(0);
                        // Only records that carry the marker in any of the five tag slots get the
                        // collision check.
                        if( "-AntiAutoUploadCollisions-".equals(offlineRecord.getTag1()) || "-AntiAutoUploadCollisions-".equals(offlineRecord.getTag2()) ||
                                "-AntiAutoUploadCollisions-".equals(offlineRecord.getTag3()) || "-AntiAutoUploadCollisions-".equals(offlineRecord.getTag4()) ||
                                "-AntiAutoUploadCollisions-".equals(offlineRecord.getTag5())
                                ){
                            // The row is read again from the database and compared with the
                            // snapshot taken before the upload. If data or jsonData changed in the
                            // meantime, uploaded goes back to false so the edited record stays
                            // pending, and an event naming the record is logged through
                            // ShareUtil.onEvent.
                            OfflineRecord newOfflineRecord = TenantDBHelper.getInstance().getOfflineRecordById(recordId,  userInfoId, userId, tenantId, appId);
                            boolean hasCollision = false;
                            if(newOfflineRecord != null && (!Objects.equals(newOfflineRecord.getData(),oldOfflineRecord.getData()) || !Objects.equals(newOfflineRecord.getJsonData(),oldOfflineRecord.getJsonData())) ){
                                // 已经被修改
                                offlineRecord.setUploaded(false);
                                hasCollision = true;
                                Map<String, String> params = new HashMap<>();
                                params.put("antiAutoUploadCollisions", offlineRecord.getServerId() + " | " + offlineRecord.getAppId() + " | " + offlineRecord.getUserId() + " | " + offlineRecord.getRecordId() + " | " + offlineRecord.getUploaded());
                                ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "antiAutoUploadCollisions", params);
                            }

                            // For every marked record, a second event records whether a collision
                            // was found.
                            Map<String, String> params = new HashMap<>();
                            params.put("antiAutoUploadCollisions", "uploadRecordHasCollision | " + hasCollision);
                            ShareUtil.onEvent(AppManager.getAppManager().currentActivity(), "antiAutoUploadCollisions", params);


                        }

                        // The record is saved and true is returned even when a collision set
                        // uploaded back to false, because the HTTP upload itself succeeded.
                        TenantDBHelper.getInstance().updateOfflineRecord(offlineRecord);
                        if (callbackContext != null) {
                            JSONObject fileObj = new JSONObject(new Gson().toJson(offlineRecord));
                            callbackContext.success(fileObj);
                        }
                        return true;
                    }else if(!TextUtils.isEmpty(baseResultModel.getErrorMsg())){
                        errorMsg = baseResultModel.getErrorMsg();
                    }else{
                        errorMsg = responseStr;
                    }
                }else{
                    errorMsg = responseStr;
                }

            } catch (Exception e) {
                // Any exception, including Gson failing on a non-JSON body, ends here, and its
                // message becomes the error.
                e.printStackTrace();
                errorMsg = e.getMessage();
            }
        }else{
            errorMsg = "uploadurl is empty";
        }


        // A null or empty message falls back to a resource text, so the stored error is never
        // blank.
        if(TextUtils.isEmpty(errorMsg)){errorMsg = AssetsUtil.getString(R.string.mcd1056b175d81e552d24b95857bda19e);}
        offlineRecord.setErrorMsg(errorMsg);
        offlineRecord.setLastTime(System.currentTimeMillis());
        // errorCount starts at 1 when unset and grows by one per failed record upload (null, then
        // 1, then 2); lastTime is stamped on both failure and success.
        offlineRecord.setErrorCount(offlineRecord.getErrorCount() == null ? 1 : offlineRecord.getErrorCount() + 1);
        TenantDBHelper.getInstance().updateOfflineRecord(offlineRecord);
        if (callbackContext != null) {
            callbackContext.error(errorMsg);
        }
        return false;
    }


    /**
     * Adds one finished attachment and sends progress as a fraction of levelCount, with
     * keepCallback so the final result can still follow. With three attachments the values are
     * 0.333, 0.667 and then exactly 1, which is sent once the count reaches levelCount. A null
     * callbackContext still counts but sends nothing.
     */
    private static void  updateUploadProgress(List<Integer> successList, int levelCount, CallbackContext callbackContext) throws Exception {
        successList.add(1);
        if (successList.size() >= levelCount) {
            PluginResult progressResult = null;
            progressResult = new PluginResult(PluginResult.Status.OK, 1);
            progressResult.setKeepCallback(true);

            if(callbackContext != null){   callbackContext.sendPluginResult(progressResult);   }
        } else {
            PluginResult progressResult = null;
            progressResult = new PluginResult(PluginResult.Status.OK, (float) successList.size() / levelCount);
            progressResult.setKeepCallback(true);
            if(callbackContext != null){   callbackContext.sendPluginResult(progressResult);   }
        }
    }

    /**
     * The same signature request to the app's own service, for uploads outside a mini app.
     */
    public static Response getUploadUrl(String fileId, String productType, String moduleName, boolean isPublic) throws Exception {
        // Uses the same request body as the mini app variant below: one key, product type, module
        // name, visibility and containContentType true. It goes to CloudTAddress's service URL on
        // ServiceCommon's default client.
        final JSONObject requestJson = new JSONObject();
        requestJson.put("keys", new JSONArray().put(fileId));
        requestJson.put("productType", productType);
        requestJson.put("moduleName", moduleName);
        requestJson.put("isPublic", isPublic);
        requestJson.put("containContentType", true);
        Request request = new Request.Builder()
                .url(UrlUtil.concat(CloudTAddress.getServiceURL(), DormeLorConfig.get_put_url_signatures()))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString()))
                .build();
        // The Response is returned open, and the caller must read or close it.
        return ServiceCommon.defaultOkHttpClient().newCall(request).execute();
    }

    /**
     * Requests a signed PUT URL for one file key from the mini app's service, using the mini app's
     * client. In the reply, data.signatures[0] carries the URL in "value", the saved key in
     * "savedKey" and an optional "contentType"; the upload methods read these. The caller owns the
     * open Response.
     */
    public static Response getUploadUrl(String fileId, String productType, String moduleName, boolean isPublic,ICTPMiniAppInfo miniAppInfo) throws Exception {
        OkHttpClient okHttpClient = miniAppInfo.getOkHttpClient();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final JSONObject requestJson = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(fileId);
        requestJson.put("keys", jsonArray);
        requestJson.put("productType",productType);
        requestJson.put("moduleName",moduleName);
        requestJson.put("isPublic",isPublic);
        requestJson.put("containContentType",true);

        String url = UrlUtil.concat(miniAppInfo.getServiceURL(),DormeLorConfig.get_put_url_signatures());
        RequestBody body = RequestBody.create(JSON, requestJson.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return okHttpClient.newCall(request).execute();
    }

    /**
     * PUTs the file at filePath to a signed URL, with headers taken from a JSON object of names to
     * values; null or malformed JSON is ignored. It returns true on a 2xx reply and otherwise
     * throws IOException with the response description, so callers never get false.
     */
    public static boolean okupload(final String filePath,String url,String contentType,String headers) throws Exception {
        File fileOri = new File(filePath);

        //创建一个 RequestBody，用来包含要上传的文件
        RequestBody prb;

        // MediaType.parse("") returns null, so without a contentType the body is sent with no
        // media type of its own.
        if(TextUtils.isEmpty(contentType)){
            prb = RequestBody.create(MediaType.parse(""), fileOri);
        }else{
            prb = RequestBody.create(MediaType.parse(contentType), fileOri);
        }

        final Request.Builder requestBuilder = new Request.Builder();
        try {
            JSONObject jsonObject =  new JSONObject(headers);
            Iterator<String> iterators = jsonObject.keys();
            while (iterators.hasNext()){
                String key = iterators.next();
                String value = jsonObject.optString(key);
                requestBuilder.addHeader(key,value);
            }
        }catch (Exception e){

        }

        Request request = requestBuilder.url(url).put(prb).build();
        OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(60000, TimeUnit.SECONDS)
                .readTimeout(30000, TimeUnit.SECONDS);

        //OKhttp添加Stetho调试拦截器
        OkHttpClient client = StethoUtils.configureStethoInterceptor(mBuilder).build();

        Response response = client.newCall(request).execute();
        // The body is not needed. Closing frees the connection, and isSuccessful still works
        // afterwards because it only checks the status code.
        response.close();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        return true;
    }

    /**
     * Sends the same PUT as the other okupload, but wraps the body in ProgressRequestBody so each
     * write reports to callbackContext. While sending it reports bytesWrite / contentLength, then
     * exactly 1 when done. A null callbackContext sends nothing.
     */
    public static boolean okupload(final String filePath,String url,String contentType,String headers,final CallbackContext callbackContext) throws Exception {
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            PluginResult progressResult = null;
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                if (done) {
                    progressResult = new PluginResult(PluginResult.Status.OK, 1);
                    progressResult.setKeepCallback(true);
                    if(callbackContext != null){   callbackContext.sendPluginResult(progressResult);   }
                } else {
                    progressResult = new PluginResult(PluginResult.Status.OK, (float) bytesWrite / contentLength);
                    progressResult.setKeepCallback(true);
                    if(callbackContext != null){   callbackContext.sendPluginResult(progressResult);   }
                }
            }
        };
        File fileOri = new File(filePath);

        //创建一个 RequestBody，用来包含要上传的文件
        RequestBody prb;

        if(TextUtils.isEmpty(contentType)){
            prb = RequestBody.create(MediaType.parse(""), fileOri);
        }else{
            prb = RequestBody.create(MediaType.parse(contentType), fileOri);
        }

        //包装完成的RequestBody后
        ProgressRequestBody mProgressRequestBody = new ProgressRequestBody(prb, progressListener);
        final Request.Builder requestBuilder =  new Request.Builder();
        try {
            JSONObject jsonObject =  new JSONObject(headers);
            Iterator<String> iterators = jsonObject.keys();
            while (iterators.hasNext()){
                String key = iterators.next();
                String value = jsonObject.optString(key);
                requestBuilder.addHeader(key,value);
            }
        }catch (Exception e){

        }
        Request request = requestBuilder.url(url).put(mProgressRequestBody).build();

        OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(60000, TimeUnit.SECONDS)
                .readTimeout(30000, TimeUnit.SECONDS);

        //OKhttp添加Stetho调试拦截器
        OkHttpClient client = StethoUtils.configureStethoInterceptor(mBuilder).build();

        Response response = client.newCall(request).execute();
        response.close();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        return true;
    }

    /**
     * PUTs the file with HttpURLConnection, using 10-second connect and read timeouts and sending
     * progress after each 1 KB chunk. It returns true only for HTTP 200. Any other status, or any
     * exception (which is printed), returns false. callbackContext must be non-null.
     */
    @Deprecated
    public static boolean upload(final String filePath, String farmUrl, CallbackContext callbackContext) throws JSONException {
        URL url;
        DataOutputStream dos;
        boolean result = false;

        try {
            url = new URL(farmUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(10000); //10秒读取超时
            con.setConnectTimeout(10000); //10秒连接超时

            //允许HttpURLConnection接受input输入
            con.setDoInput(true);
            //允许HttpURLConnection传出output输出
            con.setDoOutput(true);
            //URL请求不使用缓存
            con.setUseCaches(false);
            //设置请求类型为PUT
            con.setRequestMethod("PUT");
            //设置请求字符集为utf-8
            con.setRequestProperty("Charset", "utf-8");
            // 设置为持久连接
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("Content-Type", "");
            //获取工作流输出流
            dos = new DataOutputStream(con.getOutputStream());
            File file = new File(filePath);
            InputStream in = new FileInputStream(file);
            float totalLength = file.length();
            byte[] buffer = new byte[1024];
            int len = -1;
            float totalByte = 0;
            while ((len = in.read(buffer)) != -1) {
                // totalByte and totalLength are floats, so a 3000-byte file reports about 0.341,
                // 0.683 and then 1.0 after its three chunks.
                totalByte += len;
                dos.write(buffer, 0, len);
                PluginResult progressResult = null;
                progressResult = new PluginResult(PluginResult.Status.OK, totalByte/totalLength);
                progressResult.setKeepCallback(true);
                callbackContext.sendPluginResult(progressResult);
            }
            in.close();
            dos.flush();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                // 读完响应内容
                while (is.read() != -1) {
                }
                result = true;
            }else {
                InputStream is = con.getInputStream();
                int ch;
                StringBuffer b = new StringBuffer();
                while ((ch = is.read()) != -1) {
                    b.append((char) ch);
                }
                LogUtils.e(b.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Turns the web side's file-browser options into a PhotoPicker builder. mode, maxCount and
     * items are required, and each item needs url and groupName; a missing one throws
     * JSONException. The other keys are optional and default to false or empty. Each Photo gets
     * its list index as its id.
     */
    public static PhotoPicker.PhotoPickerBuilder fileBrowser(JSONObject obj) throws JSONException {
        String mode = obj.getString("mode");
        boolean allowDelete = obj.optBoolean("allowDelete");
        boolean allowExport = obj.optBoolean("allowExport");
        boolean allowImport = obj.optBoolean("allowImport");
        int count = obj.getInt("maxCount");
        String title = obj.optString("title", "");
        JSONArray items = obj.getJSONArray("items");

        ArrayList<Photo> photoList = new ArrayList<>(items.length());
        for (int i=0; i < items.length(); ++i) {
            JSONObject item = items.getJSONObject(i);
            String url = item.getString("url");
            url = url.replace("file://", "");
            String group = item.getString("groupName");

            Photo photo = null;
            if (url.endsWith("mp3") || url.endsWith("mp4")) {
                photo = new Photo(i, url + "-thumb.png", -1L, group);
                photo.calculatTime = StringUtils.getMediaTimeLong(url);
            } else {
                photo = new Photo(i, url, -1L, group);
            }
            photo.tag = item.optString("tag");
            photo.tagColor = item.optString("tagColor");
            photo.tagBackgroundColor = item.optString("tagBackgroundColor");
            photo.description = item.optString("description");
            photo.noSelect = item.optBoolean("noSelect", false);
            photoList.add(photo);
        }

        // Browsing with delete or export allowed switches the mode to BROWSE_DELETE.
        if (mode.equals("BROWSE") && (allowDelete|| allowExport)) {
            mode = "BROWSE_DELETE";
        }

        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
        builder.setPhotoCount(count)
                .setGridColumnCount(4)
                .setBrowseTitle(title)
                .setBrowseMode(mode)
                .setPhotoList(photoList)
                .setOperateImport(allowImport);
        //如果已经长按进入删除模式但删除和导出功能只有一项有权限
        if (mode.equals("BROWSE_DELETE") && !(allowDelete && allowExport)) {
            // When only one of the two is allowed, setOperateShow picks it: 1 for export only and
            // 0 otherwise. The 0 also covers a caller that passed BROWSE_DELETE with neither
            // allowed.
            if (allowExport) {
                builder.setOperateShow(1);
            } else {
                builder.setOperateShow(0);
            }
        }
        return builder;
    }


    /**
     * Writes the regular files from files into one flat zip at zipFilePath. Folders are skipped,
     * and each entry uses only the file's own name, without its folder. An IOException is printed
     * and ends the archive at that point.
     */
    public static void zipFiles(String zipFilePath, File[] files) {
        try (FileOutputStream fos = new FileOutputStream(zipFilePath);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            for (File file : files) {
                if (file.isFile()) {
                    try (FileInputStream fis = new FileInputStream(file)) {
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zipOut.putNextEntry(zipEntry);

                    byte[] bytes = new byte[1024];
                    int length;
                    while ((length = fis.read(bytes)) > 0) {
                        zipOut.write(bytes, 0, length);
                    }
                    fis.close();
                    }
                }
            }
            zipOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩一个文件夹
     *
     * @param zipPath     压缩后的文件路径
     * @param folderToZip 需要压缩的文件夹
     */
    public static void zipDirectory(String zipPath, File folderToZip) {
        try (FileOutputStream fos = new FileOutputStream(zipPath); ZipOutputStream zos = new ZipOutputStream(fos)) {

            // The folder's own name becomes the top-level prefix: zipping "/x/photos" gives
            // entries "photos/", "photos/a.jpg" and so on. IOExceptions are printed, not thrown.
            zipFile(folderToZip, folderToZip.getName(), zos);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one file, or a folder and everything under it, to zos under fileName. Hidden files and
     * folders are skipped together with their whole subtree. Folder entries always end in "/" and
     * are closed at once, and a child's name is fileName + "/" + its own name. A file entry is
     * left open, and the next putNextEntry or the closing of the stream closes it.
     */
    private static void zipFile(File fileToZip, String fileName, ZipOutputStream zos) throws IOException {
        if (fileToZip.isHidden()) {
            return;
        }
        if (fileToZip.isDirectory()) {
            if (fileName.endsWith("/")) {
                zos.putNextEntry(new ZipEntry(fileName));
                zos.closeEntry();
            } else {
                zos.putNextEntry(new ZipEntry(fileName + "/"));
                zos.closeEntry();
            }
            File[] children = fileToZip.listFiles();
            if (children != null) {
                for (File childFile : children) {
                    zipFile(childFile, fileName + "/" + childFile.getName(), zos);
                }
            }
            return;
        }
        try (FileInputStream fis = new FileInputStream(fileToZip)) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            zos.putNextEntry(zipEntry);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) >= 0) {
                zos.write(buffer, 0, length);
            }
        }
    }

    public static void downloadFileByFileKey(String fileKey, String outputDirect){

    }
}
