/*
 * Runs one frame through face or trouble recognition on a remote service. doInBackground calls
 * recognizePerson and passes a non-null result to callback.onResponse, or an IOException to
 * callback.onFailure. recognizePerson drops stale frames, optionally checks locally for a face,
 * saves the bitmap as a JPEG and uploads it with the picture's uuid, blocking for the reply. The
 * face detector, the service proxy and the file counter are static and shared by all tasks, and
 * initFaceDetector must run first for the local face check to happen at all.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.rtmp.helper.leancloud.MachineInfo;
import com.gardevik.dormelor.rtmp.helper.leancloud.Net;
import com.gardevik.dormelor.rtmp.helper.param.PictureInfo;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.tasks.BaseAsyncTask;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.seeta.sdk.FaceDetector;
import com.seeta.sdk.FaceDetectorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RecognizeTask extends BaseAsyncTask {

    private static boolean hasInit;

    private static FaceDetector faceDetector;

    private static ServiceApi service;

    private ServiceCommon.InternalCallback1 callback;

    private PictureInfo pictureInfo;

    private Bitmap bitmap;

    private boolean isUseGlassSdkRecognizeFace;

    private final boolean isEnableFaceRecognize;

    private final boolean isEnableTroubleRecognize;

    public RecognizeTask(final ServiceCommon.InternalCallback1 callback,
                         final PictureInfo pictureInfo,
                         final Bitmap bitmap,
                         final boolean isUseGlassSdkRecognizeFace,
                         final boolean isEnableFaceRecognize,
                         final boolean isEnableTroubleRecognize) {
        this.callback = callback;
        this.pictureInfo = pictureInfo;
        this.bitmap = bitmap;
        this.isUseGlassSdkRecognizeFace = isUseGlassSdkRecognizeFace;
        this.isEnableFaceRecognize = isEnableFaceRecognize;
        this.isEnableTroubleRecognize = isEnableTroubleRecognize;
    }

    public com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result recognizePerson() throws IOException {
        Log.e("recog:tag1", second() + "");
        // 图片已过期则不再识别
        if (second() >= 3) {
            return null;
        }
        // With trouble recognition on, frames are uploaded without a local face check; otherwise a
        // face is required only if the detector loaded and the glass flag is set.
        if (!isEnableTroubleRecognize) {
            if (faceDetector != null && isUseGlassSdkRecognizeFace) {
                if (!FaceDetectorHelper.detect(faceDetector, bitmap)) {
                    return null;
                }
            }
        }
        Log.e("recog:tag2", second() + "");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CloudTAddress.getServiceURL())
                .addConverterFactory(new ToStringConverterFactory())
                .client(ServiceCommon.defaultOkHttpClient())
                .build();

        // The proxy is created once, so the base URL read on the first call is kept for all later
        // tasks.
        if (null == service) {
            service = retrofit.create(ServiceApi.class);
        }

        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "SmartGlass");
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        // Cycles 1 to 9 then 0, so at most ten files exist and each is overwritten ten saves
        // later.
        orderNumber = (orderNumber + 1) % 10;
        File file = new File(filePath + File.separator + orderNumber + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The bitmap is recycled once it is written, so recognizePerson can run only once per
            // task.
            bitmap.recycle();
            out.flush();
        } finally {
            out.close();
        }

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);

        int cType = getCType();

        Call<?> call = service.recognizeByImg(pictureInfo.getUuid(), cType, body);
        // execute blocks this thread; body is null for an unsuccessful HTTP response, which yields
        // null and no callback.
        com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result result = (com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result) call.execute().body();
        Log.e("recog:tag3", second() + "");
        if (result != null) {
            Log.e("recog", result.toString());
        }
        return result;
    }

    private int getCType() {
        int cType;
        if (isEnableTroubleRecognize) {
            cType = 1;
        } else {
            cType = 0;
        }
        return cType;
    }

    private static int orderNumber = 0;

    public static void initFaceDetector() {
        if (!hasInit) {
            // The flag is set before the attempt, so a failed initialisation is reported once and
            // never retried.
            hasInit = true;
            faceDetector = FaceDetectorHelper.initFaceDetector(DormeLorApplication.getContext());
            if (faceDetector == null) {
                Net.postJsonRequest("https://leancloud.cn:443/1.1/classes/CreateDetectorError", JSON.toJSONString(new MachineInfo()));
            }
        }
    }

    private long second() {
        long second = (System.currentTimeMillis() - pictureInfo.getTimeStamp()) / 1000;
        return second;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {

            com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result result = recognizePerson();
            if (result != null) {
                callback.onResponse(result);
            }

        } catch (IOException e) {
            Log.e("recog", "", e);
            callback.onFailure(e);
        }
        // Returns true whether or not recognition succeeded; exceptions other than IOException are
        // not caught here.
        return true;
    }

}
