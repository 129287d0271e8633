/*
 * Runs a full-screen RTMP push screen set up from intent extras. It reads the stream URL, camera
 * facing, fps, orientation, resolution and definition, then picks a landscape or portrait layout.
 * initLiveConfig fills a StreamAVOption, initialises the StreamLiveCameraView with it, adds the
 * connection listener and attaches a watermark filter. After that the view goes to LiveVideoUI
 * together with the URL and the audio flag.
 */
package com.gardevik.dormelor.rtmp.unused;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.utils.StatusBarUtils;

import java.util.LinkedList;

import me.jessyan.autosize.internal.CancelAdapt;
import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.WatermarkFilter;

public class LiveVideoActivity extends AppCompatActivity implements CancelAdapt {
    private static final String TAG = "LiveVideoActivity";
    private String rtmpUrl;
    private int cameraFacing, videoFPS, orientation, resolution, definition;

    private StreamLiveCameraView mLiveCameraView;
    private StreamAVOption streamAVOption;

    private LiveVideoUI mLiveUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate because orientation decides which layout to
        // inflate. Missing keys fall back to camera 0, 20 fps, landscape (2), resolution 2 and
        // definition 1.
        Bundle extras = getIntent().getExtras();
        rtmpUrl = extras.getString("url");
        cameraFacing = extras.getInt("cameraFacing", 0);
        videoFPS = extras.getInt("videoFPS", 20);
        orientation = extras.getInt("orientation", 2);
        resolution = extras.getInt("resolution", 2);
        definition = extras.getInt("definition", 1);
        boolean audioEnabled = extras.getBoolean("audioEnabled", true);

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // orientation 2 = landscape
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_live_video_landscape);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_live_video);
        }

        StatusBarUtils.setTranslucentStatus(this);

        // Must run after setContentView, because it looks up the preview view in the inflated
        // layout. LiveVideoUI is built afterwards so that it gets the initialised view.
        initLiveConfig();

        mLiveUI = new LiveVideoUI(this, mLiveCameraView, rtmpUrl, audioEnabled);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 45 dp at density 1.5 gives
     * 67.5 + 0.5 = 68 px.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns a new bitmap of the same size and config, filled with the colour and then overlaid
     * with the original. Here it is called with colour 0, which is fully transparent in ARGB.
     */
    public Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    public void initLiveConfig() {

        mLiveCameraView = findViewById(R.id.stream_previewView);

        streamAVOption = new StreamAVOption();
        //设置服务器rmtp地址
        streamAVOption.streamUrl = rtmpUrl;
        //设置摄像头正反面
        streamAVOption.cameraIndex = cameraFacing;
        //设置摄像头FPS
        streamAVOption.videoFramerate = videoFPS;

        // Only value 2 sets 1280x720 and only definition 2 sets 900 * 1024 = 921600 bps. Any other
        // value leaves the StreamAVOption defaults in place.
        if (resolution == 2) {
            streamAVOption.videoWidth = 1280;
            streamAVOption.videoHeight = 720;
        }
        if (definition == 2) {
            streamAVOption.videoBitrate = 900 * 1024;
        }

        //初始化视频推流sdk
        mLiveCameraView.init(this, streamAVOption);
        //添加视频推流状态监听器
        mLiveCameraView.addStreamStateListener(resConnectionListener);

        //滤镜实例
        LinkedList<BaseHardVideoFilter> files = new LinkedList<>();
        // The watermark bitmap is 180 x 16 dp. Its target rectangle is 16 dp high at (18 dp, 45
        // dp) to 72 dp in landscape and at (45 dp, 8 dp) to 110 dp in portrait.
        int h = dp2px(this, 16);
        Bitmap canvasBitmap = drawBg4Bitmap(0, Bitmap.createBitmap(dp2px(this, 180), h, Bitmap.Config.ARGB_8888));
        if (orientation == 2) {
            int left = dp2px(this, 18);
            int top = dp2px(this, 45);
            int right = dp2px(this, 72);
            files.add(new WatermarkFilter(canvasBitmap, new Rect(left, top, right, h + top)));
        } else {
            int left = dp2px(this, 45);
            int top = dp2px(this, 8);
            int right = dp2px(this, 110);
            files.add(new WatermarkFilter(canvasBitmap, new Rect(left, top, right, top + h)));

        }
        // The single watermark filter is wrapped in a group filter and set as the view's hardware
        // video filter.
        mLiveCameraView.setHardVideoFilter(new HardVideoGroupFilter(files));

    }

    /**
     * Shows a toast with the result code when the connection opens or closes; write errors are
     * ignored.
     */
    RESConnectionListener resConnectionListener = new RESConnectionListener() {
        @Override
        public void onOpenConnectionResult(int result) {
            Toast.makeText(LiveVideoActivity.this, "打开推流连接 状态：" + result + " 推流地址：" + rtmpUrl, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWriteError(int errno) {
        }

        @Override
        public void onCloseConnectionResult(int result) {
            Toast.makeText(LiveVideoActivity.this, "关闭推流连接 状态：" + result, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the streaming view that was set up in initLiveConfig.
        mLiveCameraView.destroy();
    }

}
