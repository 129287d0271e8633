package com.gardevik.dormelor.service;

import com.gardevik.dormelor.models.database.FileDownloadInfo;
import com.gardevik.dormelor.models.database.generated.FileDownloadInfoDao;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 断点续传下载：进度记录在 FileDownloadInfo 表中，下载中的文件写到 "<目标>_temp"，完成后改名为目标文件
 */
public class DownloadManager {

    public interface DownloadListener {
        void onProgress(float rate);

        void onSuccess(DownloadInfo downloadInfo);

        void onError(String error);
    }

    /** 一次下载：所属服务、用户、租户、应用，源地址和本地文件地址（file://） */
    public static class DownloadInfo {
        final FileDownloadInfo info = new FileDownloadInfo();

        public DownloadInfo(String serverId, String userId, String tenantId, String appId) {
            info.setServerId(serverId);
            info.setUserId(userId);
            info.setTenantId(tenantId);
            info.setAppId(appId);
        }

        DownloadInfo(FileDownloadInfo row) {
            this(row.getServerId(), row.getUserId(), row.getTenantId(), row.getAppId());
            info.setId(row.getId());
            info.setUrl(row.getUrl());
            info.setFileUrl(row.getFileUrl());
            info.setCacheKey(row.getCacheKey());
            info.setHeader(row.getHeader());
            info.setSupportResume(row.getSupportResume());
            info.setFileLength(row.getFileLength());
            info.setCurrentLength(row.getCurrentLength());
            info.setSuggestFileName(row.getSuggestFileName());
        }

        public static DownloadInfo create(String serverId, String userId, String tenantId, String appId,
                                          String url, String fileUrl, String cacheKey) {
            DownloadInfo downloadInfo = new DownloadInfo(serverId, userId, tenantId, appId);
            downloadInfo.info.setUrl(url);
            downloadInfo.info.setFileUrl(fileUrl);
            downloadInfo.info.setCacheKey(cacheKey);
            return downloadInfo;
        }

        public DownloadInfo setHeader(JSONObject header) {
            info.setHeader(header == null ? null : header.toString());
            return this;
        }

        public void setFileLength(long fileLength) {
            info.setFileLength(fileLength);
        }

        public void setFileUrl(String fileUrl) {
            info.setFileUrl(fileUrl);
        }

        File file() {
            return new File(info.getFileUrl().replace("file://", ""));
        }

        File tempFile() {
            return new File(file().getPath() + "_temp");
        }

        JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("url", info.getUrl());
            obj.put("fileUrl", info.getFileUrl());
            obj.put("fileLength", info.getFileLength() == null ? 0 : info.getFileLength());
            obj.put("currentLength", info.getCurrentLength() == null ? 0 : info.getCurrentLength());
            obj.put("suggestedFilename", info.getSuggestFileName() == null ? "" : info.getSuggestFileName());
            return obj;
        }

        /** 下载结果：fileUrl、fileLength、suggestedFilename */
        public String getResultJson() {
            try {
                return toJson().toString();
            } catch (JSONException e) {
                return "{}";
            }
        }

        public static String getInfoJson(DownloadInfo downloadInfo) {
            return downloadInfo == null ? "{}" : downloadInfo.getResultJson();
        }
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, Call> running = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private FileDownloadInfoDao dao() {
        return TenantDBHelper.getInstance().getFileDownloadInfoDao();
    }

