/*
 * Login selection screen: it offers password login, QR login and a tutorial. In onCreate it may
 * also run an update check passed in the launching intent, show a forced-logout notice and ask for
 * runtime permissions. The update callback can start an automatic login, which on success opens
 * WebActivity and closes this screen, or it can start a package download. For permissions, a
 * custom dialog lists them and its button calls requestAllNecessaryPermissions; EasyPermissions
 * calls that method again once request 124 is fully granted, and only then is the asset folder
 * copied to disk. A receiver registered in onCreate and unregistered in onDestroy lets other
 * components close this screen.
 */
package com.gardevik.dormelor.sections.login;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.TutorialActivity;
import com.gardevik.dormelor.general.activity.BaseOriginalActivity;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.PermissionAdapter;
import com.gardevik.dormelor.general.view.PermissionItem;
import com.gardevik.dormelor.general.view.PermissionView;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.sections.web.WebActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DownloadUtils;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.SimpleTwoFingerDoubleTapDetector;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.bimface.BimfaceGLSurfaceView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides being the click listener for its own buttons, it receives the EasyPermissions grant,
 * deny and rationale callbacks for its permission requests.
 */
public class SigninFirstActivity extends BaseOriginalActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private ImageView login_UserName;
    private ImageView login_Qr;
    private TextView mAppVersion;
    private ProgressDialog mProgressDialog;
    private ImageView moreaboutImg;
    /**
     * Action that the FinishReceiver listens for; any sender broadcasting it, and holding the
     * required permission, closes this screen.
     */
    public static final String SIGNIN_RECEIVER = "android.intent.action.SiginiFirstFinished";
    /**
     * Passed as the intent action when opening SigninActivity from the QR button, so the same
     * activity can tell a QR login apart from a password login.
     */
    public static final String ACTION_LOGIN_BY_QR = "client.action.login_by_qr";
    private FinishReceiver receiver;

    /**
     * Stays -1 until the first showPermissionDialog call, which replaces it with the default style
     * and sets mFilterColor at the same time.
     */
    private int mStyleId = -1;
    /**
     * The dialog gets a custom window animation only when this is not -1.
     */
    private int mAnimStyleId = -1;
    private int mFilterColor;
    private CharSequence mAppName;
    private Dialog mDialog;
    /**
     * Display names resolved through the application context when the activity instance is built,
     * before onCreate runs.
     */
    private String[] mNormalPermissionNames = {
            DormeLorApplication.getContext().getResources().getString(R.string.mf7b2a9a7abb2be3935674fc7c65c6f1f),
            DormeLorApplication.getContext().getResources().getString(R.string.m9165ccc432b56f2b8f7c5d0e6a1d7ae1),
            DormeLorApplication.getContext().getResources().getString(R.string.m8d8767357aeb07ab30d46df25d21da00)};
    /**
     * Parallel to the name and icon arrays: index i of all three describes one permission, so the
     * three must keep the same length and order.
     */
    private String[] mNormalPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
    private int[] mNormalPermissionIconRes = {R.drawable.permission_ic_storage, R.drawable.permission_ic_location, R
            .drawable.permission_ic_camera};
    /**
     * Filled in onCreate before showPermissionDialog can run, because the dialog's grid adapter is
     * built from it.
     */
    private List<PermissionItem> mCheckPermissions;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A two-finger double tap is consumed here; every other touch falls through to the default
        // handling.
        if (multiTouchListener.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Toggles the version label between VISIBLE and INVISIBLE, so the label keeps its layout space
     * while it is hidden.
     */
    SimpleTwoFingerDoubleTapDetector multiTouchListener = new SimpleTwoFingerDoubleTapDetector() {

        @Override
        public void onTwoFingerDoubleTap() {
            if (mAppVersion.getVisibility() == View.VISIBLE)
                mAppVersion.setVisibility(View.INVISIBLE);
            else
                mAppVersion.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select_activity);
        login_UserName = (ImageView) findViewById(R.id.image_user_login);
        login_Qr = (ImageView) findViewById(R.id.image_user_qr);
        moreaboutImg = (ImageView) findViewById(R.id.top_right_button);
        // Builds the top-right icon in code as a 35dp white material icon rather than loading it
        // from a drawable resource.
        IconicsDrawable icon = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_error_outline).color(Color.WHITE).sizeDp(35);
        moreaboutImg.setImageDrawable(icon);

        mAppVersion = (TextView) findViewById(R.id.about_text_version);
        PackageManager manager = this.getPackageManager();
        try {
            // Reads this package's own versionName; for versionName "2.1" the label shows "V 2.1".
            // If the lookup fails the label keeps its layout text.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = "V " + info.versionName;
            mAppVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Registers the click listeners and the finish receiver before any dialog or update flow
        // can start.
        initEvents();
        Intent intent = getIntent();
        // The update check runs only when the launching intent carries an ApkUpdateKindEnum under
        // "apkUpdateKind"; otherwise it is skipped.
        ApkManager.ApkUpdateKindEnum apkUpdateKindEnum = (ApkManager.ApkUpdateKindEnum) intent.getSerializableExtra("apkUpdateKind");
        if (apkUpdateKindEnum != null) {
            final String appName = this.getString(R.string.app_name);
            CommonUtils.checkApkUpdate(this, apkUpdateKindEnum, new CommonUtils.updateVersionCallback() {
                @Override
                public void onCommit(int statusCode) {
                    // Status 0 tries an automatic login, but only if an account is configured and
                    // the network is connected. Status 2 starts a download of the package from the
                    // service address. Any other status does nothing.
                    if (statusCode == 0) {
                        if (DormeLorApplication.isAccountConfigured() && CommonUtils.isNetworkConnected(SigninFirstActivity.this)) {
                            autoLogin();
                        }
                    } else if (statusCode == 2) {

                        try {
                            // A failure to start the download is only logged, and the user stays
                            // on this screen.
                            DownloadUtils.download(SigninFirstActivity.this, CloudTAddress.getApkDownloadAddress(),
                                    appName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        String ForceLogoutMessage = intent.getStringExtra("ForceLogout");
        // When the intent carries a "ForceLogout" message, that text is shown in a dialog that
        // neither back nor outside touches can close; only its button dismisses it.
        if (ForceLogoutMessage != null) {
            BaseDialog dialog = BaseDialog.getDialog(this,
                    DormeLorApplication.getContext().getResources().getString(R.string.m12f085decc3670c99b411a28893404e4),
                    ForceLogoutMessage, DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }


        // The app label is loaded before the permission check because both the dialog title and
        // the message format it in.
        mAppName = getApplicationInfo().loadLabel(getPackageManager());
        mCheckPermissions = getNormalPermissions();

        // The permission dialog appears only when some permission in
        // PermissionActivity.LOCATION_AND_CONTACTS is missing.
        if (!hasAllNecessaryPermissions()) {
            showPermissionDialog();
        }

    }


    private String getPermissionTitle() {
        return String.format(getString(R.string.permission_dialog_title), mAppName);
    }

    /**
     * 生成默认的申权列表
     */
    private List<PermissionItem> getNormalPermissions() {
        // Pairs the three parallel arrays index by index, taking the length of the names array;
        // for example, index 1 gives ACCESS_FINE_LOCATION with the second name and the location
        // icon.
        List<PermissionItem> permissions = new ArrayList<PermissionItem>();
        for (int i = 0; i < mNormalPermissionNames.length; i++) {
            permissions.add(new PermissionItem(mNormalPermissions[i],
                    mNormalPermissionNames[i], mNormalPermissionIconRes[i]));
        }
        return permissions;
    }

    // 请申权弹框
    private void showPermissionDialog() {

        String title = getPermissionTitle();
        String msg = String.format(getString(R.string.permission_dialog_msg), mAppName);
        PermissionView contentView = new PermissionView(this);
        // Three columns match the three permissions built by getNormalPermissions, so they fit in
        // one row.
        contentView.setGridViewColum(3);
        contentView.setTitle(title);
        contentView.setMsg(msg);
        contentView.setGridViewAdapter(new PermissionAdapter(mCheckPermissions));
        if (mStyleId == -1) {
            mStyleId = R.style.PermissionDefaultNormalStyle;
            mFilterColor = getResources().getColor(R.color.permissionColorGreen);
        }
        contentView.setStyleId(mStyleId);
        contentView.setFilterColor(mFilterColor);
        contentView.setBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the system permission prompt is requested.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                requestAllNecessaryPermissions();
            }
        });
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        if (mAnimStyleId != -1) {
            mDialog.getWindow().setWindowAnimations(mAnimStyleId);
        }
        // Outside touches are ignored, but back still cancels the dialog, and the cancel listener
        // then dismisses it without requesting anything.
        mDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the PermissionView's own styled background show
        // without the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * EasyPermissions calls this method again when every permission asked for under request code
     * 124 has been granted, so the asset copy also runs after a successful prompt, not only when
     * the permissions were already held.
     */
    @AfterPermissionGranted(124)
    public void requestAllNecessaryPermissions() {

        // Check that all necessary permissions are granted
        if (hasAllNecessaryPermissions()) {
            // The copy runs only once the permissions are held, which makes the disk directory
            // available to write to.
            CopyAsset(FileUtils.getDiskFileDir(SigninFirstActivity.this));
            return ;
        }

        // Some permissions are not granted, so request them
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_permissions),
                124, PermissionActivity.LOCATION_AND_CONTACTS);
    }

    private boolean hasAllNecessaryPermissions() {
        // The check uses PermissionActivity.LOCATION_AND_CONTACTS, not the mNormalPermissions
        // array shown in the dialog.
        return EasyPermissions.hasPermissions(this, PermissionActivity.LOCATION_AND_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions 处理权限结果回调.
        // 不在此方法中做事情，而是依赖于 @AfterPermissionGranted

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 不在此方法中做事情，而是依赖于 @AfterPermissionGranted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog opens only when a denied permission can no longer be asked for
        // in-app. A plain denial does nothing, and the permission dialog appears again only on a
        // later onCreate.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(DormeLorApplication.getContext().getResources().getString(R.string
                    .mc898f6f58d7430edb69b69501912b792))
                    .setTitle(DormeLorApplication.getContext().getResources().getString(R.string.ma82a4d065c670cac240aaa4086f8868c))
                    .build()
                    .show();
        }
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    private void autoLogin() {
        // A blocking progress dialog covers the network call and is closed in both callbacks.
        showLoginDialog();
        CloudTService.autoLogin(new CloudTService.ServiceCallbackException() {
            @Override
            public void onResponse() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                // On success the screen is replaced by WebActivity and this activity finishes, so
                // back does not return here.
                entryActivity(WebActivity.class);
            }

            @Override
            public void onFailure(BaseResultModel errorModel) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                // On failure the screen stays open and errorMsg from the result model is shown in
                // a toast centred on screen.
                ToastView toastView = new ToastView(SigninFirstActivity.this, errorModel.errorMsg);
                toastView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toastView.show();
            }
        });
    }

    private void entryActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // Finishing removes this screen from the back stack after the target activity starts.
        finish();
    }

    private void showLoginDialog() {
        // One ProgressDialog is created lazily and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(DormeLorApplication.getContext().getResources().getString(R.string.m26cb80e927e650e2ebaab0bf32d9ad39));
        mProgressDialog.show();
    }

    private void initEvents() {
        login_UserName.setOnClickListener(this);
        login_Qr.setOnClickListener(this);
        moreaboutImg.setOnClickListener(this);
        receiver = new FinishReceiver();//注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SIGNIN_RECEIVER);
        // The broadcast permission argument means only senders holding that permission can deliver
        // SIGNIN_RECEIVER to this receiver.
        registerReceiver(receiver, intentFilter, "com.gardevik.dormelor.permission.RECEIVER_PROTECT", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told about resume and pause so that it can track sessions on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_user_login:
                Intent passIntent = null;
                passIntent = new Intent(this, SigninActivity.class);
                startActivity(passIntent);
                // Only the password login path uses a custom slide-in transition; the QR and
                // tutorial paths use the default one.
                overridePendingTransition(R.anim.push_in_from_bottom, R.anim.push_up_in);
                break;
            case R.id.image_user_qr:
                Intent intentqr = new Intent(ACTION_LOGIN_BY_QR);
                // The explicit class makes the custom action go to SigninActivity instead of being
                // resolved by intent filters.
                intentqr.setClass(this, SigninActivity.class);
                startActivity(intentqr);
                break;
            case R.id.top_right_button:
                Intent intent_tutorial = new Intent();
                intent_tutorial.setClass(this, TutorialActivity.class);
                startActivity(intent_tutorial);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed so the screen can finish with its own exit animation instead of
                // the default one.
                this.finish();// 退出
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if(mDialog != null) {
            if(mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        // Pairs with the registerReceiver call in initEvents.
        unregisterReceiver(receiver);
    }

    /**
     * Copies the asset folder www/dormelor under the given directory; for "/data/x" the target
     * is "/data/x/apps/dormelor/". Failures are only logged.
     */
    public void CopyAsset(String filePath) {
        try {
            String zipPathSrc = "www/dormelor";
            // For filePath "/sdcard/x" this gives "/sdcard/x/apps/dormelor/".
            String zipPathDst = filePath + "/apps/dormelor/";
            BimfaceGLSurfaceView.CopyAssets(this, zipPathSrc, zipPathDst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; receiving the broadcast at all closes this
            // screen.
            finish();
        }
    }
}
