/*
 * Runs a full-screen camera push-streaming screen. onCreate reads stream settings from the intent
 * extras and picks a landscape or portrait layout. initLiveConfig then builds a StreamAVOption,
 * initialises the preview view, registers a connection listener and installs a watermark filter.
 * Starting and stopping the stream is handed to LiveVideoUI, which needs the layout and
 * mLiveCameraView ready, so it is created last. The listener only reports open and close result
 * codes as toasts, and onDestroy releases the camera view.
 */
package com.gardevik.dormelor.rtmp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
    private String rtmpUrl;
    private int cameraFacing;//0 是后置，1 是前置
    private int videoFPS;//默认为20帧
    private int orientation;//1 是竖屏，2 是横屏
    private int resolution;//默认为720P
    private int definition;//默认为普通画质
    private static final String TAG = "LiveVideoActivity";

    private StreamLiveCameraView mLiveCameraView;
    private StreamAVOption streamAVOption;
    private LiveVideoUI mLiveUI;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the starting intent to carry extras; a missing url leaves rtmpUrl null, which
        // LiveVideoUI later calls startsWith on.
        rtmpUrl = bundle.getString("url");
        // Defaults when a key is absent: camera 0 (rear), 20 fps, orientation 2 (landscape),
        // resolution 2 (720P), definition 1 (normal), audio on.
        cameraFacing = bundle.getInt("cameraFacing",0);
        videoFPS = bundle.getInt("videoFPS",20);
        orientation = bundle.getInt("orientation",2);
        resolution = bundle.getInt("resolution",2);
        definition = bundle.getInt("definition",1);
        boolean audioEnabled = bundle.getBoolean("audioEnabled",true);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any orientation other than 2 falls back to portrait; both layouts must define the view
        // ids looked up here and in LiveVideoUI.
        if(orientation == 2) { //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_live_video_landscape);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_live_video);
        }
        StatusBarUtils.setTranslucentStatus(this);
        // Must run after setContentView, because it finds the preview view in the inflated layout.
        initLiveConfig();

        // Created after initLiveConfig, so the camera view it controls is already initialised when
        // its buttons are wired.
        mLiveUI = new LiveVideoUI(this,mLiveCameraView,rtmpUrl,audioEnabled);
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel; e.g. 180 dp at
     * density 2.625 gives 472.5 + 0.5 = 473.
     */
    public int dp2px(Context mContext, float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns a new bitmap with the source's size and config, first filled with color and then
     * overlaid with the source; the source is left unchanged.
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

    public void initLiveConfig(){
        mLiveCameraView = (StreamLiveCameraView)findViewById(R.id.stream_previewView);
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = rtmpUrl;
        streamAVOption.cameraIndex = cameraFacing;
        streamAVOption.videoFramerate = videoFPS;
        // Only code 2 sets a size; any other value leaves videoWidth and videoHeight as
        // constructed.
        if(resolution == 2){//720P
            streamAVOption.videoWidth = 1280;
            streamAVOption.videoHeight = 720;
        }
        if(definition == 2){//高清
            // High definition sets the bitrate to the pixel count, 1280 × 720 = 921600; other
            // codes leave videoBitrate as constructed.
            streamAVOption.videoBitrate = 1280 * 720;
        }
        mLiveCameraView.init(this, streamAVOption);

        mLiveCameraView.addStreamStateListener(resConnectionListener);

        //filter
        LinkedList<BaseHardVideoFilter> files = new LinkedList<>();
        // The watermark bitmap is 180 dp by 16 dp; a new ARGB_8888 bitmap starts fully
        // transparent, and painting a transparent background over it keeps it so.
        int height = dp2px(this,16);
        Bitmap watermarkBitmap = Bitmap.createBitmap(dp2px(this,180), height, Bitmap.Config.ARGB_8888);
        watermarkBitmap = drawBg4Bitmap(Color.TRANSPARENT, watermarkBitmap);
        Rect position;
        // Landscape places the box 18–72 dp across and 45 dp down, portrait 45–110 dp across and 8
        // dp down, both 16 dp tall, narrower than the 180 dp bitmap.
        if(orientation == 2) { //横屏
            int startX = dp2px(this,18);
            int startY = dp2px(this,45);
            int endX = dp2px(this,72);
            int endY = startY + height;
            position = new Rect(startX, startY, endX, endY);
        } else {
            int startX = dp2px(this,45);
            int startY = dp2px(this,8);
            int endX = dp2px(this,110);
            int endY = startY + height;
            position = new Rect(startX, startY, endX, endY);
        }
        files.add(new WatermarkFilter(watermarkBitmap, position, height));
        HardVideoGroupFilter videoGroupFilter = new HardVideoGroupFilter(files);
        mLiveCameraView.setHardVideoFilter(videoGroupFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLiveCameraView.destroy();
    }

    /**
     * Result codes are shown raw in toasts, and onWriteError does nothing with write errors.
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
            Toast.makeText(LiveVideoActivity.this,"关闭推流连接 状态：" + result ,Toast.LENGTH_LONG).show();
        }
    };
}
