/*
 * Runs an on-device detector over one image file and returns the surviving boxes as the activity
 * result. After OpenCV loads in onResume, the loader callback builds the TensorFlow Lite wrapper,
 * loads the model and signals the main-thread handler, which queues splitDectectImage on a single
 * worker thread. That method detects either on the whole image or on four overlapping tiles and
 * maps each box into full-image pixels in the shared boundingBoxes list. It then filters the boxes
 * by area, runs non-maximum suppression and serializes the rest back to normalized JSON. onDestroy
 * queues the interpreter close on the same worker thread, so the close comes after any detection
 * already queued.
 */
package com.gardevik.dormelor.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ModuleUpdatePresenter;
import com.gardevik.utils.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;

public class TensflowActivity extends AppCompatActivity implements CancelAdapt {
    private final static String TAG = "TensflowActivity";
    private TfliteReactNativeModule clf;
    private EditText et_carnumber;
    private String debugInfoDir;
    private String imageDataUrl;
    private String template;
    private boolean isNew;
    /**
     * Boxes in full-image pixel coordinates, gathered from every tile. dealCoordinate fills the
     * list, the area filter and NMS flag entries in it, and parserawResult reads it, all on the
     * worker thread.
     */
    private List<BoundingBox> boundingBoxes = new ArrayList<>();
    /**
     * Tile size in pixels. cutWidth is the image width divided by rows, so rows counts tiles
     * across and cols counts tiles down.
     */
    private double cutWidth;
    private double cutHeight;
    /**
     * The grid defaults to 2 by 2. splitDectectImage reduces it to 1 by 1 for images under 8000
     * pixels on either side.
     */
    private int rows = 2;
    private int cols = 2;
    /**
     * Set by the loader callback, so a later onResume does not reload OpenCV and start a second
     * detection.
     */
    private boolean isLoadOpenCVSuccess = false;
    /**
     * Detection time in milliseconds, as text, returned with the result under detectSpend.
     */
    private String dectectSpend;
    /**
     * A single worker thread, so detection and the interpreter close run in submission order and
     * never at the same time.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Gates every debug write: the source copy in onCreate, the per-tile folders and all
     * printDebugFile overloads.
     */
    private boolean debugInfo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Launch extras: template and isNew choose the model file, and imageDataUrl is the path of
        // the image to detect.
        template = intent.getStringExtra("template");
        isNew = intent.getBooleanExtra("isNew", false);
        imageDataUrl = intent.getStringExtra("imageDataUrl");

