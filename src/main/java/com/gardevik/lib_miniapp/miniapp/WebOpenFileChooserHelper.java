/*
 * Answers a WebView's file-pick request by launching a picker activity and handing the chosen
 * content URIs back to the page's callback. Both entry points, onShowFileChooser with an array
 * callback and the openFileChooser overloads with a single-URI callback, first request camera
 * permissions through PermissionsAdapterUtils. When those are refused or the request fails, they
 * answer null. The pending callback waits in mUploadMessageV5 or mUploadMessage until
 * ActivityHelper delivers the result, and is cleared once answered. For image or video types the
 * picker also offers a camera capture, whose output URI is kept in mCapturedImageURI as a fallback
 * result.
 */
package com.gardevik.lib_miniapp.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class WebOpenFileChooserHelper {

    private static final int FILE_CHOOSER_RESULT_CODE = 1101;
    private static final int FILE_CHOOSER_V5_RESULT_CODE = 1102;
    private ValueCallback<Uri> mUploadMessage = null;
    public ValueCallback<Uri[]> mUploadMessageV5 = null;
    private Uri mCapturedImageURI = null;
    /**
     * Held weakly so a pending picker does not keep its activity alive; each use reads it afresh
     * and may get null.
     */
    private WeakReference<FragmentActivity>mActivityWeakReference;
    private String fileStr;
    public WebOpenFileChooserHelper(FragmentActivity fragmentActivity,String fileLabel){
        mActivityWeakReference = new WeakReference<>(fragmentActivity);
        fileStr = fileLabel;
    }
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        FragmentActivity fragmentActivity = mActivityWeakReference.get();
        PermissionsAdapterUtils.getInstance().requestPermission(fragmentActivity,PermissionsAdapterUtils.getCameraPermissions())
                .subscribe(aBoolean -> {
                    if(aBoolean){
                        showFileChooser(webView,filePathCallback,fileChooserParams);
                    }else{
                        ToastUtils.showShort("no permission");
                        filePathCallback.onReceiveValue(null);
                    }
                }, throwable -> {
                    ToastUtils.showShort(throwable.getMessage());
                    filePathCallback.onReceiveValue(null);
                });
            // Returns true at once, before the permission result, telling the WebView that
            // filePathCallback will be answered later.
            return true;
    }

    private void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A callback left from an earlier chooser is answered with null first, so it is not left
        // waiting when this one replaces it.
        onV5ReceiveValue(null);
        mUploadMessageV5 = filePathCallback;
        FragmentActivity fragmentActivity = mActivityWeakReference.get();
        // Only the first accept type sets the primary MIME type, and without one images are
        // assumed. Accept types {".pdf"} give application/pdf, so no camera option is added.
        String mimeType = "image/*";
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
            mimeType = toMimeType(fileChooserParams.getAcceptTypes()[0]);
        }

        Intent cameraIntent = null;
        File externalDataDir = fragmentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!externalDataDir.exists()) {
            externalDataDir.mkdirs();
        }

        // Camera capture is offered only for image or video types, writing to a timestamped file
        // under the app's external Pictures directory.
        if (mimeType.startsWith("image") || mimeType.startsWith("video")) {

            File cameraFile;
            if (mimeType.startsWith("image")) {
                cameraFile = new File(externalDataDir + File.separator + "_" + System.currentTimeMillis() + ".jpg");
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                cameraFile = new File(externalDataDir + File.separator + "VIDEO_" + System.currentTimeMillis() + ".mp4");
            }
            // The authority must match a FileProvider declared in the manifest; the content URI
            // lets the camera app write into this private file.
            mCapturedImageURI = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getPackageName() + ".fileProvider", cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType(mimeType);
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 1) {
            String[] mimeTypes = new String[fileChooserParams.getAcceptTypes().length];
            for (int i = 0; i < mimeTypes.length; i++) {
                mimeTypes[i] = toMimeType(fileChooserParams.getAcceptTypes()[i]);
            }
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        if (cameraIntent != null) {
            // Wrapping the picker in a chooser titled with fileStr lets the camera intent appear
            // as an extra option beside it.
            intent = Intent.createChooser(intent, fileStr);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        }
        startV5ActivityForResult(fragmentActivity,intent);
    }

    /**
     * An accept type given as a file extension, such as ".pdf", becomes its MIME type, or any
     * type when the extension is unknown.
     */
    private static String toMimeType(String acceptType) {
        if (!acceptType.startsWith(".")) {
            return acceptType;
        }
        String mapped = MimeTypeMap.getSingleton().getMimeTypeFromExtension(acceptType.substring(1).toLowerCase(Locale.ROOT));
        return mapped != null ? mapped : "*/*";
    }

    /**
     * The accept type and capture hint are ignored, so this path always picks images and offers no
     * camera.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        FragmentActivity fragmentActivity = mActivityWeakReference.get();
        PermissionsAdapterUtils.getInstance().requestPermission(fragmentActivity,PermissionsAdapterUtils.getCameraPermissions())
                .subscribe(aBoolean -> {
                    if(aBoolean){
                        mUploadMessage = uploadMsg;
                        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        chooserIntent.setType("image/*");
                        // The weak reference may have been cleared, in which case no picker
                        // starts.
                        if(null!=fragmentActivity) {
                            startActivityForResult(fragmentActivity, chooserIntent);
                        }
                    }else{
                        ToastUtils.showShort("no permission");
                        uploadMsg.onReceiveValue(null);
                    }
                }, throwable -> {
                    ToastUtils.showShort(throwable.getMessage());
                    uploadMsg.onReceiveValue(null);
                });

    }
    private void startV5ActivityForResult(FragmentActivity activity, Intent intent) {
        ActivityHelper.init(activity).startActivityForResult(intent, new ActivityHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Results reach the array callback only on Lollipop and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessageV5 == null) {
                        return;
                    }
                    Uri[] results = null;
                    // Any result other than RESULT_OK leaves results null, which tells the page
                    // the pick was cancelled.
                    if (resultCode == Activity.RESULT_OK) {
                        // Sources are tried in order: a single returned URI, then a
                        // multi-selection clip, then the data of the launching intent, then the
                        // camera output file.
                        if (data != null && data.getData() != null) {
                            results = new Uri[]{data.getData()};
                        } else if (data != null && data.getClipData() != null) {
                            results = new Uri[data.getClipData().getItemCount()];
                            for (int i = 0; i < data.getClipData().getItemCount(); ++i) {
                                results[i] = data.getClipData().getItemAt(i).getUri();
                            }
                        } else if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
                            results = new Uri[]{Uri.parse(intent.getDataString())};
                        } else if (mCapturedImageURI != null) {
                            results = new Uri[]{mCapturedImageURI};
                        }
                    }
                    // Answering and clearing go through onV5ReceiveValue, so a later chooser will
                    // not answer this callback a second time.
                    onV5ReceiveValue(results);
                }
            }
        });
    }
    private void startActivityForResult(FragmentActivity activity, Intent intent) {
        ActivityHelper.init(activity).startActivityForResult(intent, new ActivityHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (null != mUploadMessage) {
                    Uri result = null;
                    // A cancelled pick or a result without data yields null.
                    if (null != data && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                    mUploadMessage.onReceiveValue(result);
                    // Cleared after answering so the callback is used only once.
                    mUploadMessage = null;
                }
            }
        });
    }
    private void onV5ReceiveValue(@Nullable Uri[] results) {
        // Answered at most once, because the field is cleared right after delivery.
        if (mUploadMessageV5 != null) {
            mUploadMessageV5.onReceiveValue(results);
            mUploadMessageV5 = null;
        }
    }
}
