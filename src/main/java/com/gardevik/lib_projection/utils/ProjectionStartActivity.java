/*
 * Runs as a transparent, animation-free activity that gathers the permissions needed to start
 * sharing. First comes the overlay permission, on API 23 and above, through a dialog and the
 * system settings screen. Then comes the SDK's pre-sharing permission request, whose answer comes
 * back through onActivityResult and is handed to ProjectionManager.startProjection. Every path
 * ends in finish, so nothing stays on screen.
 */
package com.gardevik.lib_projection.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.gardevik.base.AppManager;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.lib_projection.R;
import com.gardevik.utils.AssetsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.idea.ideasharesdk.sdk.Callback;

public class ProjectionStartActivity extends V1BaseActivity {

    /**
     * Tells the return from the overlay settings screen apart from the SDK permission result,
     * which arrives with any other request code.
     */
    private static final int DRAW_OVERLAYS_REQUEST_CODE = 201;

    public static void start() {
        Activity startActivity = AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(startActivity, ProjectionStartActivity.class);
        // No launch animation, together with the zero transitions below, so the activity appears
        // without a visible switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity.startActivity(intent);
        startActivity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentBar();
        // If the overlay permission is missing, the flow continues from the dialog buttons or from
        // onActivityResult instead of here.
        if (!checkOverlayPermission()) {
            return;
        }
        checkProjectPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DRAW_OVERLAYS_REQUEST_CODE) {
            // The settings screen gives no useful result code, so the permission is checked again.
            // If it is still denied the activity finishes; otherwise the SDK permission step
            // follows.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(this))) {
                finish();
            } else {
                checkProjectPermission();
            }
            return;
        } else if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Whether the start succeeds, fails or throws, the activity finishes.
        try {
            ProjectionManager.getInstance().startProjection(requestCode, resultCode, data, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    finish();
                }
            });

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Suppresses the transition on pause as well as on finish, so entering and leaving this
        // activity is never animated.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private boolean checkOverlayPermission() {
        // Below API 23 the overlay permission needs no runtime grant, so this returns true.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(this))) {
            CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                @Override
                public void confirmClick(Dialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, DRAW_OVERLAYS_REQUEST_CODE);
                }

                @Override
                public void cancelClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            }, getString(R.string.base_tip_title),
                    getString(R.string.projection_draw_overlay_tip),
                    getString(R.string.base_label_commit),
                    AssetsUtil.getString(R.string.base_label_cancel));
            // Returning false stops onCreate from going on to the SDK permission step while the
            // dialog is open.
            return false;
        }
        return true;
    }

    private void checkProjectPermission() {
        // A throw from the SDK permission request ends the activity instead of leaving it open and
        // empty.
        try {
            ProjectionManager.getInstance().checkPermission(this);
        } catch (Exception e) {
            finish();
        }
    }
}
