/*
 * Saves a bitmap as a JPEG file, uploads it as a multipart form part, then sends the key from the
 * upload reply with the screenShotAndRoom object in a second request. Both requests run
 * synchronously inside scratchScreen, which doInBackground calls. The caller learns the outcome
 * only through the callback: a boolean for a finished exchange, or the IOException for a failed
 * one.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.graphics.Bitmap;
import android.util.Log;

import com.gardevik.dormelor.rtmp.helper.param.ScreenShotAndRoom;
import com.gardevik.dormelor.rtmp.helper.result.Result;
import com.gardevik.dormelor.rtmp.helper.result.UploadScreenShotReturn;
import com.gardevik.dormelor.rtmp.utils.FileUtil;
import com.gardevik.dormelor.rtmp.utils.NetUtil;
import com.gardevik.dormelor.service.cloudt.ProductCodeHelper;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.tasks.BaseAsyncTask;
import com.gardevik.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class ScratchScreenTask extends BaseAsyncTask {
    /**
     * Static, so every instance shares it; scratchScreen reassigns it on each run before making
     * any call.
     */
    private static ServiceApi service;
    private ServiceCommon.InternalCallback1 callback;
    private Bitmap bitmap;
    private ScreenShotAndRoom screenShotAndRoom;

    public ScratchScreenTask(ServiceCommon.InternalCallback1 callback, Bitmap bitmap, ScreenShotAndRoom screenShotAndRoom) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.screenShotAndRoom = screenShotAndRoom;
    }

    /**
     * Returns true only when the upload reply has a non-null first item and the linking request's
     * body reports success. An empty or null reply list, or a null body from a non-2xx response,
     * gives false rather than throwing.
     */
    public boolean scratchScreen() throws IOException {
        service = NetTask.getServiceApi();
        File imageDir = new File(FileUtil.getFilesDir() + File.separator + "SmartGlass");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        // Naming the file by the current millisecond keeps successive captures apart unless two
        // fall in the same millisecond.
        String imagePath = imageDir + File.separator + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(imagePath);
        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        // The bitmap is recycled here, so the caller must not draw or reuse it once the task has
        // run.
        bitmap.recycle();
        fileOutputStream.flush();
        fileOutputStream.close();

        MediaType mediaType = MediaType.parse("image/*");
        RequestBody image = RequestBody.create(StringUtils.isBlank(NetUtil.getSafeBasePathPre()) ? mediaType : MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("uploadFile", imageFile.getName(), image);
        Call<List<UploadScreenShotReturn>> call = service.uploadScreenShot(imagePart);
        // execute blocks until the reply arrives, so this method must not be called on the main
        // thread.
        Response<List<UploadScreenShotReturn>> response = call.execute();
        List<UploadScreenShotReturn> returnData = response.body();
        if (returnData != null && returnData.size() > 0) {
            UploadScreenShotReturn screenShotReturn = returnData.get(0);
            if (screenShotReturn != null) {
                Log.e("waj", screenShotReturn.toString());
                String ossKey = screenShotReturn.getKey();
                // Writes the returned key into the caller's screenShotAndRoom object, which then
                // becomes the body of the second request.
                screenShotAndRoom.setOssKey(ossKey);
                Call<Result<Long>> relativeCall = service.relativeScreenShotAndRoom(screenShotAndRoom, ProductCodeHelper.getProductCode());
                Response<Result<Long>> relativeResponse = relativeCall.execute();
                Result<Long> relativeReturn = relativeResponse.body();
                return relativeReturn != null && relativeReturn.isSuccess();
            }
        }
        return false;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            boolean isSuccess = scratchScreen();
            callback.onResponse(isSuccess);
        } catch (IOException e) {
            Log.e("waj", "", e);
            callback.onFailure(e);
        }
        // Always returns true; success or failure is reported only through the callback above.
        return true;
    }
}
