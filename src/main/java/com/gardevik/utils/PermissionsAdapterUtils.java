/*
 * Decides which runtime permissions to ask for by API level, shows why each ungranted one is
 * needed, and runs the request through RxPermissions. One lazily built instance holds the parsed
 * description list, the notice dialog and the last permission list shown. Showing the notice, the
 * duplicate check and dismissal all share that state. A request either shows a top notice list
 * while the system prompt is up and hides it when a result arrives, or first asks in a confirm
 * dialog and requests only if the user accepts. Static helpers pick the permission arrays and
 * check storage access.
 */
package com.gardevik.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionsAdapterUtils {
    /**
     * Used in the API 33 arrays below and matched against the permission lists of the parsed
     * descriptions.
     */
    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";

    private static PermissionsAdapterUtils permissionsAdapterUtils;

    private static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String[] PERMISSIONS_CAMERA_33 = {
            Manifest.permission.CAMERA,
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO,
            READ_MEDIA_AUDIO,
    };

    private static final String[] PERMISSIONS_EXTERNAL = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String[] PERMISSIONS_EXTERNAL_33 = {
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO,
            READ_MEDIA_AUDIO,
    };


    public Dialog permissionDialog;
    /**
     * Permissions behind the notice now tracked as showing; while it is empty isSameRequest never
     * matches.
     */
    private List<String> preRequestList = new ArrayList<>();
    /**
     * Parsed descriptions, each naming a group and the permissions it covers; stays null when the
     * raw text is empty, which makes getShowDesList return nothing.
     */
    private List<PermissionDesBean> permissionDesList;

    /**
     * 获取权限介绍文案
     */
    private PermissionsAdapterUtils() {
        String permissionDes;
        // A simplified Chinese display locale picks the Chinese raw text; any other locale uses
        // the English file.
        if (LocaleUtil.equal(LocaleHelper.getInstance().getAppShowLocale(BaseApplication.getInstance()), Locale.SIMPLIFIED_CHINESE)) {
            permissionDes = ShaderUtil.readRawTextFile(BaseApplication.getInstance(), R.raw.permission_des);
        } else {
            permissionDes = ShaderUtil.readRawTextFile(BaseApplication.getInstance(), R.raw.permission_des_en);
        }
        if (!TextUtils.isEmpty(permissionDes)) {
            permissionDesList = new Gson().fromJson(permissionDes, new TypeToken<List<PermissionDesBean>>() {
            }.getType());
        }
    }

    /**
     * The instance is built on the first call, so the raw file is read and parsed once, with the
     * display locale current at that moment.
     */
    public static PermissionsAdapterUtils getInstance() {
        if (null == permissionsAdapterUtils) {
            permissionsAdapterUtils = new PermissionsAdapterUtils();
        }

        return permissionsAdapterUtils;
    }

    /**
     * API 33 and up starts from the three media reads, older levels from external read and write;
     * from API 29 ACCESS_MEDIA_LOCATION is appended into a new array, leaving the static arrays
     * unchanged. Example: API 30 gives read, write and media location (3 entries); API 33 gives
     * images, video, audio and media location (4).
     */
    public static String[] getExternalPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = PERMISSIONS_EXTERNAL_33;
        } else {
            permissions = PERMISSIONS_EXTERNAL;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] strings = new String[permissions.length + 1];
            System.arraycopy(permissions, 0, strings, 0, permissions.length);
            strings[strings.length - 1] = Manifest.permission.ACCESS_MEDIA_LOCATION;
            permissions = strings;
        }
        return permissions;
    }

    /**
     * From API 33 the three media reads take the place of external storage read next to the
     * camera.
     */
    public static String[] getCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PERMISSIONS_CAMERA_33;
        } else {
            return PERMISSIONS_CAMERA;
        }
    }

    /**
     * 当前存储权限是否已开启
     */
    public static boolean isCheckReadStorage(Context context) {
        // API 33 and up needs all three media reads granted; below that only external storage read
        // is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionChecker.isCheckReadImages(context) && PermissionChecker.isCheckReadVideo(context) && PermissionChecker.isCheckReadAudio(context);
        } else {
            return PermissionChecker.isCheckReadExternalStorage(context);
        }
    }

    /**
     * 执行权限请求
     */
    public Observable<Boolean> requestPermissionWithTip(FragmentActivity activity, String content, String... permissions) {
        // A null or finishing activity fails the stream with an error instead of emitting false.
        if (null == activity || activity.isFinishing()) {
            return Observable.error(new Exception("activity invalid"));
        }
        // With a caller's text, that text is shown in a confirm dialog before the request.
        if (!TextUtils.isEmpty(content)) {
            return rxShowPermissionNoticeDialog(Arrays.asList(permissions), activity, content)
                    .flatMap(b -> (ObservableSource<Boolean>) requestPermissionsIfGranted(activity, permissions, b));
        }

        // Without text, the notice list opens on subscription, on the main thread because of
        // subscribeOn. The map hides it once RxPermissions emits its result, which is true only if
        // every permission was granted.
        return Observable.just("")
                .flatMap(aBoolean -> new RxPermissions(activity).request(permissions))
                .doOnSubscribe(disposable -> showPermissionNoticeDialog(Arrays.asList(permissions), activity))
                .subscribeOn(AndroidSchedulers.mainThread()).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Also clears preRequestList, so the same list can show its notice again
                        // next time.
                        dismissDialog();
                        return aBoolean;
                    }
                });
    }

    /**
     * The flag is the confirm dialog's answer: true runs the real request, false emits false
     * without prompting.
     */
    private static ObservableSource requestPermissionsIfGranted(FragmentActivity activity, String[] permissions, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            return new RxPermissions(activity)
                    .request(permissions);
        } else {
            return Observable.just(false);
        }
    }

    /**
     * 执行权限请求
     */
    public Observable<Boolean> requestPermission(FragmentActivity activity, String... permissions) {
        // Null text takes the notice-list path of requestPermissionWithTip.
        return requestPermissionWithTip(activity, null, permissions);
    }


    /**
     * 权限描述弹窗
     */
    public void showPermissionNoticeDialog(List<String> permissionList, FragmentActivity activity) {

        // Dialogs are built on the main thread; from any other thread the call is posted there, so
        // this method returns before the dialog appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(permissionList, activity);
        } else {
            Observable.just("show").subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(content -> {
                        showDialog(permissionList, activity);
                    });
        }
    }

    /**
     * 权限描述
     */
    public Observable<Boolean> rxShowPermissionNoticeDialog(List<String> permissionList, FragmentActivity activity) {
        return rxShowPermissionNoticeDialog(permissionList, activity, null);
    }

    public Observable<Boolean> rxShowPermissionNoticeDialog(List<String> permissionList, FragmentActivity activity, String content) {
        // Empty text builds the message from descriptions of the ungranted permissions; caller
        // text is used as given.
        if (TextUtils.isEmpty(content)) {
            List<PermissionDesBean> showDesList = getShowDesList(permissionList);
            // With nothing to explain, because all are granted or no description matches, true is
            // emitted without a dialog, even for a finishing activity, since this check comes
            // first.
            if (showDesList.size() == 0) {
                return Observable.just(true);
            }
            if (null == activity || activity.isFinishing()) {
                return Observable.just(false);
            }

            StringBuilder sb = new StringBuilder();
            for (PermissionDesBean permissionDesBean : showDesList) {
                // Each entry becomes "name:\ncontent". For two groups the result is "A:\nx",
                // a line break, then "B:\ny".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(permissionDesBean.desName).append(":").append("\n").append(permissionDesBean.desContent);
            }
            content = sb.toString();
        }

        // The Boolean comes from a confirm dialog with allow and not-now buttons;
        // requestPermissionWithTip treats true as allow.
        return CommonDialog.showConfirmDialog(AssetsUtil.getString(R.string.base_tip_title), content,
                AssetsUtil.getString(R.string.base_allow_access), AssetsUtil.getString(R.string.base_not_now))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public void showDialog(List<String> permissionList, FragmentActivity activity) {
        //1.上一次请求和本次相同忽略本次
        if (isSameRequest(permissionList)) {
            return;
        }

        // Any earlier notice is closed before a different list is shown.
        dismissDialog();
        //2.构建列表数据
        List<PermissionDesBean> showDesList = getShowDesList(permissionList);
        if (showDesList.size() == 0) {
            return;
        }
        if (null == activity || activity.isFinishing()) {
            return;
        }
        //3.构建弹窗
        preRequestList = new ArrayList<>(permissionList);

        BaseAdapter<PermissionDesBean> adapter = new BaseAdapter<PermissionDesBean>(R.layout.dialog_permission_item, showDesList) {
            @Override
            protected void onBind(BindViewHolder holder, int position, PermissionDesBean item) {
                holder.setText(R.id.title, item.desName);
                holder.setText(R.id.content, item.desContent);
            }
        };

        // Full-width list dialog that slides in at the top of the screen.
        permissionDialog = new ListDialog.Builder(activity.getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_permission_notice, 1)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyleTop)
                .setScreenWidthAspect(1f)
                .setGravity(Gravity.TOP)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        String simpleName = activity.getClass().getSimpleName();
                        // These three activities get a 25dp top margin on the content; the match
                        // is by simple class name only.
                        if ("SigninActivity".equals(simpleName) || "V2MainActivity".equals(simpleName) || "MiniAppActivity".equals(simpleName)) {
                            LinearLayout linearLayout = viewHolder.getView(R.id.ll_content);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                            layoutParams.topMargin = ConvertUtils.dp2px(25);
                            linearLayout.setLayoutParams(layoutParams);
                        }
                    }
                })
                .setAdapter(adapter)
                .create();

        permissionDialog.show();
    }

    /**
     * Matches only when a list is tracked and both lists hold the same permissions in the same
     * order, so [A, B] after [B, A] is shown again.
     */
    private boolean isSameRequest(List<String> permissionList) {
        ArrayList<String> arrayList = new ArrayList(permissionList);
        if (preRequestList.size() > 0 && preRequestList.equals(arrayList)) {
            return true;
        }
        return false;
    }

    /**
     * 请求隐藏弹窗信息
     */
    public void dismissDialog() {
        // Cleared at once on the calling thread, while the dismissal itself runs on the main
        // thread.
        preRequestList.clear();

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Only a visible dialog is dismissed; the field still refers to the last dialog
            // afterwards.
            if (null != permissionDialog && permissionDialog.isVisible()) {
                permissionDialog.dismiss();
            }
        } else {
            Observable.just("show").subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(content -> {
                        if (null != permissionDialog && permissionDialog.isVisible()) {
                            permissionDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * For each requested permission in order, adds the first description covering it that is not
     * yet listed, if that permission is not granted; an entry already listed is passed over and
     * the search goes on. Example: [CAMERA, READ_EXTERNAL_STORAGE] with CAMERA granted adds only
     * the group covering storage read. A fully granted request yields an empty list.
     */
    private List<PermissionDesBean> getShowDesList(List<String> permissionList) {
        List<PermissionDesBean> showBeanList = new ArrayList<>();
        if (null != permissionDesList && permissionDesList.size() > 0) {

            for (String permission : permissionList) {

                for (PermissionDesBean permissionDesBean : permissionDesList) {
                    List<String> permissionDes = permissionDesBean.permissions;
                    int checkSelfPermission = ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), permission);
                    // contains relies on PermissionDesBean.equals, which compares names only.
                    if (permissionDes.contains(permission) && !showBeanList.contains(permissionDesBean) && checkSelfPermission != PERMISSION_GRANTED) {
                        showBeanList.add(permissionDesBean);
                        break;
                    }
                }
            }

        }
        return showBeanList;
    }

    /**
     * One entry parsed from the raw JSON: a display name, its text and the permissions it
     * explains.
     */
    public static class PermissionDesBean implements Serializable {
        public String desName;
        public String desContent;
        public List<String> permissions;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (null == o || getClass() != o.getClass()) return false;
            PermissionDesBean that = (PermissionDesBean) o;
            return Objects.equals(desName, that.desName);
        }
    }

}
