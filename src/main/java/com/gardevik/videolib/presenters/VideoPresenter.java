/*
 * Wires a video grid, a controller panel, a toolbar, a record time bar and an optional fullscreen
 * container around one shared VideoPlayerStatus object. Clicks from the toolbar and the panel
 * change that status, usually videoToolStatus or fullscreen, and then call invalidateViewStatus,
 * which pushes the new state to every view. Views are held only through weak references, and each
 * callback fetches the grid again and returns if it is gone. The setters must run in order, and
 * setVideoRecyclerLayout must come before setVideoRecordTimeBarWeakReference, because the latter
 * reads the grid's reference. All four setters must have run before any event reaches
 * invalidateViewStatus, since it dereferences every reference.
 */
package com.gardevik.videolib.presenters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.utils.VUtils;
import com.gardevik.videolib.views.DynamicGridLayoutManager;
import com.gardevik.videolib.views.FullscreenContainer;
import com.gardevik.videolib.views.VideoControllerPanel;
import com.gardevik.videolib.views.VideoRecyclerLayout;
import com.gardevik.videolib.views.VideoToolBar;
import com.gardevik.videolib.views.timebar.TimeIndicator;
import com.gardevik.videolib.views.timebar.VideoRecordTimeBar;
import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayer;
import com.gardevik.videolib.views.video.VideoPlayerStatus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;


public class VideoPresenter {
    private static final String TAG = "VideoPresenter";
    /**
     * Created on the first switch into fullscreen and kept for the presenter's lifetime, unlike
     * the weakly held views; every user checks it for null first.
     */
    private FullscreenContainer fullscreenContainer;

    /**
     * Each weak reference is null until its setter runs, so a get() before then throws rather than
     * returning null; the presenter never keeps these views alive itself.
     */
    private WeakReference<VideoControllerPanel> videoControllerPanelWeakReference;
    private WeakReference<VideoRecordTimeBar> videoRecordTimeBarWeakReference;
    private WeakReference<VideoRecyclerLayout> videoRecyclerLayoutWeak;
    private WeakReference<VideoToolBar> videoToolBarWeakReference;

