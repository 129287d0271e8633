/*
 * Caches camera-module state scoped by the static sCameraConfig: recently used watermarks in a
 * database table, the last chosen category and watermark ids in shared preferences, and a
 * downloaded watermark rendering package on disk. setCameraConfig must run first, because every
 * other method reads its user, tenant, app, server, org, source type or preference key.
 * saveRecentWatermarks writes rows on a worker thread, and getRecentWatermarks reads them back
 * through the same filtered query. updateWatermarkPackage either returns a blocking first download
 * or serves the existing copy and refreshes it in the background.
 */
package com.gardevik.lib_camera.utils;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.models.database.CTPOpenHelper;
import com.gardevik.dormelor.models.database.WatermarkTable;
import com.gardevik.dormelor.models.database.generated.WatermarkTableDao;
import com.gardevik.http.HttpManager;
import com.gardevik.lib_camera.ui.GLCCameraConfig;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCDownloadUtils;
import com.gardevik.utils.GLCZipUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.UrlUtil;
import com.otaliastudios.cameraview.internal.WorkerHandler;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Function : 相机模块缓存 （附件水印模版、最近使用水印）
 */
public class CameraCacheUtils {
    /**
     * Null until setCameraConfig is called; all filters, row fields and preference keys are read
     * from it at call time.
     */
    private static GLCCameraConfig sCameraConfig;

    /**
     * 最多存多少个最新的水印种类
     */
    private static final int MAX_CACHE_SIZE = 10;

    public static void setCameraConfig(GLCCameraConfig cameraConfig) {
        sCameraConfig = cameraConfig;
    }

