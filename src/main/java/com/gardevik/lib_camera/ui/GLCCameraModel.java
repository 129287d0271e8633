/*
 * Supplies a camera screen with watermark categories, watermark lists and details, and place and
 * weather info as RxJava Observables. Each watermark query either reads stored JSON from greenDAO
 * offline tables or calls CameraService over the network. The tables are keyed by server, user,
 * tenant, org, source and app code. Network results are handed to an io-scheduler Completable that
 * rewrites the matching table rows, and they are returned without waiting for that write.
 * getLastWatermark chains the recent or full list into getWatermarkDetail. Location info is
 * fetched by coordinates, saved as JSON in SPUtils and read back by getCachedRealTimeInfo, which
 * applies distance and age rules.
 */
package com.gardevik.lib_camera.ui;

import android.location.Location;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.models.database.CTPOpenHelper;
import com.gardevik.dormelor.models.database.CTPWatermarkCategoryOfflineTable;
import com.gardevik.dormelor.models.database.CTPWatermarkListOfflineTable;
import com.gardevik.dormelor.models.database.generated.CTPWatermarkCategoryOfflineTableDao;
import com.gardevik.dormelor.models.database.generated.CTPWatermarkListOfflineTableDao;
import com.gardevik.http.HttpManager;
import com.gardevik.lib_camera.net.CameraService;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.ui.select.WatermarkListByCategoryEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.Coordtransform;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GPSUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.SPUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;

/**
 * @Description: 数据请求层
 */
public class GLCCameraModel extends BaseModel {

    private static final String TAG = "GLCCameraModel";
    /**
     * Key under which updateRealTimeInfo saves the latest location info as JSON and
     * getCachedRealTimeInfo reads it back.
     */
    private static final String SP_KEY_LOCATION_INFO="sp_key_location_info";

    /**
     * Picks the recent list when selectWatermarkBar is 1 and the full list otherwise, then
     * completes the first entry through getWatermarkDetail; any failure along the way is emitted
     * as WatermarkEntity.ERROR instead of an error.
     */
    public Observable<WatermarkEntity> getLastWatermark(GLCCameraConfig config, boolean onlyCache) {
        Observable<WatermarkEntity> observable;
        if (config.selectWatermarkBar == 1) {
            observable = getRecentWatermarkList(config, onlyCache).flatMap(list -> {
                if (list.size() > 0) {
                    return Observable.just(list.get(0));
                } else {
                    // With no recent entries it falls back to the full list; if that is empty too,
                    // get(0) throws, and the final onErrorReturn turns that into ERROR.
                    return getWatermarkList(config, onlyCache).map(list1->list1.get(0));
                }
            });
        } else {
            observable = getWatermarkList(config, onlyCache).map(list->list.get(0));
        }
        // The detail step may issue a network request or only fill business values, depending on
        // onlyCache and the entity's state.
        return observable.flatMap(watermarkEntity-> {
            return getWatermarkDetail(watermarkEntity, onlyCache);
        }).onErrorReturn(throwable -> WatermarkEntity.ERROR);
    }

    /**
     * 获取水印列表
     */
    public Observable<List<WatermarkEntity>> getRecentWatermarkList(GLCCameraConfig config, boolean onlyCache) {
        // The seed string only starts the chain so the cache read runs inside map, where an
        // exception becomes an empty list through onErrorReturn.
        return Observable.just("recent").map(str-> {
            return CameraCacheUtils.getRecentWatermarks("");
        }).onErrorReturn(e -> Collections.emptyList()).flatMap(watermarkEntities -> {
            // When nothing recent is stored, the empty result is emitted as is and the full list
            // is never requested.
            if (watermarkEntities == null || watermarkEntities.size() == 0) {
                return Observable.just(watermarkEntities);
            }

            // Recent entries are checked against the current list, so a recent watermark that is
            // no longer offered is dropped and the rest pick up newer data.
            return getWatermarkList(config, onlyCache).map(watermarkEntities1 -> mergeRecentAndNewData(watermarkEntities, watermarkEntities1));
        });
    }

