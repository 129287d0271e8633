/*
 * Measures on-device plate recognition accuracy. A button click builds the recognizer from the two
 * model paths in the launch intent. It then runs the recognizer over every image in the assets
 * "tests" folder and judges each result by whether the image file name contains the recognized
 * plate text. Counts and accuracy go to the text view, while load time, average per-image time and
 * the correct, wrong and empty result lists go to the log. OpenCV is loaded in onCreate, before
 * any click, because each test image becomes an OpenCV Mat.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.platerec.ImageProcessor;
import com.gardevik.platerec.PlateAI;
import com.gardevik.platerec.PlateRecognizer;
import com.gardevik.utils.LogUtils;
import com.uuzuche.lib_zxing.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

/**
 * description: ai车牌识别测试，测试正确率
 */
public class PlateTestActivity extends AppCompatActivity {
    private static final String TAG = "PlateTestActivity";
    private static final String INTENT_KEY_FILE_PATH = "INTENT_KEY_FILE_PATH";
    private static final String INTENT_KEY_AI_RES_PATH = "INTENT_KEY_AI_RES_PATH";

    /**
     * Builds the launch intent; the model path array must hold at least two entries, because
     * test() passes index 0 and index 1 to the recognizer.
     */
    public static Intent getStartIntent(Context context, String filePath, String[] aiResPath) {
        Intent intent = new Intent(context, PlateTestActivity.class);
        intent.putExtra(INTENT_KEY_FILE_PATH, filePath);
        intent.putExtra(INTENT_KEY_AI_RES_PATH, aiResPath);
        return intent;
    }

    private Button mButton;
    private TextView mTextView;
    private String[] mAiModelPaths;
    PlateAI plateAI;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_test);
        mButton = findViewById(R.id.btn_test);
        mTextView = findViewById(R.id.tv_result);
        // Read once here; test() builds a new recognizer from these paths on every click.
        mAiModelPaths = getIntent().getStringArrayExtra(INTENT_KEY_AI_RES_PATH);

        mButton.setOnClickListener(v -> test());
        // Loads the OpenCV native library so the Mat objects created in test() can be allocated;
        // this runs before the button can be clicked.
        OpenCVLoader.initDebug();
    }

    /**
     * Runs the whole benchmark synchronously inside the click handler. Results go into three maps
     * keyed by recognized plate text, so two images read as the same plate keep only the later
     * file path, and the printed lists can be shorter than the counts.
     */
    private void test() {
        int cnt = 0, totalCount = 0;
        HashMap<String, String> correctResults = new HashMap<>();
        HashMap<String, String> wrongResults = new HashMap<>();
        HashMap<String, String> emptyResults = new HashMap<>();
        long initTime = 0, avgRunTime = 0;
        try {
            // Model loading is timed separately so it does not inflate the per-image average.
            long plateAIInitStart = SystemClock.elapsedRealtime();
            plateAI = new PlateAI(this, mAiModelPaths[0], mAiModelPaths[1], false);
            long plateAIInitEnd = SystemClock.elapsedRealtime();
            initTime = plateAIInitEnd - plateAIInitStart;

            String[] filePaths = getAssets().list("tests");
            if (filePaths != null) {
                if (filePaths.length > 0) {
                    long totalRunTime = 0;
                    for (String filePath : filePaths) {
                        // Per-image time covers asset decoding, recognition and Mat release, not
                        // inference alone.
                        long start = SystemClock.elapsedRealtime();
                        ++totalCount;
                        Mat decodeBitmap =
                                ImageProcessor.ConvertImage2Mat2(this, "tests/" + filePath);
                        PlateRecognizer.PlateResult plateResults = plateAI.recPlate(decodeBitmap, 0);
                        decodeBitmap.release();
                        long end = SystemClock.elapsedRealtime();
                        totalRunTime += (end - start);
                        int i = totalCount;
                        mTextView.setText(i + "/" + filePaths.length);
                        // Results of two characters or fewer count as empty. Otherwise the first
                        // character and the rest are matched separately against the file name:
                        // result "X12345" is correct for "X12345.jpg" because that name contains
                        // both "X" and "12345".
                        if (plateResults.plateNo.length() > 2) {
                            String prefix = String.valueOf(plateResults.plateNo.charAt(0));
                            String suffix = plateResults.plateNo.substring(1);
                            if (filePath.contains(prefix) && filePath.contains(suffix)) {
                                correctResults.put(plateResults.plateNo, filePath);
                                ++cnt;
                            } else {
                                wrongResults.put(plateResults.plateNo, filePath);
                            }
                        } else {
                            emptyResults.put(plateResults.plateNo, filePath);
                        }
                    }
                    // Integer division truncates, e.g. 1005 ms over 4 images gives 251 ms.
                    avgRunTime = totalRunTime / totalCount;
                    LogUtils.e("====车牌测试结果====");
                    LogUtils.e("加载模型时间：" + initTime);
                    LogUtils.e("平均推理时间：" + avgRunTime);
                } else {
                    LogUtils.e("测试文件未找到");
                }
            } else {
                LogUtils.e("测试文件未找到");
            }
        } catch (IOException e) {
            Log.d(TAG, "失败------------: ");
            throw new RuntimeException(e);
        }

        // This is a fraction from 0 to 1 rather than a percentage, e.g. 45 correct of 50 gives
        // 0.9. With no test files totalCount stays 0, and the float division yields NaN.
        float percent = cnt / (float) totalCount;
        mTextView.setText("正确个数：" + cnt + "/" + totalCount + "\n准确率：" + percent);

        LogUtils.e("正确个数：" + cnt + "/" + totalCount + "\n准确率：" + percent);
        logResult(correctResults, "====车牌正确结果列表====");
        logResult(wrongResults, "====车牌错误结果列表====");
        logResult(emptyResults, "====车牌空结果列表====");
    }

    /**
     * description: 打印检测结果
     */
    private void logResult(HashMap<String, String> results, String title) {
        // Produces one log entry: the title, a newline, then "plate,path;" pairs in HashMap
        // iteration order, which is unspecified.
        StringBuffer builder = new StringBuffer();
        builder.append(title);
        builder.append("\n");
        for (Map.Entry<String, String> entry : results.entrySet()) {
            String plateNo = entry.getKey();
            String filePath = entry.getValue();
            builder.append(plateNo);
            builder.append(',');
            builder.append(filePath);
            builder.append(';');
        }
        LogUtils.e(builder.toString());
    }
}
