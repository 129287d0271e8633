/*
 * Turns three JavaScript calls into work for the camera library. The first opens the watermark
 * camera with settings built from the call's options and from the current user, tenant and org.
 * The second returns cached watermark data for the current app. The third draws watermarks onto
 * existing photos without showing them on screen. The camera call sends one final success or error
 * through the callback, and before that it may send any number of intermediate results with
 * keepCallback set. The off-screen call puts its config into CameraCacheUtils before it processes
 * any photo, because each photo step later reads business values back from that cache, and
 * getWatermarkData reads the same cache.
 */
package com.gardevik.dormelor.plugins.beans;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.lib_camera.entities.GLCCameraAiPageEvent;
import com.gardevik.lib_camera.ui.GLCCameraConfig;
import com.gardevik.lib_camera.ui.GLCCameraFragment;
import com.gardevik.lib_camera.ui.GLCPhoto;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.widget.combiner.ImageCombiner;
import com.gardevik.lib_camera.widget.watermark.WatermarkContainer;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.UrlUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin handler whose execute method is called with an action name, the JSON arguments and the
 * Cordova callback used to reply.
 */
public class WatermarkExe extends PluginExe {

    /**
     * Picks a branch by action name. An action not listed here reaches the default branch and
     * returns without calling the callback.
     */
    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "openWatermarkCamera":
                // getJSONObject throws JSONException when argument 0 is missing or is not an
                // object, and that exception leaves execute before any camera work starts.
                JSONObject jsonObject = args.getJSONObject(0);
                boolean frontCamera = jsonObject.optBoolean("defaultToFrontCamera", false);

                // 0: no "showCategories" key, 1: key present without an array, 2: array given
                int categoryType = 0;
                // optJSONArray returns null both when the key is absent and when its value is not
                // an array, so has() is needed to tell those two cases apart. For example, a call
                // without "showCategories" gives 0, "showCategories": null gives 1, and
                // "showCategories": ["a"] gives 2.
                JSONArray jsonArray = jsonObject.optJSONArray("showCategories");
                if (jsonObject.has("showCategories")) {
                    if (jsonArray == null) {
                        categoryType = 1;
                    } else {
                        categoryType = 2;
                    }
                }

                JSONArray watermarks = jsonObject.optJSONArray("watermarks");
                // The tenant, the org, the app table and the logged-in user must all be present. A
                // null value from any of these lookups makes the config constructor below throw
                // before the camera opens.
                TenantTable tenantTable = ProductManager.getInstance().getCurrentTenant().getValue();
                AppTable appTable = getAppTable();
                OrgEntity currentOrg = OrgManager.getInstance().getCurrentOrg().getValue();

                // The constructor arguments are positional. The last one is the org name only when
                // the org is a project, and an empty string otherwise.
                GLCCameraConfig cameraConfig = new GLCCameraConfig(
                        LoginManager.getInstance().getUser().userId,
                        tenantTable.getTenantId(),
                        currentOrg.id,
                        appTable.getAppId(),
                        CloudTAddress.getSiteDomain().toLowerCase(),
                        LoginManager.getInstance().mTenantToken,
                        DormeLorApplication.getLoginUserName(),
                        tenantTable.getName(),
                        currentOrg.name,
                        currentOrg.isProject() ? currentOrg.name : "");
                cameraConfig.defaultToFrontCamera = frontCamera;

                {
                    // The masks object is handed to the camera as its serialized JSON text and is
                    // not parsed here.
                    JSONObject maskJson = jsonObject.optJSONObject("masks");
                    if (maskJson != null) {
                        cameraConfig.maskString = maskJson.toString();
                    }
                }