    /**
     * 获取水印列表
     *
     * @param categoryId 水印分类的id
     */
    public Observable<List<WatermarkEntity>> getRecentWatermarkList(GLCCameraConfig config, String categoryId, List<String> queryWatermarkIdes, boolean onlyCache) {
        // Same as the other overload, but the stored recent watermarks are scoped to the given
        // category id.
        return Observable.just("recent").map(str->{
            return CameraCacheUtils.getRecentWatermarks(categoryId);
        }).onErrorReturn(e -> Collections.emptyList()).flatMap(watermarkEntities -> {
            if (watermarkEntities == null || watermarkEntities.size() == 0) {
                return Observable.just(watermarkEntities);
            }

            // Merges against this category's list, which is also narrowed by queryWatermarkIdes
            // before the merge.
            return getWatermarkListByCategory(config, categoryId, queryWatermarkIdes, onlyCache).map(watermarkEntities1 -> mergeRecentAndNewData(watermarkEntities, watermarkEntities1));
        });
    }

    /**
     * The network path makes two calls: it fetches the category tree, then fetches the watermark
     * lists for every child category, attaches each list to its child and caches the whole tree.
     */
    public Observable<List<CameraCategoryEntity>> getWatermarkCategoryList(GLCCameraConfig config, boolean onlyCache) {
        String serverId = config.serverId;
        String userId = config.userId;
        String tenantId = config.tenantId;
        String orgId = config.orgId;
        String orgType = config.orgType;
        String appCodeList = config.appCodeList;
        int source = config.getSourceType();

        // In cache mode the database read runs inside map, so it happens at subscription time and
        // any exception reaches the subscriber as an error.
        Observable<List<CameraCategoryEntity>> observable = onlyCache ? Observable.just("").map(s -> {
            return queryCategory(serverId, userId, tenantId, orgId, source, appCodeList);
        }) : HttpManager.getInstance().create(CameraService.class)
                .getWatermarkCategoryList(appCodeList, source == GLCCameraConfig.SOURCE_COMMON ? "1" : "2", orgType)
                .flatMap(cameraCategoryEntities -> {
                    // Joins the ids of all second-level categories with a trailing comma; for
                    // example, children 7 and 9 give "7,9,".
                    StringBuilder builder = new StringBuilder();
                    for (CameraCategoryEntity entity : cameraCategoryEntities) {
                        if (entity.watermarkCategoryDTOList != null) {
                            for (CameraCategoryEntity category : entity.watermarkCategoryDTOList) {
                                builder.append(category.id);
                                builder.append(",");
                            }
                        }
                    }
                    return HttpManager.getInstance().create(CameraService.class)
                            .getWatermarkListByCategory(builder.toString(), orgId)
                            .map(watermarkListByCategoryEntities -> {
                                // A child category missing from the response gets a null
                                // watermarkList from map.get; if a categoryId repeats, the later
                                // entry wins.
                                Map<String, List<WatermarkEntity>> map = new HashMap<>();
                                for (WatermarkListByCategoryEntity entity : watermarkListByCategoryEntities) {
                                    map.put(entity.categoryId, entity.watermarkDTOList);
                                }
                                for (CameraCategoryEntity entity : cameraCategoryEntities) {
                                    if (entity.watermarkCategoryDTOList != null) {
                                        for (CameraCategoryEntity category : entity.watermarkCategoryDTOList) {
                                            category.watermarkList = map.get(category.id);
                                        }
                                    }
                                }
                                return cameraCategoryEntities;
                            });
                }).map(entities -> {
                    // The cache write is subscribed on the io scheduler and not awaited;
                    // insertCategory deletes the old row for the same keys before inserting.
                    Completable.fromRunnable(() -> insertCategory(entities, serverId, userId, tenantId, orgId, source, appCodeList)).subscribeOn(Schedulers.io()).subscribe();
                    return entities;
                });
        return observable;
    }

