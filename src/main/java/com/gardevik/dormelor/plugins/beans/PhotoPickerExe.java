/*
 * Lets a mini app take photos or videos with CameraActivity or pick them from the album through
 * PhotoPicker, once the runtime permissions are granted. execute builds the permission list, and
 * only on a grant does PhotoPickerExecute read the options, store the callback on the owning
 * Application plugin and launch an activity for result. sourceType 1 opens the album, 0 the
 * camera, and any other value first shows a three-item chooser dialog. In continuous camera mode
 * this object registers with EventBus, and onPhotoEvent forwards each batch as a kept-alive plugin
 * result until an event without isContinue unregisters it.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.dormelor.camera.PhotoEvent;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.PermissionsAdapterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPickerExe extends PluginExe {

    @Override
    public void execute( final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // Camera permissions and RECORD_AUDIO are requested on every call; location permissions
        // are added only when askForLocate is true.
        List<String> permissions = new ArrayList<>(Arrays.asList(PermissionsAdapterUtils.getCameraPermissions()));
        permissions.add(Manifest.permission.RECORD_AUDIO);
        JSONObject data = args.optJSONObject(0);
        if (data.optBoolean("askForLocate")) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            // ACCESS_MEDIA_LOCATION exists only from Android 10 (API 29), so it is added only on
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
            }
        }
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);

        PermissionsAdapterUtils.getInstance().requestPermission((FragmentActivity) cordova.getActivity(),
                permissionArray).subscribe(aBoolean -> {
            if (aBoolean) {
                try {
                    PhotoPickerExecute(action, args, callbackContext);
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
            } else {
                callbackContext.error(AssetsUtil.getString(R.string.no_permission));
            }
        }, throwable -> callbackContext.error(throwable.getMessage()));
    }

    private void PhotoPickerExecute(final String action, final JSONArray args, final CallbackContext callbackContext) throws Exception {
        JSONObject data = args.getJSONObject(0);
        // maxCount is the only required option; getInt throws when it is absent or not numeric,
        // and the catch in execute turns that into an error callback.
        final int maxCount = data.getInt("maxCount");

        // Defaults used when JS omits a key: encodingType 0, target size -1 by -1, quality 70,
        // sourceType 0 (camera), maxDuration 8000, cropRate 0.0, freeStyleCropEnabled 0, and all
        // flags false.
        final int encodingType = data.optInt("encodingType", 0);
        final int targetWidth = data.optInt("targetWidth", -1);
        final int targetHeight = data.optInt("targetHeight", -1);
        final int quality = data.optInt("quality", 70);

        final int sourceType = data.optInt("sourceType", 0);
        final String watermark = data.optString("watermark", "");
        final String waterColor = data.optString("waterColor", "");
        final boolean allowVideo = data.optBoolean("allowVideo", false);
        final boolean isContinue = data.optBoolean("isContinue", false);
        final boolean allowSkip = data.optBoolean("allowSkip", false);
        final boolean hideAlbumBtn = data.optBoolean("hideAlbumBtn", false);

        final int maxDuration = data.optInt("maxDuration", 8000);
        final Double cropRate = data.optDouble("cropRate", 0.0);
        final int freeStyleCropEnabled = data.optInt("freeStyleCropEnabled", 0);
        // photoCategory may be null; both camera launches turn that into an empty list.
        final JSONArray photoCategory = data.optJSONArray("photoCategory");

        ((Application) this.cordovaPlugin).callContext = callbackContext;
        // The callback has just been stored on the Application plugin, where onPhotoEvent reads it
        // back; captures go to a per-app folder under the disk file dir, e.g. host Demo gives
        // .../apps/demo/, created before any activity starts.
        final String filePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase() + "/";
        FileUtils.createDirFile(filePath);

        // sourceType 1 opens the album picker in selection mode with a 4-column grid, limited to
        // maxCount items.
        if (sourceType == 1) {
            PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
            builder.setGetFromAlbum(true).setSavePath(filePath).setPhotoCount(maxCount)
                    .setGridColumnCount(4).setBrowseMode("SELECT")
                    .setAllowVideo(allowVideo).setCroprate(cropRate).setFaceClipping(freeStyleCropEnabled);
            cordova.startActivityForResult(this.cordovaPlugin, builder.getIntent(cordova.getActivity()),
                    PhotoPicker.REQUEST_CODE);

        } else if (sourceType == 0) {

            // Registers only in continuous mode; onPhotoEvent unregisters again when an event
            // arrives with isContinue false.
            if (isContinue) EventBus.getDefault().register(PhotoPickerExe.this);

            Intent intent = new Intent(this.cordova.getActivity(), CameraActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a CameraActivity already in the task
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("encodingType", encodingType);
            intent.putExtra("targetWidth", targetWidth);
            intent.putExtra("targetHeight", targetHeight);
            intent.putExtra("quality", quality);
            intent.putExtra("maxBurstCount", maxCount);
            intent.putExtra("maxDuration", maxDuration);
            intent.putExtra("allowVideo", allowVideo);
            intent.putExtra("isContinue", isContinue);
            intent.putExtra("allowSkip", allowSkip);
            intent.putExtra("hideAlbumBtn", hideAlbumBtn);
            intent.putExtra("filePath", filePath);
            intent.putExtra("watermark", watermark);
            intent.putExtra("waterColor", waterColor);
            intent.putExtra("cropRate", cropRate.doubleValue());
            intent.putExtra("freeStyleCropEnabled", freeStyleCropEnabled);
            // The JSON array is copied into an ArrayList of strings because intent extras cannot
            // carry a JSONArray.
            ArrayList<String> photoCategoryList = new ArrayList<>();
            if (photoCategory != null) {
                for (int i = 0; i < photoCategory.length(); i++) {
                    photoCategoryList.add(photoCategory.getString(i));
                }
            }
            intent.putStringArrayListExtra("photoCategory", photoCategoryList);
            this.cordova.startActivityForResult(this.cordovaPlugin, intent, CameraActivity.REQUEST_CODE);
        } else {
            Runnable runnable;
            // Dialogs must be shown on the UI thread, so the chooser is posted there.
            cordova.getActivity().runOnUiThread(runnable = new Runnable() {
                @Override
                public void run() {
                    CommonDialog.showCommonListDialog(Arrays.asList(AssetsUtil.getString(R.string.camera_take_picture),
                            AssetsUtil.getString(R.string.res_album), AssetsUtil.getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8)), "", new CommonDialog.CommonListDialogListener() {
                        @Override
                        public void onItemClick(int index, String item) {
                            // Item 0 repeats the camera launch of sourceType 0 with the same
                            // extras, item 1 repeats the album launch of sourceType 1, and the
                            // third item ends the call with an error carrying that item's own
                            // label string.
                            if (index == 0) {
                                if (isContinue) EventBus.getDefault().register(PhotoPickerExe.this);
                                Intent intent = new Intent(PhotoPickerExe.this.cordova.getActivity(), CameraActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("encodingType", encodingType);
                                intent.putExtra("targetWidth", targetWidth);
                                intent.putExtra("targetHeight", targetHeight);
                                intent.putExtra("quality", quality);
                                intent.putExtra("maxBurstCount", maxCount);
                                intent.putExtra("maxDuration", maxDuration);
                                intent.putExtra("allowVideo", allowVideo);
                                intent.putExtra("isContinue", isContinue);
                                intent.putExtra("allowSkip", allowSkip);
                                intent.putExtra("hideAlbumBtn", hideAlbumBtn);
                                intent.putExtra("filePath", filePath);
                                intent.putExtra("watermark", watermark);
                                intent.putExtra("waterColor", waterColor);
                                intent.putExtra("cropRate", cropRate.doubleValue());
                                intent.putExtra("freeStyleCropEnabled", freeStyleCropEnabled);
                                // This runs later inside the dialog listener, outside the try in
                                // execute, so failures here must be reported directly.
                                try {
                                    ArrayList<String> photoCategoryList = new ArrayList<>();
                                    if (photoCategory != null) {
                                        for (int i = 0; i < photoCategory.length(); i++) {
                                            photoCategoryList.add(photoCategory.getString(i));
                                        }
                                    }
                                    intent.putStringArrayListExtra("photoCategory", photoCategoryList);
                                    PhotoPickerExe.this.cordova.startActivityForResult(PhotoPickerExe.this.cordovaPlugin, intent, CameraActivity.REQUEST_CODE);
                                } catch (Exception e) {
                                    callbackContext.error(e.toString());
                                }
                            } else if (index == 1) {
                                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                                builder.setGetFromAlbum(true).setSavePath(filePath).setPhotoCount(maxCount)
                                        .setGridColumnCount(4).setBrowseMode("SELECT")
                                        .setAllowVideo(allowVideo).setCroprate(cropRate).setFaceClipping(freeStyleCropEnabled);
                                PhotoPickerExe.this.cordova.startActivityForResult(PhotoPickerExe.this.cordovaPlugin, builder.getIntent(PhotoPickerExe.this.cordova.getActivity()),
                                        PhotoPicker.REQUEST_CODE);
                            } else {
                                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8));
                            }
                        }
                    }

                    );
                }
            });
        }
    }

    /**
     * 连续拍照事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoEvent(PhotoEvent event) {
        // An event with isContinue false ends continuous mode by unregistering and sends nothing
        // to JS.
        if (!event.isContinue) {
            EventBus.getDefault().unregister(PhotoPickerExe.this);
        } else {
            final JSONObject data = new JSONObject();
            JSONArray photoUrls = new JSONArray();
            JSONArray sources = new JSONArray();
            // Each URL gets a source entry at the same index: names containing picture_ or video_
            // are tagged CAMERA, all others PHOTOLIBRARY, e.g. [.../picture_1.jpg, .../img.png]
            // gives [CAMERA, PHOTOLIBRARY].
            for (String photoUrl:event.photoUrls) {
                photoUrls.put(photoUrl);
                if (photoUrl.contains("picture_") || photoUrl.contains("video_")) {
                    sources.put("CAMERA");
                } else {
                    sources.put("PHOTOLIBRARY");
                }
            }
            try {
                data.put("categoryName", event.categoryName);
                data.put("imageUrl", photoUrls);
                data.put("sources", sources);
                PluginResult r = new PluginResult(PluginResult.Status.OK, data);
                // setKeepCallback(true) leaves the JS callback open, so further batches can be
                // delivered through the same callback.
                r.setKeepCallback(true);
                ((Application) PhotoPickerExe.this.cordovaPlugin).callContext.sendPluginResult(r);
            } catch (Exception e) {
                //nothing to do
            }
        }
    }

}
