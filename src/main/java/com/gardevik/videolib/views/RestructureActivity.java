/*
 * Hosts a VideoPanel and fills it from the VideoData object serialized under the "data" extra of
 * the launching intent. The room list is used if present, otherwise the device list. Each item
 * gets the container's shared fields, and the start index is the first item matching the first
 * special device. The activity also listens on EventBus, on the main thread, for voice intercom
 * events. It shows a progress dialog while voice is being turned on, shows result toasts, and
 * forwards voice button state changes to the panel. It registers at the end of onCreate and
 * unregisters in onDestroy.
 */
package com.gardevik.videolib.views;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.gardevik.localehelper.LocaleAwareCompatActivity;
import com.gardevik.playlib.R;
import com.gardevik.playlib.widget.MyProgressDialog;
import com.gardevik.videolib.beans.VideoData;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.video.VideoDataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestructureActivity extends LocaleAwareCompatActivity implements View.OnClickListener {
    VideoPanel mVideoPanel;
    ImageView mBack;
    MyProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restructure);
        mVideoPanel = this.findViewById(R.id.id_video_panel);
        Bundle e = getIntent().getExtras();
        if (e != null) {
            // getSerializable returns null when the extra is missing, and that case skips all
            // panel setup.
            VideoData data = (VideoData) e.getSerializable("data");
            if (data != null) {
                List<VideoInfo> list = null;
                // Rooms take precedence over devices; if both are null, the panel gets no data.
                if (data.rooms != null) {
                    list = data.rooms;
                } else if (data.devices != null) {
                    list = data.devices;
                }

                if (list != null) {
                    //为每一个数据对象赋值
                    for (VideoInfo videoInfo : list) {
                        // The container's credentials, host and product fields are copied onto
                        // every item, so each item carries them once only the list reaches the
                        // panel.
                        videoInfo.appKey = data.appkey;
                        videoInfo.projectId = data.projectId;
                        videoInfo.accessToken = data.accessToken;
                        videoInfo.host = data.host;
                        videoInfo.zlToken = data.zlToken;
                        videoInfo.productCode = data.productCode;
                    }
                    List<VideoInfo> specialDevice = data.specialDevice;
                    // Stays 0, which selects the first item, when there is no special device or
                    // none of the items match.
                    int start = 0;

                    if (specialDevice != null) {
                        if (data.specialDevice.size() > 0) {
                            VideoInfo videoInfo = data.specialDevice.get(0);
                            if (videoInfo != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    VideoInfo item = list.get(i);
                                    if (item != null) {
                                        // The && binds tighter than ||, so this reads as (deviceId
                                        // non-null and equal) or (id non-null and equal). For
                                        // example, an item with a null deviceId but id "7" matches
                                        // a special device whose id is "7". The break keeps the
                                        // first match.
                                        if (item.deviceId != null &&
                                                item.deviceId.equals(videoInfo.deviceId)
                                                || (item.id != null && item.id.equals(videoInfo.id))) {
                                            start = i;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    mVideoPanel.setVideoData(list, start);
                }
            }
        }

        // The dialog is created before EventBus registration, so it exists by the time
        // onVideoDataEvent can run.
        mDialog = new MyProgressDialog(this, getResources().getString(R.string.mc473bc242f34a8a231a55356452330a9));
        mBack = findViewById(R.id.content_left_button);
        mBack.setOnClickListener(this);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panel's videos are refreshed on every resume, including the first one after
        // onCreate.
        mVideoPanel.refreshVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDataEvent(VideoDataEvent event) {
        // A turn-on request only shows the dialog. The result event dismisses it and reads
        // event.data, which needs at least three entries: index 1 echoes the command and index 2
        // is "1" on success.
        if (event.type.equals("_DN_TURN_ON_VOICE")) {
            mDialog.show();
        } else if (event.type.equals("VOICE_CALLBACK_RESULT")) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            String data[] = event.data;
            if (data[1].equals("_DN_TURN_ON_VOICE")) {
                if (data[2].equals("1")) {
                    // On success, a centered toast is shown first, and then the panel is told to
                    // enable the voice button again.
                    VideoToastView videoToastView = new VideoToastView(this, "对讲开启，请说话", R.drawable.alert_voice_icon);
                    videoToastView.setGravity(Gravity.CENTER, 0, 0);
                    videoToastView.show();
                    pageItemController("btnVoice", "enableBtnVoice");
                } else {
                    pageItemController("btnVoice", "showErrorAndChangeStatus");
                }
            } else if (data[1].equals("_DN_TURN_OFF_VOICE")) {
                if (data[2].equals("1")) {
                    VideoToastView videoToastView = new VideoToastView(this, "对讲关闭", R.drawable.alert_voice_close_icon);
                    videoToastView.setGravity(Gravity.CENTER, 0, 0);
                    videoToastView.show();
                    pageItemController("btnVoice", "enableBtnVoice");
                } else {
                    pageItemController("btnVoice", "showErrorAndChangeStatus");
                }
            }
        }
    }

    /**
     * Only the "btnVoice" item is handled, and any other item or operation is ignored. The failure
     * operation shows an error toast before forwarding; the other two only forward to the panel.
     */
    private void pageItemController(String item, String operation) {
        if (item.equals("btnVoice")) {
            if (operation.equals("showErrorAndChangeStatus")) {
                VideoToastView videoToastView = new VideoToastView(this, "操作失败，请重试", android.R.drawable.ic_dialog_alert);
                videoToastView.setGravity(Gravity.CENTER, 0, 0);
                videoToastView.show();
                mVideoPanel.pageItemController(item, operation);
            } else if (operation.equals("closeAlreadyOpenVoiceChannel")) {
                mVideoPanel.pageItemController(item, operation);
            } else if (operation.equals("enableBtnVoice")) {
                mVideoPanel.pageItemController(item, operation);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from exitFullscreen consumes the back press; only false lets the activity
        // go back.
        if (!mVideoPanel.exitFullscreen()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.content_left_button) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Both the back key and the left content button end up here, so closing the voice channel
        // is requested on either path, before the activity finishes.
        pageItemController("btnVoice", "closeAlreadyOpenVoiceChannel");
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed, so onDestroy always completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }
}