    /**
     * 水印根据水印大类获取水印列表
     */
    public Observable<List<WatermarkEntity>> getWatermarkListByCategory(GLCCameraConfig config, String watermarkParentCategoryId, List<String> queryWatermarkIdes, boolean onlyCache) {
        // On the network path it fetches the per-category summaries, then full details for all
        // their ids in one request. It stores local copies of icons, swaps the summaries for the
        // details, caches the result and finally flattens and filters it.
        String serverId = config.serverId;
        String userId = config.userId;
        String tenantId = config.tenantId;
        String orgId = config.orgId;
        String appCodeList = config.appCodeList;
        int source = config.getSourceType();

        // A null id becomes an empty id array for the cache query, while the network call receives
        // the raw string.
        String[] categoryIdes = watermarkParentCategoryId == null ? new String[0] : watermarkParentCategoryId.split(",");
        Observable<List<WatermarkListByCategoryEntity>> observable = onlyCache ? Observable.just("").map(s -> {
            return queryWatermarkList(serverId, userId, tenantId, orgId, source, Arrays.asList(categoryIdes), appCodeList);
        }) : HttpManager.getInstance().create(CameraService.class)
                .getWatermarkListByCategory(watermarkParentCategoryId, orgId)
                .flatMap(watermarkListByCategoryEntities -> {
                    // Gathers the id of every watermark in every category so the details come back
                    // in one call.
                    List<Long> watermarkIdes = new ArrayList<>();
                    for (WatermarkListByCategoryEntity watermarkListByCategoryEntity : watermarkListByCategoryEntities) {
                        for (WatermarkEntity entity : watermarkListByCategoryEntity.watermarkDTOList) {
                            watermarkIdes.add(entity.id);
                        }
                    }
                    String serviceUrl = HttpManager.getInstance().getServiceUrl().replace("http://", "").replace("https://", "")
                            .replaceAll("/", "")//地址中间的特殊字符无法mkdir
                            .replaceAll(":", "_");
                    return HttpManager.getInstance().create(CameraService.class).getWatermarkDetailByIdes(watermarkIdes).flatMap(entities -> {
                        // Each entity is handled in turn, either completed at once or after its
                        // icon download, and all of them are merged into one stream.
                        return Observable.fromIterable(entities).flatMap(watermarkEntity -> {
                            if (watermarkEntity.watermarkTemplateStyleDTO != null && !TextUtils.isEmpty(watermarkEntity.watermarkTemplateStyleDTO.iconUrl)) {
                                // The query string is removed before hashing, so the file name
                                // depends only on the URL path; the extension is still taken from
                                // the full URL.
                                String onlineUrl = watermarkEntity.watermarkTemplateStyleDTO.iconUrl.split("\\?")[0];
                                String dir = FileUtils.getDiskFileDir(BaseApplication.getInstance()) + "/watermark/" + serviceUrl + "/icons/" + watermarkEntity.id;
                                String path = dir + "/" + MD5Utils.MD5Purity(onlineUrl) + "." + FileUtils.getFileFormat(watermarkEntity.watermarkTemplateStyleDTO.iconUrl);
                                File file = new File(path);
                                // An existing file is reused; otherwise that watermark's icon
                                // folder is emptied first, so older icons for it don't pile up.
                                if (file.exists()) {
                                    watermarkEntity.watermarkTemplateStyleDTO.localIconUrl = "file://" + path;
                                    return Observable.just(watermarkEntity);
                                } else {
                                    FileUtils.delFolder(dir);
                                }
                                return HttpManager.getInstance().create(CameraService.class)
                                        .downloadImage(watermarkEntity.watermarkTemplateStyleDTO.iconUrl).map(responseBody -> {
                                            // If saving fails, localIconUrl stays unset; a
                                            // download error is only printed, so one bad icon
                                            // never fails the whole list.
                                            boolean success = FileUtils.saveFileFromResponse(responseBody, path);
                                            if (success) {
                                                watermarkEntity.watermarkTemplateStyleDTO.localIconUrl = "file://" + path;
                                            }
                                            return watermarkEntity;
                                        }).onErrorReturn(throwable -> {
                                            throwable.printStackTrace();
                                            return watermarkEntity;
                                        }).subscribeOn(Schedulers.io());
                            }
                            return Observable.just(watermarkEntity);
                        }).takeLast(1).defaultIfEmpty(WatermarkEntity.ERROR).onErrorReturn(throwable -> WatermarkEntity.ERROR).map(watermarkEntity -> {
                            // takeLast(1) only waits until every entity has been processed;
                            // whatever it emits, including ERROR for an empty or failed stream, is
                            // replaced by the full list, which has been updated in place.
                            return entities;
                        });
                    }).map(watermarkEntities -> {
                        // Replaces each category's summary entries with the detailed entity that
                        // has the same id; an id missing from the detail response becomes null in
                        // the list.
                        Map<Long, WatermarkEntity> map = new HashMap<>();
                        for (WatermarkEntity watermarkEntity : watermarkEntities) {
                            map.put(watermarkEntity.id, watermarkEntity);
                        }
                        for (WatermarkListByCategoryEntity entity : watermarkListByCategoryEntities) {
                            List<WatermarkEntity> list = new ArrayList<>(entity.watermarkDTOList.size());
                            for (WatermarkEntity watermark : entity.watermarkDTOList) {
                                list.add(map.get(watermark.id));
                            }
                            entity.watermarkDTOList = list;
                        }
                        return watermarkListByCategoryEntities;
                    });
                }).map(entities -> {
                    // The detailed, per-category result is written to the offline table in the
                    // background and passed on at once.
                    Completable.fromRunnable(() -> insertWatermarkList(entities, serverId, userId, tenantId, orgId, source, appCodeList)).subscribeOn(Schedulers.io()).subscribe();

                    return entities;
                });
        return observable.map(data -> {
            // Flattens the categories in order after sizing the list; for example, categories
            // holding 2 and 3 watermarks give one list of 5.
            int count = 0;
            for (WatermarkListByCategoryEntity entity : data) {
                count += entity.watermarkDTOList.size();
            }

            List<WatermarkEntity> newdata = new ArrayList<>(count);
            for (WatermarkListByCategoryEntity entity : data) {
                newdata.addAll(entity.watermarkDTOList);
            }

            return newdata;
        }).map(dataClasses -> {
            // Filters by the watermark's code, not its id; a null or empty filter keeps
            // everything.
            if (queryWatermarkIdes != null && queryWatermarkIdes.size() > 0) {
                Iterator<WatermarkEntity> iterator = dataClasses.listIterator();
                while (iterator.hasNext()) {
                    if (!queryWatermarkIdes.contains(iterator.next().code)) {
                        iterator.remove();
                    }
                }
            }
            return dataClasses;
        });
    }

