/*
 * Runs a camera face-capture screen: DetectorProxy streams DetectorData to mDataListener, which
 * posts message codes to mHandler on the main thread. While faces are seen, each frame's face
 * bitmap is scored for sharpness with an OpenCV Laplacian, and the best copy is kept. After 15
 * scored frames, takePicture saves that copy and finishes with RESULT_OK and the file path. A
 * frame without a face resets the count and turns the viewfinder red. Saving detects the face
 * again with android.media.FaceDetector, crops around it into avatar.jpg, then writes a thumbnail
 * whose shorter side is 400 pixels; failures while saving finish with RESULT_CANCELED.
 */
package com.uuzuche.lib_zxing.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.view.RotateCircleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class FaceDetectorActivity extends Activity {

    /**
     * Read from the intent extra isFontCamera in onCreate; true starts detection on the front
     * camera, otherwise the back one.
     */
    private boolean isFontCamera;
    /**
     * When true, the camera switch button is hidden.
     */
    private boolean isHideSwitchBt;

    //人脸检测点
    private FaceRectView mFace_detector_face;
    //预览
    private CameraPreview mFace_detector_preview;
    /**
     * 返回
     */
    private ImageView mFace_detector_exit;
    /**
     * 切换摄像头
     */
    private TextView mFace_detector_change_camera;
    /**
     * 光线强度
     */
    private TextView mFace_detector_distance;

    private Context mContext;

    /**
     * Mutable ARGB_8888 copy of the sharpest face bitmap seen so far; it is handed to takePicture
     * when the count reaches calcCount.
     */
    private Bitmap maxSharpBitmap;

    private RotateCircleView rotateCircleView;

    private FaceLimitView viewfinder_view;

    /**
     * Directory from the filePath intent extra where avatar.jpg and its thumbnail are written; if
     * the extra is absent, new File(null) throws in getOutputFile and takePicture finishes with
     * RESULT_CANCELED.
     */
    private String PATH_SD_DOWNLOAD_FILE;

    private DetectorProxy mDetectorProxy;

    /**
     * Number of face frames scored in the current run, shown as progress; the data listener resets
     * it to 0 when a frame has no face.
     */
    private int shapenessCalcCount = 0;

    /**
     * Highest sharpness score seen; a frame replaces maxSharpBitmap only if it scores strictly
     * higher, so ties keep the earlier frame.
     */
    private int maxSharp = 0;

    private DetectorData mDetectorData;

    /**
     * Frames to score before saving; the 15th message 1 triggers takePicture, and later frames
     * only update the light reading.
     */
    private final int calcCount = 15;

    /**
     * Runs on the main looper so views can be touched; what 0 refreshes the light intensity text,
     * 1 scores the current face frame, and 2 clears the progress and draws the red viewfinder.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mDetectorData != null) {
                        mFace_detector_distance.setText(parseStr(mDetectorData.getLightIntensity()));
                    }
                    break;
                case 1:
                    viewfinder_view.drawViewfinderGree();
                    if (mDetectorData != null) {
                        // Reads mDetectorData when the message is handled, so it scores whichever
                        // data the listener stored last.
                        int sharpness = getMaxShapenessByOpenCV(mDetectorData.getFaceBitmap());
                        if (sharpness > maxSharp) {
                            maxSharp = sharpness;
                            // Kept as a copy because clearBitmap is called on the data's bitmap
                            // right after.
                            maxSharpBitmap = mDetectorData.getFaceBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            mDetectorData.clearBitmap();
                        } else {
                            mDetectorData.clearBitmap();
                        }
                        // The guard stops counting at calcCount, so takePicture runs once, at the
                        // moment the count becomes exactly 15.
                        if (shapenessCalcCount < calcCount) {
                            shapenessCalcCount = shapenessCalcCount + 1;
                            rotateCircleView.setProgress(shapenessCalcCount);
                            if (shapenessCalcCount == calcCount) {
                                takePicture(maxSharpBitmap);
                            }
                        }
                    }
                    break;
                case 2:
                    rotateCircleView.setProgress(0);
                    viewfinder_view.drawViewfinderRed();
                    break;
            }
        }
    };

    /**
     * Laplacian sharpness score: the mean gray value of the pixels of the Laplacian image, in
     * thousandths, summed in a long. Any exception returns 0, so a failing frame never becomes
     * the best one.
     */
    private int getMaxShapenessByOpenCV(Bitmap res) {
        try {
            int CV_8UC1 = CvType.CV_8UC1;
            Mat mSrc = new Mat();
            Mat mGray = new Mat();
            // bitmapToMat gives a four-channel Mat; the gray conversion below reduces it to one
            // channel for the Laplacian.
            Utils.bitmapToMat(res, mSrc);
            //一：原图先转化成灰度图
            Imgproc.cvtColor(mSrc, mGray, Imgproc.COLOR_BGR2GRAY);//Imgproc.(从彩色图像创建之一，灰度图像转换)
            //二：原图转成Mat并转换数据类型
            Bitmap bmpDepth = Bitmap.createBitmap(res);
            Mat mDepth = new Mat();
            Utils.bitmapToMat(bmpDepth, mDepth);
            Mat CvtMat = new Mat();
            mDepth.convertTo(CvtMat, CV_8UC1);  //是Mat中的函数，功能是转换数据类型；
            //三：Imgproc.Laplacian对灰度图进行操作，结果写入CvtMat
            Imgproc.Laplacian(mGray, CvtMat, 0);//处理单通道图片的函数，虽然不要求输入的是单通道的图片，但是如果是多维的会用到自己去转
            //四：Imgproc.Laplacian图片可视化
            Mat mat = new Mat();
            // The Laplacian with depth 0 keeps the 8-bit source depth, so negative responses
            // saturate to 0 and values stay in 0..255.
            CvtMat.convertTo(mat, CV_8UC1);
            // Create an empty image in
            // which we will put our result
            // later
            Bitmap bmp = Bitmap.createBitmap(mat.cols(), mat.rows(),
                    Bitmap.Config.ARGB_8888);
            // matToBitmap of a one-channel Mat writes the gray value into R, G and B, so the low
            // byte read below (blue) is the gray level.
            Utils.matToBitmap(mat, bmp);
            int[] pixels = new int[bmp.getHeight() * bmp.getWidth()];
            // getPixels fills one ARGB int per pixel, row by row.
            bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            long sharp = 0;
            for (int pixel : pixels) {
                sharp += pixel & 0xFF;
            }
            // Example: a 100x100 image whose Laplacian values sum to 250,000 scores
            // 250000*1000/10000 = 25000. The long sum keeps large images from overflowing before
            // the multiplication.
            return (int) (sharp * 1000 / (bmp.getHeight() * bmp.getWidth()));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 2 when the current data has at least one face and -1 otherwise; the data listener
     * branches on these codes.
     */
    private int checkTakePhoto() {
        mDetectorData.getFaceRectList();
        return mDetectorData.getFacesCount() > 0 ? 2 : -1;
    }

    /**
     * 数字取值 string格式
     *
     * @param value
     * @return
     */
    public String parseStr(double value) {
        // Zero returns 0.0 directly; other values are rounded to one decimal, e.g. 12.36 gives
        // 12.4 and 5 gives 5.0.
        if (value == 0) {
            return "0.0";
        } else {
            DecimalFormat df = new DecimalFormat("######0.0");
            double doubleValue = Double.parseDouble(String.valueOf(value));
            return df.format(doubleValue);
        }

    }

    static {
        // Loads the OpenCV native libraries packaged with the app once, when the class loads,
        // before getMaxShapenessByOpenCV creates any Mat.
        OpenCVLoader.initDebug();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detector);
        viewfinder_view = findViewById(R.id.viewfinder_view);
        mContext = this;
        PATH_SD_DOWNLOAD_FILE = getIntent().getStringExtra("filePath");
        isFontCamera = getIntent().getBooleanExtra("isFontCamera", false);
        isHideSwitchBt = getIntent().getBooleanExtra("isHideSwitchBt", false);

        // White status bar with dark icons, and content laid out below it.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void init() {
        mFace_detector_preview = findViewById(R.id.face_detector_preview);
        mFace_detector_face = findViewById(R.id.face_detector_surface);
        // The face-rectangle surface is placed above the camera preview surface and made
        // translucent, so only the drawn rectangles cover the preview.
        mFace_detector_face.setZOrderOnTop(true);
        mFace_detector_face.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        rotateCircleView = findViewById(R.id.rotate_view);
        mFace_detector_change_camera = findViewById(R.id.tv_switch);
        mFace_detector_exit = findViewById(R.id.capture_flashlight);
        mFace_detector_distance = findViewById(R.id.face_detector_distance);

        mFace_detector_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mFace_detector_change_camera.setVisibility(isHideSwitchBt ? View.GONE : View.VISIBLE);
        mFace_detector_change_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single camera there is nothing to switch to.
                if (1 == Camera.getNumberOfCameras()) {
                    return;
                }

                if (mDetectorProxy == null) {
                    return;
                }
                // The camera is closed before the id changes and reopened after, so the proxy
                // opens with the new facing.
                mDetectorProxy.closeCamera();
                if (Camera.CameraInfo.CAMERA_FACING_FRONT == mDetectorProxy.getCameraId()) {
                    mDetectorProxy.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                } else {
                    mDetectorProxy.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
                mDetectorProxy.openCamera();
            }
        });

        // Sets a minimum of 3,000,000 camera pixels; mCameraCheckListener receives the permission
        // and pixel checks and closes the screen when either fails.
        mDetectorProxy = new DetectorProxy.Builder<>(mFace_detector_preview)
                //设置最小摄像头像素
                .setMinCameraPixels(3000000L)
                //设置摄像头权限及像素检查监听
                .setCheckListener(mCameraCheckListener)
                //设置检测数据监听
                .setDataListener(mDataListener)
                //设置打开摄像头
                .setCameraId(isFontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)
                //如果需要检测人脸位置可以设置Face点否则可以不设置
                .setFaceRectView(mFace_detector_face)
                //自动绘制人脸位置
                .setDrawFaceRect(true)
                //构建检测对象
                .build();
    }

    /**
     * On success, returns RESULT_OK with extras SCAN_RESULT = success and photoUrls = absolute
     * path of avatar.jpg; a null path or any exception while saving gives RESULT_CANCELED. Either
     * way the activity finishes.
     */
    private void takePicture(Bitmap bitmap) {
        try {
            String path = saveImage(bitmap);
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", "success");
                intent.putExtra("photoUrls", path);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //设置常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDetectorProxy != null) {
            // Detection restarts on every resume and pairs with release in onPause.
            mDetectorProxy.detector();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDetectorProxy != null)
            mDetectorProxy.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //清除常亮
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    /**
     * 保存图片
     *
     * @param bitmap
     * @return 图片地址
     */
    private String saveImage(Bitmap bitmap) {

        // Both files share one directory; if getOutputFile returns null because the directory
        // cannot be created, exists() throws and takePicture cancels.
        File fileAvatar = getOutputFile(PATH_SD_DOWNLOAD_FILE, "avatar.jpg");
        File fileAvatarScale = getOutputFile(PATH_SD_DOWNLOAD_FILE, "avatar.jpg-thumb.png");

        // Old files are deleted first, so the exists check at the end reflects only this save.
        if (fileAvatar.exists()) {
            fileAvatar.delete();
        }
        if (fileAvatarScale.exists()) {
            fileAvatarScale.delete();
        }

        BitmapFactory.Options op = new BitmapFactory.Options();
        // FaceDetector.findFaces requires an RGB_565 bitmap, so the frame is encoded as JPEG and
        // decoded again in that config.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        //压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Bitmap bp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, op);
        //保存图片
        Bitmap compressImageBp = compressImage(bp, fileAvatar);
        //生成缩略图
        Bitmap cropBitmap = getBigImage(compressImageBp, 400, 400, fileAvatarScale);
        // If compressImage found no face it returned null, and getBigImage throws on it, which
        // takePicture turns into RESULT_CANCELED. The thumbnail is only needed as a file, so its
        // bitmap is recycled.
        if (null != cropBitmap) {
            cropBitmap.recycle();
        }
        // avatar.jpg exists only if compressImage found a face and wrote it; a failed write leaves
        // it missing, and null is returned.
        return fileAvatar.exists() ? fileAvatar.getAbsolutePath() : null;
    }

    /**
     * 人脸识别方式压缩图片
     *
     * @param srcBitmap
     * @param fileAvatar
     * @return
     */
    private Bitmap compressImage(Bitmap srcBitmap, File fileAvatar) {
        Bitmap dstbmp = null;
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        //人脸实体类
        FaceDetector.Face[] face = new FaceDetector.Face[1];
        // At most one face is searched for, so the loop below runs at most once.
        FaceDetector faceDetector = new FaceDetector(srcWidth, srcHeight, 1);
        //查找人脸
        int faceNum = faceDetector.findFaces(srcBitmap, face);
        // No face: the source is recycled and null is returned without writing fileAvatar.
        if (faceNum <= 0) {
            srcBitmap.recycle();
            return dstbmp;
        }
        for (int i = 0; i < faceNum; i++) {
            int left;
            int top;
            int right;
            int bottom;
            PointF midPoint = new PointF();
            //获取人脸模型中心点坐标
            face[i].getMidPoint(midPoint);
            // 两眼间距离
            float eyesDistance = face[i].eyesDistance();
            // left, top, right, bottom
            float left1 = midPoint.x - eyesDistance / 2 - eyesDistance;
            // Crop box around the midpoint with eye distance d: left mid.x-1.5d, right
            // mid.x+1.5d+(int)d/5, top mid.y-5d/3, bottom mid.y+5d/3+(int)d/2, each clamped to the
            // bitmap. Example: mid (500,600) and d 100 give left 350, right 670, top 433 and
            // bottom 816, a 320x383 crop.
            if (left1 < 0)
                left = 0;
            else
                left = (int) (midPoint.x - eyesDistance / 2 - eyesDistance);
            float right1 = midPoint.x + eyesDistance / 2 + eyesDistance + ((int) eyesDistance / 5);
            if (right1 > srcWidth)
                right = srcWidth;
            else
                right = (int) (midPoint.x + eyesDistance / 2 + eyesDistance + ((int) eyesDistance / 5));
            float bottom1 = midPoint.y - 2 * eyesDistance / 3 - eyesDistance;
            if (bottom1 < 0)
                top = 0;
            else
                top = (int) (midPoint.y - 2 * eyesDistance / 3 - eyesDistance);
            float top1 = midPoint.y + 2 * eyesDistance / 3 + eyesDistance + ((int) eyesDistance / 2);
            if (top1 > srcHeight)
                bottom = srcHeight;
            else
                bottom = (int) ((midPoint.y + 2 * eyesDistance / 3 + eyesDistance) + (((int) eyesDistance / 2)));
            dstbmp = Bitmap.createBitmap(srcBitmap, left, top, right - left, bottom - top);
            FileOutputStream out = null;
            //保存文件
            try {
                out = new FileOutputStream(fileAvatar);
                dstbmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                // A failed open is only logged; avatar.jpg then stays missing, so saveImage
                // returns null.
                Log.e("JCameraView", "File not found: " + e.getMessage());
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e("JCameraView", "Error accessing file: " + e.getMessage());
                }
            }
        }
        // The source is released here; callers must not use it afterwards.
        if (null != srcBitmap && !srcBitmap.isRecycled()) srcBitmap.recycle();
        return dstbmp;
    }

    /**
     * 获取文件
     *
     * @param path
     * @return
     */
    private File getOutputFile(String path, String fileName) {
        // Creates the directory when needed and returns null if that fails.
        File mediaStorageDir = new File(path);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The file is only named here; the caller writes it.
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * 等比缩放并保存图片
     *
     * @param newWidth
     * @param newHeight
     */
    private Bitmap getBigImage(Bitmap photo, float newWidth, float newHeight, File file) {
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        float scaleWidth = 1;
        float scaleHeight = 1;
        float scale;
        Bitmap newBitmap = null;
        // Both branches pick the larger ratio, which maps the shorter side to the target. With
        // 400x400, a 320x383 photo scales by 1.25 to 400x478, and a 500x300 photo scales by
        // 400/300 to 666x400; smaller photos are scaled up.
        if (photoWidth < photoHeight) {
            scaleWidth = newWidth / photoWidth;
            scaleHeight = newHeight / photoHeight;
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
            newBitmap = scaleImage(photo, (int) (photoWidth * scale), (int) (photoHeight * scale));
        } else {
            scaleWidth = newWidth / photoHeight;
            scaleHeight = newHeight / photoWidth;
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
            newBitmap = scaleImage(photo, (int) (photoWidth * scale), (int) (photoHeight * scale));
        }

        FileOutputStream out = null;
        //保存文件
        try {
            // The thumbnail is written as JPEG data at quality 100 under the given file name.
            out = new FileOutputStream(file);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            // finally still runs before this return, closing the stream and recycling photo.
            return newBitmap;
        } finally {
            try {
                // The isRecycled check skips photo when scaleImage has already recycled it.
                if (null != photo && !photo.isRecycled()) photo.recycle();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }

        return newBitmap;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @return 缩放后的图片
     */
    private Bitmap compressImage(Bitmap bitmap, Rect rect, File mediaFile) {
        //缩放比
        float ratio = (float) bitmap.getHeight() / FaceUtil.getScreenHeight(mContext);
        // Maps the face rect from screen pixels to bitmap pixels by the height ratio, and treats
        // right > 0 as a face; a full-width square centred on its vertical span is cut. Example:
        // width 1080 with mapped top 400 and bottom 800 pads (1080-400)/2 = 340, giving rows 60 to
        // 1140. The square must fit, since createBitmap rejects a negative top or a bottom past
        // the height.
        if (rect.right > 0) {
            int top = (int) (rect.top * ratio);
            int bottom = (int) (rect.bottom * ratio);
            rect.left = 0;
            rect.right = bitmap.getWidth();
            rect.top = top - (bitmap.getWidth() - (bottom - top)) / 2;
            rect.bottom = bottom + (bitmap.getWidth() - (bottom - top)) / 2;
        } else {
            // Without a face, the square is centred vertically; a 1080x1920 bitmap gives rows 420
            // to 1500.
            rect.left = 0;
            rect.right = bitmap.getWidth();
            rect.top = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            rect.bottom = (bitmap.getHeight() - bitmap.getWidth()) / 2 + bitmap.getWidth();
        }
        //截取图片
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        // Same shorter-side-to-400 rule as getBigImage, computed from the sizes of bitmap.
        int photoWidth = bitmap.getWidth();
        int photoHeight = bitmap.getHeight();
        float scaleWidth = 1;
        float scaleHeight = 1;
        float scale;
        Bitmap newBitmap = null;
        if (photoWidth < photoHeight) {
            scaleWidth = 400f / photoWidth;
            scaleHeight = 400f / photoHeight;
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
            newBitmap = scaleImage(cropBitmap, (int) (photoWidth * scale), (int) (photoHeight * scale));
        } else {
            scaleWidth = 400f / photoHeight;
            scaleHeight = 400f / photoWidth;
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
            newBitmap = scaleImage(cropBitmap, (int) (photoWidth * scale), (int) (photoHeight * scale));
        }
        FileOutputStream out = null;
        //保存文件
        try {
            out = new FileOutputStream(mediaFile);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            return newBitmap;
        } finally {
            try {
                // Recycles the input bitmap, so callers must not use it after this call.
                if (null != bitmap && !bitmap.isRecycled()) bitmap.recycle();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
        return newBitmap;
    }

    private Bitmap scaleImage(Bitmap orgBitmap, int newWidth, int newHeight) {
        // A null input yields null; otherwise the input is recycled after scaling, and callers
        // keep only the returned bitmap.
        if (null == orgBitmap) {
            return null;
        }
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Separate x and y ratios give exactly the requested size even when the aspect changes;
        // createBitmap with filter true smooths the scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);
        if (null != orgBitmap & !orgBitmap.isRecycled() & null != orgBitmap) {
            orgBitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Receives each detection result. A face with the count below calcCount posts 1, no face
     * resets the count and posts 2, and faces after the count is full drop the bitmap and post 0
     * to refresh only the light text.
     */
    private IDataListener mDataListener = new IDataListener<DetectorData>() {
        @Override
        public void onDetectorData(DetectorData data) {
            mDetectorData = data;
            int type = checkTakePhoto();
            if (type == 2 && shapenessCalcCount < calcCount) {
                mHandler.sendEmptyMessage(1);
            } else if (type == -1) {
                // A single frame without a face restarts the run from 0.
                shapenessCalcCount = 0;
                mHandler.sendEmptyMessage(2);
            } else {
                mDetectorData.clearBitmap();
                mHandler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * Permission denied, or a camera below the minimum pixel count, shows a toast and finishes
     * without setResult, so the caller receives the default RESULT_CANCELED.
     */
    private ICameraCheckListener mCameraCheckListener = new ICameraCheckListener() {
        @Override
        public void checkPermission(boolean state) {
            if (!state) {
                Toast.makeText(FaceDetectorActivity.this.mContext, getString(R.string.toast_camera_request_fail), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void checkPixels(long allPixels, boolean support) {
            if (!support) {
                Toast.makeText(FaceDetectorActivity.this.mContext, getString(R.string.pixel_too_small), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };
}