    public static GLCCameraConfig getCameraConfig() {
        return sCameraConfig;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 最近使用的水印
    // 今后如果有多种类型的水印接入 这里建议修改成使用hashmap存储相关信息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取最新使用的水印列表（位置信息全都置成未知）
     */
    public static List<WatermarkEntity> getRecentWatermarks(String categoryId) {
        // If the query or any parse throws, the catch returns whatever was collected so far,
        // possibly empty and not yet reversed.
        List<WatermarkEntity> list = new ArrayList<>();

        try {
            List<WatermarkTable> tables = getRecentWatermarkTableList(categoryId);
            if (tables != null && tables.size() > 0) {
                for (WatermarkTable table : tables) {
                    list.add(GsonUtils.parse(table.getTemplateInfo(), WatermarkEntity.class));
                }
            }

            // Reversed so the row the query returns last comes first; trimming in
            // saveRecentWatermarks removes index 0 of the same query, which lands last here.
            Collections.reverse(list);

            // 位置信息置为未知
            for (WatermarkEntity watermarkEntity : list) {
                watermarkEntity.setLocationInfoUnknown();
            }

        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 存入最近使用的水印
     */
    public static void saveRecentWatermarks(WatermarkEntity watermarkEntity, String categoryId) {
        // A null entity is ignored; otherwise all database work runs later on the worker handler,
        // so the new row may not be readable right after this returns.
        if (watermarkEntity == null) {
            return;
        }

        // 异步
        WorkerHandler.execute(() -> {
            WatermarkTableDao watermarkTableDao = CTPOpenHelper.getDaoSession().getWatermarkTableDao();

            // 如果存在相同的模版Id的，则删除掉
            WatermarkTable watermarkTable = null;
            // Deleting rows with the same template id makes a repeated save move that template to
            // the newest position instead of duplicating it.
            List<WatermarkTable> tableList = getRecentWatermarkTableList(categoryId);
            if (tableList != null) {
                for (WatermarkTable table : tableList) {
                    if (table.getTemplateId().equals(watermarkEntity.id)) {
                        watermarkTableDao.delete(table);
                        watermarkTable = table;
                    }
                }
            }

            // 如果没有相同的模版 并且 水印数量已达上限，则删除列表中的最后一个
            if (watermarkTable == null && tableList != null && tableList.size() >= MAX_CACHE_SIZE) {
                watermarkTableDao.delete(tableList.get(0));
            }

            // to json
            WatermarkEntity copy = GsonUtils.parse(GsonUtils.toJson(watermarkEntity), WatermarkEntity.class);
            copy.setDataFromType(WatermarkEntity.DataSourceType.CACHE);
            // The row stores the same scope fields the query filters on, and the null first
            // argument leaves the key to the DAO.
            String json = GsonUtils.toJson(copy);

            // 最后插入
            watermarkTableDao.insert(
                    new WatermarkTable(null,
                                       watermarkEntity.id,
                                       sCameraConfig.userId,
                                       sCameraConfig.tenantId,
                                       sCameraConfig.appCode,
                                       sCameraConfig.serverId,
                                       sCameraConfig.orgId,
                                       categoryId,
                                       null,
                                       json,
                                       null,
                                       null,
                                       sCameraConfig.getSourceType()));
        });
    }

    /**
     * A null category is matched as an empty string; no ordering is set, so rows come back in the
     * database's order.
     */
    private static List<WatermarkTable> getRecentWatermarkTableList(String categoryId) {
        return CTPOpenHelper.getDaoSession().getWatermarkTableDao().queryBuilder()
                            .where(WatermarkTableDao.Properties.UserId.eq(sCameraConfig.userId),
                                   WatermarkTableDao.Properties.TenantId.eq(sCameraConfig.tenantId),
                                   WatermarkTableDao.Properties.AppCode.eq(sCameraConfig.appCode),
                                   WatermarkTableDao.Properties.ServerId.eq(sCameraConfig.serverId),
                                   WatermarkTableDao.Properties.OrgId.eq(sCameraConfig.orgId),
                                   WatermarkTableDao.Properties.CategoryId.eq(categoryId == null ? "" :
                                                                                      categoryId),
                                   WatermarkTableDao.Properties.SourceType.eq(sCameraConfig.getSourceType()))
                            .build().list();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 其他缓存
    ///////////////////////////////////////////////////////////////////////////

    // 水印 上次选择的分类id和模版id
    public static String getSelectCategoryId() {
        // Keys are the configuration's SP key plus a suffix, so each configuration keeps its own
        // selection; e.g. key "k" stores the category under "k_categoryId".
        return SPUtils.getInstance().getString(sCameraConfig.getSPKey() + "_categoryId");
    }

    public static void setSelectCategoryId(String category) {
        SPUtils.getInstance().put(sCameraConfig.getSPKey() + "_categoryId", category);
    }

    public static String getSelectWatermarkId() {
        return SPUtils.getInstance().getString(sCameraConfig.getSPKey() + "_watermarkId");
    }

    public static void setSelectWatermarkId(String id) {
        SPUtils.getInstance().put(sCameraConfig.getSPKey() + "_watermarkId", id);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 附件模版
    ///////////////////////////////////////////////////////////////////////////

    public static String getUrlOfWatermarkPackage() {
        String path = MD5Utils.MD5Purity(UrlUtil.concat(HttpManager.getInstance().getServiceUrl(), "mobile-apps/watermark/rendering.zip"));
        String diskName = HttpManager.getInstance().getServiceUrl()
                                     .replace("http://", "")
                                     .replace("https://", "")
                                     .replaceAll("/", "")
                                     .replaceAll(":", "_");
        return FileUtils.getDiskFileDir(BaseApplication.getInstance()) + "/watermark/" + diskName + "/" + path;
    }

    /**
     * 更新水印模版包的时候需要判断是否已经存在
     */
    public static Observable<String> updateWatermarkPackage() {
        String url = UrlUtil.concat(HttpManager.getInstance().getServiceUrl(), "mobile-apps/watermark/rendering.zip");

        String cacheDir = getUrlOfWatermarkPackage();
        Observable<String> observable = Observable.just(cacheDir);

        // 执行更新的操作
        Observable<String> updateObservable = Observable.just(cacheDir).map(s -> {
            // Runs only when subscribed: downloads to "<dir>.zip", unzips into "<dir>_back",
            // replaces "<dir>" with a copy of that staging folder, then deletes the staging
            // folder.
            String zipPath = s + ".zip";
            // 下载
            GLCDownloadUtils.downloadCallback(url, zipPath, "");
            // 解压
            String zipBackPath = s + "_back";
            // Cleared first so files from an earlier unzip are not mixed into the new package.
            FileUtils.delFolder(zipBackPath);

            GLCZipUtils.unZipFile(zipPath, zipBackPath, true);
            // 替换
            FileUtils.delFolder(s);
            FileUtils.copyFolder(new File(zipBackPath), new File(s));
            FileUtils.deleteFiles(zipBackPath);

            // no use value
            return s;
        });

        // 判断是否有，没有则直接启动更新操作
        String firstPage = cacheDir + "/index.html";
        // Without index.html the package counts as missing, so the caller receives the update
        // stream itself and must wait for it before using the directory.
        if (!new File(firstPage).exists()) {
            return updateObservable;
        }

        // 如果有旧版本的，则启动更新操作，但是不阻碍主流程
        Observable.timer(2, TimeUnit.SECONDS)
                  .flatMap(tick -> updateObservable) // 延迟 2 秒
                  .subscribe(s -> {
                  }, throwable -> {
                  });

        // With an existing copy, the refresh starts after a 2-second timer on RxJava's computation
        // scheduler with errors ignored, and the caller gets the current directory at once.
        return observable;
    }

}
