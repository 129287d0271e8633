/*
 * Runs activity launches and runtime permission requests for a host activity and sends each
 * outcome to a callback supplied by the caller. Each call gets a random request code that keys an
 * entry in mCallbacks or mPermissionCallbackSparseArray. The matching result override looks that
 * entry up, invokes it and removes it. Grant state is summarised by PermissionGrantInfo, and a
 * request whose permissions are all held is answered at once. When permissions are refused and the
 * caller set toSetPage, a dialog can open the app's system settings page, and grant state is read
 * again on return.
 */
package com.gardevik.lib_miniapp.miniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gardevik.lib_miniapp.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HelperFragment extends Fragment {

    /**
     * Pending activity-result callbacks keyed by request code; an entry lives from
     * startActivityForResult until onActivityResult removes it.
     */
    private SparseArray<ActivityHelper.Callback> mCallbacks = new SparseArray<>();

    /**
     * Pending permission requests keyed by request code. Entries are removed only in
     * onPermmsionCallBack, so a request whose settings dialog is still open keeps its entry.
     */
    private SparseArray<PermissionCallInfo> mPermissionCallbackSparseArray = new SparseArray<>();

    private Random mCodeGenerator = new Random();

    public static HelperFragment newInstance() {
        return new HelperFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it both pending-callback maps, when the host activity is
        // recreated, so results that arrive afterwards still find their callbacks.
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, ActivityHelper.Callback callback) {
        int requestCode = makeRequestCode();
        // Stored before launching so the result, which arrives later in onActivityResult, can be
        // matched by the same code.
        mCallbacks.put(requestCode, callback);
        this.startActivityForResult(intent, requestCode);
    }

    public void requestPermission(final String[] permission, final boolean toSetPage, final String toSetPageTip, final ActivityHelper.PermissionCallback permissionCallback) {

        // Grant state is captured here, before any system prompt; the refusal handling later reads
        // its permanent-denial list to decide on the settings dialog.
        final PermissionCallInfo info = new PermissionCallInfo(getActivity(), permission, permissionCallback, toSetPage, toSetPageTip);
        // When every permission is already held, both callbacks run synchronously with -1 as the
        // code and nothing is stored or requested. Two held permissions report
        // {PERMISSION_GRANTED, PERMISSION_GRANTED} and a null denied list.
        if (info.mPermissionGrantInfo.allAllowed) {
            int arraySize = permission.length;
            int[] grantResult = new int[arraySize];
            for (int i = 0; i < arraySize; i++) {
                grantResult[i] = PackageManager.PERMISSION_GRANTED;
            }
            permissionCallback.onRequestPermissionsResult(-1, permission, grantResult);
            permissionCallback.onPermissionResult(true, info.mPermissionGrantInfo.allowedPermissions, null);
            return;
        }

        int requestCode = makeRequestCode();
        mPermissionCallbackSparseArray.put(requestCode, info);
        requestPermissions(permission, requestCode);
    }

    private int makeRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
            // Draws 0 to 65534, which keeps the code within the 16 bits fragment request codes
            // must fit. A code already in mCallbacks is redrawn up to ten tries, and after that
            // the last draw is returned even if it is taken.
            requestCode = mCodeGenerator.nextInt(0x0000FFFF);
            tryCount++;
        } while (mCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final PermissionCallInfo info = mPermissionCallbackSparseArray.get(requestCode);

        // Success is judged by reading the current grant state again; grantResults is only
        // forwarded to the caller.
        final PermissionGrantInfo result = new PermissionGrantInfo(getActivity(), permissions);
        if (result.allAllowed) {
            // Raw results go out before the summary callback because onPermmsionCallBack removes
            // the stored entry, and in the reverse order the first call would find nothing.
            onRequestPermissionsResultHandle(requestCode, permissions, grantResults);
            onPermmsionCallBack(requestCode, true, result.allowedPermissions, null);
        } else {
            // The dialog needs a stored request, toSetPage, and at least one permission that
            // already had no rationale before the prompt.
            if (null != info && info.toSetPage && info.mPermissionGrantInfo.permanentDeniedPermissios.size() > 0) {
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle(R.string.base_tip_title)
                        .setMessage(info.toSetPageTip)
                        .addAction(R.string.base_label_commit, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                // The settings page gets a fresh request code, while the
                                // permission entry under the original requestCode stays stored
                                // until the user returns.
                                HelperFragment.this.startActivityForResult(intent, new ActivityHelper.Callback() {
                                    @Override
                                    public void onActivityResult(int resultCode, Intent data) {

                                        // The user may have changed permissions in settings, so
                                        // both the grant array and the lists reported here come
                                        // from this fresh check.
                                        final PermissionGrantInfo info = new PermissionGrantInfo(getActivity(), permissions);
                                        onRequestPermissionsResultHandle(requestCode, permissions, info.getGrantResult());
                                        if (info.allAllowed) {
                                            onPermmsionCallBack(requestCode, true, info.allowedPermissions, null);
                                        } else {
                                            onPermmsionCallBack(requestCode, false, info.allowedPermissions, info.deniedPermissions);
                                        }
                                    }
                                });
                            }
                        })
                        .addAction(R.string.base_label_cancel, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                onRequestPermissionsResultHandle(requestCode, permissions, grantResults);
                                onPermmsionCallBack(requestCode, false, result.allowedPermissions, result.deniedPermissions);
                            }
                        })
                        .show();
            } else {
                onRequestPermissionsResultHandle(requestCode, permissions, grantResults);
                onPermmsionCallBack(requestCode, false, result.allowedPermissions, result.deniedPermissions);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityHelper.Callback callback = mCallbacks.get(requestCode);
        // Removed before invoking, so each callback runs at most once; a code with no entry is
        // ignored.
        mCallbacks.remove(requestCode);
        if (null != callback) {
            callback.onActivityResult(resultCode, data);
        }
    }

    private void onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults) {
        final PermissionCallInfo info = mPermissionCallbackSparseArray.get(requestCode);
        if (null != info) {
            info.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void onPermmsionCallBack(int requestCode, boolean allowAll, List<String> allowed, List<String> denied) {
        final PermissionCallInfo info = mPermissionCallbackSparseArray.get(requestCode);
        mPermissionCallbackSparseArray.remove(requestCode);
        if (null != info) {
            info.mPermissionCallback.onPermissionResult(allowAll, allowed, denied);
        }
    }

    static class PermissionGrantInfo {
        int[] grantResult;
        List<String> allowedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> notPermanentDeniedPermissions = new ArrayList<>();
        List<String> permanentDeniedPermissios = new ArrayList<>();
        boolean allAllowed;

        public PermissionGrantInfo(Activity activity, String[] permissions) {
            grantResult = new int[permissions.length];
            int i = 0;
            for (String permission : permissions) {
                if (hasPermissions(activity, permission)) {
                    grantResult[i] = PackageManager.PERMISSION_GRANTED;
                    allowedPermissions.add(permission);
                } else {
                    grantResult[i] = PackageManager.PERMISSION_DENIED;
                    // A denied permission with no rationale to show, which also covers one never
                    // requested, counts as permanently denied. For example, CAMERA granted and
                    // READ_CONTACTS denied with a rationale give grantResult {PERMISSION_GRANTED,
                    // PERMISSION_DENIED}, allowed [CAMERA], denied and notPermanent
                    // [READ_CONTACTS], and allAllowed false.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        notPermanentDeniedPermissions.add(permission);
                    } else {
                        permanentDeniedPermissios.add(permission);
                    }
                    deniedPermissions.add(permission);
                }
                i++;
            }

            // True when nothing was denied, which includes an empty permission array, because
            // every denied permission lands in exactly one of these two lists.
            allAllowed = notPermanentDeniedPermissions.size() == 0 && permanentDeniedPermissios.size() == 0;
        }

        public int[] getGrantResult() {
            return grantResult;
        }

        public boolean hasPermissions(@Nullable Context context, @NonNull String... perms) {
            // Always return true for SDK < M, let the system deal with the permissions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            // Reached only on Android M and above. A detached fragment passes a null activity and
            // ends up here.
            if (context == null) {
                throw new IllegalArgumentException("Can't check permissions for null context");
            }

            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Holds what finishing a request needs after the prompt: the caller's callback, the grant
     * snapshot taken before the request, and the settings-dialog option with its message.
     */
    static class PermissionCallInfo {

        ActivityHelper.PermissionCallback mPermissionCallback;
        PermissionGrantInfo mPermissionGrantInfo;
        boolean toSetPage;
        String toSetPageTip;

        public PermissionCallInfo(Activity activity, String[] permissions, ActivityHelper.PermissionCallback callback, boolean toSetPage, String toSetPageTip) {
            mPermissionGrantInfo = new PermissionGrantInfo(activity, permissions);
            mPermissionCallback = callback;
            this.toSetPage = toSetPage;
            this.toSetPageTip = toSetPageTip;
        }
    }
}
