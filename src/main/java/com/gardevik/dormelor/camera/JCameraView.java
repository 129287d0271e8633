/*
 * A camera view that stacks a VideoView used as the preview surface, a top toolbar, and either an
 * overlay control view or a floating flash menu, capture bar and horizontal thumbnail strip,
 * depending on isUseNewView. Buttons, gestures and overlay callbacks all lead into the same
 * private actions (take picture, start or stop recording, switch camera, pick from the album,
 * delete or edit an item), which forward to the CameraInterface singleton and append the resulting
 * file paths to photoUrls. Files are written on worker threads that post to cameraHandler, which
 * refreshes the thumbnail display. The surface callbacks open and destroy the camera and
 * cameraHasOpened starts the preview, while the host must call onResume and onPause to reopen or
 * stop it. Finished captures reach the host through JCameraLisenter.captureSuccess.
 */
package com.gardevik.dormelor.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.photopicker.PhotoPicker;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ImageUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JCameraView extends FrameLayout implements CameraInterface.CamOpenOverCallback, SurfaceHolder.Callback, RecyAdapter.OnItemClickListener {

    /**
     * Bit-rate values handed to CameraInterface.setMediaQuality; within this class only HIGH,
     * MIDDLE and LOW are used, each paired with a JPEG quality of 100 or 70.
     */
    public final static int MEDIA_QUALITY_HIGH = 2000000;
    public final static int MEDIA_QUALITY_MIDDLE = 1600000;
    public final static int MEDIA_QUALITY_LOW = 1200000;
    public final static int MEDIA_QUALITY_POOR = 800000;
    public final static int MEDIA_QUALITY_FUNNY = 400000;
    public final static int MEDIA_QUALITY_DESPAIR = 200000;
    public final static int MEDIA_QUALITY_SORRY = 80000;
    public final static int MEDIA_QUALITY_SORRY_YOU_ARE_GOOD_MAN = 10000;

    //只能拍照
    public final static int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    //只能录像
    public final static int BUTTON_STATE_ONLY_RECORDER = 0x102;
    //两者都可以
    public final static int BUTTON_STATE_BOTH = 0x103;

    //闪关灯状态
    public final static int LIGHT_CLOSE = 1;
    /**
     * Flash modes kept in FLASH_MODEL and passed to CameraInterface.turnLight; the overlay's
     * onFlashChange codes 1 to 4 are equal to these values.
     */
    public final static int LIGHT_OPEN = 3;
    public final static int LIGHT_AUTO = 2;
    public final static int LIGHT_ALWAYS = 4;
    private static final String TAG = "JCameraView";
	/**
	 * Reset to zero whenever switchCamera starts a switch.
	 */
	private int DETEC_COUNT = 0;
    final static private int FACE_DETECT = 3;             //人脸识别

    /**
     * Starts at 2, which is LIGHT_AUTO; it is reapplied through turnLight after every camera open,
     * including the reopen after recording.
     */
    private int FLASH_MODEL = 2;                   //闪光灯模式

    /**
     * Stored in type when a capture finishes and dispatched by handlerPictureOrVideo; type stays
     * -1 until the first picture, video or album import.
     */
    private static final int TYPE_PICTURE = 0x001;
    private static final int TYPE_VIDEO = 0x002;

    /**
     * IDLE at start and after a result is handed over, RUNNING while recording, WAIT after a
     * recording ends or fails; the capture bar's cancel acts only in WAIT.
     */
    private static final int STATE_IDLE = 0x010;
    private static final int STATE_RUNNING = 0x020;
    private static final int STATE_WAIT = 0x030;

    /**
     * Message code sent by recyclerviewNotify; codes 1 and 2 are sent after a picture or a video
     * preview has been saved.
     */
    private static final int UPDATE_ITEM = 4;

    /**
     * Set only by selectFromAlbum in continue mode, just before the list is handed to the host.
     */
    public boolean endEvent = false;

    private Context mContext;
    private ImageView mSwitchCamera;
    private String watermark;
    private String watercolor;
    private int pictureQuality = 100;
    private boolean allowVideo = false;
    //-1表示没有模式，1表示拍照，2表示录像
    private int type = -1;

    /**
     * True between onPause and surfaceDestroyed; onResume reopens the camera itself only while
     * this is true, because otherwise surfaceCreated will open it.
     */
    private boolean onlyPause = false;

    /**
     * Long side divided by short side of the measured size, so at least 1; for 1080 by 2340 it is
     * about 2.167. It is passed to doStartPreview.
     */
    private float screenProp = 0f;

    private int CAMERA_STATE = -1;
    private boolean mIsFocus;
    private int layout_width;
    /**
     * Side length of the focus frame, 75dp converted to pixels in initData.
     */
    private int fouce_size;
    private int layout_height;
    /**
     * Makes showRecordShorTip stop a too-short recording only once; cleared when that stop or a
     * start error completes.
     */
    private boolean stopping = false;
    /**
     * True while a recording is in progress; switchCamera and tap-to-focus do nothing while it is
     * set.
     */
    private boolean isBorrow = false;
    /**
     * Set while a picture is being taken so a second shutter press and closeView are ignored until
     * the capture callback clears it.
     */
    private boolean takePictureing = false;
    private boolean forbiddenSwitch = false;

    private JCameraLisenter jCameraLisenter;
    private ErrorLisenter errorLisenter;
    /**
     * Upper limit on items; 0 means no limit, and 1 switches to single-shot mode where each
     * capture is delivered to the host at once.
     */
    private int maxBurstCount = 6;

    private ArrayList<String> photoCategory;
    /**
     * -1 when there are no categories; otherwise the index chosen in the category list, starting
     * at 0.
     */
    private int defaultSelection = -1;
    /**
     * Number shown on the capture button; it is counted separately from photoUrls.size(), raised
     * by captures and album imports and lowered by deletes.
     */
    private int photoNumber = 0;
    /**
     * Paths of captured or imported items in display order; the same list is given to RecyAdapter
     * and to cameraOverView.updatePic, so changes here take effect after updatePic.
     */
    private ArrayList<String> photoUrls;

    private RecyclerView mRecyclerview;
    private RecyAdapter recyAdapter;
    private LinearLayout mFloatLayout;
    private MediaPlayer mMediaPlayer;
    private VideoView mVideoView;
    private View mTopToolbar;
    private ImageView mPicQuality;
    private ImageView mSwitchWatermark;
    private ImageView mExitCamera;
    private FoucsView mFoucsView;
    private FloatingMenu floatingMenu;
    private CaptureLayout mCaptureLayout;
    private MediaPlayer shootMP;
    private int iconSize = 0;
    private int iconMargin = 0;
    /**
     * Maximum recording length handed to the capture bar, the overlay and the picker; 10 * 1000
     * unless the layout attribute or setDuration sets it.
     */
    private int duration = 0;
    /**
     * Directory for picture files and the video save path; setSaveVideoPath must set it before the
     * first capture, because picture paths are built from it.
     */
    private String filePath;
    /**
     * Last known location, written into each saved picture's EXIF; null arguments to setLocation
     * leave it unchanged.
     */
    private Location location;

    /**
     * Created only when isUseNewView is true; outside its own listener every use is guarded by a
     * null check.
     */
    CameraOverView cameraOverView = null;

    /**
     * Opens a saved file in another app with ACTION_VIEW; from Android N a FileProvider content
     * URI with a read grant is used, because file URIs may not be passed to other apps there.
     */
    private void startNewActivity(String filePath, String tpye) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        Uri contentUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(mContext, "com.gardevik.dormelor.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, tpye);
        mContext.startActivity(intent);
    }

    /**
     * Thumbnail strip callback; tag is the item position and type 0 means delete, any other value
     * means open or edit.
     */
    @Override
    public void onItemClick(View view,final int tag,int type ) {
        itemClickExec(tag, type);

    }


    /**
     * Bound to the looper of the thread that built the view, so worker threads send here to change
     * the list and refresh views. Codes 1 and 2 refresh and scroll to the end, 3 finishes a
     * picture capture, UPDATE_ITEM replaces one entry.
     */
    final Handler cameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    updatePic(true);
                    break;
                //take pic end
                case 3:
                    handlerPictureOrVideo(TYPE_PICTURE,true);
                    break;
                case UPDATE_ITEM:
                    int arg1 = msg.arg1;
                    String imageFileUri = msg.obj.toString();
                    // Replaces the entry at arg1: with [a, b, c], arg1 1 and new path x, b is
                    // removed and x inserted, giving [a, x, c].
                    if (photoUrls.size() > arg1) {
                        photoUrls.remove(arg1);
                    }

                    // An index equal to the size appends; with three entries and arg1 3 nothing is
                    // removed and the path is added at the end, while arg1 5 changes nothing.
                    if (arg1>=0&&arg1<=photoUrls.size()){
                        photoUrls.add(arg1,imageFileUri);
                    }
                    updatePic(true);
                    break;
            }

        }
    };

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes with defaults of 35sp icon size, 15sp icon margin and 10 * 1000
     * duration, then recycles the TypedArray; initData must run before initView because the focus
     * view is built from fouce_size.
     */
    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        photoUrls = new ArrayList<>();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.JCameraView, defStyleAttr, 0);
        iconSize = a.getDimensionPixelSize(R.styleable.JCameraView_iconSize, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, getResources()
                        .getDisplayMetrics()));
        iconMargin = a.getDimensionPixelSize(R.styleable.JCameraView_iconMargin, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources()
                        .getDisplayMetrics()));
        duration = a.getInteger(R.styleable.JCameraView_duration, 10 * 1000);
        a.recycle();
        initData();
        initView();
    }

    /**
     * Stores the display width and height, which later clamp the focus frame, and the focus frame
     * size.
     */
    private void initData() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        layout_width = outMetrics.widthPixels;
        layout_height = outMetrics.heightPixels;
        fouce_size = CommonUtils.dp2px(getContext(),75);
        CAMERA_STATE = STATE_IDLE;
    }


    /**
     * Drops the last path without changing photoNumber and refreshes without scrolling; an empty
     * list is left as it is.
     */
    public void removeLastPicture() {
        if (photoUrls.size() > 0) {
            photoUrls.remove(photoUrls.size() - 1);
        }
        updatePic(false);
    }

    /**
     * The order of addView calls sets stacking: the VideoView is at the bottom, then the toolbar,
     * then the overlay or the legacy controls, and the focus frame on top.
     */
    private void initView() {
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(mContext);
        LayoutParams videoViewParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoView.setLayoutParams(videoViewParam);
        addView(mVideoView);
        boolean useNewView = isUseNewView();

        if(useNewView) {

            // Each overlay callback leads into the same private action that the legacy buttons and
            // capture bar use.
            cameraOverView = new CameraOverView(getContext(), new CameraOverView.OnCameraOverViewListener() {
                @Override
                public void onClose() {
                    closeView();
                }

                @Override
                public void onSwitch() {
                    switchCamera();
                }


                @Override
                public void onQuality(int quality) {
                    // Quality 1 selects JPEG 100 with the HIGH bit rate; anything else selects
                    // JPEG 70 with LOW, whereas the legacy toggle uses MIDDLE for its low setting.
                    if (quality == 1) {
                        pictureQuality = 100;
                        CameraInterface.getInstance().setMediaQuality(JCameraView.MEDIA_QUALITY_HIGH);
                    } else {
                        pictureQuality = 70;
                        CameraInterface.getInstance().setMediaQuality(JCameraView.MEDIA_QUALITY_LOW);
                    }
                }

                @Override
                public void onFlashChange(int quality) {
                    switch (quality) {
                        case 1:/*闪光灯关*/
                            FLASH_MODEL = LIGHT_CLOSE;
                            break;
                        case 2:/*闪光灯自动*/
                            FLASH_MODEL = LIGHT_AUTO;
                            break;
                        case 3:/*闪光灯开*/
                            FLASH_MODEL = LIGHT_OPEN;
                            break;
                        case 4:/*闪光灯常亮*/
                            FLASH_MODEL = LIGHT_ALWAYS;
                            break;
                    }
                    turnLight();
                }


                @Override
                public void onTakePicture() {
                    takePicture();
                }

                @Override
                public void onStartRecord() {
                    startRecord();
                }

                @Override
                public void onStopRecord() {
                    stopRecord();
                }

                @Override
                public void onRecordShort(long time) {
                    showRecordShorTip();
                }

                @Override
                public void onItemClick(int tag, int type) {
                    itemClickExec(tag, type);
                }

                @Override
                public void onConfirm() {
                    confirmExec();
                }

                @Override
                public void onAlbum() {
                    selectFromAlbum();
                }

                @Override
                public void onZoom(float zoom, int type) {
                    // The ratio returned by setZoomByScale is shown on the overlay.
                    cameraOverView.setZoomRatio(CameraInterface.getInstance().setZoomByScale(zoom));
                }

            });
            cameraOverView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
        // With attachToRoot true the inflater returns this view itself, so the lookups below
        // search the whole camera view.
        View top_toolbar = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_top, this, true);
        mTopToolbar = top_toolbar.findViewById(R.id.toolbar_top);
        if (useNewView) {
            mTopToolbar.setVisibility(View.GONE);
        }
        mFloatLayout = (LinearLayout) top_toolbar.findViewById(R.id.fl_floatingmenu);
        mSwitchCamera = top_toolbar.findViewById(R.id.iv_switch);
        mSwitchCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
        mExitCamera = top_toolbar.findViewById(R.id.iv_exit_camera);
        mExitCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView();
            }
        });
        mPicQuality = top_toolbar.findViewById(R.id.iv_quality);
        // The tag holds the quality toggle state, "0" for low and "1" for high; selectFromAlbum
        // reads it to request HD picks.
        mPicQuality.setTag("0");
        mPicQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPicQuality.getTag().equals("0")) {
                    mPicQuality.setImageResource(R.drawable.__record_quality_height);
                    pictureQuality = 100;
                    CameraInterface.getInstance().setMediaQuality(JCameraView.MEDIA_QUALITY_HIGH);
                    mPicQuality.setTag("1");
                } else {
                    mPicQuality.setImageResource(R.drawable.__record_quality_lown);
                    pictureQuality = 70;
                    CameraInterface.getInstance().setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE);
                    mPicQuality.setTag("0");
                }
            }
        });
        mSwitchWatermark = top_toolbar.findViewById(R.id.iv_watermark);
        mSwitchWatermark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selected state changes here; saveBitmap and selectFromAlbum read it to
                // decide whether to add the watermark.
                mSwitchWatermark.setSelected(!mSwitchWatermark.isSelected());
            }
        });
        // Runs once after the first layout, then removes itself. It sets the floating menu's left
        // margin to mFloatLayout.left minus floatingMenu.left plus half of mFloatLayout's width,
        // lining the menu up with that layout's centre. floatingMenu is assigned below before any
        // layout pass happens.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams flp_floatingmenu = (LayoutParams) floatingMenu.getLayoutParams();
                flp_floatingmenu.setMargins(mFloatLayout.getLeft() - floatingMenu.getLeft() + mFloatLayout.getWidth() / 2, 0, 0, 0);
                floatingMenu.setLayoutParams(flp_floatingmenu);
                Log.e(TAG, "initView: " + mSwitchWatermark.getLeft());
            }
        });

        floatingMenu = new FloatingMenu(mContext);
        LayoutParams floatingMenu_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floatingMenu_params.gravity = Gravity.CENTER_HORIZONTAL;
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        // Initial margin is one ninth of the screen width minus 14dp; on a 1080-pixel screen at
        // density 3 that is 120 - 42 = 78 pixels.
        int magin = screenwidth / 9 - ImageUtil.dp2px(getContext(), 14);
        floatingMenu_params.setMargins(magin, 0, 0, 0);
        floatingMenu.setLayoutParams(floatingMenu_params);


        // The chosen flash mode is identified by the drawable id the menu reports and is applied
        // at once.
        floatingMenu.setTurnLightLisenter(new TurnLightLisenter() {
            @Override
            public void selectStatues(int resId) {
                switch (resId) {
                    case R.drawable.__record_pdh_auto://自动
                        FLASH_MODEL = LIGHT_AUTO;
                        break;
                    case R.drawable.__record_pdg://关灯
                        FLASH_MODEL = LIGHT_CLOSE;
                        break;
                    case R.drawable.__record_pdh_always://常亮
                        FLASH_MODEL = LIGHT_ALWAYS;
                        break;
                    case R.drawable.__record_pdh://开灯
                        FLASH_MODEL = LIGHT_OPEN;
                        break;
                }
                turnLight();
            }
        }, mPicQuality, mSwitchWatermark);

        mCaptureLayout = new CaptureLayout(mContext);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mCaptureLayout.setLayoutParams(btnParams);
        mCaptureLayout.setDuration(duration);
        mCaptureLayout.setBackgroundResource( R.color.black);

        // The focus frame stays invisible until a tap places it.
        mFoucsView = new FoucsView(mContext, fouce_size);
        FrameLayout.LayoutParams foucsViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foucsViewParams.gravity = Gravity.CENTER;
        mFoucsView.setLayoutParams(foucsViewParams);
        mFoucsView.setVisibility(INVISIBLE);

        // With the overlay, the capture bar, floating menu and strip are built but never added, so
        // calls on mCaptureLayout elsewhere need no null checks.
        if (useNewView) {
            addView(cameraOverView);

        } else {
            addView(floatingMenu);
            addView(mCaptureLayout);
            // Must run after mCaptureLayout exists, because the strip's bottom margin comes from
            // its layout_height.
            initHorizontalRecycler();
        }
        addView(mFoucsView);

        mCaptureLayout.setCaptureLisenter(new CaptureLisenter() {
            @Override
            public void takePictures() {
                takePicture();
            }

            @Override
            public void recordShort(long time) {
                showRecordShorTip();
            }

            @Override
            public void recordStart() {
                startRecord();
            }

            @Override
            public void recordEnd(long time) {
                stopRecord();
            }

            @Override
            public void recordZoom(float zoom) {
                CameraInterface.getInstance().setZoom(zoom, 144);
                if(JCameraView.this.cameraOverView!=null) cameraOverView.setZoom(CameraInterface.getInstance().getZoomScale(),CameraInterface.getInstance().getZoomRatio());
            }

            @Override
            public void recordError() {
                if (errorLisenter != null) {
                    errorLisenter.AudioPermissionError();
                }
            }
        });
        // Cancel only acts in STATE_WAIT; it stops any playing preview and resets the state
        // through handlerPictureOrVideo without notifying the host.
        mCaptureLayout.setTypeLisenter(new TypeLisenter() {
            @Override
            public void cancel() {
                if (CAMERA_STATE == STATE_WAIT) {

                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    handlerPictureOrVideo(type,false);
                }
            }

            @Override
            public void confirm() {
                confirmExec();
            }

            @Override
            public void skip() {
                if (jCameraLisenter != null) {
                    jCameraLisenter.skip();
                }
            }
        });
        mCaptureLayout.setReturnLisenter(new ReturnLisenter() {
            @Override
            public void onReturn() {
                selectFromAlbum();
            }
        });
        // The VideoView's surface callbacks drive opening and destroying the camera.
        mVideoView.getHolder().addCallback(this);
    }

    /**
     * Refused while recording, while an earlier switch is pending, or when forbidden; switching is
     * cleared in cameraSwitchSuccess, and the switch itself runs on a new thread. The overlay zoom
     * display is reset to 1.0x first.
     */
    private void switchCamera() {
        if (isBorrow || switching || forbiddenSwitch) {
            return;
        }
        if(cameraOverView!=null) cameraOverView.setZoom(0f,"1.0x");
        switching = true;
	   DETEC_COUNT = 0;
       new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().switchCamera(JCameraView.this);
            }
       }.start();
    }

    /**
     * Ignored while a picture capture is pending; otherwise the list is cleared before the host is
     * told to quit.
     */
    private void closeView() {
        if (jCameraLisenter != null && !takePictureing) {
            photoUrls.clear();
            jCameraLisenter.quit();
        }
    }

    /**
     * With the limit at 6 and 6 items counted, a toast is shown and nothing is captured. Errors
     * from the shutter sound are swallowed so they cannot block the capture.
     */
    private void takePicture() {
        if (takePictureing)
            return;

        if (maxBurstCount != 0 && photoNumber >= maxBurstCount) {
            Toast.makeText(getContext(), DormeLorApplication.getContext().getResources().getString(R.string.has_reached_upper_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            shootSound();
        } catch (Exception ex) {
        }
        takePictureing = true;
        mFoucsView.setVisibility(INVISIBLE);
        try {
            // In portrait the heights of the top toolbar and capture bar are passed to the
            // capture; in landscape both are 0.
            boolean is_portait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            CameraInterface.getInstance().takePicture(is_portait ? mTopToolbar.getHeight() : 0,is_portait ? mCaptureLayout.getHeight() : 0,new CameraInterface.TakePictureCallback() {
                @Override
                public void captureResult(final Bitmap bitmap, boolean isVertical) {
                    // The path is picture_ plus the current milliseconds with .jpg under filePath,
                    // and it is added to the list before the file is written.
                    type = TYPE_PICTURE;
                    long currentTime = System.currentTimeMillis();
                    final String imageFileUri = filePath + File.separator + "picture_" + currentTime + ".jpg";
                    photoUrls.add(imageFileUri);

                    // Single-shot mode saves on this thread and delivers at once; otherwise the
                    // save runs on a worker that posts code 1 to refresh the thumbnails, and the
                    // counter and confirm button update right away.
                    if (maxBurstCount == 1) {
                        saveBitmap(imageFileUri, bitmap);
                        handlerPictureOrVideo(TYPE_PICTURE,true);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmap(imageFileUri, bitmap);
                                Message message = cameraHandler.obtainMessage();
                                message.what = 1;
                                message.obj = imageFileUri;
                                cameraHandler.sendMessage(message);
                            }
                        }).start();
                        photoNumber += 1;
                        mCaptureLayout.setTextOnCaptureButton(photoNumber);
                        if (photoNumber == 1) {
                            mCaptureLayout.setTextConfirmVisible(View.VISIBLE);
                        }
                    }
                    takePictureing = false;
                }
            });
        } catch (Exception ex) {
            // An exception from starting the capture releases the flag so the shutter works again.
            takePictureing = false;
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same limit check as takePicture; the start-error callback restores WAIT, clears the
     * flags and tells the overlay recording stopped.
     */
    private void startRecord() {
        if (maxBurstCount != 0 && photoNumber >= maxBurstCount) {
            Toast.makeText(getContext(), DormeLorApplication.getContext().getResources().getString(R.string.has_reached_upper_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        mCaptureLayout.isRecord(true);
        isBorrow = true;
        CAMERA_STATE = STATE_RUNNING;
        mFoucsView.setVisibility(INVISIBLE);
        CameraInterface.getInstance().startRecord(mVideoView.getHolder().getSurface(), new CameraInterface.ErrorCallback() {
            @Override
            public void onError() {
                Log.i("CJT", "startRecorder error");
                mCaptureLayout.isRecord(false);
                CAMERA_STATE = STATE_WAIT;
                stopping = false;
                isBorrow = false;
                if(cameraOverView!=null) cameraOverView.setVideoStop();
            }
        });
    }

    /**
     * On the result the video path is added, the preview images are written on a worker that then
     * posts code 2, the counter rises, the camera is reopened with flash reapplied, and
     * single-shot mode delivers at once.
     */
    private void stopRecord() {
        CameraInterface.getInstance().stopRecord(false, new CameraInterface.StopRecordCallback() {
            @Override
            public void recordResult(final String url, final Bitmap firstFrame) {
                isBorrow = false;
                CAMERA_STATE = STATE_WAIT;
                type = TYPE_VIDEO;
                photoUrls.add(url);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If writing the preview images throws, no refresh message is posted
                            // for this video.
                            createVideoFirstImage(getContext(), url, firstFrame);
                            Message message = cameraHandler.obtainMessage();
                            message.what = 2;
                            message.obj = url;
                            cameraHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                photoNumber += 1;
                mCaptureLayout.setTextOnCaptureButton(photoNumber);
                if (photoNumber == 1) {
                    mCaptureLayout.setTextConfirmVisible(View.VISIBLE);
                }
                mCaptureLayout.isRecord(false);

                CameraInterface.getInstance().doOpenCamera(JCameraView.this);
                turnLight();

                if (maxBurstCount == 1) {
                    handlerPictureOrVideo(TYPE_VIDEO,true);
                }

            }
        });
    }

    /**
     * Runs only while recording and only once per recording; the short clip is stopped with true,
     * state returns to IDLE rather than WAIT, and nothing is added to the list.
     */
    private void showRecordShorTip() {
        if (CAMERA_STATE == STATE_RUNNING && !stopping) {
            stopping = true;

            mCaptureLayout.setTextWithAnimation(DormeLorApplication.getContext().getResources().getString(R.string.mf2cdb48158e6d2f84cc6030972d114a8));
            if (isUseNewView()) {
                ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.mf2cdb48158e6d2f84cc6030972d114a8));
            }

            CameraInterface.getInstance().setSwitchView(mContext);
            CameraInterface.getInstance().stopRecord(true, new CameraInterface.StopRecordCallback() {
                @Override
                public void recordResult(String url, Bitmap firstFrame) {
                    mCaptureLayout.isRecord(false);
                    CAMERA_STATE = STATE_IDLE;
                    stopping = false;
                    isBorrow = false;
                }
            });
        }
    }

    /**
     * Stops any playing preview, then hands the list to the host for the last capture type.
     */
    private void confirmExec() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        handlerPictureOrVideo(type,true);
    }

    /**
     * Type 0 deletes the item at tag and lowers the counter; a tag outside the list leaves the
     * list as it is but still lowers the counter. Any other type opens the item.
     */
    private void itemClickExec(int tag, int type) {
        if (type == 0) {
            // click delete
            if (tag < photoUrls.size()) {
                photoUrls.remove(tag);
            }
            updatePic(true);

            // The counter never goes below 0; when it reaches 0 the confirm button is hidden.
            photoNumber = Math.max(0, photoNumber - 1);
            mCaptureLayout.setTextOnCaptureButton(photoNumber);
            if (photoNumber == 0) {
                mCaptureLayout.setTextConfirmVisible(INVISIBLE);

            }
        } else {
            // sign
            if (photoUrls.get(tag).endsWith(".mp4")) {
                startNewActivity(photoUrls.get(tag),"video/mp4");
                return;
            }
            // Non-video items open the picture editor with the path and the position as a string;
            // mContext must be an AppCompatActivity for the result request.
            Intent intent = new Intent(mContext, PictureProcessingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("imageFileUri", photoUrls.get(tag));
            intent.putExtra("position", tag + "");
            intent.putExtra("noShare", isUseNewView());
            ((AppCompatActivity)mContext).startActivityForResult(intent, PictureProcessingActivity.REQUEST_CODE);
        }
    }

    /**
     * Legacy mode notifies the strip adapter and optionally scrolls to the last item; overlay mode
     * passes the whole list to the overlay.
     */
    private void updatePic(boolean scroolLast) {

        if (!isUseNewView()) {
            if (recyAdapter != null) {
                recyAdapter.notifyDataSetChanged();
                if (scroolLast) mRecyclerview.scrollToPosition(recyAdapter.getItemCount() - 1);
            }
        }else if(cameraOverView!=null){
            cameraOverView.updatePic(photoUrls,scroolLast);
        }
    }

    private void selectFromAlbum() {
        // In continue mode the album button ends capture and hands the current list to the host
        // instead of opening the picker.
        if (mCaptureLayout.isContinue) {
            endEvent = true;
            jCameraLisenter.captureSuccess(photoUrls);
        } else {
            // The picker may add only the free slots. For example, a maximum of 6 with 4 paths
            // listed allows 2; a maximum of 0 sets no limit, as for taking pictures.
            int cunt = maxBurstCount == 0 ? Integer.MAX_VALUE : maxBurstCount - photoUrls.size();
            if (cunt <= 0) {
                Toast.makeText(getContext(), DormeLorApplication.getContext().getResources().getString(R.string.has_reached_upper_limit), Toast.LENGTH_SHORT).show();
                return;
            }
            PhotoPicker.PhotoPickerBuilder photoPickerBuilder = PhotoPicker.builder();
            photoPickerBuilder.setGetFromAlbum(true)
                    .setSavePath(filePath)
                    .setAllowVideo(allowVideo)
                    .setPhotoCount(cunt)
                    .setGridColumnCount(4)
                    .setBrowseMode("SELECT")
                    .setDuration(duration)
                    .setPhotoPickHd(mPicQuality.getTag().equals("1"))
                    .setCroprate(0.0);

            // The picker adds the watermark only when the toggle is selected and the text is not
            // empty, the same rule saveBitmap uses.
            if (mSwitchWatermark.isSelected() && !TextUtils.isEmpty(watermark)) {
                photoPickerBuilder.setWatermark(watermark).setWatermarkColor(getWaterColor());
            }
            ((AppCompatActivity)mContext).startActivityForResult(photoPickerBuilder.getIntent(mContext, "com.gardevik.fromCameraAcivity"),
                    PhotoPicker.REQUEST_CODE);
        }
    }

    /**
     * The strip is 80dp tall, bottom-aligned and raised by the capture bar's layout_height so it
     * sits just above the bar.
     */
    private void initHorizontalRecycler() {
        mRecyclerview = new RecyclerView(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int recycleViewHeight = (int) ((mContext.getResources().getDisplayMetrics().density) * 80 );
        LayoutParams recycleViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recycleViewHeight) ;

        recycleViewParams.gravity = Gravity.BOTTOM;
        recycleViewParams.bottomMargin = mCaptureLayout.layout_height;
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setLayoutParams(recycleViewParams);
        mRecyclerview.setOverScrollMode(OVER_SCROLL_NEVER);

        addView(mRecyclerview);

        recyAdapter = new RecyAdapter(mContext, photoUrls);
        recyAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(recyAdapter);
        mRecyclerview.scrollToPosition(recyAdapter.getItemCount() - 1);
    }

    /**
     * Category keys are "1", "2" and so on in list order. The panel is 106dp by 160dp at the
     * bottom right, raised 81dp plus the capture bar's layout_height; at density 3 that is 318 by
     * 480 pixels with 243 pixels plus the bar.
     */
    private void initCategory() {

        List<CategoryAdapter.KeyValueBean> keyValueBeanList = new ArrayList<>();
        int count = 1;
        for (String category : photoCategory) {
            CategoryAdapter.KeyValueBean keyValueBean = new CategoryAdapter.KeyValueBean();
            keyValueBean.setKey("" + count);
            keyValueBean.setValue(category);
            keyValueBeanList.add(keyValueBean);
            count++;
        }

        int width = (int) ((mContext.getResources().getDisplayMetrics().density) * 106);
        int height = (int) ((mContext.getResources().getDisplayMetrics().density) * 160);

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int rightmargin = (int) ((mContext.getResources().getDisplayMetrics().density) * 81);
        layoutParams.bottomMargin = rightmargin + mCaptureLayout.layout_height;

        View v_category = View.inflate(mContext, R.layout.camera_category_activity, null);
        v_category.setPadding(iconMargin, iconMargin, 0, iconMargin);
        v_category.setLayoutParams(layoutParams);

        CategoryAdapter categoryAdapter = new CategoryAdapter(mContext, R.layout.camera_category_item, keyValueBeanList);
        ListView listView = v_category.findViewById(R.id.contacts_list_view);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is highlighted and becomes the value getCheckRadio returns.
                categoryAdapter.setSelectPosition(position);
                defaultSelection = position;
            }
        });
        addView(v_category);
    }


    public int getCheckRadio() {
        return defaultSelection;
    }

    public String saveBitmap(String imagePath, Bitmap bitmap) {
        // When the toggle is on and text is set, the watermark is drawn at the bottom right before
        // writing, so both the JPEG and its thumbnail carry it.
        if (mSwitchWatermark.isSelected() && !TextUtils.isEmpty(watermark)) {
            bitmap = ImageUtil.drawTextToRightBottom(getContext(), bitmap, watermark, 14,
                    getWaterColor(), 8, 8);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            // Writes the JPEG at pictureQuality, then a thumbnail at the path plus "-thumb.png",
            // then the EXIF location; any failure is logged and the path is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, pictureQuality, fos);
            FileUtils.savePng(imagePath + "-thumb.png", bitmap, 150);
            setPictureInfo(imagePath);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, e.getMessage());
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {}
            }
        }
        return imagePath;
    }

    private void setPictureInfo(String imagePath) {
        try {
            File file = new File(imagePath);
            // EXIF is written only when a location has been set and the picture file exists.
            if (location != null && file.exists())
                ImageUtils.setLocationExif(file, location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocation(Location location) {
        if (location != null) {
            this.location = location;
        }
    }

    public void createVideoFirstImage(Context context, String videoUrl, Bitmap bitmap) throws Exception {
        // A mutable copy is needed because a Canvas can draw only onto a mutable bitmap, and it
        // keeps the play icon out of the first image.
        Bitmap frameBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        String bitmapUrl = videoUrl + ".png";
        FileOutputStream fileOutputStream = null;
        File file = new File(bitmapUrl);
        fileOutputStream = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, pictureQuality, bos);
            bos.flush();
        } finally {
            bos.close();
        }

        // The thumbnail at the video path plus "-thumb.png" has the play icon drawn at its centre.
        String thumbBitmapUrl = videoUrl + "-thumb.png";

        File thumbFile = new File(thumbBitmapUrl);

        ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
        Canvas canvas = new Canvas(frameBitmap);

        /**给截取出的第一帧图像中间打印一个播放的三角形图片的图标*/
        Bitmap videoIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.__record_video);
        int bitmapWidth = videoIconBitmap.getWidth();
        int bitmapHeight = videoIconBitmap.getHeight();

        Paint paint = new Paint();
        // Centring: a 720 by 1280 frame with a 96 by 96 icon puts the icon's corner at 312, 592.
        canvas.drawBitmap(videoIconBitmap, (frameBitmap.getWidth() - bitmapWidth) / 2,    //画要被通知的视频的图标
                (frameBitmap.getHeight() - bitmapHeight) / 2, paint);

        frameBitmap.compress(Bitmap.CompressFormat.JPEG, pictureQuality, thumbStream);
        FileOutputStream thumbFileOutputStream = new FileOutputStream(thumbFile);
        try {
            thumbFileOutputStream.write(thumbStream.toByteArray());
        } finally {
            thumbFileOutputStream.close();
        }
    }

    /**
     * Exceptions from the camera are printed and not rethrown, so a flash change cannot abort the
     * caller.
     */
    private void turnLight() {
        try {
            CameraInterface.getInstance().turnLight(FLASH_MODEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays only when the notification stream volume is above 0; the player is created once and
     * reused, and if MediaPlayer.create returns null nothing plays.
     */
    private void shootSound() {
        AudioManager meng = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {
            if (shootMP == null)
                shootMP = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (shootMP != null)
                shootMP.start();
        }
    }

    /**
     * The ratio is always long side over short side, whatever the orientation, before it is passed
     * on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSize < heightSize) {
            screenProp = heightSize / widthSize;
        } else {
            screenProp = widthSize / heightSize;
        }
        CameraInterface.getInstance().setSwitchView(getContext());
    }

    /**
     * Opens the camera once the preview surface exists, then updates the overlay's flash choices
     * and reapplies the current flash mode.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraInterface.getInstance().doOpenCamera(JCameraView.this);
        if(cameraOverView!=null) cameraOverView.updateFlashModes(CameraInterface.getInstance().getSupportFlashModes());
        turnLight();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Clearing onlyPause makes onResume leave reopening to the next surfaceCreated.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onlyPause = false;
        CameraInterface.getInstance().doDestroyCamera();
    }

    /**
     * Starts the preview on the VideoView surface with the ratio measured in onMeasure.
     */
    @Override
    public void cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
    }

    private boolean switching = false;

    /**
     * The switch runs on a worker thread, so view changes are posted to cameraHandler; when the
     * parameter is true the floating flash menu is hidden.
     */
    @Override
    public void cameraSwitchSuccess(final boolean cameraIsFaceing) {
        switching = false;
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraIsFaceing)
                    floatingMenu.setVisibility(INVISIBLE);
                else
                    floatingMenu.setVisibility(VISIBLE);

                if(cameraOverView!=null) cameraOverView.updateFlashModes(CameraInterface.getInstance().getSupportFlashModes());
            }
        });
    }


    /**
     * Registers sensors and, only when paused while the surface survived, reopens the camera on a
     * new thread and reapplies flash.
     */
    public void onResume() {
        CameraInterface.getInstance().registerSensorManager(mContext);
        CameraInterface.getInstance().setSwitchView(mContext);
        if (onlyPause) {
            new Thread() {
                @Override
                public void run() {
                    CameraInterface.getInstance().doOpenCamera(JCameraView.this);
                    turnLight();
                }
            }.start();

        }
    }

    /**
     * Marks the pause so onResume knows to reopen, then releases sensors and stops the camera.
     */
    public void onPause() {
        onlyPause = true;
        CameraInterface.getInstance().unregisterSensorManager(mContext);
        CameraInterface.getInstance().doStopCamera();
    }

    /**
     * Pinch state: firstTouch asks for a new baseline distance, firstTouchLength holds it.
     */
    private boolean firstTouch = true;
    private float firstTouchLength = 0;
    private int zoomScale = 0;

    /**
     * All touches are consumed. A single-finger down starts a possible tap, two-finger moves drive
     * zoom, and an up that is still a tap places the focus frame.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    mIsFocus = true;
                }
                if (event.getPointerCount() == 2) {
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    firstTouch = true;
                }
                if (event.getPointerCount() == 2) {
                    float point_1_X = event.getX(0);
                    float point_1_Y = event.getY(0);

                    float point_2_X = event.getX(1);
                    float point_2_Y = event.getY(1);

                    float result = (float) Math.sqrt(Math.pow(point_1_X - point_2_X, 2) + Math.pow(point_1_Y - point_2_Y, 2));
                    if (firstTouch) {
                        firstTouchLength = result;
                        firstTouch = false;

                    }

                    // Zoom applies only once the finger distance has changed by 50 pixels or more
                    // since the baseline: baseline 300 and distance 360 give 1, so setZoom gets
                    // +60 and the baseline resets, while 349 gives 0 and nothing happens.
                    int scale = (int) ((result - firstTouchLength) / 50);
                    if (scale != 0) {
                        firstTouch = true;
                        if((result - firstTouchLength)>0){
                            //放大
                            CameraInterface.getInstance().setZoom(result - firstTouchLength,145);
                        }else{
                            //缩小
                            CameraInterface.getInstance().setZoom(result - firstTouchLength,145);
                        }

                        if(cameraOverView!=null) cameraOverView.setZoom(CameraInterface.getInstance().getZoomScale(),CameraInterface.getInstance().getZoomRatio());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                firstTouch = true;
                if (mIsFocus) setFocusViewWidthAnimation(event.getX(), event.getY());
                break;
            // A pointer-down cancels pending autofocus and turns the gesture into a non-tap, so
            // the following up does not place the focus frame.
            case MotionEvent.ACTION_POINTER_DOWN:
                CameraInterface.getInstance().cancelAutoFocus();
                mIsFocus = false;
                break;
        }
        return true;
    }

    /**
     * 对焦框指示器动画
     */
    private void setFocusViewWidthAnimation(float x, float y) {
        // Does nothing while recording or, in portrait, for taps below the top of the capture bar;
        // otherwise the point is clamped, focus is requested, and the frame is hidden on focus
        // success or after 800 ms, whichever comes first.
        if (isBorrow) return;
        if(isPortrait()&&y>mCaptureLayout.getTop()) return;

        mFoucsView.setVisibility(VISIBLE);
        //控制不让对焦越界
        if (x < mFoucsView.getWidth() / 2) {
            // Horizontal clamp keeps the frame on screen: with a 200-pixel frame on a 1080-pixel
            // display, x 50 becomes 100 and x 1050 becomes 980.
            x = mFoucsView.getWidth() / 2;
        }
        if (x > layout_width - mFoucsView.getWidth() / 2) {
            x = layout_width - mFoucsView.getWidth() / 2;
        }
        if (y < mFoucsView.getWidth() / 2) {
            y = mFoucsView.getWidth() / 2;
        }
        //控制不要越界
        if(isPortrait()&&y>mCaptureLayout.getTop() - mFoucsView.getWidth() / 2){
            // In portrait the frame's centre is kept half a frame above the capture bar, using the
            // frame width for both directions.
            y = mCaptureLayout.getTop() - mFoucsView.getWidth() / 2;
        }

        CameraInterface.getInstance().handleFocus(getWidth(),getHeight(),x, y, new CameraInterface.FocusCallback(){
            @Override
            public void focusSuccess() {
                mFoucsView.setVisibility(INVISIBLE);
            }
        });
        //延时去掉焦框
        cameraHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFoucsView.setVisibility(INVISIBLE);
            }
        },800);

        mFoucsView.setX(x - mFoucsView.getWidth() / 2);
        mFoucsView.setY(y - mFoucsView.getHeight() / 2);

        // The frame shrinks from 1 to 0.6 and then blinks its alpha three times; the set's 400 ms
        // duration applies to each part.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mFoucsView, "scaleX", 1, 0.6f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mFoucsView, "scaleY", 1, 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFoucsView, "alpha",
                1f, 0.3f, 1f, 0.3f, 1f, 0.3f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animatorX).with(animatorY).before(alpha);
        animSet.setDuration(400);
        animSet.start();

    }

    /*********************public*************************/
    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        // The listener receives the list on confirm and quit and skip requests; closeView and
        // handlerPictureOrVideo check it for null.
        this.jCameraLisenter = jCameraLisenter;
    }

    /**
     * With a listener and a known type, ratify true hands the whole list to the host, while false
     * only resets; either way recording flags clear, the switch button shows and the state returns
     * to IDLE. Type -1 does nothing.
     */
    private void handlerPictureOrVideo(int type,boolean ratify) {
        if(jCameraLisenter!=null &&type!=-1){
            switch (type){
                case TYPE_PICTURE:
                    if(ratify) {
                        jCameraLisenter.captureSuccess(photoUrls);
                    }
                    break;
                case TYPE_VIDEO:
                    if(ratify) {
                        jCameraLisenter.captureSuccess(photoUrls);
                    }
                    CameraInterface.getInstance().setSwitchView(mContext);
                    break;
            }
            isBorrow = false;
            mSwitchCamera.setVisibility(VISIBLE);
            CAMERA_STATE = STATE_IDLE;
        }
    }

    public void setSaveVideoPath(String filePath) {
        // The same directory receives pictures and recorded videos.
        this.filePath = filePath;
        CameraInterface.getInstance().setSaveVideoPath(filePath);
    }

    public void setWaterMark(String watermark, String watercolor) {
        // Non-empty text shows and selects the toggle; empty text leaves the toggle unchanged, but
        // saving still skips the watermark because the text is empty.
        if (!TextUtils.isEmpty(watermark)) {
            mSwitchWatermark.setVisibility(View.VISIBLE);
            mSwitchWatermark.setSelected(true);
        }
        this.watermark = watermark;
        this.watercolor = watercolor;
    }

    public void setPhotoCategory(ArrayList<String> photoCategory) {
        // Only legacy mode has a category panel; a non-empty list selects index 0 and builds the
        // panel.
        if (!isUseNewView()) {
            this.photoCategory = photoCategory;
            if (photoCategory.size() > 0) {
                defaultSelection = 0;
                initCategory();
            }
        }
    }

    public void showAlbumImage(ArrayList<String> pathList) {
        // Non-empty paths are appended and counted, so 2 items plus 3 picked gives 5. An empty
        // list clears all paths and resets the counter to 0 while leaving confirm visible; both
        // branches post code 1 to refresh.
        if (pathList.size() > 0) {
            type = TYPE_PICTURE;
            photoNumber += pathList.size();
            mCaptureLayout.setTextOnCaptureButton(photoNumber);
            mCaptureLayout.setTextConfirmVisible(View.VISIBLE);
            photoUrls.addAll(pathList);
            Message message = cameraHandler.obtainMessage();
            message.what = 1;
            cameraHandler.sendMessage(message);
        } else {
            photoNumber = 0;
            mCaptureLayout.setTextOnCaptureButton(0);
            type = TYPE_PICTURE;
            photoNumber += pathList.size();
            mCaptureLayout.setTextOnCaptureButton(photoNumber);
            mCaptureLayout.setTextConfirmVisible(View.VISIBLE);
            photoUrls.clear();
            Message message = cameraHandler.obtainMessage();
            message.what = 1;
            cameraHandler.sendMessage(message);

        }
    }

    public void recyclerviewNotify(String imageFileUri, int position) {
        // Sent as a message so the replacement runs on cameraHandler's thread; position selects
        // the entry to replace.
        Message message = cameraHandler.obtainMessage();
        message.arg1 = position;
        message.obj = imageFileUri;
        message.what = UPDATE_ITEM;
        cameraHandler.sendMessage(message);
    }

    public void hideAlbumBtnMethod(boolean visibility) {
        // The overlay's album button is hidden only for true; false does not show it again.
        mCaptureLayout.hideAlbumBtnMethod(visibility);
        if(visibility&&cameraOverView!=null){
            cameraOverView.hideAlbumBtn();
        }
    }

    public void setContinueModle(boolean isContinue) {
        mCaptureLayout.setContinueModle(isContinue);
    }

    public void setAllowSkip(boolean allowSkip) {
        mCaptureLayout.setAllowSkip(allowSkip);
    }

    public void updateVideoViewSize(float videoWidth, float videoHeight) {
        // Only wider-than-tall videos resize the view: a 1920 by 1080 video in a 1080-pixel-wide
        // view gets height 607. It uses getWidth, so the view must already be laid out.
        if (videoWidth > videoHeight) {

            int height = (int) ((videoHeight / videoWidth) * getWidth());
            FrameLayout.LayoutParams videoViewParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            videoViewParam.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(videoViewParam);
        }
    }

    public void forbiddenSwitchCamera(boolean forbidden) {
        // While true, switchCamera does nothing.
        forbiddenSwitch = forbidden;
    }

    /**
     * 设置崩溃异常监听
     */
    public void setErrorLisenter(ErrorLisenter errorLisenter) {
        // Kept for the capture bar's audio permission error and also handed to CameraInterface.
        this.errorLisenter = errorLisenter;
        CameraInterface.getInstance().setErrorLinsenter(errorLisenter);
    }

    /**
     * 设置拍摄方式
     */
    public void setFeatures(int state) {
        // BUTTON_STATE_BOTH also lets the album picker offer videos; later calls with another
        // state do not turn that off.
        this.mCaptureLayout.setButtonFeatures(state);
        if (state == JCameraView.BUTTON_STATE_BOTH) {
            allowVideo = true;
        }
        if(cameraOverView!=null){
            cameraOverView.setMode(state);
        }
    }

    public void setDuration(int duration) {
        // Keeps the limit for the picker and passes it to the capture bar and, when present, the
        // overlay.
        this.duration = duration;
        mCaptureLayout.setDuration(duration);
        if(cameraOverView!=null){
            cameraOverView.setMaxVideoDuration(duration);
        }
    }

    public void setMaxBurstCount(int photoMaxSelection) {
        // Takes effect on the next capture or picker launch; items already taken are not trimmed.
        maxBurstCount = photoMaxSelection;
    }

    public void setMediaQuality(int VideoEncodingBitRate, int PictureQuality) {
        // 100 selects the HIGH bit rate and tag "1"; any other quality selects MIDDLE and tag "0",
        // and the JPEG quality is used as given.
        if (PictureQuality == 100) {
            pictureQuality = PictureQuality;
            mPicQuality.setImageResource(R.drawable.__record_quality_height);
            CameraInterface.getInstance().setMediaQuality(JCameraView.MEDIA_QUALITY_HIGH);
            mPicQuality.setTag("1");
        } else {
            pictureQuality = PictureQuality;
            mPicQuality.setImageResource(R.drawable.__record_quality_lown);
            CameraInterface.getInstance().setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE);
            mPicQuality.setTag("0");
        }
    }

    /*********************public*************************/

    /**
     * 配置拍照，水印颜色转换
     */
    private int getWaterColor() {
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB; empty or unparsable text falls
        // back to white.
        if (!TextUtils.isEmpty(watercolor)) {
            try {
                return Color.parseColor(watercolor);
            } catch (Exception ex) {}
        }
        return Color.WHITE;
    }

    public void enableshutterSound(boolean enableshutterSound) {
    }

    private boolean isPortrait() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isUseNewView(){
        // Decides at construction which controls are built and is checked again by many methods,
        // so its result must not change while the view exists.
        return DormeLorConfig.isProductFlavorGsite();
    }
}
