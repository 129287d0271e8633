/*
 * Uploads local files over HTTP and reports the outcome. rxUpLoadFile2GCloud posts one file as
 * multipart form data with a bearer token. It turns the JSON reply into a description with
 * download and thumbnail links, and reports any failure as a JSON value instead of an error.
 * uploadFileList first asks V2ServiceApi for per-file upload parameters keyed by file id. It then
 * sends each file through uploadFileBySpaceInfo as a signed form post and gathers the parameters
 * of the uploaded files into one map.
 */
package com.gardevik.dormelor.utils;

import android.text.TextUtils;
import android.util.Log;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadFileSpaceInfo;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.StethoUtils;
import com.gardevik.utils.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

public class UploadUtils {

    public static JSONObject ERROR = new JSONObject();

    /**
     * Runs the blocking upload inside map on a single dummy item, so it executes on whatever
     * scheduler the subscriber supplies; nothing here sets one.
     */
    public static Observable<JSONObject> rxUpLoadFile2GCloud(String filePath, String url, String token, String baseUrl) {
        return Observable.just("").map(item -> upLoadFile2GCloud(filePath, url, token, baseUrl))
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    JSONObject error = new JSONObject();
                    error.put("fileUrl", filePath);
                    error.put("error", throwable.getMessage());
                    return error;
                });
    }

    private static JSONObject upLoadFile2GCloud(String filePath, String url, String token, String baseUrl) throws Exception {

        File file = new File(filePath.replace("file://", ""));
        String imgPath = file.getAbsolutePath();
        String size = String.valueOf(file.length());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application-octecstream"), file);
        // No-op listener; upload progress is not reported from this method.
        ProgressRequestBody.ProgressListener progressListener = (bytesWritten, contentLength, done) -> {
        };
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, progressListener);
        // HashMap iteration order is unspecified, so the order of form parts and query parameters
        // is not fixed.
        HashMap<String, Object> newMap = new HashMap<>();
        newMap.put("filePath", imgPath);
        newMap.put("size", size);
        newMap.put("file", file);
        // Anything not starting with "http" (which also covers "https") is treated as relative and
        // joined to baseUrl.
        String uploadUrl = !url.startsWith("http") ? UrlUtil.concat(baseUrl, url) : url;
        MultipartBody.Builder builder = new MultipartBody.Builder(); // 生成新的请求文件
        builder.setType(MultipartBody.FORM);// 设置类型
        // Only "size" ends up appended, because the File goes in as a part and filePath is
        // skipped; a 2048-byte file adds "&size=2048" to the URL.
        StringBuilder paramsBuilder = new StringBuilder(uploadUrl);
        for (String key : newMap.keySet()) {
            Object value = newMap.get(key);
            if (value instanceof File) {
                builder.addFormDataPart(key, ((File) value).getName(), progressRequestBody);
            } else {
                // The absolute path is kept for the result's fileUrl but is not sent to the
                // server.
                if ("filePath".equalsIgnoreCase(key)) {
                    continue;
                }
                builder.addFormDataPart(key, value.toString());
                paramsBuilder.append("&").append(key).append("=").append(value);
            }
        }

        String uploadUrlStr = paramsBuilder.toString();

        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(uploadUrlStr).addHeader("Authorization", "Bearer " + token).post(body).build();

        // The timeouts come to 300 s to connect, 60000 s for writes and 30000 s for reads.
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(5 * 60, TimeUnit.SECONDS)
                .writeTimeout(600 * 100, TimeUnit.SECONDS)
                .readTimeout(300 * 100, TimeUnit.SECONDS);
        okhttp3.Response response = StethoUtils.configureStethoInterceptor(clientBuilder).build().newCall(request).execute();

        // The whole body is read as a string; new JSONObject throws if it is not a JSON object,
        // and the Rx wrapper turns that into an error result.
        String responseStr = response.body().string();
        JSONObject responseObject = new JSONObject(responseStr);

        JSONObject uploadedFile = new JSONObject();
        uploadedFile.put("fileUrl", "file://" + imgPath);

        // A reply counts as a success only if it has a "data" object; workspaceId, fileId, digest
        // and name are then required, since getString throws when one is absent.
        if (responseObject.length() > 0 && null != responseObject.optJSONObject("data")) {
            JSONObject data = responseObject.optJSONObject("data");
            // Download and thumbnail links reuse the scheme and host of the upload URL.
            String hostURI = CommonUtils.getHostWithScheme(uploadUrlStr);
            String downloadUrl = String.format(hostURI + "/v3/doc/%s/file/data?fileId=%s", data.getString("workspaceId"), data.getString("fileId"));
            String thumbUrl = String.format(hostURI + "/v3/doc/%s/file/thumbnail?fileId=%s&pixel=96&type=1", data.getString("workspaceId"), data.getString("fileId"));
            uploadedFile.put("downloadUrl", downloadUrl);
            uploadedFile.put("thumbUrl", thumbUrl);
            uploadedFile.put("fileHash", data.getString("digest"));
            uploadedFile.put("fileName", data.getString("name"));
            // The server's name fills both fileName and originalFileName.
            uploadedFile.put("originalFileName", data.getString("name"));

        } else {
            uploadedFile.put("error", AssetsUtil.getString(R.string.base_unkown_error));
        }
        return uploadedFile;
    }

    /**
     * fileIdList and fileList are parallel: the file at each id's index is uploaded under that id,
     * so fileList must be at least as long as fileIdList.
     */
    public static Observable<Map<String, UploadFileSpaceInfo>> uploadFileList(List<String> fileIdList, List<File> fileList) {
        // Synchronized because uploads run concurrently on io threads and each success writes
        // here.
        Map<String, UploadFileSpaceInfo> results = Collections.synchronizedMap(new HashMap<>());

        // The space info is fetched once for all ids, then every file is uploaded in parallel;
        // takeLast(1) waits for all uploads and emits the shared map once, and an empty id list
        // emits no map at all.
        return UploadUtils.getUploadFileSpaceInfo(fileIdList)
                .flatMap(result -> Observable.fromIterable(fileIdList)
                        .flatMap(fileId -> {
                            // indexOf returns the first match, so a duplicated id always uploads
                            // the first file listed for it.
                            int idx = fileIdList.indexOf(fileId);
                            // The space-info reply is a JSON object keyed by file id; each value
                            // is parsed into the upload parameters for that file.
                            UploadFileSpaceInfo uploadFileSpaceInfo = GsonUtils.parse(result.optString(fileId), UploadFileSpaceInfo.class);
                            return UploadUtils.uploadFileBySpaceInfo(fileList.get(idx), fileId, uploadFileSpaceInfo, null)
                                    .map(uploadInfo -> {
                                        // A non-2xx response makes the whole stream fail, and the
                                        // partial map is not emitted.
                                        if (uploadInfo.isSuccessful()) {
                                            results.put(fileId, uploadFileSpaceInfo);
                                        } else {
                                            throw new Exception(AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                        }
                                        return uploadInfo;
                                    })
                                    .subscribeOn(Schedulers.io());
                        })
                        .takeLast(1)
                        .map(uploadInfo -> results)
                );

    }

    /**
     * The server reply arrives as a string and is parsed whole into a JSONObject; malformed text
     * fails the stream.
     */
    public static Observable<JSONObject> getUploadFileSpaceInfo(List<String> fileIdList) {
        return HttpManager.getInstance().create(V2ServiceApi.class).getUploadFileSpaceInfo(fileIdList)
                .map(JSONObject::new);
    }

    public static Observable<Response<String>> uploadFileBySpaceInfo(File file, String fileId, UploadFileSpaceInfo uploadFileSpaceInfo, ProgressRequestBody.ProgressListener progressListener) {

        // An empty or null content type makes the file part fall back to
        // "application-octecstream", while the form's own Content-Type field is then sent as an
        // empty or unchanged string.
        String mediaType = uploadFileSpaceInfo.contentType;
        RequestBody fileBody = RequestBody.create(MediaType.parse(TextUtils.isEmpty(mediaType) ? "application-octecstream" : mediaType), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, progressListener);

        // The file part's filename is the file id, or the current time in milliseconds when the id
        // is empty.
        String displayName = TextUtils.isEmpty(fileId) ? String.valueOf(System.currentTimeMillis()) : fileId;
        String paramOSSAccessIdName = uploadFileSpaceInfo.accessIdName;
        // The form field carrying the access id defaults to "OSSAccessKeyId" when the space info
        // names none.
        paramOSSAccessIdName = TextUtils.isEmpty(paramOSSAccessIdName) ? "OSSAccessKeyId" : paramOSSAccessIdName;
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", uploadFileSpaceInfo.objectKey)
                .addFormDataPart(paramOSSAccessIdName, uploadFileSpaceInfo.accessId)
                .addFormDataPart("Content-Type", mediaType == null ? "" : mediaType)
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("policy", uploadFileSpaceInfo.policy)
                .addFormDataPart("signature", uploadFileSpaceInfo.signature)
                .addFormDataPart("file", displayName, progressRequestBody)
                .build();

        String uploadUrl = uploadFileSpaceInfo.url;


        // The post goes to the URL from the space info; errors are logged and still passed
        // downstream.
        return HttpManager.getInstance().create(V2ServiceApi.class).uploadFileByPost(uploadUrl, multipartBody)
        .doOnError(throwable -> {
            Log.e("", "uploadFile2: throwable" + Log.getStackTraceString(throwable));
        });
    }

}