    /**
     * This single instance is handed to the panel, toolbar and fullscreen container, so a field
     * change here shows in all of them once they are invalidated.
     */
    private VideoPlayerStatus videoPlayerStatus = new VideoPlayerStatus();
    /**
     * Stops overlapping captures; it stays true until the snapshot overlay is removed 1500 ms
     * after its animation ends, or is cleared at once when there is no image or no selected
     * player.
     */
    private boolean isCapturing = false;
    /**
     * MediaStore URI string of the most recent capture; the thumbnail's click handler reads it
     * only when tapped, so it sees the value stored at the end of capture.
     */
    private String imgPath = null;
    private VideoInterface.OnCloudControllerItemClickListener onCloudControllerItemClickListener = new VideoInterface.OnCloudControllerItemClickListener() {

        @Override
        public void capture() {
            // Further capture taps are ignored while a snapshot thumbnail is still animating or on
            // screen.
            if (isCapturing) {
                return;
            }
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            isCapturing = true;
            final Bitmap image = videoRecyclerLayout.captureImage();
            // A null image from the grid ends the capture with nothing saved or shown, so the flag
            // must be reset here.
            if (image == null) {
                isCapturing = false;
                return;
            }

            final VideoPlayer videoPlayer = videoRecyclerLayout.getSelectView();
            if (videoPlayer != null) {
                // Read as {x, y, width, height} of the selected surface, and videoLocationRect
                // below uses the same layout for the whole grid, so index 3 is a height in both.
                int[] imgLocationRect = videoPlayer.getSurfaceViewLocation();
                int[] locationInWindow = new int[2];
                videoRecyclerLayout.getLocationInWindow(locationInWindow);
                int[] videoLocationRect = new int[]{locationInWindow[0], locationInWindow[1], videoRecyclerLayout.getWidth(), videoRecyclerLayout.getHeight()};
                final ImageView imageView = new ImageView(videoPlayer.getContext());
                imageView.setImageBitmap(image);

                imageView.setBackgroundColor(Color.WHITE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // One dp of padding over the white background leaves a thin white frame around the
                // snapshot.
                int padding = (int) VUtils.dp2px(videoPlayer.getContext(), 1);
                imageView.setPadding(padding, padding, padding, padding);

                // Overlay the snapshot exactly on top of the selected video surface
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgLocationRect[2], imgLocationRect[3]);
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.leftMargin = imgLocationRect[0];
                layoutParams.topMargin = imgLocationRect[1];
                imageView.setLayoutParams(layoutParams);
                // The player's context is assumed to be an Activity; the overlay goes into the
                // decor view so it draws above the whole window at the surface's window
                // coordinates.
                Activity activity = (Activity) videoPlayer.getContext();
                if (activity != null) {
                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                    rootView.addView(imageView);
                }

                // Shrink the snapshot into the bottom-left corner of the video area
                float scaleF = (float) videoLocationRect[3] / (float) imgLocationRect[3] / 3;

                PropertyValuesHolder scaleXProperty = PropertyValuesHolder.ofFloat("scaleX", 1f, scaleF);
                PropertyValuesHolder scaleYProperty = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleF);
                // The left margin equals the surface x, so this moves the image's left edge to the
                // video area's left edge.
                PropertyValuesHolder translationXProperty = PropertyValuesHolder.ofFloat("translationX", 0, videoLocationRect[0] - imgLocationRect[0]);
                // Moves the scaled image's bottom onto the grid's bottom. With grid top 100 and
                // height 900, surface top 250 and height 600, and scale 0.5, the shift is 900 -
                // 300 - 250 + 100 = 450, so the top ends at 700 and the bottom at 700 + 300 = 1000
                // = 100 + 900.
                PropertyValuesHolder translationYProperty = PropertyValuesHolder.ofFloat("translationY", 0, videoLocationRect[3] - imgLocationRect[3] * scaleF - imgLocationRect[1] + videoLocationRect[1]);
                // A top-left pivot keeps the left and top edges in place while scaling, which the
                // translation arithmetic above relies on.
                imageView.setPivotX(0);
                imageView.setPivotY(0);

                ObjectAnimator imageAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleXProperty, scaleYProperty, translationXProperty, translationYProperty);
                imageAnimator.setDuration(500);
                imageAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A Timer keeps the thumbnail visible for 1500 ms after the animation
                        // ends; its task runs on the timer's own thread, and cancel() lets that
                        // thread finish after this single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                // Views may only be changed on the main thread, so off it the
                                // removal is posted to the view's UI queue instead.
                                if (VUtils.isMainThread()) {
                                    ViewGroup parent = (ViewGroup) imageView.getParent();
                                    parent.removeView(imageView);
                                } else {
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewGroup parent = (ViewGroup) imageView.getParent();
                                            parent.removeView(imageView);
                                        }
                                    });
                                }
                                // The flag is cleared on the timer thread, possibly before the
                                // posted removal has run.
                                isCapturing = false;
                            }
                        }, 1500);
                    }
                });
                imageAnimator.start();
                // Tapping the thumbnail while it is on screen opens the picture editor on the
                // saved image.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Resolve the saved image URI to a file path via the Cordova camera plugin
                            Class<?> fileHelper = Class.forName("org.apache.cordova.camera.FileHelper");
                            Method method = fileHelper.getDeclaredMethod("getRealPathFromURI_API11_And_Above", Context.class, Uri.class);
                            // The method is static, so invoke takes null as its receiver; it turns
                            // the content URI saved below into a file path.
                            String filepath = (String) method.invoke(null, videoPlayer.getContext(), Uri.parse(imgPath));
                            Intent intent = new Intent(videoPlayer.getContext(), PictureProcessingActivity.class);
                            intent.putExtra("imageFileUri", filepath);
                            videoPlayer.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Without a selected player there is no surface to animate from, so the capture
                // ends at once, though the image is still saved below.
                isCapturing = false;
            }
            // Saving runs after the animation has started and happens on both branches, so every
            // non-null capture reaches the gallery.
            imgPath = saveImageToGallery(videoRecyclerLayout.getContext(), image);

        }

        // Returns "" for a null bitmap; otherwise it returns insertImage's result, which is the
        // new image's URI string or null when storing fails.
        public String saveImageToGallery(Context context, Bitmap bmp) {
            if (bmp == null) {
                return "";
            }
            long nowTimeMillis = System.currentTimeMillis();
            // The title uses second resolution, so two captures within the same second get the
            // same title.
            String title = "Acme_" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(nowTimeMillis));
            return insertImage(context, bmp, title);
        }

        @Override
        public void recordHistory(boolean isHistory) {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            // Toggles record mode on and off; leaving it returns to MediaControl in fullscreen and
            // to CloudControl otherwise.
            if (videoPlayerStatus.videoToolStatus != VideoPlayerStatus.RecordControl) {
                videoPlayerStatus.videoToolStatus = VideoPlayerStatus.RecordControl;
            } else {
                videoPlayerStatus.videoToolStatus = videoPlayerStatus.fullscreen ? VideoPlayerStatus.MediaControl : VideoPlayerStatus.CloudControl;
            }
            // On entering record mode, the selected video's recorded time slots go to the inline
            // time bar and, when it exists, to the fullscreen one.
            if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl) {
                VideoRecordTimeBar videoRecordTimeBar = videoRecordTimeBarWeakReference.get();
                if (videoRecordTimeBar != null) {
                    videoRecordTimeBar.setValidTime(videoRecyclerLayout.getSelectVideoTimeSlots());
                }
                if (fullscreenContainer != null) {
                    fullscreenContainer.getVideoRecordTimeBar().setValidTime(videoRecyclerLayout.getSelectVideoTimeSlots());
                }
            }
            invalidateViewStatus();
        }

        @Override
        public void controlLeft() {
            // Each move and zoom method below forwards to the grid and does nothing once the grid
            // has been collected.
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.controlMoveLeft();
        }

        @Override
        public void controlRight() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.controlMoveRight();
        }

        @Override
        public void controlUp() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.controlMoveUp();
        }

        @Override
        public void controlDown() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.controlMoveDown();
        }

        @Override
        public void controlBig() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.controlZoomIn();
        }

        @Override
        public void controlSmall() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.controlZoomOut();
        }

        @Override
        public void close() {
            // Closing always returns to MediaControl, whatever mode was active before.
            videoPlayerStatus.videoToolStatus = VideoPlayerStatus.MediaControl;
            invalidateViewStatus();
        }
    };

    private VideoInterface.OnToolBarItemClickListener onToolBarItemClickListener = new VideoInterface.OnToolBarItemClickListener() {


        @Override
        public void replay() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.replay();
        }

        @Override
        public void pause() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.pause();
        }

        @Override
        public void enableAudio(boolean enable) {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.enableAudio(enable);
        }

        @Override
        public void consoleClick() {
            // Flips between MediaControl and CloudControl; from RecordControl it goes to
            // MediaControl.
            if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.MediaControl) {
                videoPlayerStatus.videoToolStatus = VideoPlayerStatus.CloudControl;
            } else {
                videoPlayerStatus.videoToolStatus = VideoPlayerStatus.MediaControl;
            }
            invalidateViewStatus();
        }


        @Override
        public void layoutChange(int mode) {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.setVideoLayoutMode(mode);
        }

        @Override
        public void qualityChange(int quality) {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.setQuality(quality);
        }

        @Override
        public void historyClicked() {
            // Routes through the panel listener so that toolbar and panel share one record-mode
            // toggle.
            onCloudControllerItemClickListener.recordHistory(true);
        }

        @Override
        public void fullScreen(boolean isFullscreen) {

            // The flag is stored before the grid checks, so it is set even when the method returns
            // early below.
            videoPlayerStatus.fullscreen = isFullscreen;
            if (isFullscreen) {

                VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
                if (videoRecyclerLayout == null) {
                    return;
                }
                if (videoRecyclerLayout.getContext() == null) {
                    return;
                }

                // The container is built once and reused by later fullscreen entries.
                if (fullscreenContainer == null) {
                    fullscreenContainer = new FullscreenContainer(videoRecyclerLayout.getContext());
                }
                // The container receives the shared status, the time slots and the time bar
                // listeners before fullscreen(videoRecyclerLayout) is called; this branch does not
                // call invalidateViewStatus.
                fullscreenContainer.setVideoPlayerStatus(videoPlayerStatus);
                fullscreenContainer.getVideoRecordTimeBar().setValidTime(videoRecyclerLayout.getSelectVideoTimeSlots());
                fullscreenContainer.getVideoRecordTimeBar().setOnQueryTimeSlotListener(onQueryTimeSlotListener);
                fullscreenContainer.getVideoRecordTimeBar().setOnSelectChangeListener(onDateChangeListener);
                fullscreenContainer.fullscreen(videoRecyclerLayout);
                fullscreenContainer.setOnToolBarItemClickListener(onToolBarItemClickListener);
                fullscreenContainer.setOnCloudControllerItemClickListener(onCloudControllerItemClickListener);

            } else {
                // Leaving fullscreen restores the grid and then refreshes all views for the new
                // fullscreen flag.
                if (fullscreenContainer != null) {
                    fullscreenContainer.restoreScreen();
                }
                invalidateViewStatus();
            }


        }
    };
    /**
     * Answers a time bar's request for the recorded slots of one day and fills both time bars with
     * the result.
     */
    TimeIndicator.OnQueryTimeSlotListener onQueryTimeSlotListener = new TimeIndicator.OnQueryTimeSlotListener() {
        @Override
        public void query(String fullDate) {
            final VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            // The string must split on '-' into exactly three parts, passed as year, month and
            // day; any other count is ignored.
            String[] date = fullDate.split("-");
            if (date.length != 3) {
                return;
            }
            // The query is asynchronous: success updates the inline bar and the fullscreen bar if
            // they still exist, and fail leaves both unchanged.
            videoRecyclerLayout.getRecordTimeSlots(date[0], date[1], date[2], new VideoInterface.OnTimesSlotCallBack() {
                @Override
                public void success(TimeSlotResult data) {
                    VideoRecordTimeBar videoRecordTimeBar = videoRecordTimeBarWeakReference.get();
                    if (videoRecordTimeBar != null) {
                        videoRecordTimeBar.updateValidTime(data);
                    }
                    if (fullscreenContainer != null) {
                        fullscreenContainer.getVideoRecordTimeBar().updateValidTime(data);
                    }
                }

                @Override
                public void fail(int code, String msg) {
                }
            });

        }
    };
    /**
     * Turns time bar selections into playback: returning to real time restarts live play, and
     * choosing a time plays back from startTime.
     */
    VideoRecordTimeBar.OnDateChangeListener onDateChangeListener = new VideoRecordTimeBar.OnDateChangeListener() {
        @Override
        public void onToRealTime() {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.startPlay();
        }

        @Override
        public void onChanged(long startTime) {
            VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
            if (videoRecyclerLayout == null) {
                return;
            }
            videoRecyclerLayout.playBack(startTime);
        }
    };

    /**
     * Registers the presenter as the panel's click handler and shares the status object with it.
     */
    public void setVideoControllerPanel(final VideoControllerPanel videoControllerPanel) {
        videoControllerPanelWeakReference = new WeakReference<>(videoControllerPanel);
        videoControllerPanel.setOnItemClickListener(onCloudControllerItemClickListener);
        videoControllerPanel.setVideoPlayerStatus(videoPlayerStatus);
    }

    public void setVideoRecyclerLayout(final VideoRecyclerLayout videoRecyclerLayout) {
        videoRecyclerLayoutWeak = new WeakReference<>(videoRecyclerLayout);

        // When the selection moves to another cell, the selected video's bean is recorded and
        // every view refreshed; no selection leaves the status unchanged.
        videoRecyclerLayout.setOnSelectedChangeListener(new DynamicGridLayoutManager.OnSelectedChangeListener() {
            @Override
            public void selectedChanged(int lastSelected) {
                VideoRecyclerLayout videoLayout = videoRecyclerLayoutWeak.get();
                if (videoLayout == null) {
                    return;
                }
                if (videoLayout.getSelectView() == null) {
                    return;
                }

                videoPlayerStatus.mSelectVideo = videoLayout.getSelectView().getVideoBean();
                invalidateViewStatus();
            }
        });
        // Picks up the first selection once the grid has been laid out; the listener removes
        // itself only after a selected player exists, so it keeps firing until then.
        videoRecyclerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
                if (videoRecyclerLayout == null) {
                    return;
                }
                VideoPlayer videoPlayer = videoRecyclerLayout.getSelectView();
                if (videoPlayer == null) {

                    return;
                }
                videoPlayerStatus.mSelectVideo = videoPlayer.getVideoBean();
                videoRecyclerLayout.removeOnLayoutChangeListener(this);
                invalidateViewStatus();
            }
        });
        // The same one-shot capture on attach to a window, but it stores the bean without
        // refreshing the views.
        videoRecyclerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
                if (videoRecyclerLayout == null) {
                    return;
                }
                VideoPlayer videoPlayer = videoRecyclerLayout.getSelectView();
                if (videoPlayer == null) {

                    return;
                }
                videoPlayerStatus.mSelectVideo = videoPlayer.getVideoBean();
                videoRecyclerLayout.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // Any change in a player's status refreshes the views so the toolbar and panel show it.
        videoRecyclerLayout.setOnVideoStatusChange(new VideoPlayer.OnVideoStatusChange() {
            @Override
            public void statusChanged(int status) {
                invalidateViewStatus();
            }
        });
    }

    public void setVideoToolBar(final VideoToolBar videoToolBar) {
        videoToolBarWeakReference = new WeakReference<>(videoToolBar);
        videoToolBar.setVideoPlayerStatus(videoPlayerStatus);
        videoToolBar.setOnBtnClickListener(onToolBarItemClickListener);
    }

    /**
     * The reference is stored first, but the time bar listeners are only set while the grid is
     * alive; the grid's setter must already have run, or reading its null reference throws.
     */
    public void setVideoRecordTimeBarWeakReference(final VideoRecordTimeBar videoRecordTimeBar) {
        videoRecordTimeBarWeakReference = new WeakReference<>(videoRecordTimeBar);

        final VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
        if (videoRecyclerLayout == null) {
            return;
        }

        videoRecordTimeBar.setOnQueryTimeSlotListener(onQueryTimeSlotListener);
        videoRecordTimeBar.setOnSelectChangeListener(onDateChangeListener);
    }

    private void invalidateViewStatus() {
        // Fetches every view, but returns early only when the time bar is gone; the other three
        // are used without checks and must still be alive.
        VideoRecordTimeBar videoRecordTimeBar = videoRecordTimeBarWeakReference.get();
        VideoControllerPanel videoControllerPanel = videoControllerPanelWeakReference.get();
        VideoRecyclerLayout videoRecyclerLayout = videoRecyclerLayoutWeak.get();
        VideoToolBar videoToolBar = videoToolBarWeakReference.get();

        if (videoRecordTimeBar == null) {
            return;
        }
        // Mode 1 counts as the single layout; record mode below forces single layout whatever the
        // grid mode.
        videoPlayerStatus.isSingleLayout = videoRecyclerLayout.getVideoLayoutMode() == 1;
        if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.MediaControl) {
            videoRecordTimeBar.setVisibility(View.INVISIBLE);
        } else if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.CloudControl) {
            videoRecordTimeBar.setVisibility(View.INVISIBLE);
        } else if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl) {
            videoRecordTimeBar.setVisibility(View.VISIBLE);
            videoPlayerStatus.isSingleLayout = true;
        }
        // The grid is locked to single mode exactly while record mode is active.
        videoRecyclerLayout.lockSingleMode(videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl);
        videoControllerPanel.invalidateViewStatus();
        videoToolBar.invalidateViewStatus();
        if (fullscreenContainer != null) {
            fullscreenContainer.invalidateViewStatus();
        }
        // In record mode the grid's playback time drives the time bars; outside it the time
        // subscription is dropped and the fullscreen bar's listeners are cleared, so that bar can
        // neither query slots nor start playback.
        if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl) {

            videoRecyclerLayout.setOnSelectVideoTimeChange(new VideoRecyclerLayout.OnSelectVideoTimeChange() {
                @Override
                public void changed(Long time) {
                    VideoRecordTimeBar videoRecordTimeBar = videoRecordTimeBarWeakReference.get();
                    if (videoRecordTimeBar != null && time != null) {
                        videoRecordTimeBar.setTime(time);
                    }
                    if (fullscreenContainer != null) {
                        fullscreenContainer.getVideoRecordTimeBar().setTime(time);
                    }
                }
            });
            if (fullscreenContainer != null) {
                fullscreenContainer.getVideoRecordTimeBar().setOnQueryTimeSlotListener(onQueryTimeSlotListener);
                fullscreenContainer.getVideoRecordTimeBar().setOnSelectChangeListener(onDateChangeListener);
            }
        } else {
            videoRecyclerLayout.setOnSelectVideoTimeChange(null);
            if (fullscreenContainer != null) {
                fullscreenContainer.getVideoRecordTimeBar().setOnQueryTimeSlotListener(null);
                fullscreenContainer.getVideoRecordTimeBar().setOnSelectChangeListener(null);
            }
        }
    }

    public void pageItemController(String event, String param) {
        // Page events go to whichever toolbar is showing: the inline one, or the fullscreen
        // container's when fullscreen.
        if (!videoPlayerStatus.fullscreen) {
            VideoToolBar videoToolBar = videoToolBarWeakReference.get();
            if (videoToolBar != null) {
                videoToolBar.pageItemController(event, param);
            }
        } else {
            if (fullscreenContainer != null) {
                fullscreenContainer.pageItemController(event, param);
            }
        }
    }

    public boolean exitFullscreen() {
        // Returns the state from before the call, so the caller can tell whether there was
        // anything to exit; if fullscreen is set but the container is null, nothing changes and
        // the flag stays set.
        boolean isFullscreen = videoPlayerStatus.fullscreen;
        if (isFullscreen) {
            if (fullscreenContainer != null) {
                fullscreenContainer.restoreScreen();
                videoPlayerStatus.fullscreen = false;
                invalidateViewStatus();
            }
        }
        return isFullscreen;
    }

    private String insertImage(Context context, Bitmap bitmap, String title) {
        // Stores the bitmap through the platform MediaStore with an empty description and returns
        // its content URI string, or null when storing fails.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                title, "");
    }


}
