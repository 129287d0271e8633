/*
 * Wraps Android runtime permission requests, Bluetooth enabling and GPS enabling in RxJava
 * observables so callers receive one Boolean or Integer outcome. Requests go through
 * RxPermissions, and a notice is shown around them: either a top-anchored list dialog or a confirm
 * dialog built from permission descriptions, which Gson parses from a locale-specific raw JSON
 * file. After a denial, each still-ungranted permission is flagged in SharedPreferences through
 * SPUtils, so it no longer counts as a first request. The singleton shares the parsed description
 * list, the currently shown notice dialog and the permission list that dialog covers. Bluetooth
 * and GPS settings screens are opened through ActivityResultHelper, and their results are turned
 * into emitted values.
 */
package com.gardevik.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.base.R;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.ListDialog;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnBindViewListener;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.localehelper.utils.LocaleUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PermissionsUtils {
    /**
     * Literal names of the Android 13 (TIRAMISU) granular media permissions, used by the API 33
     * arrays below.
     */
    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    /**
     * KEY_PREFIX plus a permission name forms the key in the SP_NAME preference store; a stored
     * true means that permission was denied at least once through this class.
     */
    private final String KEY_PREFIX = "permission_requested_";
    private final String SP_NAME = "permission_request_status";
    /**
     * Created lazily by getInstance on the first call, with no locking.
     */
    private static PermissionsUtils permissionsUtils;
    /**
     * Set by showDialog and closed by dismissDialog.
     */
    public Dialog permissionDialog;
    private static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * From API 33 on, camera requests ask for the three media reads instead of
     * READ_EXTERNAL_STORAGE.
     */
    private static final String[] PERMISSIONS_CAMERA_33 = {
            Manifest.permission.CAMERA,
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO,
            READ_MEDIA_AUDIO
    };
    private static final String[] PERMISSIONS_EXTERNAL = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] PERMISSIONS_EXTERNAL_33 = {
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO,
            READ_MEDIA_AUDIO
    };

    /**
     * Permissions covered by the notice dialog currently shown; isSameRequest compares against it,
     * and dismissDialog empties it.
     */
    private List<String> preRequestList=new ArrayList<>();

    /**
     * Loads the descriptions once, Chinese only when the app locale equals SIMPLIFIED_CHINESE and
     * English otherwise; if the file text is empty, permissionDesList stays null and
     * getShowDesList then returns nothing, so no notice dialog appears.
     */
    private PermissionsUtils() {
        //定义权限对应的说明-args
        String stringFromRaw = "";
        if (LocaleUtil.equal(LocaleHelper.getInstance().getAppShowLocale(BaseApplication.getInstance()), Locale.SIMPLIFIED_CHINESE)) {
            //定义权限对应的说明-raw
            stringFromRaw = ShaderUtil.readRawTextFile(BaseApplication.getInstance(), R.raw.permission_des);
        } else {
            //定义权限对应的说明-raw-英文
            stringFromRaw = ShaderUtil.readRawTextFile(BaseApplication.getInstance(), R.raw.permission_des_en);
        }

        if (!TextUtils.isEmpty(stringFromRaw)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<PermissionDesBean> type for
            // Gson, so elements are built as beans rather than generic maps.
            Type type = new TypeToken<List<PermissionDesBean>>() {
            }.getType();
            permissionDesList = gson.fromJson(stringFromRaw, type);
        }
    }

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null)
            permissionsUtils = new PermissionsUtils();
        return permissionsUtils;
    }

    /**
     * 外部硬盘/本地 读写权限
     *
     * @return
     */
    public static String[] getExternalPermissions() {
        // Example sizes: API 33+ gives three media permissions plus ACCESS_MEDIA_LOCATION (4
        // entries); API 29–32 gives read and write external storage plus ACCESS_MEDIA_LOCATION
        // (3); below API 29 only the two storage permissions.
        String[] externalPERMISSIONS = PERMISSIONS_EXTERNAL;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            externalPERMISSIONS = PERMISSIONS_EXTERNAL_33;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A new array one slot longer is built, so the shared static arrays are left as they
            // are.
            final String[] newExternalPERMISSIONS = new String[externalPERMISSIONS.length + 1];
            System.arraycopy(externalPERMISSIONS, 0, newExternalPERMISSIONS, 0, externalPERMISSIONS.length);
            newExternalPERMISSIONS[newExternalPERMISSIONS.length-1]=Manifest.permission.ACCESS_MEDIA_LOCATION;
            externalPERMISSIONS = newExternalPERMISSIONS;
        }
        return externalPERMISSIONS;
    }

    /**
     * 拍照权限
     *
     * @return
     */
    public static String[] getCameraPermissions() {
        String[] cameraPermissions = PERMISSIONS_CAMERA;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            cameraPermissions = PERMISSIONS_CAMERA_33;
        }
        return cameraPermissions;
    }


    /**
     * 读取存储权限相关checkSelfPermission
     *
     * @param context
     * @return
     */
    public static boolean isCheckReadStorage(Context context) {
        // On API 33+ all three media reads must be granted; below that, only the external storage
        // read is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionChecker.isCheckReadImages(context) && PermissionChecker.isCheckReadVideo(context)&& PermissionChecker.isCheckReadAudio(context);
        } else {
            return PermissionChecker.isCheckReadExternalStorage(context);
        }
    }

    /**
     * 请求相机等权限,弹出说明
     */
    public Observable<Boolean> requestPermissionWithTip(FragmentActivity fragmentActivity, String tipContent, final String... permission) {
        // An unusable activity gives an error, not false, so subscribers must handle onError.
        if (fragmentActivity == null || fragmentActivity.isFinishing())
            return Observable.error(new Exception("activity invalid"));
        // With a caller's text, that text is shown in a confirm dialog before the request.
        if (!TextUtils.isEmpty(tipContent))
            return rxShowPermissionNoticeDialog(Arrays.asList(permission), fragmentActivity, tipContent)
                    .flatMap(b -> (ObservableSource<Boolean>) requestAndRecord(fragmentActivity, permission, b));
        // Without tip text, the request is built inside flatMap at subscription time.
        // doOnSubscribe shows the list notice when any permission is ungranted and not yet
        // flagged, or when the system says a rationale should be shown. subscribeOn(mainThread)
        // runs that side effect and the request start on the main thread.
        return Observable.just("").flatMap(o -> new RxPermissions(fragmentActivity).request(permission)).doOnSubscribe(disposable -> {
            if (hasFirstRequest(fragmentActivity, permission) || shouldShowRequestPermissionRationale(fragmentActivity, permission)) {
                showPermissionNoticeDialog(Arrays.asList(permission),fragmentActivity);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).map(aBoolean -> {
            // The system prompt has answered, so the notice is closed. On false, only
            // still-ungranted permissions are flagged: if CAMERA is granted and READ_MEDIA_IMAGES
            // denied, only the images key is set.
            dismissDialog();
            if (!aBoolean) {
                for (String str : permission) {
                    if(!hasPermissions(str)) {
                        markPermissionRequested(fragmentActivity, str);
                    }
                }
            }
            return aBoolean;
        });
    }

    /**
     * Receives the confirm dialog's result: true runs the real request, flagging ungranted
     * permissions on denial as above; false emits false without ever showing the system prompt.
     */
    private ObservableSource requestAndRecord(@NonNull FragmentActivity fragmentActivity, final String[] permission, Boolean integer) throws Exception {
        if (integer) {
            return new RxPermissions(fragmentActivity).request(permission).map(b1 -> {
                if (!b1) {
                    for (String str : permission) {
                        if(!hasPermissions(str)){
                            markPermissionRequested(fragmentActivity, str);
                        }
                    }
                }
                return b1;
            });
        } else {
            return Observable.just(false);
        }
    }

    /**
     * 各种权限请求
     *
     * @return
     */
    public Observable<Boolean> requestPermission(FragmentActivity fragmentActivity, final String... permission) {
        // A null tip selects the list-notice path of requestPermissionWithTip.
        return requestPermissionWithTip(fragmentActivity, null, permission);
    }

    /**
     * 请求权限说明弹框
     *
     * @param permission
     * @param fragmentActivity
     */
    public void showPermissionNoticeDialog(List<String> permission, FragmentActivity fragmentActivity) {
        // The dialog has to be built on the main thread; from another thread the call is posted
        // through a one-item observable and returns before the dialog appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(permission,fragmentActivity);
        }else{
            Observable.just("show").subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> showDialog(permission,fragmentActivity));
        }
    }

    /**
     * With no custom text, the dialog text is built from the permission descriptions.
     */
    public Observable<Boolean> rxShowPermissionNoticeDialog(List<String> permission,FragmentActivity fragmentActivity){
        return rxShowPermissionNoticeDialog(permission,fragmentActivity,null);
    }

    /**
     * 请求权限说明弹框
     *
     * @param vPermission
     * @param fragmentActivity
     */
    public Observable<Boolean> rxShowPermissionNoticeDialog(List<String> vPermission,FragmentActivity fragmentActivity,CharSequence tipContent) {
        // Builds styled text with one entry per description: its name and ":\n" are colored and
        // bold, followed by the content. Each entry ends with "\n" and the next begins with "\n",
        // which leaves a blank line between them.
        if(TextUtils.isEmpty(tipContent)) {
            List<PermissionDesBean> list = getShowDesList(vPermission);
            // If there is nothing to explain (everything is granted or has no description), true
            // is emitted at once and the caller goes straight to the request; an unusable activity
            // gives false instead.
            if(list.size()==0){
                return Observable.just(true);
            }
            if (fragmentActivity == null || fragmentActivity.isFinishing())
                return Observable.just(false);
            SpannableStringBuilder text = new SpannableStringBuilder();
            for (PermissionDesBean desBean : list) {
                if (text.length() != 0) {
                    text.append("\n");
                }
                text.append(desBean.desName).append(":\n");
                // The span start steps back over the name plus the two characters ":\n". Example:
                // 10 characters already present and name "Camera" give length 18, so the span
                // covers 10 to 18.
                text.setSpan(new ForegroundColorSpan(AssetsUtil.getColor(R.color.v2_text_import_color)), text.length() - desBean.desName.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setSpan(new StyleSpan(Typeface.BOLD), text.length() - desBean.desName.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.append(desBean.desContent).append("\n");
            }
            tipContent = text;
        }
        // Emits the confirm dialog's outcome; requestAndRecord proceeds to the system prompt only
        // when it is true.
        return CommonDialog.showConfirmDialog(AssetsUtil.getString(R.string.base_tip_title), tipContent,AssetsUtil.getString(R.string.base_allow_access),AssetsUtil.getString(R.string.base_not_now)).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Static for the whole process: after the first GPS confirm dialog, requestGpsPermission emits
     * false while GPS is off instead of asking again.
     */
    public static boolean hasRequestGps = false;

    /**
     * The same-list check comes before dismissDialog, so an identical notice already shown stays
     * up instead of flickering. preRequestList is recorded only when a dialog is actually built.
     */
    public void showDialog(List<String> permission,FragmentActivity activity){
        //判断相同的权限不进行反复show
        if (isSameRequest(permission)) return;
        dismissDialog();
        List<PermissionDesBean> list = getShowDesList(permission);
        if(list.size()==0)
            return;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        preRequestList=new ArrayList<>(permission);
        //部分页面头部留白
        permissionDialog = new ListDialog.Builder(activity.getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_permission_notice,1)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyleTop).setScreenWidthAspect(1f).setGravity(Gravity.TOP).setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {
                        String name = activity.getClass().getSimpleName();
                        // These three activities, matched by simple class name, get a 25dp top
                        // margin; renaming one of them silently drops its margin.
                        if("SigninActivity".equals(name)||"V2MainActivity".equals(name)||"MiniAppActivity".equals(name)){
                            LinearLayout contentView = (LinearLayout) bindViewHolder.getView(R.id.ll_content);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                            layoutParams.topMargin = ConvertUtils.dp2px(25f);
                            contentView.setLayoutParams(layoutParams);
                        }
                    }
                })
                .setAdapter(new BaseAdapter<PermissionDesBean>(R.layout.dialog_permission_item, list) {
                    @Override
                    protected void onBind(BindViewHolder holder, int position, PermissionDesBean item) {
                        holder.setText(R.id.title, item.desName);
                        holder.setText(R.id.content, item.desContent);
                    }
                }).create().show();
    }

    /**
     * The comparison depends on order: [CAMERA, RECORD_AUDIO] does not match [RECORD_AUDIO,
     * CAMERA]. An empty preRequestList never matches.
     */
    private boolean isSameRequest(List<String> permission) {
        ArrayList<String> copyOnWriteArrayList = new ArrayList<>(permission);
        if(preRequestList.size()>0 && preRequestList.equals(copyOnWriteArrayList)){
            return true;
        }
        return false;
    }


    /**
     * preRequestList is cleared at once on the calling thread, while the dismissal itself may be
     * posted to the main thread.
     */
    public void dismissDialog(){
        preRequestList.clear();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (permissionDialog!=null&&permissionDialog.isVisible()) {
                permissionDialog.dismiss();
            }
        }else{
            Observable.just("show").subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                if (permissionDialog!=null&&permissionDialog.isVisible()) {
                    permissionDialog.dismiss();
                }
            });
        }
    }

    //处理权限说明-start
    private List<PermissionDesBean> permissionDesList;

    /**
     * 取出尚未授予的权限对应的说明
     *
     * @param vPermission
     * @return
     */
    private List<PermissionDesBean> getShowDesList(List<String> vPermission) {
        // For each requested permission, in order, the first description that lists it is added
        // unless the permission is granted or that description is already present; contains uses
        // the desName-only equals. Example: CAMERA and RECORD_AUDIO listed in one description give
        // a single entry. If the matching description is already present, later descriptions are
        // still searched.
        List<PermissionDesBean> permissionShowList = new ArrayList<>();
        if (permissionDesList != null && permissionDesList.size() > 0) {
            List<String> copyOnWriteArrayList = vPermission;
            for (String permission : copyOnWriteArrayList) {
                for (PermissionDesBean desBean : permissionDesList) {
                    List<String> desPermission = desBean.permissions;
                    //判断单个权限是否已经授予不再申请
                    int granted = ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), permission);
                    if (desPermission.contains(permission) && !permissionShowList.contains(desBean)&&granted!=PackageManager.PERMISSION_GRANTED) {
                        permissionShowList.add(desBean);
                        break;
                    }
                }
            }
        }
        return permissionShowList;
    }

    /**
     * 权限申请描述 数据结构
     */
    public static class PermissionDesBean implements Serializable {
        /**
         * permissions : ["",""]
         * desName :
         * desContent :
         */
        public List<String> permissions;
        /**
         * Shown as the item title, and the only field used for equality.
         */
        public String desName;
        public String desContent;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PermissionDesBean that = (PermissionDesBean) o;
            // getShowDesList's duplicate check relies on this name-only comparison.
            return Objects.equals(desName, that.desName);
        }

    }

    /**
     * 判断权限列表中的权限是否是第一次申请
     *
     * @param context
     * @param requestedPermissions
     * @return
     */
    private boolean hasFirstRequest(Context context, String[] requestedPermissions) {
        // True as soon as any listed permission is a first request; an empty array gives false.
        for (String rp : requestedPermissions) {
            if (isFirstRequest(context, rp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前权限是否是第一次申请
     *
     * @param context
     * @param permission
     * @return
     */
    private boolean isFirstRequest(@NonNull Context context, String permission) {
        //权限已经申请-去掉
        if(ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), permission)== PackageManager.PERMISSION_GRANTED){
            // A granted permission never counts as a first request.
            return false;
        }
        // First means no stored flag; only markPermissionRequested sets the flag, after a denial.
        return !SPUtils.getInstance(SP_NAME).getBoolean(KEY_PREFIX + permission, false);
    }

    /**
     * 标记权限为-已申请
     *
     * @param context
     * @param permission
     */
    private void markPermissionRequested(@NonNull Context context, String permission) {
        SPUtils.getInstance(SP_NAME).put(KEY_PREFIX + permission, true);
    }

    /**
     * True if the system reports a rationale for any of the permissions.
     */
    private boolean shouldShowRequestPermissionRationale(@NonNull Activity activity, String[] requestedPermissions) {
        for (String rp : requestedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, rp)) {
                return true;
            }
        }
        return false;
    }
    //处理权限说明-end

    //region bluetooth
    public Observable<Integer> requestBluetooth(FragmentActivity activity){
        // Emits 1 when Bluetooth is already on, 2 when it was turned on through the system prompt,
        // and 3 when there is no adapter or it is still off after the prompt. The work runs on the
        // subscribing thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    emitter.onNext(3);
                } else if (!bluetoothAdapter.isEnabled()) {
                    Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    ActivityResultHelper.init(activity).startActivityForResult(bluetoothIntent, new ActivityResultHelper.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            emitter.onNext(BluetoothAdapter.getDefaultAdapter().isEnabled()?2:3);
                        }
                    });
                }else{
                    emitter.onNext(1);
                }
            }
        });
    }
    //endregion

    //region gps permission
    public boolean hasGpsPermission() {
        // Requires both location permissions and the GPS provider to be enabled.
        return isGpsEnable() && hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public Observable<Boolean> requestGpsPermission() {
        // The current activity is looked up on the main thread when the item is emitted; it must
        // be a FragmentActivity or the cast throws.
        return Observable.just("requestGps").observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> apply(String s) throws Exception {
                FragmentActivity fragmentActivity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                return requestGpsPermission(fragmentActivity);
            }
        });
    }

    public Observable<Boolean> requestGpsPermission(FragmentActivity fragmentActivity) {
        // The first flatMap emits Integer codes (1 ready, 2 give up) or the Boolean from the GPS
        // confirm dialog; the second maps 1 to true, 2 to false, true to the settings screen and
        // false to false. Example: location granted, GPS off, first attempt, user confirms, so
        // settings open and the result is whether GPS is on afterwards.
        String[] requestGpsPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        return PermissionsUtils.getInstance().requestPermission(fragmentActivity, requestGpsPermission)
                .flatMap((Function<Boolean, ObservableSource<?>>) aBoolean -> {
                    if (aBoolean) {
                        if (isGpsEnable()) {
                            return Observable.just(1);
                        } else {
                            if (hasRequestGps) {
                                return Observable.just(2);
                            } else {
                                hasRequestGps = true;
                            }
                            return CommonDialog.showConfirmDialog(AssetsUtil.getString(R.string.base_open_gps),
                                    AssetsUtil.getString(R.string.base_tip_open_gps));
                        }
                    } else {
                        return Observable.just(2);
                    }
                }).flatMap((Function<Object, ObservableSource<Boolean>>) o -> {
                    if (o instanceof Integer) {
                        return Observable.just(((int) o) == 1);
                    } else if ((boolean) o) {
                        return openGpsSetting(fragmentActivity);
                    } else {
                        return Observable.just(false);
                    }
                });
    }

    public Observable<Boolean> openGpsSetting(FragmentActivity fragmentActivity) {
        // resultCode is ignored; the GPS provider state is checked again when the user returns
        // from settings.
        return Observable.create(emitter -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ActivityResultHelper.init(fragmentActivity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    emitter.onNext(isGpsEnable());
                }
            });
        });
    }
    //endregion

    //region common
    public boolean hasPermissions(String... perms) {
        // Below API 23 permissions are granted at install time, so this is true; an empty argument
        // list also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean isGpsEnable() {
        // Only the GPS provider is checked; network-based location alone counts as disabled.
        LocationManager locationManager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    //endregion
}
