/*
 * Uploads one stored offline record with its attachments and then posts the record itself. upload
 * loads the record and its attachments through TenantDBHelper, gets a signed URL for each file not
 * yet uploaded, PUTs the file there and records the saved key. It then replaces every local file
 * id in the record's JSON with its saved key and posts that JSON. Progress flows to
 * broadcastProgress through progressRequestListener, and outcomes are written back to the database
 * so a rerun reuses keys of files already marked uploaded. Failures on the final post save the
 * record's error text and time and are rethrown.
 */
package com.gardevik.dormelor.uploadservice;

import android.content.Intent;
import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.OfflineAttachment;
import com.gardevik.dormelor.models.database.OfflineFile;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.LogUtils;
import com.gardevik.dormelor.utils.ProgressRequestBody;
import com.gardevik.dormelor.utils.ZipUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Upload task that sends an offline record and its attachments to the server.
 */
public class HttpUploadTask extends UploadTask {

    private static final String LOG_TAG = HttpUploadTask.class.getSimpleName();
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected HttpUploadTaskParameters httpParams = null;

    /**
     * Forwards bytes written only while the body is still being sent; the final done call is not
     * broadcast.
     */
    final ProgressRequestBody.ProgressListener progressRequestListener = new ProgressRequestBody.ProgressListener() {
        @Override
        public void onProgress(long bytesWritten, long contentLength, boolean done) {
            if (!done) broadcastProgress(bytesWritten, contentLength);
        }
    };

    @Override
    protected void init(UploadService service, Intent intent) throws IOException {
        super.init(service, intent);
        // Runs after the base class init; httpParams is null until this point.
        httpParams = intent.getParcelableExtra("httpTaskParameters");
    }

    @Override
    protected void onSuccessfulUpload() {
    }

    /**
     * Marks the file uploaded and stores its saved key in the database only on a 2xx reply. Any
     * other status throws, for example "httpCode_403Forbidden", and the response is closed in both
     * cases.
     */
    private void uploadAttachment(OfflineFile offlineFile, File file, String contentType, String url, String saveKey) throws IOException {
        Response httpResponse = uploadFile(file, contentType, url);
        try {
            if (httpResponse.isSuccessful()) {
                offlineFile.setUploaded(true);
                offlineFile.setSaveId(saveKey);
                LogUtils.e("uploadAttach", offlineFile.getFileId() + offlineFile.getSaveId());
                TenantDBHelper.getInstance().updateOfflineFile(offlineFile);
            } else {
                throw new IOException("httpCode_" + httpResponse.code() + httpResponse.message());
            }
        } finally {
            httpResponse.close();
        }
    }

    /**
     * Builds a new client for each call, with timeouts of 300 s to connect, 60000 s to write and
     * 30000 s to read. The body is wrapped so each write reports progress, and an empty content
     * type goes through MediaType.parse(""). The caller must close the returned response.
     */
    private Response uploadFile(File file, String contentType, String url) throws IOException {
        RequestBody fileBody;
        if (TextUtils.isEmpty(contentType))
            fileBody = RequestBody.create(MediaType.parse(""), file);
        else
            fileBody = RequestBody.create(MediaType.parse(contentType), file);

        Request request = new Request.Builder().url(url).put(new ProgressRequestBody(fileBody, progressRequestListener)).build();

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(300L, TimeUnit.SECONDS)
                .writeTimeout(60000L, TimeUnit.SECONDS)
                .readTimeout(30000L, TimeUnit.SECONDS)
                .build();

        return client.newCall(request).execute();
    }

    private Response okHttpPost(String url, String bodyJson) throws IOException {
        RequestBody body = RequestBody.create(JSON, bodyJson);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = ServiceCommon.defaultOkHttpClient();
        return client.newCall(request).execute();
    }