    /**
     * 水印模板列表
     *
     * @param onlyCache 只请求缓存，关闭网络请求
     */
    public Observable<List<WatermarkEntity>> getWatermarkList(GLCCameraConfig config, boolean onlyCache) {
        // Unlike the other loaders, it takes the app code from getProductCode. The network path
        // requests the top-level list, with the product code for plugin configs, then replaces
        // each record with its detail.
        String serverId = config.serverId;
        String userId = config.userId;
        String tenantId = config.tenantId;
        String orgId = config.orgId;
        String appCodeList = config.getProductCode();
        int source = config.getSourceType();
        Observable<GLCWatermarkListEntity> observable = onlyCache ? Observable.just("").map(s -> {
            // Cache mode reads the single pseudo-category row that the network branch writes
            // below, using the same categoryId value.
            List<String> categoryIdes = new ArrayList<>(1);
            categoryIdes.add("");
            List<WatermarkListByCategoryEntity> list = queryWatermarkList(serverId, userId, tenantId, orgId, source, categoryIdes, appCodeList);
            GLCWatermarkListEntity entity = new GLCWatermarkListEntity();
            // Only the first matching row is used; no row gives an empty record list.
            if (list.size() > 0 && list.get(0) != null) {
                entity.records = list.get(0).watermarkDTOList;
            } else {
                entity.records = Collections.emptyList();
            }
            return entity;
        }) : (config.fromPlugin ? HttpManager.getInstance().create(CameraService.class).getWatermarkList("", config.getProductCode()) :
                HttpManager.getInstance().create(CameraService.class).getWatermarkList())
                .flatMap((Function<GLCWatermarkListEntity, ObservableSource<GLCWatermarkListEntity>>) watermarkListEntity -> {
                    // Collects every record id so the full details come from one request; the
                    // records are then replaced by the response in its order.
                    List<Long> watermarkIdes = new ArrayList<>(watermarkListEntity.records.size());
                    for (WatermarkEntity entity : watermarkListEntity.records) {
                        watermarkIdes.add(entity.id);
                    }
                    return HttpManager.getInstance().create(CameraService.class).getWatermarkDetailByIdes(watermarkIdes).map(watermarkEntities -> {
                        watermarkListEntity.records = watermarkEntities;
                        return watermarkListEntity;
                    });
                }).map(watermarkListEntity -> {
                    // Saves the list as one category entry, so queryWatermarkList and
                    // getQueryWatermarkListBuilder serve it like any category.
                    Completable.fromRunnable(() -> {
                        List<WatermarkListByCategoryEntity> list = new ArrayList<>(1);
                        WatermarkListByCategoryEntity entity = new WatermarkListByCategoryEntity();
                        entity.watermarkDTOList = watermarkListEntity.records;
                        entity.categoryId = "";//为了化简存储逻辑，第一层水印列表也作为一层水印分类
                        list.add(entity);
                        insertWatermarkList(list, serverId, userId, tenantId, orgId, source, appCodeList);
                    }).subscribeOn(Schedulers.io()).subscribe();
                    return watermarkListEntity;
                });
        // Any error, from the network, the database or parsing, becomes an empty list;
        // getLastWatermark then turns that empty list into ERROR.
        return observable.map((Function<GLCWatermarkListEntity, List<WatermarkEntity>>) watermarkListEntity -> {
            // For plugin configs only records whose code appears among the config's non-empty
            // "code" values are kept, in record order; with no such codes every record is kept.
            if (config.fromPlugin) {
                JSONArray jsons = config.getWatermarkList();
                List<String> names = new ArrayList<>(jsons == null ? 0 : jsons.length());
                if (jsons != null) {
                    for (int i = 0; i < jsons.length(); i++) {
                        String name = jsons.optJSONObject(i).optString("code");
                        if (!TextUtils.isEmpty(name)) {
                            names.add(name);
                        }
                    }
                }
                if (names.size() > 0) {
                    // Despite its name, this list holds the records that are kept.
                    List<WatermarkEntity> removeElements = new ArrayList<>(names.size());
                    for (WatermarkEntity e : watermarkListEntity.records) {
                        if (names.contains(e.code)) {
                            removeElements.add(e);
                        }
                    }
                    watermarkListEntity.records = removeElements;
                }
            }
            return watermarkListEntity.records;
        }).onErrorReturn(throwable -> Collections.emptyList());
    }

