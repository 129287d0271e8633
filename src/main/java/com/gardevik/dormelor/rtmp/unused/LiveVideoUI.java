/*
 * Wires the buttons of a streaming screen to a StreamLiveCameraView. One button starts or stops an
 * RTMP push to the given URL, and the others swap the camera, flip the audio icon, toggle the
 * flash, or stop and close the activity. The constructor stores its arguments and then runs init,
 * which finds the views and registers this object as their click listener. While streaming, a
 * TrafficInfo built with the internal handler is running, and each message whose what is 1
 * refreshes the status line with the rate and the elapsed time.
 */
package com.gardevik.dormelor.rtmp.unused;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.TrafficInfo;

import java.util.Locale;

import me.lake.librestreaming.ws.StreamLiveCameraView;

/**
 * USAGE
 * 接口以点击事件的方式监听用户交互📱
 */
public class LiveVideoUI implements View.OnClickListener {


    private TextView tv_startStreaming_ts;

    private ImageView btnSwapCamera;
    private TextView mImageStartRtmp;
    private ImageView btnAudio;
    private ImageView btnLight;
    private ImageView txt_res;

    private StreamLiveCameraView liveCameraView;
    /**
     * Must start with "rtmp:" for the start button to push; any other value, including this empty
     * default, only shows a failure toast.
     */
    private String rtmpUrl = "";
    private TrafficInfo speed;
    /**
     * These are UI-only flags. openflashLight assumes the light starts off, and openAudio starts
     * from the constructor argument and only decides which audio icon is shown.
     */
    private boolean openflashLight = false;
    private boolean openAudio = true;
    private LiveVideoActivity activity;

    public LiveVideoUI(LiveVideoActivity liveActivity, StreamLiveCameraView liveCameraView, String url, boolean openAudio) {
        this.activity = liveActivity;
        this.liveCameraView = liveCameraView;
        this.rtmpUrl = url;
        this.openAudio = openAudio;
        init();
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each zero-padded to two digits;
     * 3725 gives 1, then 125 / 60 = 2, then 5, so "01:02:05". Hours are not wrapped, so 360000
     * seconds print as "100:00:00".
     */
    private String getStringTime(int cc) {
        int hour = cc / 3600;
        int minute = cc % 3600 / 60;
        int second = cc % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    private void init() {
        tv_startStreaming_ts = activity.findViewById(R.id.tv_startStreaming_ts);
        mImageStartRtmp = activity.findViewById(R.id.btn_startStreaming);
        mImageStartRtmp.setOnClickListener(this);
        btnSwapCamera = activity.findViewById(R.id.btn_swapCamera);
        btnSwapCamera.setOnClickListener(this);
        btnAudio = activity.findViewById(R.id.btn_audio);
        btnAudio.setOnClickListener(this);
        if (openAudio) {
            btnAudio.setImageResource(R.drawable.wslive_audioopen);
        } else {
            btnAudio.setImageResource(R.drawable.wslive_audioclose);
        }
        btnLight = activity.findViewById(R.id.btn_light);
        btnLight.setOnClickListener(this);
        txt_res = activity.findViewById(R.id.txt_res);
        txt_res.setOnClickListener(this);
        // mHandler is already set at this point because field initializers run before the
        // constructor body calls init.
        speed = new TrafficInfo(activity, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only what 1 is handled: obj is shown as the upload rate in KB/S and arg1 as elapsed
            // seconds formatted by getStringTime.
            if (msg.what == 1) {
                tv_startStreaming_ts.setText("当前上传" + msg.obj + "KB/S,直播时长" + getStringTime(msg.arg1));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_swapCamera:
                liveCameraView.swapCamera();
                break;
            case R.id.btn_startStreaming:
                if (!liveCameraView.isStreaming()) {
                    // A URL without the "rtmp:" prefix aborts before any UI change, so the button
                    // keeps its start state.
                    if (!rtmpUrl.startsWith("rtmp:")) {
                        Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // After pushing starts, the button switches to its stop label, the close
                    // control is hidden, and the rate line is shown and fed by TrafficInfo.
                    liveCameraView.startStreaming(rtmpUrl);
                    mImageStartRtmp.setText("结束直播");
                    mImageStartRtmp.setBackgroundResource(R.drawable.rtmp_btn_backgroud_close);
                    txt_res.setVisibility(View.GONE);
                    tv_startStreaming_ts.setVisibility(View.VISIBLE);
                    speed.startCalculateNetSpeed();

                } else if (liveCameraView.isStreaming()) {
                    // Stopping reverses the start steps: rate updates stop first, then the rate
                    // line is cleared and hidden before the stream itself stops.
                    speed.stopCalculateNetSpeed();
                    txt_res.setVisibility(View.VISIBLE);
                    tv_startStreaming_ts.setText("");
                    tv_startStreaming_ts.setVisibility(View.GONE);
                    liveCameraView.stopStreaming();
                    mImageStartRtmp.setText("开始直播");
                    mImageStartRtmp.setBackgroundResource(R.drawable.rtmp_btn_backgroud_start);
                }
                break;

            case R.id.btn_audio:
                if (openAudio) {
                    btnAudio.setImageResource(R.drawable.wslive_audioclose);
                    openAudio = false;
                } else {
                    btnAudio.setImageResource(R.drawable.wslive_audioopen);
                    openAudio = true;
                }
                break;

            case R.id.btn_light:
                // The flash is toggled on the view first; the local flag only tracks which icon to
                // show and is never read back from the camera.
                liveCameraView.toggleFlashLight();
                if (openflashLight) {
                    btnLight.setImageResource(R.drawable.wslive_closelight);
                    openflashLight = false;
                } else {
                    btnLight.setImageResource(R.drawable.wslive_light);
                    openflashLight = true;
                }
                break;

            case R.id.txt_res:
                // Closing stops an active push before finishing the activity.
                if (liveCameraView.isStreaming()) {
                    liveCameraView.stopStreaming();
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
