/*
 * Asks for the permissions passed in its intent and finishes once the user has answered. Callers
 * build the intent with getIntent. onCreate finishes at once when there is nothing to ask or all
 * permissions are already granted; otherwise it requests the set with a fixed request code.
 * onRequestPermissionsResult sorts the permissions with PermissionGrantInfo. If any is denied for
 * good, a dialog offers the app's settings page, and the activity finishes when the user comes
 * back or dismisses the dialog. finish is overridden so there is no exit animation.
 */
package com.gardevik.utils.activityHelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.R;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.constant.PackConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     @describe: 透明activity进行权限请求
 * </pre>
 */

public class PermissionHelperActivity extends V1BaseActivity {

    private static final String INTENT_PERMISSION_KEY = "intent_permission_key";
    private static final int PERMISSION_REQUEST_CODE = 222;
    /**
     * Null until onCreate reads the extra.
     */
    String[] mPermissons = null;

    public static Intent getIntent(Context context, String[] permissons) {
        Intent intent = new Intent(context, PermissionHelperActivity.class);
        intent.putExtra(INTENT_PERMISSION_KEY, permissons);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissons = getIntent().getStringArrayExtra(INTENT_PERMISSION_KEY);
        // The null check comes first so that length is never read on a missing extra.
        if (mPermissons == null || mPermissons.length == 0|| PermissionUtils.hasPermissions(mPermissons)) {
            finish();
            return;
        }
        requestPermissions();
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, mPermissons, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the actual grant state through PermissionUtils and ignores grantResults and
        // requestCode.
        PermissionGrantInfo permissionGrantInfo = new PermissionGrantInfo(this, permissions);
        if (permissionGrantInfo.allAllowed) {
            finish();
        } else {
            // A plain denial, where the rationale can still be shown, finishes without any dialog;
            // only permanent denials lead to the settings prompt.
            if (permissionGrantInfo.permanentDeniedPermissios.size() > 0) {
                CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void confirmClick(Dialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + BaseApplication.getInstance().getPackageName()));
                        // The router fragment is attached to this activity, and the activity
                        // finishes on return from settings whatever resultCode comes back.
                        ActivityResultHelper.init(PermissionHelperActivity.this).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void cancelClick(Dialog dialog) {
                        finish();
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                }, AssetsUtil.getString(R.string.res_permission_request), PackConstants.replaceAppName(AssetsUtil.getString(R.string.base_permission_set_tip)));
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

/**
 * Puts each requested permission into exactly one of allowed or denied, and splits each denied
 * permission further into rationale-still-allowed or permanently denied.
 */
static class PermissionGrantInfo{
        List<String> allowedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> notPermanentDeniedPermissions = new ArrayList<>();
        List<String> permanentDeniedPermissios = new ArrayList<>();
        //全部允许，校验一下系统权限
        boolean allAllowed;
        public PermissionGrantInfo(Activity activity,String[] permissions){
            for(String permission : permissions){

                if(PermissionUtils.hasPermissions(permission)){
                    allowedPermissions.add(permission);
                }else{

                    // After a request, a denied permission for which no rationale should be shown
                    // is one the system will not prompt for again.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                        notPermanentDeniedPermissions.add(permission);
                    }else{
                        //被拒绝到不用再提示
                        permanentDeniedPermissios.add(permission);
                    }
                    deniedPermissions.add(permission);
                }

            }
            // Equivalent to deniedPermissions being empty. Example: CAMERA granted and LOCATION
            // denied with rationale gives false with an empty permanent list, so the activity
            // simply finishes.
            allAllowed = notPermanentDeniedPermissions.size()==0&&permanentDeniedPermissios.size()==0;
        }
    }
}