    /**
     * @param onlyCache 只请求缓存
     */
    public Observable<WatermarkEntity> getWatermarkDetail(final WatermarkEntity watermarkEntity, boolean onlyCache) {
        // Offline, an entity that still lacks its details can't be completed, so ERROR is emitted;
        // otherwise only the business values are filled from the cached camera config.
        if (onlyCache) {
            if (watermarkEntity.needQueryDetailInfo()) {
                return Observable.just(WatermarkEntity.ERROR);
            }

            return Observable.just(watermarkEntity).flatMap(detail -> {
                if (detail.needBusinessValues()) {
                    detail.setBusinessValues(CameraCacheUtils.getCameraConfig().getBusinessValues(detail.code));
                }
                return Observable.just(detail);
            });
        }
        // The request is created up front but only subscribed when the cached copy is outdated or
        // the details are missing.
        return Observable.just(watermarkEntity).flatMap(watermarkEntity2 -> {
            Observable<WatermarkEntity> observable = HttpManager.getInstance().create(CameraService.class)
                    .getWatermarkDetail(watermarkEntity.id, null, watermarkEntity.productCode);
            // Outdated means it was read from the cache and hasn't yet been confirmed as the
            // newest version.
            boolean outdatedCache = watermarkEntity2.getDataFromType() == WatermarkEntity.DataSourceType.CACHE && !watermarkEntity2.cacheIsNewestVersion;
            if (outdatedCache || watermarkEntity2.needQueryDetailInfo()) {
                return observable.map(entity -> {
                    // An ERROR response leaves the entity unchanged and still unconfirmed. An
                    // outdated cached copy takes the details only if the server copy is newer; for
                    // example, 200 against 150 copies, but 150 against 150 does not. Any other
                    // entity always takes them.
                    if (entity != WatermarkEntity.ERROR) {
                        if (outdatedCache && entity.modifyTime > watermarkEntity2.modifyTime) {
                            watermarkEntity2.copyDetailInfo(entity);
                        } else if (!outdatedCache) {
                            watermarkEntity2.copyDetailInfo(entity);
                        }
                        watermarkEntity2.cacheIsNewestVersion = true;
                    }
                    return watermarkEntity2;
                });
            } else {
                return Observable.just(watermarkEntity2);
            }
        }).flatMap(detail -> {
            // Business values are filled after the detail step, so they apply to either branch's
            // result.
            if (detail.needBusinessValues()) {
                detail.setBusinessValues(CameraCacheUtils.getCameraConfig().getBusinessValues(detail.code));
            }
            return Observable.just(detail);
        });
    }

    /**
     * Sends the device coordinates, or none, to the location service, saves the reply for
     * getCachedRealTimeInfo and emits it. Any failure emits GLCLocationInfo.ERROR.
     */
    public static Observable<GLCLocationInfo> updateRealTimeInfo(boolean needPosition)
    {
        return getLocationParamObservable(needPosition).flatMap(s-> {
            // An empty coordinate string, meaning no permission or no fix, is sent as null, so the
            // request carries no coordinates.
            return HttpManager.getInstance().create(CameraService.class).getLocationInfo(TextUtils.isEmpty(s)?null:s);
        }).map(info->{
           SPUtils.getInstance().put(SP_KEY_LOCATION_INFO,GsonUtils.toJson(info));
            return info;
        }).subscribeOn(Schedulers.io()).onErrorReturn(errorInfo-> {
            return GLCLocationInfo.ERROR;
        });
    }