    private FileDownloadInfo findRow(String serverId, String userId, String tenantId, String appId, String url) {
        List<FileDownloadInfo> rows = dao().queryBuilder().where(
                FileDownloadInfoDao.Properties.ServerId.eq(serverId), FileDownloadInfoDao.Properties.UserId.eq(userId),
                FileDownloadInfoDao.Properties.TenantId.eq(tenantId), FileDownloadInfoDao.Properties.AppId.eq(appId),
                FileDownloadInfoDao.Properties.Url.eq(url)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** 下载（已有未完成记录时从断点继续） */
    public void downloadFile(final DownloadInfo downloadInfo, final DownloadListener listener) {
        final FileDownloadInfo info = downloadInfo.info;
        FileDownloadInfo saved = findRow(info.getServerId(), info.getUserId(), info.getTenantId(), info.getAppId(), info.getUrl());
        if (saved != null && info.getFileUrl().equals(saved.getFileUrl())) {
            info.setId(saved.getId());
            info.setCurrentLength(saved.getCurrentLength());
            info.setFileLength(saved.getFileLength());
        }
        executor.execute(() -> {
            try {
                download(downloadInfo, listener);
            } catch (Exception e) {
                running.remove(info.getUrl());
                listener.onError(e.getMessage());
            }
        });
    }

    private void download(DownloadInfo downloadInfo, DownloadListener listener) throws Exception {
        FileDownloadInfo info = downloadInfo.info;
        File temp = downloadInfo.tempFile();
        temp.getParentFile().mkdirs();
        long start = temp.exists() && info.getCurrentLength() != null ? Math.min(temp.length(), info.getCurrentLength()) : 0;
        Request.Builder builder = new Request.Builder().url(info.getUrl());
        if (info.getHeader() != null) {
            JSONObject header = new JSONObject(info.getHeader());
            for (Iterator<String> it = header.keys(); it.hasNext(); ) {
                String name = it.next();
                builder.header(name, header.optString(name));
            }
        }
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = client.newCall(builder.build());
        running.put(info.getUrl(), call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("HTTP " + response.code());
            }
            boolean resumed = response.code() == 206;
            if (!resumed) {
                start = 0;
            }
            ResponseBody body = response.body();
            long total = body.contentLength() < 0 ? -1 : start + body.contentLength();
            info.setSupportResume(resumed || "bytes".equals(response.header("Accept-Ranges")));
            info.setFileLength(total);
            String disposition = response.header("Content-Disposition");
            if (disposition != null && disposition.contains("filename=")) {
                info.setSuggestFileName(disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", ""));
            }
            long current = start;
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    info.setCurrentLength(current);
                    if (total > 0) {
                        listener.onProgress((float) current / total);
                    }
                }
            } finally {
                info.setCurrentLength(current);
                dao().insertOrReplace(info);
            }
        } finally {
            running.remove(info.getUrl());
        }
        File file = downloadInfo.file();
        if (!temp.renameTo(file)) {
            throw new Exception("rename failed: " + file);
        }
        info.setFileLength(file.length());
        dao().delete(info);
        listener.onSuccess(downloadInfo);
    }

    public DownloadInfo getFileDownloadInfo(String serverId, String userId, String tenantId, String appId, String url) {
        FileDownloadInfo row = findRow(serverId, userId, tenantId, appId, url);
        return row == null ? null : new DownloadInfo(row);
    }

    /** 未下载完成的列表（JSON 数组） */
    public JSONArray getFileUndownloadedList(String serverId, String userId, String tenantId, String appId) {
        JSONArray array = new JSONArray();
        for (FileDownloadInfo row : dao().queryBuilder().where(
                FileDownloadInfoDao.Properties.ServerId.eq(serverId), FileDownloadInfoDao.Properties.UserId.eq(userId),
                FileDownloadInfoDao.Properties.TenantId.eq(tenantId), FileDownloadInfoDao.Properties.AppId.eq(appId)).list()) {
            try {
                array.put(new DownloadInfo(row).toJson());
            } catch (JSONException ignored) {
            }
        }
        return array;
    }

    /** 暂停：中断下载，已下载部分保留以便续传 */
    public void pause(String url) {
        Call call = running.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    public void pauseAll() {
        for (String url : running.keySet()) {
            pause(url);
        }
    }

    /** 删除下载记录和未完成的文件 */
    public void clean(String serverId, String userId, String tenantId, String appId, String url) {
        pause(url);
        FileDownloadInfo row = findRow(serverId, userId, tenantId, appId, url);
        if (row != null) {
            new DownloadInfo(row).tempFile().delete();
            dao().delete(row);
        }
    }

    /** 删除本应用的全部下载记录和未完成的文件 */
    public void cleanAll(String serverId, String userId, String tenantId, String appId) {
        for (FileDownloadInfo row : dao().queryBuilder().where(
                FileDownloadInfoDao.Properties.ServerId.eq(serverId), FileDownloadInfoDao.Properties.UserId.eq(userId),
                FileDownloadInfoDao.Properties.TenantId.eq(tenantId), FileDownloadInfoDao.Properties.AppId.eq(appId)).list()) {
            clean(serverId, userId, tenantId, appId, row.getUrl());
        }
    }
}
