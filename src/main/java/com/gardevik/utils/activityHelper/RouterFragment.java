/*
 * Routes activity results and runtime permission requests through a retained fragment, so callers
 * get callbacks instead of overriding result methods. Each request gets a random request code.
 * That code keys its callback in one of two SparseArrays, and the matching system callback looks
 * up the entry, removes it and invokes it. Permissions are first checked against current grants,
 * and the system prompt appears only when something is missing. If some stay denied and the caller
 * opted in, a dialog offers the app's settings page; its return comes back through the
 * activity-result path and is re-checked before the permission callback fires.
 */
package com.gardevik.utils.activityHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.gardevik.base.R;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RouterFragment extends Fragment {

    /**
     * Pending activity-result callbacks keyed by request code; an entry is removed as soon as its
     * result arrives.
     */
    private SparseArray<ActivityResultHelper.Callback> mCallbacks = new SparseArray<>();
    /**
     * Pending permission requests keyed by request code; onPermmsionCallBack removes each entry,
     * so its callback fires at most once.
     */
    private SparseArray<PermissionCallInfo> mPermissionCallbackSparseArray = new SparseArray<>();
    private Random mCodeGenerator = new Random();

    public static RouterFragment newInstance() {
        RouterFragment fragment = new RouterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the pending callback maps above
        // survive until their results arrive.
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, ActivityResultHelper.Callback callback) {
        // The callback is registered under a fresh code before launching, so onActivityResult can
        // find it.
        int requestCode = makeRequestCode();
        mCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public void requestPermission(String[] permission, boolean isTurnOnSetPage,
                                  String toSetPageTip,
                                  ActivityResultHelper.PermissionCallback callback) {
        PermissionCallInfo permissionCallInfo = new PermissionCallInfo(permission,
                callback, isTurnOnSetPage, toSetPageTip);
        // Snapshot of grant state taken before the system prompt; onRequestPermissionsResult later
        // uses its permanent-denied list to decide whether to offer the settings page.
        permissionCallInfo.mPermissionGrantInfo = new PermissionGrantInfo(getActivity(), permission);
        // When everything is already granted, no prompt is shown and the callback runs
        // synchronously with a null denied list.
        if (permissionCallInfo.mPermissionGrantInfo.allAllowed) {
            callback.onPermissionResult(true,
                    permissionCallInfo.mPermissionGrantInfo.allowedPermissions, null);
            return;
        }
        int requestCode = makeRequestCode();
        mPermissionCallbackSparseArray.put(requestCode, permissionCallInfo);
        requestPermissions(permission, requestCode);
    }

    /**
     * Draws a code in 0..65534, which fits in the 16 bits fragment request codes allow, and
     * redraws while the code is already pending in mCallbacks; after 10 draws the last one is
     * returned even if taken.
     */
    private int makeRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
            requestCode = mCodeGenerator.nextInt(0xffff);
            tryCount++;
        } while (mCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant state is re-read for the returned permissions rather than read from grantResults.
        PermissionGrantInfo result =
                new PermissionGrantInfo(getActivity(), permissions);
        // Checked first because PermissionGrantInfo built over an empty array yields allAllowed
        // true.
        if (permissions.length == 0) {
            // An interrupted request delivers empty arrays and is reported as a denial.
            onPermmsionCallBack(requestCode, false, result.allowedPermissions,
                    result.deniedPermissions);
        } else if (result.allAllowed) {
            onPermmsionCallBack(requestCode, true, result.allowedPermissions, null);
        } else {
            PermissionCallInfo permissionCallInfo =
                    mPermissionCallbackSparseArray.get(requestCode);
            // The dialog is offered only when the caller opted in and the pre-request snapshot
            // holds at least one permanently denied permission; the permission entry stays pending
            // while the dialog is open.
            if (permissionCallInfo != null && permissionCallInfo.toSetPage &&
                    permissionCallInfo.mPermissionGrantInfo.permanentDeniedPermissios.size() > 0) {
                CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void confirmClick(Dialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Points the settings screen at this app's own package.
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        // The settings page goes through this fragment's own result routing under
                        // a new code, while the original requestCode still identifies the pending
                        // permission entry.
                        startActivityForResult(intent, new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // Grants may have changed in settings, so state is read again
                                // instead of reusing result.
                                PermissionGrantInfo infoAgain =
                                        new PermissionGrantInfo(getActivity(), permissions);
                                if (infoAgain.allAllowed) {
                                    onPermmsionCallBack(requestCode, true, infoAgain.allowedPermissions, null);
                                } else {
                                    onPermmsionCallBack(requestCode, false, infoAgain.allowedPermissions,
                                            infoAgain.deniedPermissions);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancelClick(Dialog dialog) {
                        // Declining the dialog reports the denial computed when the system prompt
                        // returned.
                        onPermmsionCallBack(requestCode, false,
                                result.allowedPermissions,
                                result.deniedPermissions);
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Dismissing the dialog without pressing a button counts the same as
                        // cancel.
                        onPermmsionCallBack(requestCode, false,
                                result.allowedPermissions,
                                result.deniedPermissions);
                    }
                }, getString(R.string.base_tip_title),
                        permissionCallInfo.toSetPageTip);
            } else {
                onPermmsionCallBack(requestCode, false,
                        result.allowedPermissions,
                        result.deniedPermissions);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removed before invoking, so each code fires at most once; codes this fragment never
        // registered find no callback and are ignored.
        ActivityResultHelper.Callback callback = mCallbacks.get(requestCode);
        mCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    private void onPermmsionCallBack(int requestCode, boolean allAllowed,
                                     List<String> allowedPermissions,
                                     List<String> deniedPermissions) {
        // Later reports for the same code, or for codes never registered, find no entry and are
        // dropped.
        PermissionCallInfo permissionCallInfo = mPermissionCallbackSparseArray.get(requestCode);
        mPermissionCallbackSparseArray.remove(requestCode);
        if (permissionCallInfo != null) {
            permissionCallInfo.mPermissionCallback.onPermissionResult(allAllowed,
                    allowedPermissions, deniedPermissions);
        }
    }

    /**
     * Per-request state kept between requestPermission and the final permission callback.
     */
    static class PermissionCallInfo {
        /**
         * Whether a denial may be followed by the settings-page dialog, whose message is
         * toSetPageTip.
         */
        boolean toSetPage;
        String toSetPageTip;
        ActivityResultHelper.PermissionCallback mPermissionCallback;
        /**
         * Assigned by requestPermission after construction, not by the constructor.
         */
        PermissionGrantInfo mPermissionGrantInfo;

        public PermissionCallInfo(String[] permissions,
                                  ActivityResultHelper.PermissionCallback permissionCallback,
                                  boolean isTurnOnSetPage, String toSetPageTip) {
            mPermissionCallback = permissionCallback;
            toSetPage = isTurnOnSetPage;
            this.toSetPageTip = toSetPageTip;
        }
    }

    /**
     * Splits permissions into allowed and denied, and splits denied further by whether the
     * rationale would still be shown.
     */
    static class PermissionGrantInfo {
        List<String> allowedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> notPermanentDeniedPermissions = new ArrayList<>();
        List<String> permanentDeniedPermissios = new ArrayList<>();
        boolean allAllowed;

        public PermissionGrantInfo(Activity activity, String[] permissions) {
            for (String permission : permissions) {
                // A permission counts as allowed when PermissionUtils.hasPermissions reports it.
                if (PermissionUtils.hasPermissions(permission)) {
                    allowedPermissions.add(permission);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            permission)) {
                        //权限被拒绝，但是未勾选不再提示
                        notPermanentDeniedPermissions.add(permission);
                    } else {
                        //权限被拒绝。并勾选了不再询问
                        permanentDeniedPermissios.add(permission);
                    }
                    deniedPermissions.add(permission);
                }
            }

            // The two sublists together equal deniedPermissions, so allAllowed means nothing was
            // denied, and an empty array gives true. Example: CAMERA granted and RECORD_AUDIO
            // denied with rationale shown gives allowed [CAMERA], denied and notPermanent
            // [RECORD_AUDIO], allAllowed false.
            if (notPermanentDeniedPermissions.size() == 0 && permanentDeniedPermissios.size() == 0)
            {
                allAllowed = true;
            } else {
                allAllowed = false;
            }
        }
    }

}
