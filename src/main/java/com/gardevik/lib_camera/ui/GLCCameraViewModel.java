/*
 * Holds the camera screen's shooting state (flash, frame ratio, quality, facing, captured photos)
 * and loads the watermark category tree and templates, then keeps the chosen template's location
 * and weather fields current. Most loaders run the model's cache-only source and its network
 * source as a pair, so a cached result shows first and fresh data replaces it. initSelectCategory
 * runs rxInit, which filters categories through getWatermarkCategoryList, picks a category from
 * history, the first entry or a dialog, and then hands it to rxSelectCategory to pick a template
 * and fetch its detail into mSelectWatermark. checkUpdateRealTimeInfo keeps one periodic location
 * stream alive, sharing mPreLocationInfo with it. mConfig is dereferenced by nearly every loader
 * and getter, so it must be assigned before they run.
 */
package com.gardevik.lib_camera.ui;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.entities.GLCCameraTrackInfo;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryDialog;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.utils.WatermarkUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.Coordtransform;
import com.gardevik.utils.GPSUtils;
import com.gardevik.utils.GPhotoUtils;
import com.gardevik.utils.ImageUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.activityHelper.PermissionUtils;
import com.gardevik.widget.GLCMutableLiveData;
import com.luck.picture.lib.entity.LocalMedia;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLCCameraViewModel extends BaseViewModel<GLCCameraModel> {

    private static final String TAG = "GLCCameraViewModel";
    /**
     * These three strings are the only values onRatioClick writes into mCameraRatio; other code
     * compares against them by value.
     */
    public static final String RATIO_4_3 = "3:4";
    public static final String RATIO_16_9 = "9:16";
    public static final String RATIO_1_1 = "1:1";
    /**
     * Five %s slots, filled in order with userId, serverId, tenantId, orgId and appCode, so the
     * watermark switch is stored separately for each such combination.
     */
    public static final String WATERMARK_ENABLE_SWITCH = "watermark_enable_switch_%s_%s_%s_%s_%s";

    /**
     * Not set by the constructor; callers assign it before calling loaders, getMaxCount, the
     * feedback command or the watermark switch methods, all of which dereference it.
     */
    public GLCCameraConfig mConfig;
    public ObservableField<Flash> mCameraFlashMode = new ObservableField<>(Flash.AUTO);
    /**
     * 按钮是否显示为透明风格
     */
    public MutableLiveData<Boolean> mBtnTransparentMode = new MutableLiveData<>(false);
    /**
     * Holds one of the RATIO_* strings and starts at RATIO_4_3.
     */
    public MutableLiveData<String> mCameraRatio = new MutableLiveData<>(RATIO_4_3);
    /**
     * Starts at HD; getQualitySize turns SD, HD and UHD into 50, 70 and 100.
     */
    public MutableLiveData<String> mCameraQuality = new MutableLiveData<>(CameraCategoryEntity.QUALITY_HD);
    public ObservableField<Facing> mCameraFacing = new ObservableField<>(Facing.BACK);
    public ObservableField<Boolean> mCameraEnable = new ObservableField<>(true);
    /**
     * Captured and picked photos; savePhotos, getSelectAlbumPhotoList, updateSendTrackInfo and
     * reportTrackInfo each walk this list in order.
     */
    public ObservableList<GLCPhoto> mPhotos = new ObservableArrayList<>();
    public GLCMutableLiveData<WatermarkEntity> mSelectWatermark = new GLCMutableLiveData<WatermarkEntity>(){

        /**
         * 同一对象或id相同时视为旧数据，不刷新view
         */
        @Override
        public boolean isOldData(WatermarkEntity newData) {
            // Two nulls match through the reference check, a null against a non-null value never
            // matches, and an entity whose id is null matches only itself.
            return newData == oldData || newData != null && oldData != null && newData.id != null && newData.id.equals(oldData.id);
        }
    };
    /**
     * Written through setSelectCategory, which also persists the id; getMaxCount, getMaxVideoTime,
     * getMaxAudioTime and isCompleteContinue read it.
     */
    public MutableLiveData<CameraCategoryEntity> mSelectCategory = new MutableLiveData<>();
    /**
     * Receives the flattened list from getWatermarkCategoryList, each product header followed by
     * its subcategories.
     */
    public MutableLiveData<List<CameraCategoryEntity>> mCategoryList = new MutableLiveData<>();
    /**
     * Posted true each time the real-time stream writes new location info into the selected
     * watermark, so the view can redraw it.
     */
    public MutableLiveData<Boolean> mUpdateWatermarkViewEvent = new MutableLiveData<>();

    /**
     * Collects usage figures during a session; reportTrackInfo sends it and then replaces it with
     * a fresh object that keeps only openTime.
     */
    public GLCCameraTrackInfo mTrackInfo = new GLCCameraTrackInfo();

    /**
     * getAndSet lets only the first rxInit pass that needs a choice open the category dialog, even
     * though the cache pass and the network pass run at the same time; nothing here resets it.
     */
    private final AtomicBoolean isShowSelectCategoryDialog = new AtomicBoolean();

    /**
     * Last non-error location info. It is written on IO threads and read from other threads, and
     * it drives both the 10-second reuse check and the freshness filter in
     * checkUpdateRealTimeInfo.
     */
    private volatile GLCLocationInfo mPreLocationInfo;
    /**
     * Subscription of the current real-time refresh stream; checkUpdateRealTimeInfo disposes it
     * before starting another, so only one stream is held here.
     */
    private Disposable mUpdateWatermarkRealTimeDisposable;

    /**
     * 闪光灯：自动 -> 关闭 -> 打开 -> 自动
     */
    public BindingCommand onFlashClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Any value other than AUTO or OFF, null included, goes back to AUTO.
            if (mCameraFlashMode.get() == Flash.AUTO) {
                mCameraFlashMode.set(Flash.OFF);
            } else if (mCameraFlashMode.get() == Flash.OFF) {
                mCameraFlashMode.set(Flash.ON);
            } else {
                mCameraFlashMode.set(Flash.AUTO);
            }
        }
    });

    /**
     * 画幅：9:16 -> 3:4 -> 1:1 -> 9:16
     */
    public BindingCommand onRatioClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // A missing or unknown value falls to RATIO_16_9, so the cycle recovers from any
            // state.
            if (RATIO_16_9.equals(mCameraRatio.getValue())) {
                mCameraRatio.setValue(RATIO_4_3);
            } else if (RATIO_4_3.equals(mCameraRatio.getValue())) {
                mCameraRatio.setValue(RATIO_1_1);
            } else {
                mCameraRatio.setValue(RATIO_16_9);
            }
        }
    });

    public BindingCommand onSwitchFacingClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // A null facing is not equal to BACK, so it becomes BACK, not FRONT.
            mCameraFacing.set(Facing.BACK.equals(mCameraFacing.get()) ? Facing.FRONT : Facing.BACK);
        }
    });

    /**
     * 画质：标清 -> 高清 -> 超清 -> 标清
     */
    public BindingCommand onSwitchQualityClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            String quality = mCameraQuality.getValue();
            if (CameraCategoryEntity.QUALITY_SD.equals(quality)) {
                mCameraQuality.setValue(CameraCategoryEntity.QUALITY_HD);
            } else if (CameraCategoryEntity.QUALITY_HD.equals(quality)) {
                mCameraQuality.setValue(CameraCategoryEntity.QUALITY_UHD);
            } else if (CameraCategoryEntity.QUALITY_UHD.equals(quality)) {
                mCameraQuality.setValue(CameraCategoryEntity.QUALITY_SD);
            } else {
                // A missing or unknown value resets to HD, the initial quality.
                mCameraQuality.setValue(CameraCategoryEntity.QUALITY_HD);
            }
        }
    });

    public BindingCommand feedbackClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // The feedback screen is opened by its class name string, with product code and org id
            // taken from mConfig.
            Bundle bundle = new Bundle();
            bundle.putString("source", "watermark");
            bundle.putString("productCode", mConfig.getProductCode());
            bundle.putString("orgId", mConfig.orgId);
            startContainerActivity("com.gardevik.dormelor.mvvm.ui.my.feedback.FeedBackFragment", bundle);
        }
    });

    public GLCCameraViewModel(Application application) {
        super(application);
        model = new GLCCameraModel();
    }


    public void getLastWatermark() {
        // concat subscribes to the network source only after the cache-only source completes, so
        // the cached last watermark is posted first and any network result overwrites it.
        Observable.concat(
                model.getLastWatermark(mConfig, true),
                model.getLastWatermark(mConfig, false)
        )
                .compose(RxUtils.schedulersTransformer())
                .subscribe(watermarkEntity -> {
                    mSelectWatermark.postValue(watermarkEntity);
                });
    }


    /**
     * 获取最近使用的模板列表（先缓存，后网络）
     */
    public Observable<List<WatermarkEntity>> getRecentWatermarkList() {
        // The cache-only source's lists are emitted before those of the network source, since
        // concat waits for the first to complete.
        return Observable.concat(
                model.getRecentWatermarkList(mConfig, true),
                model.getRecentWatermarkList(mConfig, false)
        );
    }

    /**
     * 初始化
     */
    public void initSelectCategory(FragmentManager fragmentManager) {
        // One-element array so the error lambda can set a flag the doFinally lambda reads later;
        // it records whether the error that ended the stream was an IOException.
        final boolean[] hasIoError = {false};
        // Both passes run at once on IO threads. mergeDelayError holds back a failure until the
        // other pass finishes, so a network error does not cut off the cached result, and
        // onErrorReturn then ends the stream with one ERROR item.
        Observable.mergeDelayError(
                rxInit(fragmentManager, true),
                rxInit(fragmentManager, false))
                .compose(RxUtils.bindToLifecycleUtilDestroy(getLifecycleProvider()))
                .onErrorReturn(throwable -> {
                    if (throwable instanceof IOException) {
                        hasIoError[0] = true;
                    }
                    return WatermarkEntity.ERROR;
                })
                .delay(1500, TimeUnit.MILLISECONDS) //1.5秒内多次刷新
                .doFinally(() -> {
                    // The retry toast appears only when no usable watermark was selected and an IO
                    // error happened; an empty but successful load shows nothing here.
                    if ((mSelectWatermark.getValue() == null || mSelectWatermark.getValue() == WatermarkEntity.ERROR) && hasIoError[0]) {
                        ToastUtils.showShort(R.string.camera_toast_no_data_retry);
                    }
                })
                .subscribe();
    }

    /**
     * 1.获取分类列表
     * 2.显示完成之后再选择模板
     */
    private Observable<WatermarkEntity> rxInit(FragmentManager fragmentManager, boolean getCacheOnly) {
        return getWatermarkCategoryList(getCacheOnly)
                .flatMap(list -> {
                    List<CameraCategoryEntity> productCodeFixedList = null;

                    // The search and the fallback below use this derived list, while the full list
                    // is what gets posted to mCategoryList.
                    productCodeFixedList = CameraCategoryEntity.getNoProductCategoryList(list);
                    // Prefers the in-memory selection, so the network pass reuses the category the
                    // cache pass chose, and falls back to the persisted id.
                    String localCategoryId = getSelectCategoryId();
                    CameraCategoryEntity categoryEntity = null;

                    /**
                     * 优先使用历史分类
                     */
                    for (CameraCategoryEntity category : productCodeFixedList) {
                        if (category.id != null && category.id.equals(localCategoryId)) {
                            categoryEntity = category;
                            break;
                        }
                    }

                    /**
                     * 如果没取到，先取第一项默认值
                     */
                    if (mConfig.isFromPluginAndUseCategory() && categoryEntity == null) {
                        if (productCodeFixedList.size() > 0) {
                            categoryEntity = productCodeFixedList.get(0);
                        } else if (!getCacheOnly && mConfig.getCategoryListType() == GLCCameraConfig.CATEGORY_LIST_VALID && mConfig.getCategoryList().size() > 0) {
                            ToastUtils.showShort(R.string.camera_cannt_find_category_by_code);
                        }
                    }

                    if (categoryEntity != null) {
                        setSelectCategory(categoryEntity);
                    }

                    // The full list is posted whether or not a category was found, so the category
                    // UI fills even when selection fails.
                    mCategoryList.postValue(list);

                    //插件运行，不提示选取模板 || categoryEntity有效
                    if (!mConfig.fromPlugin && (categoryEntity == null || TextUtils.isEmpty(categoryEntity.id))) {
                        if (productCodeFixedList.size() == 0) {
                            return Observable.just(CameraCategoryEntity.ERROR);
                        } else if (!isShowSelectCategoryDialog.getAndSet(true)) {
                            return rxShowSelectCategoryDialog(fragmentManager);
                        }
                    }

                    if (categoryEntity == null) {
                        return Observable.just(CameraCategoryEntity.ERROR);
                    }

                    return Observable.just(categoryEntity);
                })
                .flatMap(entity -> {
                    // A failed selection posts WatermarkEntity.ERROR so observers leave the
                    // loading state. Otherwise the history-based pick is used only when
                    // selectWatermarkBar equals 1.
                    if (entity == CameraCategoryEntity.ERROR || TextUtils.isEmpty(entity.id)) {
                        mSelectWatermark.postValue(WatermarkEntity.ERROR);
                        return Observable.just(WatermarkEntity.ERROR);
                    }
                    return rxSelectCategory(entity, mConfig.selectWatermarkBar == 1, getCacheOnly);
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 1.获取当前分类下的所有模板
     * 2.过滤选中的模板
     *
     * @param categoryEntity
     * @param selectLast     是否根据历史记录过滤选中
     * @return 返回选中的模板
     */
    public Observable<WatermarkEntity> rxSelectCategory(CameraCategoryEntity categoryEntity, boolean selectLast, boolean getCacheOnly) {
        // Natively generated categories have no server templates. The category is still selected,
        // but ERROR is returned without being posted to mSelectWatermark.
        if (categoryEntity.isNativeGenerated()) {
            setSelectCategory(categoryEntity);
            return Observable.just(WatermarkEntity.ERROR);
        }

        final String categoryId = categoryEntity.id;


        Observable<List<WatermarkEntity>> selectWatermarkListOb;
        // With selectLast, the recent list is tried first, and an empty or null recent list falls
        // back to the category's full template list.
        if (selectLast) {

            //取历史列表
            Observable<List<WatermarkEntity>> recentListOb = getRecentWatermarkList(categoryId, getCacheOnly)
                    .flatMap(watermarkList -> {
                        if (watermarkList == null || watermarkList.isEmpty()) {
                            return getWatermarkListByCategory(categoryId, getCacheOnly);
                        }
                        return Observable.just(watermarkList);
                    });

            selectWatermarkListOb = recentListOb;
        } else {

            selectWatermarkListOb = getWatermarkListByCategory(categoryId, getCacheOnly);
        }

        return selectWatermarkListOb
                .map(selectWatermarkList -> {
                    // The saved id (current selection, else cached) wins, then the first entry,
                    // then ERROR. For example, saved id "12" with ids 7 and 12 picks 12; ids 7 and
                    // 9 pick 7; an empty list gives ERROR.
                    String localWatermarkId = getSelectWatermarkId();
                    for (WatermarkEntity entity : selectWatermarkList) {
                        if (entity.id != null && entity.id.toString().equals(localWatermarkId)) {
                            return entity;
                        }
                    }
                    if (selectWatermarkList.size() > 0) {
                        return selectWatermarkList.get(0);
                    }
                    return WatermarkEntity.ERROR;
                })
                .flatMap(watermark -> {
                    if (WatermarkEntity.ERROR == watermark) {
                        return Observable.just(watermark);
                    }
                    // The detail is fetched with the same cache flag, so the cache pass never
                    // reaches the network here.
                    return getWatermarkDetail(watermark, getCacheOnly);
                })
                .map(watermarkEntity -> {
                    // After posting, the category is selected again from mCategoryList by id, so
                    // the selection is the same object the list holds. This is skipped when no
                    // list has been posted yet or the id is not found (index -1).
                    mSelectWatermark.postValue(watermarkEntity);
                    //再更新分类
                    if (mCategoryList.getValue() != null) {
                        int categoryIndex = CameraCategoryEntity.getIndexById(mCategoryList.getValue(), categoryId);
                        if (categoryIndex > -1) {
                            CameraCategoryEntity setCategoryEntity = mCategoryList.getValue().get(categoryIndex);
                            setSelectCategory(setCategoryEntity);
                        }
                    }

                    return watermarkEntity;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Handles a category chosen by hand: the cache pass and then the network pass of
     * rxSelectCategory run in order, so cached templates post before fresh ones. A dismissed or
     * failed dialog ends with ERROR and loads nothing.
     */
    public void showSelectCategoryDialog(FragmentManager fragment) {
        rxShowSelectCategoryDialog(fragment)
                .flatMap(entity -> {
                    if (entity == CameraCategoryEntity.ERROR) {
                        return Observable.just(WatermarkEntity.ERROR);
                    }

                    boolean selectLast = mConfig.selectWatermarkBar == 1;
                    return Observable.concat(
                            rxSelectCategory(entity, selectLast, true),
                            rxSelectCategory(entity, selectLast, false)
                    );

                })
                .compose(RxUtils.bindToLifecycleUtilDestroy(getLifecycleProvider()))
                .subscribe();
    }


    public Observable<CameraCategoryEntity> rxShowSelectCategoryDialog(FragmentManager fragmentManager) {
        // The dialog receives this ViewModel as its data and is subscribed on the main thread,
        // since showing a dialog through a FragmentManager is UI work. Any dialog error turns into
        // CameraCategoryEntity.ERROR instead of an error signal.
        return new CameraCategoryDialog.Builder(fragmentManager)
                .setData(this)
                .create()
                .rxShow()
                .onErrorReturn(new Function<Throwable, CameraCategoryEntity>() {
                    @Override
                    public CameraCategoryEntity apply(Throwable throwable) throws Exception {
                        return CameraCategoryEntity.ERROR;
                    }
                })
                .map(entity -> {
                    // ERROR passes through untouched. Picking the category already selected (same
                    // id) skips setSelectCategory, so it is neither posted again nor persisted
                    // again.
                    if (!entity.equals(CameraCategoryEntity.ERROR)) {
                        //判断是否选择的同一个分类
                        if (mSelectCategory.getValue() != null
                                && mSelectCategory.getValue().id != null
                                && mSelectCategory.getValue().id.equals(entity.id)) {
                            return entity;
                        } else {
                            setSelectCategory(entity);
                        }
                    }
                    return entity;
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取分类模板的列表
     */
    public Observable<List<CameraCategoryEntity>> getWatermarkCategoryList(boolean getCacheOnly) {
        // When the config names a valid category list, the list is first narrowed to it.
        // Subcategories are then kept or removed by template codes, headers left empty are
        // dropped, and the result is flattened into header-then-children order.
        return model.getWatermarkCategoryList(mConfig, getCacheOnly).map(list -> {

            if (mConfig.getCategoryListType() == GLCCameraConfig.CATEGORY_LIST_VALID) {
                //过滤出指定列表
                List appEntities = mConfig.getCategoryList();
                // The call's return value is not used, so only changes it makes to list itself
                // carry forward.
                CameraCategoryEntity.filterCategoryList(list, appEntities);

                if (getCacheOnly) {
                    int count = 0;
                    for (CameraCategoryEntity entity : list) {
                        if (entity.watermarkCategoryDTOList != null) {
                            count += entity.watermarkCategoryDTOList.size();
                        }
                    }

                    // Zero subcategories on the cache pass means nothing is cached, so the
                    // configured entries are wrapped under one synthetic header. The children list
                    // is a new ArrayList over the same config entries.
                    if (count == 0) {
                        //如果没有缓存数据，则不走缓存
                        list = new ArrayList<>(1);
                        CameraCategoryEntity cameraCategoryEntity = new CameraCategoryEntity();
                        cameraCategoryEntity.watermarkCategoryDTOList = new ArrayList<>(appEntities);
                        list.add(cameraCategoryEntity);
                    }
                }
            }

            //过滤水印
            List<String> watermarkCodeList = mConfig.getWatermarkCodeList();

            // Works as a set for code lookup. When the code list is empty, the map stays empty and
            // code filtering is skipped below.
            Map<String, Boolean> boolMap = new HashMap<>();
            if (watermarkCodeList.size() > 0) {
                for (String watermarkId : watermarkCodeList) {
                    boolMap.put(watermarkId, true);
                }
            }

            List<CameraCategoryEntity> newList = new ArrayList<>();
            for (CameraCategoryEntity entity : list) {
                if (entity.watermarkCategoryDTOList == null || entity.watermarkCategoryDTOList.size() == 0) {
                    continue;
                }


                // Removal goes through the iterator, so the entity's own watermarkCategoryDTOList
                // is changed in place without a ConcurrentModificationException.
                Iterator<CameraCategoryEntity> iterator = entity.watermarkCategoryDTOList.iterator();
                while (iterator.hasNext()) {
                    CameraCategoryEntity pEntity = iterator.next();

                    boolean needRemove = true;
                    // When the header has enableCode and a category list type is defined, a
                    // subcategory stays even if none of its templates match.
                    if (entity.enableCode && mConfig.getCategoryListType() != GLCCameraConfig.CATEGORY_LIST_UNDEFINED) {
                        needRemove = false;
                    }

                    // With codes ["A"], a subcategory holding codes B and A is kept and one
                    // holding only B is removed. With no codes, any subcategory that has templates
                    // is kept.
                    if (pEntity.watermarkList != null && pEntity.watermarkList.size() > 0) {
                        if (watermarkCodeList.size() == 0) {
                            needRemove = false;
                        } else {
                            for (WatermarkEntity wEntity : pEntity.watermarkList) {
                                if (Boolean.TRUE.equals(boolMap.get(wEntity.code))) {
                                    needRemove = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (needRemove) {
                        iterator.remove();
                    }

                }

                // A header survives only if at least one child remains. It is marked as a product
                // header and immediately followed by its children in newList.
                if (entity.watermarkCategoryDTOList.size() > 0) {
                    entity.setItemType(CameraCategoryEntity.TYPE_CATEGORY_PRODUCT);
                    newList.add(entity);
                    newList.addAll(entity.watermarkCategoryDTOList);
                }
            }
            return newList;
        });
    }

    /**
     * 获取对应分类的模板
     */
    public Observable<List<WatermarkEntity>> getWatermarkListByCategory(String categoryId, boolean getCacheOnly) {
        // The configured code list is passed so the model can restrict templates to those codes.
        return model.getWatermarkListByCategory(mConfig, categoryId, mConfig.getWatermarkCodeList(), getCacheOnly);
    }

    /**
     * Cached list first, then network list, tied to the lifecycle and given the shared scheduler
     * setup.
     */
    public Observable<List<WatermarkEntity>> getWatermarkList() {
        return Observable
                .concat(
                        model.getWatermarkList(mConfig, true),
                        model.getWatermarkList(mConfig, false)
                )
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer());

    }

    /**
     * 获取历史模板列表
     */
    public Observable<List<WatermarkEntity>> getRecentWatermarkList(String categoryId, boolean getCacheOnly) {
        // Same code-list restriction as getWatermarkListByCategory, applied to the recently used
        // templates of one category.
        return model.getRecentWatermarkList(mConfig, categoryId, mConfig.getWatermarkCodeList(), getCacheOnly);
    }

    /**
     * 查询模板详情
     */
    public Observable<WatermarkEntity> getWatermarkDetail(WatermarkEntity watermarkEntity, boolean getCacheOnly) {
        // The cache flag decides whether the model may go to the network for the detail.
        return model.getWatermarkDetail(watermarkEntity, getCacheOnly);
    }


    /**
     * 根据模板类型，更新地址和天气信息
     */
    public void checkUpdateRealTimeInfo(WatermarkEntity entity) {
        //天气（实时天气 或 天气预报）
        boolean needWeather = entity != null && entity != WatermarkEntity.ERROR && entity.hasRealTimeInfo();
        // The last known info is applied at once, so the watermark shows location text before the
        // stream emits.
        if (needWeather) {
            entity.updateLocationInfo(mPreLocationInfo);
        }


        // Any previous stream is disposed first, including when the new template needs no
        // real-time info, so changing templates never leaves an old refresh running.
        if (mUpdateWatermarkRealTimeDisposable != null && !mUpdateWatermarkRealTimeDisposable.isDisposed()) {
            mUpdateWatermarkRealTimeDisposable.dispose();
            mUpdateWatermarkRealTimeDisposable = null;
        }

        if (!needWeather) {
            return;
        }


        final long intervalTime = entity.getRealTimeInfoInterval();

        // Aligns ticks to multiples of the interval in epoch seconds: with a 60 s interval at
        // second ...125, 125 % 60 = 5, so the delay is 55 and the next tick lands at ...180.
        final long delayTime = intervalTime - (System.currentTimeMillis() / 1000) % intervalTime;

        /**
         *
         * 解析后确认需要拿地址
         * 并且打开了定位权限
         *
         */
        Observable<GLCLocationInfo> mergeObservable = Observable.merge(
                mPreLocationInfo != null ? Observable.just(mPreLocationInfo) : GLCCameraModel.getCachedRealTimeInfo().subscribeOn(Schedulers.io()),
                PermissionUtils.requestGpsPermission()
                        .flatMap(granted -> {
                            Observable<Long> intervalOb = Observable.interval(delayTime, intervalTime, TimeUnit.SECONDS);
                            if (delayTime > 0) {
                                // The leading 0L forces one refresh as soon as permission is
                                // resolved, before the first aligned tick.
                                intervalOb = Observable.concat(
                                        Observable.just(0L),
                                        Observable.interval(delayTime, intervalTime, TimeUnit.SECONDS)
                                );
                            }

                            return intervalOb.flatMap(aLong -> {

                                //10s内不刷新
                                if (mPreLocationInfo != null && System.currentTimeMillis() - mPreLocationInfo.localTimeStamp < 10000) {
                                    // A fresh entry is reused only if it is valid for the current
                                    // permission state; otherwise a new request is made despite
                                    // the 10-second window.
                                    if (mPreLocationInfo.isValid(granted)) {
                                        return Observable.just(mPreLocationInfo);
                                    }
                                }

                                //没有选中模板时停止刷新
                                WatermarkEntity selectWatermark = mSelectWatermark.getValue();
                                // With no usable template selected, the stream disposes itself
                                // from inside the tick, stopping later refreshes.
                                if (selectWatermark == null || selectWatermark == WatermarkEntity.ERROR) {
                                    mUpdateWatermarkRealTimeDisposable.dispose();
                                    mUpdateWatermarkRealTimeDisposable = null;
                                }

                                // Position is requested only when the selected template needs one
                                // and location permission was granted.
                                return GLCCameraModel.updateRealTimeInfo(selectWatermark != null && selectWatermark.needPosition() && granted);
                            });

                        })
                        .subscribeOn(Schedulers.io())
        )
                .onErrorReturn(throwable -> GLCLocationInfo.ERROR)
                .filter(locationInfo -> {
                    // Results older than the stored info are dropped. For example, stored
                    // timestamp 1000 and incoming 900 is filtered out; equal timestamps pass, so
                    // re-emitting mPreLocationInfo itself gets through.
                    if (locationInfo != null && mPreLocationInfo != null) {
                        //确保最新的地址信息
                        return locationInfo.localTimeStamp >= mPreLocationInfo.localTimeStamp;
                    }
                    return true;
                })
                .map(locationInfo -> {
                    // Only real results replace the stored info. An ERROR item still flows on, and
                    // the subscriber then reapplies the last good info.
                    if (locationInfo != null && locationInfo != GLCLocationInfo.ERROR) {
                        mPreLocationInfo = locationInfo;
                    }
                    return locationInfo;
                })
                .compose(RxUtils.bindToLifecycleUtilDestroy(getLifecycleProvider()));

        // The subscriber applies mPreLocationInfo rather than the emitted item, so the watermark
        // always gets the newest stored info.
        mUpdateWatermarkRealTimeDisposable = mergeObservable.subscribe(info -> {
            WatermarkEntity watermarkEntity = mSelectWatermark.getValue();
            if (watermarkEntity == null || watermarkEntity == WatermarkEntity.ERROR) {
                return;
            }
            watermarkEntity.updateLocationInfo(mPreLocationInfo);
            mUpdateWatermarkViewEvent.postValue(true);
        });
    }

    /**
     * 保存照片
     */
    public Observable<GLCPhoto> savePhotos() {
        // Only unsaved photos are processed. The saved flag takes saveImageToAlbum's result, so
        // failed saves are retried on the next call, and photos without a file are emitted still
        // unsaved.
        return Observable.fromIterable(mPhotos)
                .filter(photo -> photo.saved == false) // 仅需保存未保存成功的
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.bindToLifecycleUtilDestroy(getLifecycleProvider()))
                .map(photo -> {
                    if (photo.saved == false && photo.mFile != null) {
                        photo.saved = ImageUtils.saveImageToAlbum(getApplication(), photo.mFile);
                    }
                    return photo;
                });
    }

    public int getTextColor(int curCount, boolean transparentStyle) {
        // With a max of 8, counts 0 to 7 give the enabled color (white in transparent style,
        // primary otherwise), and 8 or more give the secondary text color.
        return AssetsUtil.getColor(curCount < getMaxCount() ? transparentStyle ? R.color.white : R.color.v2_primary : R.color.v2_text_secondary_color);
    }


    public Drawable getBtnBackground(int curCount, boolean transparentStyle) {
        // Same threshold as getTextColor: below the max chooses the transparent or normal
        // take-picture background, and at or above it one of two disabled backgrounds by style.
        return AssetsUtil.getDrawable(curCount < getMaxCount() ? transparentStyle ? R.drawable.camera_bg_take_picture_transparent : R.drawable.camera_bg_take_picture_normal : transparentStyle ? R.drawable.camera_bg_take_picture_disable : R.drawable.camera_bg_take_picture_disable_blue);
    }

    public String getTakeCountTipString() {
        // The tip shows the maximum count from getMaxCount, not the number left.
        return AssetsUtil.getString(R.string.camera_take_photo_available_count, getMaxCount());
    }

    /**
     * Adds each photo's localMedia in order, null entries included for photos that have none.
     */
    public List<com.luck.picture.lib.entity.LocalMedia> getSelectAlbumPhotoList() {
        List<com.luck.picture.lib.entity.LocalMedia> selectList = new ArrayList<>();
        for (GLCPhoto glcPhoto : mPhotos) {
            selectList.add(glcPhoto.localMedia);
        }
        return selectList;
    }

    /**
     * @param longitude Longitude
     * @param latitude  latitude
     */
    public Observable<GLCLocationInfo> getLocationInfo(double longitude, double latitude) {
        // Errors become GLCLocationInfo.ERROR, so callers get one value instead of an error
        // signal.
        return model.getLocationInfo(longitude, latitude)
                .onErrorReturn(throwable -> GLCLocationInfo.ERROR);
    }

    /**
     * 更新相册照片经纬度
     *
     * @param glcPhoto
     */
    public Observable<GLCPhoto> updateGLCPhotoLocalInfo(GLCPhoto glcPhoto) {
        //已有信息，直接返回
        Observable<GLCPhoto> glcPhotoObs;
        if (glcPhoto.hasLocationInfo()) {
            glcPhotoObs = Observable.just(glcPhoto);
        } else {

            // A photo whose coordinates read as (0, 0) is treated as having no location.
            double[] location = GPhotoUtils.getLocation(glcPhoto.localMedia.getRealPath());

            //没有信息
            if (location[0] == 0 && location[1] == 0) {
                glcPhotoObs = Observable.just(glcPhoto);
            } else {
                // The point is converted from WGS-84 to GCJ-02, and elements 0 and 1 of the result
                // go to getLocationInfo as longitude and latitude.
                Double[] aMapLonLat = Coordtransform.WGS84ToGCJ02(location[1], location[0]);
                //此处沿用高德经纬度
                glcPhotoObs = getLocationInfo(aMapLonLat[0], aMapLonLat[1])
                        .onErrorReturn(throwable -> GLCLocationInfo.ERROR)
                        .map(locationInfo -> {
                            if (!locationInfo.isError()) {
                                glcPhoto.locationInfo = locationInfo;
                            }

                            return glcPhoto;
                        });

            }
        }

        return glcPhotoObs
                .map(photo -> {
                    // The map-site text is preferred over the position text. Without any location
                    // info, the "cannot get" string is written, and on this path weather is always
                    // set to that same string.
                    if (photo.hasLocationInfo()) {
                        if (photo.locationInfo.mapsite != null) {
                            photo.getWatermarkEntity().setLocationItem(photo.locationInfo.mapsite);
                            photo.setWatermarkEntity(photo.getWatermarkEntity(), false);
                        } else {
                            photo.getWatermarkEntity().setLocationItem(photo.locationInfo.position);
                        }
                    } else {
                        photo.getWatermarkEntity().setLocationItem(AssetsUtil.getString(R.string.camera_error_cannot_got));
                    }

                    photo.getWatermarkEntity().setWeatherItem(AssetsUtil.getString(R.string.camera_error_cannot_got));
                    return photo;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts the category and persists its id, so the next launch can restore it through
     * getSelectCategoryId; selectCategory must be non-null.
     */
    public void setSelectCategory(CameraCategoryEntity selectCategory) {
        mSelectCategory.postValue(selectCategory);
        CameraCacheUtils.setSelectCategoryId(selectCategory.id);
    }

    /**
     * Precedence: the plugin config's maxCount, then the selected category's shootLimit, then 8.
     */
    public int getMaxCount() {
        if (mConfig.fromPlugin && mConfig.maxCount != null) {
            return mConfig.maxCount;
        }

        CameraCategoryEntity categoryEntity = mSelectCategory.getValue();
        if (categoryEntity != null) {
            return categoryEntity.shootLimit;
        }
        return 8;
    }


    /**
     * The config value is returned unscaled and without the fromPlugin check that getMaxCount
     * uses. The category's videoTime is multiplied by 60 * 1000, so 2 gives 120000, and the
     * fallback is 180000.
     */
    public int getMaxVideoTime() {
        if (mConfig.maxRecordDuration != null) {
            return mConfig.maxRecordDuration;
        }
        CameraCategoryEntity categoryEntity = mSelectCategory.getValue();
        if (categoryEntity != null) {
            return categoryEntity.videoTime * 60 * 1000;
        }
        return 3 * 60 * 1000;
    }

    /**
     * Same rule as getMaxVideoTime, using maxAudioRecordDuration and the category's audioTime.
     */
    public int getMaxAudioTime() {
        if (mConfig.maxAudioRecordDuration != null) {
            return mConfig.maxAudioRecordDuration;
        }
        CameraCategoryEntity categoryEntity = mSelectCategory.getValue();
        if (categoryEntity != null) {
            return categoryEntity.audioTime * 60 * 1000;
        }

        return 3 * 60 * 1000;
    }

    public int getQualitySize() {
        // SD gives 50, UHD gives 100, and HD or any other value gives 70.
        if (CameraCategoryEntity.QUALITY_SD.equals(mCameraQuality.getValue())) {
            return 50;
        }

        if (CameraCategoryEntity.QUALITY_UHD.equals(mCameraQuality.getValue())) {
            return 100;
        }

        return 70;
    }


    public boolean isCompleteContinue() {
        CameraCategoryEntity selectCategory = mSelectCategory.getValue();
        // True only in plugin mode when the selected category has completeContinue set.
        return mConfig.fromPlugin && selectCategory != null && selectCategory.completeContinue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once at creation; reportTrackInfo carries it over into each fresh tracking object.
        mTrackInfo.openTime = System.currentTimeMillis();
    }

    public void updateSendTrackInfo() {
        int photoCount = 0;
        int videoCount = 0;
        // Each photo counts as either video or photo by isVideo, whether or not it was saved.
        for (GLCPhoto photo : mPhotos) {
            if (photo.isVideo()) {
                videoCount++;
            } else {
                photoCount++;
            }
        }
        mTrackInfo.sendPhotoNumber = photoCount;
        mTrackInfo.sendVideoNumber = videoCount;
    }

    public void reportTrackInfo(boolean isContinue) {
        mTrackInfo.equipmentModel = Build.PRODUCT;
        // The device position is recorded only when the location permissions are held and a last
        // known location exists.
        if (PermissionUtils.hasPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Location location = GPSUtils.getInstance(BaseApplication.getInstance()).getLastKnownLocation();
            if (location != null) {
                mTrackInfo.position = location.getLongitude() + "," + location.getLatitude();
            }
        }

        if (isContinue) {
            mTrackInfo.openNumber = 0; /*0为继续拍摄*/
        } else {
            mTrackInfo.openNumber = 1;
        }

        if (mConfig != null) {
            mTrackInfo.tenantName = mConfig.tenantName;
            mTrackInfo.orgId = mConfig.orgId;
            mTrackInfo.orgName = mConfig.organizeName;
            mTrackInfo.userId = mConfig.userId;
            mTrackInfo.userName = mConfig.userName;
            // unifyCamara is 1 for the standalone camera and 0 when opened from a plugin, which
            // alone also records the application code and name.
            mTrackInfo.unifyCamara = !mConfig.fromPlugin ? 1 : 0;
            if (mConfig.fromPlugin) {
                mTrackInfo.applicationCode = mConfig.appCode;
                mTrackInfo.applicationName = mConfig.appName;
            }
        }

        if (mSelectCategory.getValue() != null) {
            mTrackInfo.categoryId = mSelectCategory.getValue().id;
        }

        mTrackInfo.productCode = mConfig.getProductCode();

        StringBuilder templateIdSB = new StringBuilder();
        int allCount = 0;
        int photoCount = 0;
        int videoCount = 0;
        for (GLCPhoto photo : mPhotos) {
            //是否使用了本地相册（以最后一张为准）
            allCount = (photo.localMedia != null ? 1 : 0);
            if (photo.saved) {
                //保存的图片数量
                if (photo.isVideo()) {
                    videoCount++;
                } else {
                    photoCount++;
                }

            }
            //拍摄场景中的模板ID集合
            if (photo.getWatermarkEntity() != null && photo.getWatermarkEntity().id != null
                    && ("," + templateIdSB).indexOf("," + photo.getWatermarkEntity().id + ",") < 0) {
                templateIdSB.append(photo.getWatermarkEntity().id);
                templateIdSB.append(",");
            }

        }

        if (templateIdSB.length() > 0) {
            // Removes the trailing comma, so "1,12," becomes "1,12".
            templateIdSB.deleteCharAt(templateIdSB.length() - 1);
            mTrackInfo.templateId = templateIdSB.toString();
        }
        mTrackInfo.savePhotoNumber = photoCount;
        mTrackInfo.saveVideoNumber = videoCount;
        // Only the last photo decides: "album" when it has localMedia, "photograph" otherwise or
        // when mPhotos is empty.
        mTrackInfo.sendSource = allCount != 0 ? "album" : "photograph";

        WatermarkUtils.reportTrackInfo(mTrackInfo);

        long openTime = mTrackInfo.openTime;
        // A new object starts the next report cleanly while keeping the screen's original open
        // time.
        mTrackInfo = new GLCCameraTrackInfo();
        mTrackInfo.openTime = openTime;
    }

    /**
     * 保存的分类ID
     */
    public String getSelectCategoryId() {
        // A natively generated category is never returned as the saved id; the persisted id is
        // used instead.
        if (mSelectCategory.getValue() != null && !mSelectCategory.getValue().isNativeGenerated()) {
            return mSelectCategory.getValue().id;
        }
        return CameraCacheUtils.getSelectCategoryId();
    }

    public String getSelectWatermarkId() {
        // The id is compared as a string because rxSelectCategory matches entity.id.toString()
        // against this value; without a selection the cached id is used.
        if (mSelectWatermark.getValue() != null && mSelectWatermark.getValue().id != null) {
            return mSelectWatermark.getValue().id.toString();
        }
        return CameraCacheUtils.getSelectWatermarkId();
    }

    public void setWatermarkEnableSp(boolean enable) {
        // Written under the per-user, server, tenant, org and app key built from
        // WATERMARK_ENABLE_SWITCH.
        SPUtils.getInstance().put(String.format(
                WATERMARK_ENABLE_SWITCH,
                mConfig.userId,
                mConfig.serverId,
                mConfig.tenantId,
                mConfig.orgId,
                mConfig.appCode
        ), enable);
    }

    public boolean getWatermarkEnableSp() {
        // Defaults to true, so the watermark is enabled until this combination stores false.
        return SPUtils.getInstance().getBoolean(String.format(
                WATERMARK_ENABLE_SWITCH,
                mConfig.userId,
                mConfig.serverId,
                mConfig.tenantId,
                mConfig.orgId,
                mConfig.appCode
        ), true);
    }
}