    /**
     * 获取缓存信息,需要注意定位信息可删除！
     */
    public static Observable<GLCLocationInfo> getCachedRealTimeInfo()
    {
        // Placeholder text for fields whose fresh value is still loading.
        final String loacationLoading=AssetsUtil.getString(com.gardevik.lib_camera.R.string.camera_data_getting);

        // Emits up to two items per subscription: an immediate copy with mapsite cleared and
        // placeholders in weather and position, and a copy of the stored info checked against the
        // current GPS position.
        return Observable.just("").map(s->{
            return SPUtils.getInstance().getString(SP_KEY_LOCATION_INFO);
        }).flatMap(s->{
          // The stored JSON is parsed once for each branch, so the two emitted objects never share
          // mutable state.
          return Observable.merge(Observable.just(GsonUtils.parse(s, GLCLocationInfo.class)).map(gInfo-> {
                gInfo.mapsite = null;
                //loading
                gInfo.weather = loacationLoading;
                gInfo.position = loacationLoading;
                return gInfo;
            }), Observable.just(GsonUtils.parse(s, GLCLocationInfo.class)).flatMap(cInfo-> {
                if (cInfo.mapsite != null && !TextUtils.isEmpty(cInfo.mapsite.location)) {
                    return GPSUtils.getInstance(BaseApplication.getInstance()).getCurrentLocation().map(currentLoc-> {
                        // The stored location is "longitude,latitude", the same order
                        // getLocationParamObservable builds. A distance over 500 clears mapsite
                        // and position, and one over 30000 also blanks the weather.
                        String[] locArr = cInfo.mapsite.location.split(",");
                        double dis = Coordtransform.distance(Double.parseDouble(locArr[0]), Double.parseDouble(locArr[1]), currentLoc.getLongitude(), currentLoc.getLatitude());
                        if (dis > 500L) {
                            cInfo.mapsite = null;
                            cInfo.position = loacationLoading;
                        }
                        if (dis > 30000) {
                            cInfo.weather = loacationLoading;
                        }
                        return cInfo;
                    }).onErrorReturn(throwable-> {
                        return cInfo;
                    });
                } else {
                    return Observable.just(cInfo);
                }
            }));
        }).map(info->{
            // Info whose localTimeStamp is more than 86,400,000 ms (24 hours) old gets the weather
            // placeholder; this applies to both emissions.
            if (System.currentTimeMillis() - info.localTimeStamp > 1000 * 60 * 60 * 24) {
                info.weather = loacationLoading;
            }
            return info;
        }).onErrorReturn(info-> {
            GLCLocationInfo info2 = new GLCLocationInfo();
            info2.weather = loacationLoading;
            info2.position = loacationLoading;
            return info2;
        });
    }
    /**
     * 根据当前位置信息获取位置描述
     */
    public Observable<GLCLocationInfo> getLocationInfo(double longitude,double latitude) {
       // The query string puts longitude first, then latitude, joined by a comma.
       return  HttpManager.getInstance().create(CameraService.class).getLocationInfo(String.valueOf(longitude) + "," + String.valueOf(latitude));
    }

    /**
     * With permission it uses the last known location, or requests the current one when there is
     * none, and formats it as "longitude,latitude"; any failure yields an empty string. Without
     * permission it emits the empty string directly.
     */
    private static Observable<String> getLocationParamObservable(boolean hasPermissio)
    {
      return hasPermissio?Observable.just("").flatMap(s -> {
            Location location=GPSUtils.getInstance(BaseApplication.getInstance()).getLastKnownLocation();
            if(location!=null)
            {
                return Observable.just(location);
            }
            return GPSUtils.getInstance(BaseApplication.getInstance()).getCurrentLocation();
        }).map(location -> {
            return location.getLongitude() + "," + location.getLatitude();
        }).onErrorReturn(throwable -> "") : (Observable.just(""));
    }