    @Override
    protected void upload() throws Exception {
        LogUtils.d(LOG_TAG, "Starting upload task with ID " + params.getId());

        // In this case the record is neither loaded nor posted, and the whole error set is emptied
        // before the service stops.
        if (getErrorUploadRecords().contains(params.getId())) { //处理离线单据遇一条失败，后面全失败
            getErrorUploadRecords().clear();
            service.stopSelf();
            return;
        }

        OfflineRecord offlineRecord = TenantDBHelper.getInstance().getOfflineRecordById(params.getId());
        // The record's server id names the folder that holds its files: <disk file
        // dir>/apps/<serverId>/<fileId>.
        String fileDirId = offlineRecord.getServerId();

        List<OfflineAttachment> offlineAttachments = TenantDBHelper.getInstance()
                .selectOfflineAttachmentByRecordId(offlineRecord.getRecordId());

        Map<String, String> map = new HashMap<>();//本地fileId，saveId
        if (offlineAttachments != null && offlineAttachments.size() > 0) {
            for (OfflineAttachment a : offlineAttachments) {
                OfflineFile offlineFile = TenantDBHelper.getInstance().getOfflineFileById(a.getFileId());
                // Attachments whose file row cannot be found are skipped and add nothing to the id
                // map.
                if (offlineFile == null) continue;

                //已上传的文件直接使用缓存的saveId
                if (!offlineFile.getUploaded()) {

                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(offlineFile.getFileId());
                    json.put("keys", jsonArray);
                    String productType = offlineFile.getProductType();
                    if (TextUtils.isEmpty(productType)) productType = "appId/UNKNOWN";
                    json.put("productType", productType);
                    String moduleName = offlineFile.getModuleName();
                    if (TextUtils.isEmpty(moduleName)) moduleName = "dormelor/android";
                    json.put("moduleName", moduleName);
                    json.put("isPublic", offlineFile.getIsPublic());
                    // The signature request asks for one key, this file's id. The product type and
                    // module name fall back to fixed defaults when they are empty.
                    json.put("containContentType", true);

                    //上传视频缩略图
                    String fileFormat = FileUtils.getFileFormat(offlineFile.getFileId());
                    // The thumbnail, named fileId + ".png" in the same folder, gets its own signed
                    // URL and PUT. Its response is closed at once and its saved key is not added
                    // to the map, so only the video's key replaces the id.
                    if (fileFormat.equals("mp4")) {
                        Response thumbNameResponse = ZipUtils.getUploadUrl(offlineFile.getFileId() + ".png", productType, moduleName, offlineFile.getIsPublic());
                        JSONObject thumbnameJson = new JSONObject(thumbNameResponse.body().string());
                        if (thumbnameJson.optBoolean("success")) {
                            JSONArray dara = thumbnameJson.getJSONObject("data").getJSONArray("signatures");
                            JSONObject saveJson = dara.getJSONObject(0);
                            String putUrl = saveJson.getString("value");
                            String savedKey = saveJson.getString("savedKey");
                            String contentType = saveJson.optString("contentType");

                            File file = new File(FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + fileDirId + "/" + offlineFile.getFileId() + ".png");
                            uploadFile(file, contentType, putUrl).close();
                        }
                    }

                    Response httpResponse = okHttpPost(CloudTAddress.getServiceURL() + "/fs/adapter-v2/put-url-signatures", json.toString());
                    JSONObject jsonObject = new JSONObject(httpResponse.body().string());
                    // When the service reports no success, the file is neither uploaded nor
                    // mapped, so its local id stays in the posted JSON.
                    if (jsonObject.optBoolean("success")) {
                        //self do upload
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray signatures = data.getJSONArray("signatures");
                        JSONObject signature = signatures.getJSONObject(0);
                        String url = signature.getString("value");
                        String savedKey = signature.getString("savedKey");
                        String contentType = signature.optString("contentType");

                        //save relation
                        map.put(offlineFile.getFileId(), savedKey);

                        File file = new File(FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + fileDirId + "/" + offlineFile.getFileId());
                        uploadAttachment(offlineFile, file, contentType, url, savedKey);
                    }
                } else {
                    map.put(offlineFile.getFileId(), offlineFile.getSaveId());
                }
            }
        }

        // The replacement is a plain substring replacement over the whole JSON text. With fileId
        // "a1.jpg" mapped to "k9", every "a1.jpg" in any field becomes "k9".
        String content = new Gson().toJson(offlineRecord);
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            content = content.replace(key, val);
        }
        map.clear();


        // A server URL that begins with "http" is used as it is. Any other value is appended to
        // the service URL, so "/api/save" becomes the service URL + "/api/save".
        Response httpResponse = okHttpPost(params.getServerUrl().startsWith("http") ? params.getServerUrl() : CloudTAddress.getServiceURL() + params.getServerUrl(), content);

        if (!httpResponse.isSuccessful()) {
            offlineRecord.setErrorMsg("httpCode_" + httpResponse.code() + httpResponse.message());
            offlineRecord.setLastTime(System.currentTimeMillis());
            httpResponse.close();

            TenantDBHelper.getInstance().updateOfflineRecord(offlineRecord);
            throw new Exception(offlineRecord.getErrorMsg());
        }

        BaseResultModel resultModel = new Gson().fromJson(httpResponse.body().string(), BaseResultModel.class);
        // A body without a success value counts as a failure with a fixed message. The thrown
        // exception carries the same text that was saved on the record.
        if (resultModel.success == null || !resultModel.success) {
            offlineRecord.setErrorMsg(resultModel.success == null ? "data error,success is null" : resultModel.errorMsg);
            offlineRecord.setLastTime(System.currentTimeMillis());

            TenantDBHelper.getInstance().updateOfflineRecord(offlineRecord);
            throw new Exception(offlineRecord.getErrorMsg());
        }

        // Only here is the record marked uploaded. The completion broadcast is sent only while
        // shouldContinue is set.
        offlineRecord.setUploaded(true);
        offlineRecord.setLastTime(System.currentTimeMillis());
        TenantDBHelper.getInstance().updateOfflineRecord(offlineRecord);

        if (shouldContinue) {
            broadcastCompleted();
        }
    }
}