        if (debugInfo) {
            debugInfoDir = imageDataUrl + "_info";
            new File(debugInfoDir).mkdirs();
            try {
                FileUtils.copy(new File(imageDataUrl), new File(debugInfoDir + File.separator + "source.jpg"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.empty);
    }

    //加载OpenCV库
    @Override
    protected void onResume() {
        super.onResume();
        // initDebug loads OpenCV from the bundled libraries, and the callback is then invoked by
        // hand with SUCCESS, which loads the model and starts detection. If initDebug returns
        // false, nothing happens and the activity stays on its empty layout.
        if (!isLoadOpenCVSuccess) {
            if (OpenCVLoader.initDebug()) {
                mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interpreter is closed on the worker thread, after any detection still running there.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (clf != null && clf.getTfLite() != null) {
                    clf.getTfLite().close();
                }
            }
        });
        // shutdown still lets the queued close task run, but the executor rejects any later
        // submissions.
        singleThreadExecutor.shutdown();
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there. Message 1 is
     * the only one handled, and the loader callback sends it.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Detection runs on the single worker thread so that the image load and inference
                // stay off the main thread. If an exception occurs, the activity finishes with
                // RESULT_CANCELED.
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rawResult = splitDectectImage(imageDataUrl);
                            Intent intent = new Intent();
                            // The caller reads these two extras: rawResult as a JSON string and
                            // detectSpend.
                            intent.putExtra("rawResult", rawResult.toString());
                            intent.putExtra("detectSpend", dectectSpend);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                });

            }
        }
    };


    /**
     * Reads the image with OpenCV, detects on the whole image or on tiles, then filters the boxes
     * and returns the result JSON. Any exception propagates to the worker task, which cancels the
     * activity.
     */
    private JSONObject splitDectectImage(String imagePath) throws Exception {
        Mat mat = Imgcodecs.imread(imagePath);
        // Only images at least 8000 pixels on both sides are tiled; for example, a 9000 by 7000
        // image is detected in one piece.
        if (mat.width() < 8000 || mat.height() < 8000) {
            rows = 1;
            cols = 1;
        }
        String splitImagePath = this.getExternalFilesDir(null).getAbsolutePath();
        // The integer division happens before the widening to double, so a width of 8001 with two
        // tiles gives cutWidth 4000.0.
        cutWidth = mat.width() / rows * 1d;
        cutHeight = mat.height() / cols * 1d;
        boundingBoxes.clear();
        long startTime = System.currentTimeMillis();

        //暂不分割了,直接几乎等比缩放后直接检测
        if (cols == 1 && rows == 1) {
            // In the single-tile case, the detector's normalized boxes are scaled by the full
            // image size, and the null rect means no offset.
            JSONObject rawResult = clf.detectObjectOnImage(imagePath, "", 1.0f);
            dealRawResult(rawResult, null);
        } else {
            //分块检测
            int index = 0;
            //裁剪
            for (int i = 0; i < cols; i++) {
                for (int j = 0; j < rows; j++) {
                    index++;
                    /**
                     * todo
                     * 每张裁剪图片子之间应该留1/3-10%的重合区域否则边框会比较大
                     */
                    int left = (int) Math.max(0, j * cutWidth - 0.2 * cutWidth);
                    int top = (int) Math.max(0, i * cutHeight - 0.2 * cutHeight);
                    int right = (int) (1.2 * cutWidth);//right为width
                    int bottom = (int) (1.2 * cutHeight);//bottom为height
                    // OpenCV's Rect takes x, y, width and height, which is why right and bottom
                    // hold sizes.
                    Rect rect = new Rect(left, top, right, bottom);
                    Mat subMat = new Mat(mat, rect);
                    Mat resultMat = new Mat();
                    // The tile is copied out of the ROI view before writing, and then both are
                    // released. The detector reads the tile back from the file named by its index.
                    subMat.copyTo(resultMat);
                    //保存切图
                    Imgcodecs.imwrite(splitImagePath + "/" + index + ".jpg", resultMat);
                    resultMat.release();
                    subMat.release();
                    if (debugInfo) {
                        debugInfoDir = imageDataUrl + "_info" + File.separator + index;
                        new File(debugInfoDir).mkdirs();
                    }
                    //检测单张子图
                    JSONObject rawResult = clf.detectObjectOnImage(splitImagePath + "/" + index + ".jpg", "", 1.0f);
                    dealRawResult(rawResult, rect);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        // The timing covers tiling and detection only, not the filtering that follows.
        dectectSpend = "" + (endTime - startTime);
        //预处理
        Collections.sort(boundingBoxes);


        /**
         * 过滤掉面积小于平均面积60%的box,或者面积是平均面积两倍以上的box
         */
        double total = 0d;
        // The average is taken over all boxes. For example, areas 100, 100, 100 and 40 give an
        // average of 85, and 40/85 ≈ 0.47 is below 0.6, so that box is flagged. With no boxes the
        // average is NaN, but the second loop then has nothing to visit.
        for (BoundingBox boundingBox : boundingBoxes) {
            total += boundingBox.getArea();
        }
        double avg = total / boundingBoxes.size();
        for (BoundingBox boundingBox : boundingBoxes) {
            if (boundingBox.getArea() / avg < 0.6 || boundingBox.getArea() / avg > 2) {
                boundingBox.isSuppressed = true;
            }
        }
        // NMS runs after the area filter, so boxes already flagged there neither suppress others
        // nor get compared. The order left by the sort decides which box of an overlapping pair
        // survives.
        NMS(0.6);
        mat.release();
        return parserawResult();
    }

    //OpenCV加载回调，成功后加载模型并开始检测
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    if (!isLoadOpenCVSuccess) {
                        isLoadOpenCVSuccess = true;
                    }

                    // The model path is the first entry from the module info for this template and
                    // isNew flag. If loading throws, the error is only printed, and detection is
                    // still started.
                    clf = new TfliteReactNativeModule(TensflowActivity.this);
                    try {
                        String model = ModuleUpdatePresenter.ModuleInfo.generate(template, isNew).getModuleFilePaths()[0];
                        clf.loadModelFile(model, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Detection is handed to the main handler, which queues it on the worker
                    // thread.
                    mainHandler.sendEmptyMessage(1);
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * Converts the kept boxes back to fractions of the full image and builds the same
     * rawResult/rebar/coordinate shape that dealRawResult parses. Ids count from 1 over kept boxes
     * only. bmpWidth is rebuilt as cutWidth times rows, which matches the image width when the
     * division was exact.
     */
    private JSONObject parserawResult() {
        JSONObject resultJsonObject = new JSONObject();
        JSONArray rebar = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        double bmpWidth = cutWidth * rows;
        double bmpHeight = cutHeight * cols;
        int id = 0;
        try {
            for (BoundingBox boundingBox : boundingBoxes) {
                if (!boundingBox.isSuppressed) {
                    JSONArray coordinate = new JSONArray();
                    double x = boundingBox.getX() / bmpWidth;
                    double y = boundingBox.getY() / bmpHeight;
                    double w = boundingBox.getW() / bmpWidth;
                    double h = boundingBox.getH() / bmpHeight;
                    double score = boundingBox.getScore();
                    // The coordinate order is [x, y, w, h, score].
                    coordinate.put(x).put(y).put(w).put(h);
                    id++;
                    coordinate.put(score);
                    JSONObject rebarObject = new JSONObject();
                    rebarObject.put("id", id);
                    rebarObject.put("coordinate", coordinate);
                    rebar.put(rebarObject);
                }

            }
            jsonObject.put("rebar", rebar);
            resultJsonObject.put("rawResult", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultJsonObject;
    }

    /**
     * Walks rawResult.rebar of one detector output and hands each coordinate array to
     * dealCoordinate with the tile rect. If a key is missing, the opt getters return null, and the
     * resulting exception silently ends the loop; boxes added before that point are kept.
     */
    private void dealRawResult(JSONObject object, Rect rect) {
        try {
            JSONObject rawResult = object.optJSONObject("rawResult");
            JSONArray rebars = rawResult.optJSONArray("rebar");
            for (int i = 0; i < rebars.length(); i++) {
                JSONObject rebar = rebars.optJSONObject(i);
                JSONArray coordinate = rebar.optJSONArray("coordinate");
                dealCoordinate(coordinate, rect);
            }
        } catch (Exception e) {
            // 结果格式不符时忽略
        }
    }

    /**
     * Each coordinate is [x, y, w, h, score], normalized to the image the detector saw. It is
     * scaled to that image's pixels and shifted by the tile origin.
     */
    private void dealCoordinate(JSONArray coordinate, Rect rect) {
        try {
            double x = coordinate.getDouble(0);
            double y = coordinate.getDouble(1);
            double w = coordinate.getDouble(2);
            double h = coordinate.getDouble(3);
            double score = coordinate.getDouble(4);
            double bmpWidth;
            double bmpHeight;
            double left;
            double top;

            if (rect != null) {
                /**
                 * rect.width,height为切图的width,height
                 */
                bmpWidth = rect.width;
                bmpHeight = rect.height;
                left = rect.x;
                top = rect.y;
            } else {
                // Only reached when the image is not tiled, where rows and cols are both 1, so
                // rows * cutHeight equals the full height.
                bmpWidth = rows * cutWidth;
                bmpHeight = rows * cutHeight;
                left = 0;
                top = 0;
            }

            // For example, with a tile at (4000, 0) that is 6000 wide, x = 0.5 gives realX 3000
            // and a full-image x of 7000.
            double realX = x * bmpWidth;
            double realY = y * bmpHeight;
            double realW = w * bmpWidth;
            double realH = h * bmpHeight;

            /**
             * 总图坐标 = 切图左上角(left,top) + 切图内坐标
             */
            x = left + realX;
            y = top + realY;

            //todo 过滤到在切图边界上的标注框,如果切图检测到的框只有一小部分与附近的框一起会导致算法匹配失败


            if (rect != null
                    && !(x < 0.1 * rows * cutWidth) && !(y < 0.1 * cols * cutHeight)
                    && !(x > 0.9 * rows * cutWidth) && !(y > 0.9 * cols * cutHeight)) {
                // A tiled box whose top-left corner lies in the inner 10%–90% band of the full
                // image is dropped if it comes within 5% of its tile's edge, since an overlapping
                // neighbour tile also covers that area. With a 6000-wide tile, a realX under 300
                // or a right edge past 5700 is dropped. Boxes near the outer image border are
                // kept, because no other tile sees them.
                if (realX < 0.05 * bmpWidth || realY < 0.05 * bmpHeight
                        || realX + realW > 0.95 * bmpWidth
                        || realY + realH > 0.95 * bmpHeight) {
                    return;
                }
            }

            // x and y are the box's top-left corner, since IOU takes x + w as its right edge.
            BoundingBox boundingBox = new BoundingBox(x, y, realW, realH, score);
            boundingBoxes.add(boundingBox);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greedy suppression in list order: each still-active box flags every later active box whose
     * IOU with it exceeds nmsThresh.
     */
    private void NMS(double nmsThresh) {
        for (int i = 0; i < boundingBoxes.size(); i++) {
            if (!boundingBoxes.get(i).isSuppressed) {
                for (int j = i + 1; j < boundingBoxes.size(); j++) {
                    if (!boundingBoxes.get(j).isSuppressed) {
                        double iou = IOU(boundingBoxes.get(i), boundingBoxes.get(j), nmsThresh);
                        if (iou > nmsThresh) {
                            boundingBoxes.get(j).isSuppressed = true;
                        }
                    }
                }
            }
        }

    }


    /**
     * Pixel IoU with inclusive edges (+1 per side), falling back to intersection over the smaller
     * area. For example, a 10 by 10 box inside a 40 by 40 box gives intersection 121, union 1579
     * and IoU ≈ 0.077. The fallback 121/100 = 1.21 exceeds 0.5, so 1.21 is returned, and at a
     * threshold of 0.6 the later box is suppressed.
     */
    private static double IOU(BoundingBox r1, BoundingBox r2, double nmsThresh) {
        double s1 = r1.getH() * r1.getW();
        double s2 = r2.getH() * r2.getW();

        //On left
        double left = Math.max(r1.getX(), r2.getX());

        //On  top
        double top = Math.max(r1.getY(), r2.getY());

        //On right
        double right = Math.min(r1.getX() + r1.getW(), r2.getX() + r2.getW());

        //On bottom
        double bottom = Math.min(r1.getY() + r1.getH(), r2.getY() + r2.getH());

        double intersectArea = Math.max(0.0, right - left + 1) * Math.max(0.0, bottom - top + 1);
        double unionArea = s1 + s2 - intersectArea;
        double iou = intersectArea / unionArea;
        // IoU不足时，改用交集占较小框面积的比例判断是否重叠
        if (iou <= nmsThresh) {
            double minIou = intersectArea / Math.min(s1, s2);
            if (minIou > 0.5) {
                iou = minIou;
            }
        }

        return iou;
    }


    /**
     * Writes the buffer's backing array, replacing any existing file. Nothing happens unless
     * debugInfo is set.
     */
    public void printDebugFile(ByteBuffer body, String fileName) {
        if (!debugInfo) {
            return;
        }

        File file = new File(debugInfoDir + File.separator + fileName);

        FileOutputStream fop = null;
        try {
            fop = new FileOutputStream(file);
            fop.write(body.array());
            fop.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fop) {
                try {
                    fop.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void printDebugFile(String name, Object data) {
        if (!debugInfo) {
            return;
        }

        File file = new File(debugInfoDir + File.separator + name);
        FileOutputStream outputStream = null;
        DataOutputStream dataOutput = null;
        try {
            // Opened in append mode, so repeated calls with the same name add to one file.
            outputStream = new FileOutputStream(file, true);
            dataOutput = new DataOutputStream(outputStream);
            writeFloats(dataOutput, data);
            dataOutput.flush();
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (dataOutput != null) {
                    dataOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 100 into the current debug folder.
     */
    public void printDebugFile(Bitmap bitmap, String name) {
        if (!debugInfo) {
            return;
        }

        File file = new File(debugInfoDir + File.separator + name);
        FileOutputStream outputStream = null;
        try {
            // 获取 FileOutputStream 对象
            outputStream = new FileOutputStream(file);

            // 指定要将图片写入到 outputStream 中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes Tensor content to file.
     * Doesn't work for UINT8 type tensor.
     *
     * @param fileOutputStream file to write to
     * @param body             float[][][], float[][] or float[] data
     * @throws IOException
     */
    private void writeFloats(DataOutputStream fileOutputStream, Object body) throws
            IOException {
        // The shape is found by trying casts from three dimensions down to one. Each size comes
        // from the first element along its axis, so the arrays are taken as rectangular. Unused
        // dimensions stay at 1, which lets one triple loop serve all three shapes.
        int d1Size = 1;
        int d2Size = 1;
        int d3Size = 1;
        float[][][] data3 = null;
        float[][] data2 = null;
        float[] data1 = null;
        try {
            data3 = (float[][][]) body;
            d1Size = data3.length;
            d2Size = data3[0].length;
            d3Size = data3[0][0].length;
        } catch (Exception e) {
            try {
                data2 = (float[][]) body;
                d1Size = data2.length;
                d2Size = data2[0].length;
            } catch (Exception e1) {
                try {
                    data1 = (float[]) body;
                    d1Size = data1.length;
                } catch (Exception e2) {
                    // 不支持的数据类型
                }
            }
        }
        byte[] content = new byte[d1Size * d2Size * d3Size * 4];
        int value;
        for (int i = 0; i < d1Size; i++) {
            for (int j = 0; j < d2Size; j++) {
                for (int k = 0; k < d3Size; k++) {
                    if (data3 != null) {
                        value = Float.floatToRawIntBits(data3[i][j][k]);
                    } else if (data2 != null) {
                        value = Float.floatToRawIntBits(data2[i][j]);
                    } else {
                        value = Float.floatToRawIntBits(data1[i]);
                    }
                    // Row-major flat index. Each float takes four bytes, lowest byte first
                    // (little-endian), unlike DataOutputStream.writeFloat, which writes
                    // big-endian. For example, 1.0f has bits 0x3F800000 and is written as 00 00 80
                    // 3F.
                    int index = i * d2Size * d3Size + j * d3Size + k;
                    content[4 * index] = (byte) (value & 0xff);
                    content[4 * index + 1] = (byte) ((value >> 8) & 0xff);
                    content[4 * index + 2] = (byte) ((value >> 16) & 0xff);
                    content[4 * index + 3] = (byte) ((value >> 24) & 0xff);
                }
            }
        }
        fileOutputStream.write(content);
    }

}