    /**
     * Keeps only the cached recent entries whose id is also in the new data, in recent order; for
     * example, recent [A, B, C] and new [C, A] give [A, C]. New entries with a null id are
     * ignored.
     */
    private List<WatermarkEntity> mergeRecentAndNewData(List<WatermarkEntity> cacheWatermarkEntities, List<WatermarkEntity> newWatermarkEntities) {
        Map<Long, WatermarkEntity> newDataMap = new HashMap<>();
        if (!newWatermarkEntities.isEmpty()) {
            for (WatermarkEntity entity : newWatermarkEntities) {
                if (entity.id != null) {
                    newDataMap.put(entity.id, entity);
                }
            }
        }
        List<WatermarkEntity> result = new ArrayList<>();
        for (WatermarkEntity entity : cacheWatermarkEntities) {
            if (newDataMap.containsKey(entity.id)) {
                WatermarkEntity newWatermarkEntity = newDataMap.get(entity.id);
                // A non-null new thumbnail always replaces the cached one, but the other details
                // are copied only when the new modifyTime is strictly greater.
                if (newWatermarkEntity != null && newWatermarkEntity.thumbnailUrl != null) {
                    entity.thumbnailUrl = newWatermarkEntity.thumbnailUrl;
                }
                if (newWatermarkEntity != null && newWatermarkEntity.modifyTime > entity.modifyTime) {
                    entity.copyDetailInfo(newWatermarkEntity);
                }
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Reads only the first matching row and parses its JSON into the category tree, watermark
     * lists included; no row gives an empty list.
     */
    private List<CameraCategoryEntity> queryCategory(String serverId, String userId, String tenantId, String orgId, int source, String appCodeList) {
        CTPWatermarkCategoryOfflineTableDao dao = CTPOpenHelper.getDaoSession().getCTPWatermarkCategoryOfflineTableDao();
        QueryBuilder<CTPWatermarkCategoryOfflineTable> queryBuilder = getQueryCategoryBuilder(dao, serverId, userId, tenantId, orgId, source, appCodeList);
        List<CTPWatermarkCategoryOfflineTable> list = queryBuilder.list();
        if (list.size() > 0) {
            String json = list.get(0).getData();
            List<CameraCategoryEntity> entities = new Gson().fromJson(json, new TypeToken<List<CameraCategoryEntity>>() {
            }.getType());
            return entities;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Deleting the matching rows first leaves exactly one row per key combination after the
     * insert.
     */
    private void insertCategory(List<CameraCategoryEntity> dataList, String serverId, String userId, String tenantId, String orgId, int source, String appCodeList) {
        CTPWatermarkCategoryOfflineTableDao dao = CTPOpenHelper.getDaoSession().getCTPWatermarkCategoryOfflineTableDao();
        deleteCategory(serverId, userId, tenantId, orgId, source, appCodeList);
        CTPWatermarkCategoryOfflineTable offlineTable = new CTPWatermarkCategoryOfflineTable(null, serverId, userId, tenantId, orgId, appCodeList, source, GsonUtils.toJson(dataList));
        dao.insert(offlineTable);
    }

    private void deleteCategory(String serverId, String userId, String tenantId, String orgId, int source, String appCodeList) {
        CTPWatermarkCategoryOfflineTableDao dao = CTPOpenHelper.getDaoSession().getCTPWatermarkCategoryOfflineTableDao();
        QueryBuilder<CTPWatermarkCategoryOfflineTable> builder = getQueryCategoryBuilder(dao, serverId, userId, tenantId, orgId, source, appCodeList);
        List<CTPWatermarkCategoryOfflineTable> ctpWatermarkCategoryOfflineTableList = builder.list();
        dao.deleteInTx(ctpWatermarkCategoryOfflineTableList);
    }

    /**
     * Matches the five common keys; the app id filter is added only when source is nonzero.
     */
    public QueryBuilder<CTPWatermarkCategoryOfflineTable> getQueryCategoryBuilder(CTPWatermarkCategoryOfflineTableDao dao, String serverId, String userId, String tenantId, String orgId, int source, String appCodeList) {
        QueryBuilder<CTPWatermarkCategoryOfflineTable> builder = dao.queryBuilder()
                .where(CTPWatermarkCategoryOfflineTableDao.Properties.ServerId.eq(serverId))
                .where(CTPWatermarkCategoryOfflineTableDao.Properties.UserId.eq(userId))
                .where(CTPWatermarkCategoryOfflineTableDao.Properties.TenantId.eq(tenantId))
                .where(CTPWatermarkCategoryOfflineTableDao.Properties.OrgId.eq(orgId))
                .where(CTPWatermarkCategoryOfflineTableDao.Properties.Source.eq(source));
        if (source != 0) {
            builder.where(CTPWatermarkCategoryOfflineTableDao.Properties.AppId.eq(appCodeList));
        }
        return builder;
    }

    /**
     * Builds one category entry per matching row, in the query's order, with its stored name and
     * parsed watermarks.
     */
    private List<WatermarkListByCategoryEntity> queryWatermarkList(String serverId, String userId, String tenantId, String orgId, int source, List<String> categoryIdes, String appCodeList) {
        CTPWatermarkListOfflineTableDao dao = CTPOpenHelper.getDaoSession().getCTPWatermarkListOfflineTableDao();
        QueryBuilder<CTPWatermarkListOfflineTable> builder = getQueryWatermarkListBuilder(dao, serverId, userId, tenantId, orgId, source, categoryIdes, appCodeList);
        List<CTPWatermarkListOfflineTable> list = builder.list();
        if (list.size() > 0) {
            List<WatermarkListByCategoryEntity> result = new ArrayList<>(list.size());
            for (CTPWatermarkListOfflineTable table : list) {
                String json = table.watermarkList;
                List<WatermarkEntity> watermarkEntities = new Gson().fromJson(json, new TypeToken<List<WatermarkEntity>>() {
                }.getType());
                WatermarkListByCategoryEntity categoryEntity = new WatermarkListByCategoryEntity();
                categoryEntity.categoryId = table.categoryId;
                categoryEntity.categoryName = table.categoryName;
                categoryEntity.watermarkDTOList = watermarkEntities;
                result.add(categoryEntity);

                // Every watermark read from the cache has setLocationInfoUnknown called, so
                // callers see that state and not what was serialized.
                for (WatermarkEntity entity: categoryEntity.watermarkDTOList) {
                    entity.setLocationInfoUnknown();
                }
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Deletes the rows that match these category ids under the same keys, then inserts one row per
     * category in one transaction. For a source filtered only by app, the delete clears every
     * category row of that app.
     */
    private void insertWatermarkList(List<WatermarkListByCategoryEntity> categoryList, String serverId, String userId, String tenantId, String orgId, int source, String appCodeList) {
        CTPWatermarkListOfflineTableDao dao = CTPOpenHelper.getDaoSession().getCTPWatermarkListOfflineTableDao();
        List<String> categoryIdes = new ArrayList<>(categoryList.size());
        for (WatermarkListByCategoryEntity entity : categoryList) {
            categoryIdes.add(entity.categoryId);
        }
        QueryBuilder<CTPWatermarkListOfflineTable> queryBuilder = getQueryWatermarkListBuilder(dao, serverId, userId, tenantId, orgId, source, categoryIdes, appCodeList);
        List<CTPWatermarkListOfflineTable> ctpWatermarkListOfflineTables = queryBuilder.list();
        dao.deleteInTx(ctpWatermarkListOfflineTables);

        List<CTPWatermarkListOfflineTable> insertList = new ArrayList<>(categoryList.size());
        for (WatermarkListByCategoryEntity entity : categoryList) {
            CTPWatermarkListOfflineTable offlineTable = new CTPWatermarkListOfflineTable(null, serverId, userId, tenantId, orgId, appCodeList, source, entity.categoryId, entity.categoryName, GsonUtils.toJson(entity.watermarkDTOList));
            insertList.add(offlineTable);
        }
        dao.insertInTx(insertList);
    }

    /**
     * SOURCE_COMMON filters by category ids, SOURCE_PRODUCT_CATEGORY by category ids and app id,
     * and SOURCE_PRODUCT_NO_CATEGORY by app id only; any other source matches on the five common
     * keys alone.
     */
    public QueryBuilder<CTPWatermarkListOfflineTable> getQueryWatermarkListBuilder(CTPWatermarkListOfflineTableDao dao, String serverId, String userId, String tenantId, String orgId, int source, List<String> categoryIdes, String appCodeList) {
        QueryBuilder<CTPWatermarkListOfflineTable> builder = dao.queryBuilder()
                .where(CTPWatermarkListOfflineTableDao.Properties.ServerId.eq(serverId))
                .where(CTPWatermarkListOfflineTableDao.Properties.UserId.eq(userId))
                .where(CTPWatermarkListOfflineTableDao.Properties.TenantId.eq(tenantId))
                .where(CTPWatermarkListOfflineTableDao.Properties.OrgId.eq(orgId))
                .where(CTPWatermarkListOfflineTableDao.Properties.Source.eq(source));
        if (source == GLCCameraConfig.SOURCE_COMMON) {
            builder.where(CTPWatermarkListOfflineTableDao.Properties.CategoryId.in(categoryIdes));
        } else if (source == GLCCameraConfig.SOURCE_PRODUCT_CATEGORY) {
            builder.where(CTPWatermarkListOfflineTableDao.Properties.CategoryId.in(categoryIdes)).where(CTPWatermarkListOfflineTableDao.Properties.AppId.eq(appCodeList));
        } else if (source == GLCCameraConfig.SOURCE_PRODUCT_NO_CATEGORY) {
            builder.where(CTPWatermarkListOfflineTableDao.Properties.AppId.eq(appCodeList));
        }
        return builder;
    }
}