                Disposable disposable = null;
                // A missing or empty "aiPageUrl" leaves the AI page disabled, and no event
                // subscription is created for it.
                String aiPageUrl = jsonObject.optString("aiPageUrl");
                if (!TextUtils.isEmpty(aiPageUrl)) {
                    cameraConfig.aiPageUrl = aiPageUrl;
                    // While the camera is open, each AI page event opens a mini app at the event's
                    // page URL with the picture URL appended as an encoded fileUrl query. The
                    // subscription ends at the activity's destroy, or earlier when the camera
                    // returns its final result.
                    disposable = RxBus.getDefault()
                            .toObservable(GLCCameraAiPageEvent.class)
                            .compose(RxUtils.bindToLifecycleUtilDestroy((LifecycleProvider) cordova.getActivity()))
                            .subscribe(event -> {
                                String url = UrlUtil.concatQuery(event.aiPageUrl,
                                        "fileUrl=" + URLEncoder.encode(event.pictureUrl));
                                new MiniAppConfig.Builder()
                                        .setUrl(url)
                                        .build()
                                        .startApp(cordova.getActivity());
                            });
                }
                // Only the exact value 1 turns categories on; 0, 2 or a missing key all leave them
                // off.
                int useCategory = jsonObject.optInt("useCategory", 0);
                // The value is given in seconds and turned into whole milliseconds further down.
                // For example, the default 1.5 becomes 1500, and 2.0005 becomes 2000 because the
                // cast truncates.
                double minRecordDuration = jsonObject.optDouble("minRecordDuration", 1.5);
                int selectWatermarkBar = jsonObject.optInt("selectWatermarkBar", 1);
                {
                    // Copies every key of "replaceTexts" into a string map. optString converts
                    // non-string values to their text form, so {"a": 3} becomes "a" → "3".
                    JSONObject replaceTexts = jsonObject.optJSONObject("replaceTexts");
                    if (replaceTexts != null) {
                        HashMap<String, String> replaceTextMap = new HashMap<>();
                        Iterator<String> keys = replaceTexts.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            replaceTextMap.put(key, replaceTexts.optString(key));
                        }
                        cameraConfig.replaceTextMap = replaceTextMap;
                    }
                }
                cameraConfig.watermarkHidden = jsonObject.optBoolean("watermarkHidden", false);
                cameraConfig.orgType = currentOrg.type;

                cameraConfig.useCategory = useCategory == 1;
                cameraConfig.minRecordDuration = (int) (minRecordDuration * 1000);
                cameraConfig.selectWatermarkBar = selectWatermarkBar;
                cameraConfig.enableRemark = jsonObject.optBoolean("enableRemark", false);

                // Without the key, maxCount stays null. With the key present but not readable as
                // an int, optInt falls back to 8.
                if (jsonObject.has("maxCount")) {
                    cameraConfig.maxCount = jsonObject.optInt("maxCount", 8);
                } else {
                    cameraConfig.maxCount = null;
                }
                if (jsonObject.has("maxRecordDuration")) {
                    // Seconds are turned into milliseconds; 180 is used only when the key exists
                    // but cannot be read as an int. The int multiplication overflows for inputs
                    // above about 2,147,483 seconds.
                    cameraConfig.maxRecordDuration = jsonObject.optInt("maxRecordDuration", 180) * 1000;
                } else {
                    cameraConfig.maxRecordDuration = null;
                }
                if (jsonObject.has("maxAudioRecordDuration")) {
                    cameraConfig.maxAudioRecordDuration = jsonObject.optInt("maxAudioRecordDuration", 180) * 1000;
                } else {
                    cameraConfig.maxAudioRecordDuration = null;
                }

                // A positive "useMode" is passed through as the mode flags. Otherwise the older
                // "openMode" and "useVideo" pair is mapped to flags, and when neither key is
                // present the mode is set to null.
                int javaUseMode = jsonObject.optInt("useMode", -1);
                if (javaUseMode > 0) {
                    cameraConfig.setMode(javaUseMode);
                } else if (jsonObject.has("openMode")) {
                    int useMode = jsonObject.optInt("openMode", 0);
                    int enableVideo = jsonObject.optInt("useVideo", 0);
                    int mode;
                    // "openMode" 1 maps to 4, 2 maps to 5, and any other value, including the
                    // default 0, maps to 1.
                    switch (useMode) {
                        case 1:
                            mode = 4; // flag值为4
                            break;
                        case 2:
                            mode = 5; // flag值为5
                            break;
                        default:
                            mode = 1;// flag值为1
                    }
                    if (enableVideo == 1) {
                        // Copies each photo bit into the bit one place higher. For example, 1
                        // becomes 1|2 = 3, 4 becomes 4|8 = 12, and 5 becomes 5|10 = 15.
                        mode |= mode << 1; // photo为1，规整到video为2
                    }
                    cameraConfig.setMode(mode);
                } else {
                    cameraConfig.setMode(null);
                }

                cameraConfig.setProductCode(appTable.getProductCode());

                cameraConfig.setWatermarkList(watermarks);

                // The raw array is passed along with the category type. It is null for types 0 and
                // 1, so the type decides how the config treats it.
                cameraConfig.setCategoryList(categoryType, jsonArray);
                cameraConfig.fromPlugin = true;
                cameraConfig.appCodeList = appTable.getAppId();
                cameraConfig.appName = appTable.getAppName();
                // The lambda below needs an effectively final copy, because disposable is assigned
                // in a branch.
                Disposable finalDisposable = disposable;
                // Holds the continue-result subscription so that both the success path and the
                // error path can dispose of it.
                CompositeDisposable continueDisposables = new CompositeDisposable();
                // subscribeOn runs the create block on the Android main thread, so the camera
                // fragment is started there and not on the thread that called execute.
                Observable.just("start")
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<String, ObservableSource<ActivityResult>>() {
                            @Override
                            public ObservableSource<ActivityResult> apply(String s) throws Exception {
                                return Observable.create(new ObservableOnSubscribe<ActivityResult>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<ActivityResult> emitter) throws Exception {
                                        // The camera's result callback sends one ActivityResult
                                        // and then completes, so the subscriber below gets exactly
                                        // one result for each opening of the camera.
                                        GLCCameraFragment.start((FragmentActivity) cordova.getActivity(), cameraConfig, (resultCode, data) -> {
                                            emitter.onNext(new ActivityResult(resultCode, data));
                                            emitter.onComplete();
                                        });
                                    }
                                });
                            }
                        })
                        .subscribe(activityResult -> {
                            // Once the camera has returned, the AI page listener is no longer
                            // needed, so it is disposed.
                            if (finalDisposable != null && !finalDisposable.isDisposed()) {
                                finalDisposable.dispose();
                            }
                            continueDisposables.dispose();
                            // RESULT_OK returns the string stored under "intent_info_key" in the
                            // result intent. Any other result code is reported as error 1303
                            // "canceled".
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                callbackContext.success(
                                        getSuccessJson(activityResult.getData().getStringExtra("intent_info_key"),
                                                true)
                                );
                            } else {
                                callbackContext.error(getErrorJson(1303, "canceled"));
                            }
                        }, error -> {
                            // The continue listener is dropped before reporting, so no
                            // keepCallback result can follow the error.
                            continueDisposables.dispose();
                            callbackContext.error(getErrorJson(1300, error.getMessage()));
                        });
                // Each ContinueResult is sent as an OK result with keepCallback set, which keeps
                // the JavaScript callback open for later results and for the final reply. If
                // continueDisposables has already been disposed when this add runs, RxJava's
                // CompositeDisposable disposes the new subscription at once.
                continueDisposables.add(RxBus.getDefault().toObservable(GLCCameraFragment.ContinueResult.class)
                        .compose(RxUtils.bindToLifecycleUtilDestroy((LifecycleProvider) cordova.getActivity()))
                        .subscribe(continueResult -> {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                                    getSuccessJson(continueResult.data, true));
                            pluginResult.setKeepCallback(true);
                            callbackContext.sendPluginResult(pluginResult);
                        }));
                // Records a tracking event for this API-driven opening. Mini app info is attached
                // only when the hosting view is a GCordovaView, and null is passed otherwise.
                EventTrackUtil.watermarkEvent("api", cameraConfig,
                        cordovaPlugin.getCordovaView() instanceof GCordovaView
                                ?
                                ((GCordovaView) cordovaPlugin.getCordovaView()).getMiniAppInfo() : null);
                break;
            case "getWatermarkData":
                // Data is returned only when the cached config exists and was stored for the same
                // app id. Otherwise the call succeeds with no data, so one app never receives
                // another app's watermark data.
                String currentAppId = getAppId();
                if (currentAppId == null
                        || CameraCacheUtils.getCameraConfig() == null
                        || !currentAppId.equals(CameraCacheUtils.getCameraConfig().appIdOfWatermarkData)) {
                    callbackContext.success(getSuccessJson());
                } else {
                    callbackContext.success(
                            getSuccessJson(
                                    CameraCacheUtils.getCameraConfig().watermarkData,
                                    true
                            )
                    );
                }
                break;
            case "renderWatermarkForOffScreen":
                // optJSONObject returns null when argument 0 is not an object, and the next line
                // would then throw. The caller must send an object that contains "source".
                JSONObject jsonObject2 = args.optJSONObject(0);
                JSONArray watermarkList = jsonObject2.optJSONArray("changeItems");
                TenantTable currentTenant = ProductManager.getInstance().getCurrentTenant().getValue();
                OrgEntity org = OrgManager.getInstance().getCurrentOrg().getValue();
                // Same constructor as in openWatermarkCamera, except that the app id is the
                // literal shown here instead of the current app table's id.
                GLCCameraConfig cameraConfig2 = new GLCCameraConfig(
                        LoginManager.getInstance().getUser().userId,
                        currentTenant.getTenantId(),
                        org.id,
                        "local.test",
                        CloudTAddress.getSiteDomain().toLowerCase(),
                        LoginManager.getInstance().mTenantToken,
                        DormeLorApplication.getLoginUserName(),
                        currentTenant.getName(),
                        org.name,
                        org.isProject() ? org.name : "");
                cameraConfig2.setWatermarkList(watermarkList);
                // Replaces the cached config. Both getWatermarkData and the per-photo step that
                // reads business values use this cache, so this line must run before the pipeline
                // below.
                CameraCacheUtils.setCameraConfig(cameraConfig2);
                JSONObject source = jsonObject2.optJSONObject("source");
                // "source" must be an object. Entries in "photos" that are not objects are
                // skipped. A missing array ends the call with error 1301, while an empty array
                // gives a success with an empty photo list.
                JSONArray jsonArray2 = source.optJSONArray("photos");
                List<JSONObject> files = null;
                if (jsonArray2 != null) {
                    files = new ArrayList<>(jsonArray2.length());
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject item = jsonArray2.optJSONObject(i);
                        if (item != null) {
                            files.add(item);
                        }
                    }
                }
                if (files == null) {
                    callbackContext.error(getErrorJson(1301, "photos is null"));
                    return;
                }
                // Copy for the lambdas. indexOf finds each item's position in this list, and that
                // position goes into the temp file name, so the third photo becomes
                // "P2W<millis>.jpg".
                List<JSONObject> finalFiles = files;
                // flatMap processes the photos concurrently, so toList gathers them in the order
                // they finish, which may not match the input order.
                Observable.fromIterable(files)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JSONObject, JSONObject>() {
                            @Override
                            public JSONObject apply(JSONObject jsonObject) throws Exception {
                                // Called once for each photo. The single hide call in doFinally
                                // below closes the loading dialog after the whole batch has
                                // finished.
                                DialogUtils.showDefaultLoading(cordova.getActivity(), "");
                                return jsonObject;
                            }
                        })
                        .flatMap(new Function<JSONObject, ObservableSource<GLCPhoto>>() {
                            @Override
                            public ObservableSource<GLCPhoto> apply(JSONObject fileJsObj) throws Exception {
                                ImageCombiner combiner = new ImageCombiner(cordova.getActivity());
                                // Removes the file scheme so the URL can be used as a filesystem
                                // path, and adds it back when the output fields are filled in.
                                String imageUrl = fileJsObj.optString("sourceFileUrl").replace("file://", "");
                                // A photo that already carries a watermark in its EXIF data is
                                // only copied to a new temp file, not rendered again. It comes
                                // back with sourceFileUrl set and its file reference cleared.
                                if (GLCPhoto.hasExifWatermark(new File(imageUrl))) {
                                    String destination = FileUtils.getTempFile("combine",
                                            "P" + finalFiles.indexOf(fileJsObj) + "W" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                                    File targetFile = new File(destination);
                                    FileUtils.copy(new File(imageUrl), targetFile);
                                    GLCPhoto glcPhoto = new GLCPhoto(targetFile, null);
                                    glcPhoto.sourceFileUrl = "file://" + imageUrl;
                                    glcPhoto.hasExifWatermark();
                                    glcPhoto.mFile = null;
                                    return Observable.just(glcPhoto).observeOn(AndroidSchedulers.mainThread());
                                }
                                // Loads the source image, builds a WatermarkEntity from
                                // "templateId", "watermark", "style" and "values", and renders
                                // that watermark onto the image.
                                return combiner.setFile(imageUrl)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .observeOn(Schedulers.computation())
                                        .flatMap((Function<Bitmap, ObservableSource<GLCPhoto>>) bitmap -> {
                                            WatermarkEntity entity = new WatermarkEntity();
                                            entity.id = fileJsObj.optLong("templateId");
                                            entity.code = fileJsObj.optString("watermark");
                                            JSONObject styleJson = fileJsObj.optJSONObject("style");
                                            if (styleJson != null) {
                                                entity.watermarkTemplateStyleDTO = GsonUtils.parse(styleJson.toString(),
                                                        WatermarkEntity.WatermarkTemplateStyleDTODTO.class);
                                            }
                                            // Only the "extra" object of each "values" entry is
                                            // read. Entries that have no extra object add nothing
                                            // to the list.
                                            List<WatermarkEntity.WatermarkItemDtoListDTO> watermarkItemDtoList = new ArrayList<>();
                                            JSONArray valuesArray = fileJsObj.optJSONArray("values");
                                            if (valuesArray != null) {
                                                for (int i = 0; i < valuesArray.length(); i++) {
                                                    JSONObject item = valuesArray.optJSONObject(i);
                                                    if (item != null) {
                                                        JSONObject extra = item.optJSONObject("extra");
                                                        if (extra != null) {
                                                            watermarkItemDtoList.add(
                                                                    GsonUtils.parse(extra.toString(), WatermarkEntity.WatermarkItemDtoListDTO.class));
                                                        }
                                                    }
                                                }
                                            }
                                            entity.watermarkItemDtoList = watermarkItemDtoList;
                                            // Reads the business values from the config cached
                                            // above, keyed by this watermark's code.
                                            entity.setBusinessValues(CameraCacheUtils.getCameraConfig().getBusinessValues(entity.code));
                                            return combiner.setWatermark(entity)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .map(bitmap1 -> {
                                                        // When "watermarkLayoutInfo" is given, it is applied
                                                        // to the combiner on the main thread, and the rest
                                                        // of the chain then moves back to the computation
                                                        // thread.
                                                        JSONObject layoutJson = fileJsObj.optJSONObject("watermarkLayoutInfo");
                                                        if (layoutJson != null) {
                                                            WatermarkContainer.WatermarkLayoutInfo layoutInfo = GsonUtils.parse(layoutJson.toString(),
                                                                    WatermarkContainer.WatermarkLayoutInfo.class);
                                                            combiner.setWatermarkLayout(layoutInfo);
                                                        }
                                                        return bitmap1;
                                                    })
                                                    .observeOn(Schedulers.computation())
                                                    .map(bitmap12 -> {
                                                        // The photo starts with no file. Its output file is
                                                        // written in the later map step.
                                                        return new GLCPhoto((File) null, entity);
                                                    }).map(new Function<GLCPhoto, GLCPhoto>() {
                                                        @Override
                                                        public GLCPhoto apply(GLCPhoto glcPhoto) throws Exception {
                                                            glcPhoto.templateId = entity.id;
                                                            glcPhoto.watermark = entity.code;
                                                            // Layout and orientation are taken from the combiner
                                                            // after any layout from the call has been applied.
                                                            // getWatermarkLayoutInfo must not return null here,
                                                            // because its orientation is read next.
                                                            glcPhoto.watermarkLayoutInfo = combiner.getWatermarkLayoutInfo();
                                                            glcPhoto.orientation = glcPhoto.watermarkLayoutInfo.orientation;
                                                            return glcPhoto;
                                                        }
                                                    });
                                        })
                                        .flatMap(new Function<GLCPhoto, ObservableSource<GLCPhoto>>() {
                                            @Override
                                            public ObservableSource<GLCPhoto> apply(GLCPhoto glcPhoto) throws Exception {
                                                // generate produces the final combined bitmap, which
                                                // is attached to the photo so that the next step can
                                                // save it.
                                                return combiner.generate()
                                                        .map(new Function<Bitmap, GLCPhoto>() {
                                                            @Override
                                                            public GLCPhoto apply(Bitmap bitmap) throws Exception {
                                                                glcPhoto.bitmap = bitmap;
                                                                return glcPhoto;
                                                            }
                                                        });
                                            }
                                        })
                                        .map(new Function<GLCPhoto, GLCPhoto>() {
                                            @Override
                                            public GLCPhoto apply(GLCPhoto glcPhoto) throws Exception {
                                                // Writes the rendered bitmap to a new temp file and
                                                // records that file's URL and size.
                                                String destination = FileUtils.getTempFile("combine",
                                                        "P" + finalFiles.indexOf(fileJsObj) + "W" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                                                FileUtils.saveBitmap(glcPhoto.bitmap, destination);

                                                // 设置sourceFileUrl，fileUrl和fileSize属性
                                                glcPhoto.sourceFileUrl = "file://" + imageUrl;
                                                glcPhoto.fileUrl = "file://" + destination;
                                                glcPhoto.fileSize = new File(destination).length();

                                                // The bitmap is freed once it is on disk, since only
                                                // the file URL is returned. This keeps memory low
                                                // when several photos are processed at the same
                                                // time.
                                                if (glcPhoto.bitmap != null) {
                                                    glcPhoto.bitmap.recycle();
                                                    glcPhoto.bitmap = null;
                                                }
                                                glcPhoto.mFile = null; // 置空避免转为json时内容过多。
                                                return glcPhoto;
                                            }
                                        })
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doFinally(combiner::destroy);
                            }
                        })
                        .doFinally((Action) () -> {
                            // Runs once, after all photos finish or after the first error.
                            DialogUtils.hideDefaultLoading(cordova.getActivity());
                        })
                        .toList()
                        .subscribe(glcPhotos -> {
                            Map<String, Object> data = new HashMap<>();
                            data.put("photos", glcPhotos);
                            // "selectMode" is echoed back from the source object and is 0 when it
                            // is absent.
                            data.put("selectMode", source.optInt("selectMode"));
                            callbackContext.success(getSuccessJson(data));
                        }, error -> {
                            // An error in any single photo ends the whole batch, and it is
                            // reported as 1300 with no partial results.
                            callbackContext.error(getErrorJson(1300, error.getMessage()));
                            error.printStackTrace();
                        });
                break;
            default:
                break;
        }
    }
}
