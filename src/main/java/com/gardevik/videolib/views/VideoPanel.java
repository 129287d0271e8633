/*
 * A composite view that inflates panel_video and wires its four parts (recycler layout, record
 * time bar, controller panel and toolbar) into one VideoPresenter it owns. setVideoData and
 * refreshVideos go to the recycler layout, while exitFullscreen and pageItemController go to the
 * presenter. The constructor also keeps the host window's screen on, so the view must be created
 * with an Activity context.
 */
package com.gardevik.videolib.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.presenters.VideoPresenter;
import com.gardevik.videolib.views.timebar.VideoRecordTimeBar;

import java.util.List;

public class VideoPanel extends FrameLayout {

    private View mRootView;
    private VideoRecyclerLayout videoRecyclerLayout;
    private VideoRecordTimeBar videoRecordTimeBar;
    private VideoControllerPanel videoControllerPanel;
    private VideoToolBar videoToolBar;

    /**
     * Field initializers run before the constructor body, so the presenter already exists when
     * init passes the child views to it.
     */
    VideoPresenter videoPresenter = new VideoPresenter();


    List<VideoInfo> videoBeans;


    public VideoPanel(Context context) {
        this(context, null);
    }


    public VideoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast below throws ClassCastException when the context is not an Activity.
        init(context, attrs);
        ((Activity) getContext()).getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    private void init(Context context, AttributeSet attrs) {
        mRootView = View.inflate(context, R.layout.panel_video, this);
        videoRecyclerLayout = mRootView.findViewById(R.id.id_recycler_view);
        videoRecordTimeBar = mRootView.findViewById(R.id.id_recordTimeBar);
        videoControllerPanel = mRootView.findViewById(R.id.id_video_controller_panel);
        videoToolBar = mRootView.findViewById(R.id.id_video_toolbar);

        videoPresenter.setVideoControllerPanel(videoControllerPanel);
        videoPresenter.setVideoRecyclerLayout(videoRecyclerLayout);
        videoPresenter.setVideoRecordTimeBarWeakReference(videoRecordTimeBar);
        videoPresenter.setVideoToolBar(videoToolBar);

    }


    /**
     * @param list       视频列表
     * @param seletedPos 选中项的位置
     */
    public void setVideoData(List<VideoInfo> list, int seletedPos) {
        // If the layout has no view with this id, the field is null and these calls do nothing.
        if (videoRecyclerLayout != null) {
            videoRecyclerLayout.setData(list, seletedPos);
        }
    }

    public void refreshVideos() {
        if (videoRecyclerLayout != null) {
            videoRecyclerLayout.refreshVideos();
        }
    }

    public boolean exitFullscreen() {
        // True means the presenter left fullscreen, which RestructureActivity uses to decide
        // whether to consume the back press.
        return videoPresenter.exitFullscreen();

    }

    public void pageItemController(String item, String operation) {
        videoPresenter.pageItemController(item, operation);
    }
}
