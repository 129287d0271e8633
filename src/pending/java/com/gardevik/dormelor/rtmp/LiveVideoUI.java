/*
 * Binds the streaming screen's buttons to a StreamLiveCameraView. One button toggles streaming on
 * and off, others swap camera and toggle the flash and audio icons, and one stops any stream and
 * closes the activity. While streaming, a TrafficInfo started on begin and stopped on end is given
 * mHandler, which shows the upload rate and elapsed time. openAudio and openflashLight only pick
 * which icon is shown, while the streaming state is read back from the camera view.
 */
package com.gardevik.dormelor.rtmp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.dormelor.R;

import java.util.Locale;

import me.lake.librestreaming.ws.StreamLiveCameraView;

public class LiveVideoUI implements View.OnClickListener{

    private ImageView btnLight;
    private ImageView btnAudio;
    private ImageView btnSwapCamera;
    private TextView mImageStartRtmp;
    private ImageView txt_res;
    private TextView tv_startStreaming_ts;
    private StreamLiveCameraView liveCameraView;
    private String rtmpUrl = "";
    private boolean openflashLight = false;
    private boolean openAudio = true;

    private TrafficInfo speed;
    private LiveVideoActivity activity;

    /**
     * Must be built after the activity's layout is set, since init finds its views by id;
     * audioEnabled only picks the starting audio icon.
     */
    public LiveVideoUI(LiveVideoActivity activity,StreamLiveCameraView liveCameraView,String rtmpUrl,boolean audioEnabled){
        this.activity = activity;
        this.liveCameraView = liveCameraView;
        this.rtmpUrl = rtmpUrl;
        this.openAudio = audioEnabled;
        init();
    }

    /**
     * Splits a seconds count into hours, minutes and seconds; e.g. 3725 gives 1, 2, 5, shown as
     * 01:02:05. Hours do not wrap, so 360000 prints 100:00:00.
     */
    private String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }


    private void init(){
        tv_startStreaming_ts = (TextView) activity.findViewById(R.id.tv_startStreaming_ts);
        mImageStartRtmp = (TextView) activity.findViewById(R.id.btn_startStreaming);
        mImageStartRtmp.setOnClickListener(this);
        btnSwapCamera = (ImageView) activity.findViewById(R.id.btn_swapCamera);
        btnSwapCamera.setOnClickListener(this);
        btnAudio = (ImageView) activity.findViewById(R.id.btn_audio);
        btnAudio.setOnClickListener(this);
        if(openAudio){
            btnAudio.setImageResource(R.drawable.wslive_audioopen);
        } else {
            btnAudio.setImageResource(R.drawable.wslive_audioclose);
        }
        btnLight = (ImageView) activity.findViewById(R.id.btn_light);
        btnLight.setOnClickListener(this);
        txt_res = (ImageView) activity.findViewById(R.id.txt_res);
        txt_res.setOnClickListener(this);
        // mHandler is a field initialiser, so it is already set when the constructor calls init
        // and hands it to TrafficInfo.
        speed = new TrafficInfo(activity,mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_startStreaming:
                if(!liveCameraView.isStreaming()){
                    // A url that does not begin with rtmp: shows a toast and changes nothing.
                    if(!rtmpUrl.startsWith("rtmp:")){
                        Toast.makeText(activity,"连接服务器失败",Toast.LENGTH_LONG).show();
                        return;
                    }
                    liveCameraView.startStreaming(rtmpUrl);
                    mImageStartRtmp.setText("结束直播");
                    mImageStartRtmp.setBackgroundResource(R.drawable.rtmp_btn_backgroud_close);
                    txt_res.setVisibility(View.GONE);
                    tv_startStreaming_ts.setVisibility(View.VISIBLE);
                    speed.startCalculateNetSpeed();
                    // This break keeps the stop branch below from running on the same click that
                    // started the stream.
                    break;
                }
                // Reached only when already streaming, so a second click stops the speed counter
                // and stream, clears the timer text and restores the start button and close
                // button.
                if (liveCameraView.isStreaming()) {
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
                // Only the icon and flag change here; no audio call is made on the camera view.
                if(openAudio){
                    btnAudio.setImageResource(R.drawable.wslive_audioclose);
                    openAudio = false;
                } else {
                    btnAudio.setImageResource(R.drawable.wslive_audioopen);
                    openAudio = true;
                }
                break;
            case R.id.btn_swapCamera:
                liveCameraView.swapCamera();
                break;
            case R.id.btn_light:

                liveCameraView.toggleFlashLight();
                // The icon follows openflashLight, which starts off, not any state read from the
                // camera view.
                if(openflashLight){
                    btnLight.setImageResource(R.drawable.wslive_closelight);
                    openflashLight = false;
                } else {
                    btnLight.setImageResource(R.drawable.wslive_light);
                    openflashLight = true;
                }
                break;
            case R.id.txt_res:
                // Any running stream and speed counter are stopped before the activity finishes.
                if (liveCameraView.isStreaming()) {
                    speed.stopCalculateNetSpeed();
                    liveCameraView.stopStreaming();
                }
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the current thread's Looper at construction, here the
     * activity's main thread, so handleMessage may update views directly.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the rate in obj and elapsed seconds in arg1; other messages change
            // nothing on screen.
            if(msg.what==1){
                tv_startStreaming_ts.setText("当前上传" + msg.obj + "KB/S,直播时长" + getStringTime(msg.arg1));
            }
            super.handleMessage(msg);
        }
    };
}
