/*
 * Uploads one camera frame to a recognition service in the background and hands the result to a
 * callback. doInBackground calls recognize, which drops frames older than three seconds. recognize
 * can also run the shared static face detector to skip frames without a face. It then writes the
 * bitmap as a JPEG to a rotating file and posts it as multipart data with the picture uuid and a
 * type code. Until initFaceDetector succeeds, no face filtering happens.
 */
package com.gardevik.dormelor.rtmp.recognize;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.rtmp.helper.NetTask;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result;
import com.gardevik.dormelor.rtmp.helper.param.PictureInfo;
import com.gardevik.dormelor.rtmp.leancloud.pojo.MachineInfo;
import com.gardevik.dormelor.rtmp.leancloud.utils.LeanCloudNetUtil;
import com.gardevik.dormelor.rtmp.utils.FileUtil;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.tasks.BaseAsyncTask;
import com.seeta.sdk.FaceDetector;
import com.seeta.sdk.FaceDetectorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 1)异步检测发送过来的图片 【检测人脸】
 * 2)异步识别发送过来的图片 【识别人脸】
 */

public class RecognizeTask extends BaseAsyncTask {

    private static ServiceApi service;

    private PictureInfo pictureInfo;

    private Bitmap bitmap;

    private ServiceCommon.InternalCallback1 callback;

    /**
     * Set only when detector creation succeeds, so a failed attempt is retried on the next
     * initFaceDetector call.
     */
    private static boolean hasInit;

    private static FaceDetector faceDetector;

    /**
     * Static, so one counter names the output files for all tasks.
     */
    private static int orderNumber = 0;

    private final boolean isEnableFaceRecognize; //是否使用人脸识别

    private final boolean isEnableTroubleRecognize; //是否使用排查问题识别

    public RecognizeTask(ServiceCommon.InternalCallback1 callback,
                         PictureInfo pictureInfo,
                         Bitmap bitmap,
                         boolean isEnableGlassFace,
                         boolean isEnableFaceRecognize, boolean isEnableTroubleRecognize) {
        this.callback = callback;
        this.pictureInfo = pictureInfo;
        this.bitmap = bitmap;
        this.isEnableFaceRecognize = isEnableFaceRecognize;
        this.isEnableTroubleRecognize = isEnableTroubleRecognize;
    }

    //执行识别
    public Result recognize() throws IOException {
        Result result = null;
        Log.e("waj:tag1", awaitTimeBySecond() + "");
        // Age is whole seconds, truncated. For example, 2999 ms gives 2 and the frame proceeds,
        // while 3000 ms gives 3 and the method returns null.
        if (awaitTimeBySecond() >= 3) {
            return null;
        }
        if (!isEnableTroubleRecognize) {
            // In troubleshooting mode every fresh frame is uploaded. Otherwise a frame is dropped
            // only when a detector exists and finds no face.
            if (faceDetector != null && !FaceDetectorHelper.detect(faceDetector, bitmap)) {
                return null;
            }
        }
        Log.e("waj:tag2", awaitTimeBySecond() + "");
        service = NetTask.getServiceApi();
        File vf = new File(FileUtil.getFilesDir() + File.separator + "SmartGlass");
        if (!vf.exists()) {
            vf.mkdir();
        }

        // 图片文件名在 0~9 之间循环复用
        orderNumber = (orderNumber + 1) % 10;
        // Starting from 0, the files are 1.jpg through 9.jpg and then 0.jpg, so the eleventh frame
        // overwrites the first.
        String picFilepath = vf + File.separator + orderNumber + ".jpg";
        File f = new File(picFilepath);
        FileOutputStream out = new FileOutputStream(f);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The bitmap is recycled right after compressing, so neither the caller nor a second
            // recognize call may use it again.
            bitmap.recycle();
            out.flush();
        } finally {
            // Closing in finally releases the file even if compress throws.
            out.close();
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", f.getName(), requestFile);
        int ctype = getCType();
        // This call runs synchronously on the background thread. body() is null for a non-2xx
        // response, and then no callback fires.
        result = service.recognizeByImg(pictureInfo.getUuid(), ctype, body).execute().body();
        Log.e("waj:tag3", awaitTimeBySecond() + "");

        if (result != null) {
            Log.e("waj", result.toString());
        }
        return result;
    }

    private int getCType() {
        int ctype = 0;
        if (isEnableTroubleRecognize) {
            ctype = 1;//faceType 1：排查问题
        }
        //faceType 0：获取访客姓名
        return ctype;
    }

    //初始化人脸检测器
    public static void initFaceDetector() {
        if (!hasInit) {
            faceDetector = FaceDetectorHelper.initFaceDetector(DormeLorApplication.getContext());
            if (faceDetector != null) {
                hasInit = true;
            } else {
                // On failure, machine info is posted as an error record and hasInit stays false.
                LeanCloudNetUtil.postJsonRequest("https://leancloud.cn:443/1.1/classes/CreateDetectorError",
                        JSON.toJSONString(new MachineInfo()));
            }
        }
    }

    //获取收到图片起的等待时间（秒）
    private long awaitTimeBySecond() {
        return (System.currentTimeMillis() - pictureInfo.getTimeStamp()) / 1000;
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        Result result = null;
        try {
            result = recognize(); //执行识别
            if (result != null) {
                callback.onResponse(result);
            }
        } catch (IOException e) {
            Log.e("waj", "", e);
            callback.onFailure(e);
        }
        return true;
    }
}
