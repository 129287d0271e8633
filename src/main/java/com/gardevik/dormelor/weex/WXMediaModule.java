/*
 * Exposes media actions to Weex scripts: picking photos or videos from the album, playing a local
 * mp4, cropping or editing a picture, and overlaying a downloaded image on a local one. The picker
 * and edit methods store the script's callback in globalCallback and start another activity for a
 * result. onActivityResult later matches the request and result codes and invokes that stored
 * callback with code 0, plus the chosen file URLs for the picker. Only one callback is kept, so a
 * second request made before the first returns replaces the earlier callback. blendPicture runs
 * off the UI thread, fetches the second image over HTTP and writes the merged result back over the
 * first file.
 */
package com.gardevik.dormelor.weex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.dormelor.general.activity.ImageClipActivity1;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.ImageUtil;
import com.gardevik.dormelor.utils.photo.PhotoUtils;
import com.gardevik.utils.FileUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXMediaModule extends WXModule {

    /**
     * Callback of the latest picker or edit request; onActivityResult reads it, so it must be set
     * before the activity is started.
     */
    private JSCallback globalCallback;

    /**
     * 获取租户Id和开发账户AppId
     */
    private String[] getTenantIdAndAppId() {
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        AppTable appTable = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
        // Falls back to "-1" when the tenant has no selected app item; index 0 of the returned
        // pair is the tenant id, index 1 the app id.
        String appId = appTable != null ? appTable.getAppId() : "-1";
        String[] tenantStr = {tenantId, appId};
        return tenantStr;
    }

    @JSMethod(uiThread = true)
    public void selectFromSystemAlbum(JSONObject optionsObj, JSCallback jsCallback){
        // Stored before launching the picker because the selection only arrives later in
        // onActivityResult, which invokes this callback.
        this.globalCallback = jsCallback;


        String savePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/"
                + CloudTAddress.getSiteDomain().toLowerCase() + "/";
        PhotoPicker.PhotoPickerBuilder photoPickerBuilder = PhotoPicker.builder();
        // Album selection of up to 9 items, videos included, in a 4-column grid; the duration
        // argument is 10 * 1000 = 10000 and the crop rate 0.0.
        photoPickerBuilder
                .setGetFromAlbum(true)
                .setSavePath(savePath)
                .setAllowVideo(true)
                .setPhotoCount(9)
                .setGridColumnCount(4)
                .setBrowseMode("SELECT")
                .setDuration(10 * 1000)
                .setCroprate(0.0);

        ((Activity)mWXSDKInstance.getContext()).startActivityForResult(photoPickerBuilder.getIntent(mWXSDKInstance.getContext(),"com.gardevik.fromCameraAcivity"), PhotoPicker.REQUEST_CODE);
    }

    @JSMethod(uiThread = true)
    public void playVideo(String url) {

        if (!TextUtils.isEmpty(url)) {
            url = url.replace("file://","");
        }

        // Only paths ending in ".mp4" are opened; any other url, null included, is ignored and
        // nothing is reported back.
        if (url != null && url.endsWith(".mp4")) {
            startNewActivity(url, "video/mp4");
        }
    }

    @JSMethod(uiThread = true)
    public void editPicture(JSONObject optionsObj, JSCallback jsCallback) {

        // editType "crop" opens the clip screen; any other value, or none, opens the full
        // processing screen.
        String editType = optionsObj.getString("editType");
        String fileUrlString = optionsObj.getString("fileUrl");

        if (!TextUtils.isEmpty(fileUrlString)) {
            fileUrlString = fileUrlString.replace("file://", "");
        }

        // The clip screen takes a list of photo URLs, so the single path is wrapped in a
        // one-element list.
        ArrayList<String> stringArrayList = new ArrayList<String>(1);
        stringArrayList.add(fileUrlString);
        // Set before branching so both the immediate .mp4 reply and onActivityResult use this
        // request's callback.
        this.globalCallback = jsCallback;

        /**
         * 如果是crop，直接裁剪图片
         * 否则打开图片处理页面
         */
        if (editType != null && editType.equals("crop")) {
            // For an .mp4 path no clip screen is started; the callback gets code 0 at once, the
            // same payload as a finished crop.
            if (fileUrlString.endsWith(".mp4")) {
                JSCallback callback = globalCallback;
                Map<String, Object> res = new HashMap<>(1);
                res.put("code", 0);
                callback.invoke(res);
                return;
            }
            // 直接调整ImageClipActivity
            Intent intent = new Intent(mWXSDKInstance.getContext(), ImageClipActivity1.class);
            intent.putStringArrayListExtra("photoUrls", stringArrayList);
            intent.putExtra("cropRate", 1);
            intent.putExtra("freeStyleCropEnabled", 1);
            ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, CameraActivity.REQUEST_CLIP_CODE);
        } else {
            Intent intent = new Intent(mWXSDKInstance.getContext(), PictureProcessingActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the processing screen in the
            // task instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("imageFileUri", fileUrlString);
            intent.putExtra("position", 0);
            ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, PictureProcessingActivity.REQUEST_CODE);

        }
    }

    /**
     * Runs off the UI thread because it makes a blocking HTTP call and decodes, scales and writes
     * bitmaps.
     */
    @JSMethod(uiThread = false)
    public void blendPicture(JSONObject optionsObj) {

        FileOutputStream outStream = null;
        String secondImageUrl = optionsObj.getString("subImageUrl");
        String firstImageUrlString = optionsObj.getString("imageUrl");
        firstImageUrlString = firstImageUrlString.replace("file://", "");
        try {
            // Only an image whose canonical path lies inside the app's disk directory is changed;
            // otherwise the method returns without writing or reporting anything.
            File baseDir = new File(String.valueOf(FileUtils.getDiskFileDir(DormeLorApplication.getContext())));
            if (!isInsideDir(baseDir, new File(firstImageUrlString))) {
                return;
            }
        Bitmap secondBitmap = null;
            OkHttpClient httpClient = new OkHttpClient();
            Request okRequest = new Request.Builder().url(secondImageUrl).build();
            // execute() is synchronous; the finally closes the response right after decoding,
            // whether or not decoding succeeded.
            Response okResponse = httpClient.newCall(okRequest).execute();
            try {
                InputStream inputStream = okResponse.body().byteStream();
                secondBitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                okResponse.close();
            }
        Bitmap firstBitmap = PhotoUtils.getBitmapFromFile(firstImageUrlString);

        // rect holds four fractions of the first image's size: x offset, y offset, overlay width
        // and overlay height.
        JSONArray paramRect = optionsObj.getJSONArray("rect");

        float xRate = paramRect.getFloatValue(0);
        float yRate = paramRect.getFloatValue(1);
        float wRate = paramRect.getFloatValue(2);
        float hRate = paramRect.getFloatValue(3);

        int firstItemWidth = firstBitmap.getWidth();
        int firstItemHeight = firstBitmap.getHeight();

        int secondItemWidth = secondBitmap.getWidth();
        int secondItemHeight = secondBitmap.getHeight();

            float dstHeight = 0;
            float dstWidth = 0;
        // A positive wRate fixes the overlay width and keeps the second image's aspect ratio;
        // otherwise hRate fixes the height. Example: first image 1000 wide, wRate 0.2 gives
        // dstWidth 200, and a 400x100 second image gets dstHeight 100 * 200 / 400 = 50.
        if (wRate > 0) {
            dstWidth = firstItemWidth * wRate;
            dstHeight = secondItemHeight * dstWidth / secondItemWidth;
        } else {
            dstHeight = firstItemHeight * hRate;
            dstWidth = secondItemWidth * dstHeight / secondItemHeight;
        }
            // Because the aspect ratio is kept, both factors come out equal; in the example above
            // fx = 200 / 400 = 0.5 and fy = 50 / 100 = 0.5.
            float fx = dstWidth / secondItemWidth;
            float fy = dstHeight / secondItemHeight;


            Matrix matrix = new Matrix();
            matrix.postScale(fx, fy);//长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(secondBitmap, 0, 0, secondItemWidth, secondItemHeight, matrix, true);


        // Offsets are rounded to the nearest pixel by adding 0.5 before truncating, e.g. xRate
        // 0.25 of 1002 px is 250.5, giving 251.
        Bitmap outputBitmap = ImageUtil.createWaterMaskBitmap(firstBitmap, resizeBmp, (int)(xRate * firstItemWidth + 0.5), (int)(yRate * firstItemHeight + 0.5));


            // The first image is overwritten in place as JPEG at quality 100, then a thumbnail is
            // saved beside it with "-thumb.png" appended to the same path.
            outStream = new FileOutputStream(firstImageUrlString);
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            FileUtils.savePng(firstImageUrlString + "-thumb.png", outputBitmap, 150);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compares canonical paths so ".." segments and symlinks are resolved first; the trailing
     * separator stops a sibling such as "/data/files2" from matching the base "/data/files".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    private void startNewActivity(String file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file2 = new File(file);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(mWXSDKInstance.getContext(), "com.gardevik.dormelor.fileProvider", file2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file2);
        }
        intent.setDataAndType(data, type);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK picker result is reported; a cancelled pick invokes no callback.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> choosedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            try {
                // 请求成功
                JSONObject object = new JSONObject();
                object.put("code", 0);
                if (choosedPhotos.size() <= 0) {
                    object.put("data", new JSONArray());
                } else {
                    JSONArray jsonArray = new JSONArray();
                    for (String filePath:
                            choosedPhotos) {
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("fileUrl", ("file://" + filePath));
                        jsonArray.add(tempObj);
                    }
                    object.put("data", jsonArray);
                }
                // Any exception while building or sending the result is swallowed, and the script
                // then gets no callback.
                this.globalCallback.invoke(object);
            } catch (Exception e) {
            }
        } else if (requestCode == CameraActivity.REQUEST_CLIP_CODE && resultCode == ImageClipActivity1.RESULT_CLIPPED) {
            // A crop is reported only when the clip screen returns RESULT_CLIPPED, with the same
            // code 0 payload as the processing screen below.
            JSCallback callback = this.globalCallback;
            Map<String, Object> res = new HashMap<>(1);
            res.put("code", 0);
            callback.invoke(res);
        } else if (requestCode == PictureProcessingActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            JSCallback callback = this.globalCallback;
            Map<String, Object> res = new HashMap<>(1);
            res.put("code", 0);
            callback.invoke(res);
        }
    }

}
