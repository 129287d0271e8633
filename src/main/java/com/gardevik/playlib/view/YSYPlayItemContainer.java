/*
 * A single video window in a grid of play windows. It binds its child views after inflation,
 * switches them between loading, playing, error and empty-channel states, and holds an EZPlayer
 * until release. It turns touches either into local pinch-zoom and drag of the surface, or into
 * controller callbacks that carry windowSerial so the owner can tell windows apart. initView must
 * run before any method that touches child views, and the controller listener must be set before
 * initView for the direction buttons to be wired. Touch handling keeps its state across events in
 * the mode, pointer-count and finger-distance fields, and zoom clamps against the surface size
 * captured on the first touch.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.gardevik.playlib.Desition;
import com.gardevik.playlib.widget.NotConsumClickImageView;
import com.videogo.openapi.EZPlayer;

/**
 * Child lookups use ids from the playlib resources, so the layout attached to this container must
 * supply every id that initView looks up, with the view types it casts to.
 */
public class YSYPlayItemContainer extends FrameLayout {

    private static final String TAG = "YSYPlayItemContainer";
    /**
     * Grid column, row and screen positions are only stored and returned here; no touch or display
     * logic reads them.
     */
    private int columnIndex;
    private int rowIndex;
    private int screenIndex;
    /**
     * Sent with every controller and click callback; it stays zero until setWindowSerial is
     * called.
     */
    private int windowSerial;
    private TextView windowInfoText;
    private FrameLayout mPlaywindowFrame;
    private ImageView mFlashImageview;
    public com.gardevik.playlib.widget.CustomSurfaceView mSurfaceView;
    public WindowLinearLayout mWinLayout;
    public LinearLayout mSurfaceBg;
    private EZPlayer mEZPlayer;
    public ProgressBar mWinProgressbar;
    /**
     * Called from the refresh and add-channel image taps with no null check, so it must be set
     * before either image can be tapped.
     */
    private OnLiveClickItemListener liveClickItemListener;
    public NotConsumClickImageView mWindowRefreshImage;
    public NotConsumClickImageView mWindowAddChannel;
    /**
     * Last status passed to setPlayStatus. Its starting value matches none of the handled cases,
     * so the first call with a handled status always applies that status's view changes.
     */
    public int playStadus = 10003;
    private AppCompatButton buttonUp, buttonDown, buttonLeft, buttonRight;

    /**
     * Only this constructor calls super; the other two chain into it with null attributes or a
     * zero default style.
     */
    public YSYPlayItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YSYPlayItemContainer(Context context) {
        this(context, null);
    }

    public YSYPlayItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run after the child layout is attached, since findViewById searches only this
     * container's subtree. It must also run before resizeChildParams, enableControll,
     * disableControll or setPlayStatus, which use the fields set here. A view whose type differs
     * from its cast throws ClassCastException.
     */
    public void initView() {
        mWinLayout = (WindowLinearLayout) findViewById(com.gardevik.playlib.R.id.window_surface_infotext_layout);
        mSurfaceView = (com.gardevik.playlib.widget.CustomSurfaceView) findViewById(com.gardevik.playlib.R.id.window_surfaceview);
        windowInfoText = (TextView) findViewById(com.gardevik.playlib.R.id.window_bottom_textview);
        mPlaywindowFrame = (FrameLayout) findViewById(com.gardevik.playlib.R.id.window_playwindow_frame);
        mFlashImageview = (ImageView) findViewById(com.gardevik.playlib.R.id.window_flash_imageview);
        mWindowAddChannel = (NotConsumClickImageView) findViewById(com.gardevik.playlib.R.id.window_addchannel_imageview);
        mSurfaceBg = (LinearLayout) findViewById(com.gardevik.playlib.R.id.window_surfaceview_bg);
        mWinProgressbar = (ProgressBar) findViewById(com.gardevik.playlib.R.id.window_progressbar);
        mWindowRefreshImage = (NotConsumClickImageView) findViewById(com.gardevik.playlib.R.id.window_refresh_imageview);
        buttonUp = (AppCompatButton) findViewById(com.gardevik.playlib.R.id.controller_move_up);
        buttonDown = (AppCompatButton) findViewById(com.gardevik.playlib.R.id.controller_move_down);
        buttonLeft = (AppCompatButton) findViewById(com.gardevik.playlib.R.id.controller_move_left);
        buttonRight = (AppCompatButton) findViewById(com.gardevik.playlib.R.id.controller_move_right);
        // The buttons get listeners only if a controller listener exists now; setting one later
        // leaves them unwired, though touch control and double-tap read the field on each event.
        if (onControllerListener != null) {
            buttonUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onControllerListener.onMoveUp(windowSerial);
                }
            });
            buttonDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onControllerListener.onMoveDown(windowSerial);
                }
            });
            buttonLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onControllerListener.onMoveLeft(windowSerial);
                }
            });
            buttonRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onControllerListener.onMoveRight(windowSerial);
                }
            });
        }
        // The refresh image reports type 1 and the add-channel image type 2, both with the current
        // windowSerial.
        mWindowRefreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveClickItemListener.onLiveClickItem(1, windowSerial);
            }
        });

        mWindowAddChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveClickItemListener.onLiveClickItem(2, windowSerial);
            }
        });

    }

    OnControllerListener onControllerListener;

    public void setOnControllerListener(OnControllerListener onControllerListener) {
        this.onControllerListener = onControllerListener;
    }

    /**
     * Move callbacks come from the direction buttons, zoom callbacks from pinches in control mode,
     * and onDoubleClick from two single-finger touch-downs less than 600 ms apart while local zoom
     * is off.
     */
    public interface OnControllerListener {
        void onMoveUp(int windowIndex);

        void onMoveDown(int windowIndex);

        void onMoveLeft(int windowIndex);

        void onMoveRight(int windowIndex);

        void onZoomIn(int windowIndex);

        void onZoomOut(int windowIndex);

        void onDoubleClick(int windowIndex);
    }


    /**
     * With a controller listener set, control mode routes every touch to handleTouchEventOfControl
     * before the zoom check, so local zoom and drag stop even when zoom is enabled.
     */
    public void enableControll() {
        mMode = MODE_CONTROLL;
        buttonUp.setVisibility(View.VISIBLE);
        buttonDown.setVisibility(View.VISIBLE);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonRight.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the mode at default; the next zoom-enabled touch-down sets drag mode again.
     */
    public void disableControll() {
        mMode = MODE_DEFAULT;
        buttonUp.setVisibility(View.GONE);
        buttonDown.setVisibility(View.GONE);
        buttonLeft.setVisibility(View.GONE);
        buttonRight.setVisibility(View.GONE);
    }

    /**
     * Gives the surface and its play frame the exact size, stretches the flash image to match, and
     * sets only the text width so its height stays as laid out. The casts require LinearLayout
     * parents for the surface, frame and text, and FrameLayout params for the flash image.
     */
    public void resizeChildParams(int width, int height) {
        LinearLayout.LayoutParams surfaceParams = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
        surfaceParams.width = width;
        surfaceParams.height = height;
        mSurfaceView.setLayoutParams(surfaceParams);

        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) mPlaywindowFrame.getLayoutParams();
        frameParams.width = width;
        frameParams.height = height;
        mPlaywindowFrame.setLayoutParams(frameParams);

        LayoutParams firstParams = (LayoutParams) mFlashImageview.getLayoutParams();
        firstParams.width = width;
        firstParams.height = height;
        mFlashImageview.setLayoutParams(firstParams);

        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) windowInfoText.getLayoutParams();
        secondParams.width = width;
        windowInfoText.setLayoutParams(secondParams);

    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setColumnIndex(int index) {
        columnIndex = index;
    }

    public void setRowIndex(int index) {
        rowIndex = index;
    }

    public void setScreenIndex(int index) {
        screenIndex = index;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public TextView getWindowInfoText() {
        return windowInfoText;
    }

    /**
     * Returns null before setmEZPlayer is called and after release.
     */
    public EZPlayer getmEZPlayer() {
        return mEZPlayer;
    }

    public void setmEZPlayer(EZPlayer mEZPlayer) {
        this.mEZPlayer = mEZPlayer;
    }


    /**
     * mMode picks the touch path. MODE_CONTROLL is set by enableControll, MODE_DRAG on each
     * zoom-enabled touch-down, and MODE_ZOOM when a second finger lands; MODE_DEFAULT is the
     * starting value and is set by disableControll.
     */
    private final int MODE_DEFAULT = 0;
    private final int MODE_DRAG = 1;
    private final int MODE_ZOOM = 2;
    private final int MODE_UNABLE = 3;
    private final int MODE_CONTROLL = 4;
    private int mMode;
    /**
     * False by default, so touches are consumed only in control mode until setOnZoomEnable(true),
     * and the double-tap check runs only while this is false.
     */
    private boolean zoomEnable = false;
    /**
     * Guards a one-time capture of the surface size on the first zoom-enabled touch-down.
     * mImageWidth and mImageHeight then serve as the unzoomed size and as the bounds for every
     * clamp.
     */
    private boolean isfirstOne = true;
    private float mImageWidth;
    private float mImageHeight;
    private Desition surfaceDesiton;
    /**
     * A scale of 1 means the surface is exactly as wide as when it was captured; isZoomChanged
     * compares against this.
     */
    private final float mStartScale = 1.0f;
    /**
     * Finger spacing at the previous zoom step, set on second-finger down and replaced after each
     * applied step, so each scale factor is relative to the last move rather than to the gesture
     * start.
     */
    private float mStartDis;
    /**
     * Fractions of the surface width and height at which the pinch midpoint lies; surfaceZoom uses
     * them to keep that point fixed while the size changes.
     */
    private float centerX = 1.0f;
    private float centerY = 1.0f;
    /**
     * Scale limits relative to the captured size: at most 3 times, and never below the original
     * size.
     */
    private float mMaxScale = 3f;
    private float mMinScale = 1f;
    /**
     * Position from which the next drag offset is measured.
     */
    private PointF startPoint = new PointF();

    /**
     * preControll holds the zoom direction first detected in the current control gesture;
     * CONTROL_NONE means none has been detected yet.
     */
    private final int CONTROL_NONE = -1;
    private final int CONTROL_ZOOM_IN_START = 1;
    private final int CONTROL_ZOOM_IN_STOP = 2;
    private final int CONTROL_ZOOM_OUT_START = 3;
    private final int CONTROL_ZOOM_OUT_STOP = 4;
    private float mOneFingerLastDownX;
    private float mOneFingerLastDownY;
    /**
     * Fingers down in control mode: set to 1 on the first down, raised on each extra pointer down
     * and lowered on each pointer up.
     */
    private int mPointNum = 0;
    private int preControll = -1;

    /**
     * Time of the last single-finger touch-down that did not complete a double-tap. It is reset to
     * zero after a double-tap, so a quick third tap starts a new pair.
     */
    private long mLastDownTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //最外层函数监听双击

        if (!zoomEnable && onControllerListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: touch-downs at 1000 and 1450 ms are 450 ms apart, so the second one reports
            // a double-tap; at 1000 and 1700 ms the second one only becomes the new first tap.
            if (event.getPointerCount() == 1) {
                long time = System.currentTimeMillis();
                if (time - mLastDownTime < 600) {
                    onControllerListener.onDoubleClick(windowSerial);
                    mLastDownTime = 0;
                } else {
                    mLastDownTime = time;
                }
            } else {
                mLastDownTime = 0;
            }
        }

        //处理控制功能的点击（上下左右 回焦）
        if (mMode == MODE_CONTROLL && onControllerListener != null) {
            // Control mode consumes the gesture and skips local zoom and drag entirely.
            return handleTouchEventOfControl(event);
        }

        //不支持放大缩小 直接返回无效
        if (!zoomEnable) {
            // Leaving the down unconsumed means the rest of that gesture is not delivered to this
            // view.
            return false;
        }
        //不是控制 当独立的容器处理放大和缩小
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The size is read only here, so it reflects the layout at the first touch; later
                // calls to resizeChildParams do not change these bounds.
                if (isfirstOne) {
                    mImageWidth = mSurfaceView.getWidth();
                    mImageHeight = mSurfaceView.getHeight();
                    surfaceDesiton = new Desition();
                    isfirstOne = false;
                }
                mMode = MODE_DRAG;
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mMode == MODE_UNABLE) {
                    return true;
                }
                mMode = MODE_ZOOM;
                // This spacing is the reference for the first scale step in setZoomMatrix.
                mStartDis = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_ZOOM) {
                    setZoomMatrix(event);
                } else if (mMode == MODE_DRAG) {
                    setDragMatrix(event);
                }
                break;
        }
        // Every event that reaches here is consumed, including pointer-up, which leaves the mode
        // at zoom. setZoomMatrix then ignores the remaining single-finger moves until the next
        // touch-down.
        return true;
    }

    /**
     * Turns a pinch into at most one zoom callback per gesture. The first direction seen picks
     * onZoomIn or onZoomOut; later reversals only update preControll, and ACTION_UP or
     * ACTION_CANCEL re-arms it. Single-finger moves are reported as unconsumed, and every other
     * event is consumed.
     */
    private boolean handleTouchEventOfControl(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    mOneFingerLastDownX = event.getX();
                    mOneFingerLastDownY = event.getY();
                }
                mPointNum = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointNum++;
                mStartDis = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPointNum == 1) {
                    mOneFingerLastDownX = event.getX();
                    mOneFingerLastDownY = event.getY();
                    return false;
                } else if (mPointNum >= 2) {
                    float dis = distance(event);
                    // Example: spacing goes from 100 to 110 and then to 105 px. The first step
                    // widens with preControll at NONE, so onZoomIn fires; the second step narrows,
                    // which switches preControll to zoom-out without a callback.
                    if (dis > mStartDis && preControll != CONTROL_ZOOM_IN_START) {
                        if (preControll == CONTROL_NONE) {
                            onControllerListener.onZoomIn(windowSerial);
                        }
                        preControll = CONTROL_ZOOM_IN_START;
                    } else if (dis < mStartDis) {
                        if (preControll != CONTROL_ZOOM_OUT_START) {
                            if (preControll == CONTROL_NONE) {
                                onControllerListener.onZoomOut(windowSerial);
                            }
                            preControll = CONTROL_ZOOM_OUT_START;
                        }
                    }
                    // Comparing each move with the previous spacing, not with the gesture start,
                    // makes every direction test local to one event.
                    mStartDis = dis;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mPointNum--;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mPointNum is not cleared here; the next ACTION_DOWN resets it to 1.
                preControll = CONTROL_NONE;
                break;
        }
        return true;
    }


    /**
     * Pans the surface only while it is scaled away from its captured size, and only along an axis
     * where it is larger than that size.
     */
    public void setDragMatrix(MotionEvent event) {
        //图片放大之后才需要移动
        if (isZoomChanged()) {
            //图片x,y坐标的偏移量
            float transX = event.getX() - startPoint.x;
            float transY = event.getY() - startPoint.y;
            //如果图片剩余宽度或高度不足以移动，则该方向不移动
            if (mSurfaceView.getWidth() <= mImageWidth) {
                transX = 0;
            }
            if (mSurfaceView.getHeight() <= mImageHeight) {
                transY = 0;
            }
            //图片真正开始移动
            if (Math.sqrt(transX * transX + transY * transY) > 10) {
                // Moves below 10 px are ignored. The offset is measured from the point of the
                // last applied move, or from the ACTION_DOWN point before the first one.
                float left = mSurfaceView.getLeft();
                float top = mSurfaceView.getTop();
                float right = mSurfaceView.getRight();
                float bottom = mSurfaceView.getBottom();
                surfaceDesiton.setDesition(left + transX, top + transY,
                        right + transX, bottom + transY);
                checkBoderAndCenterWhenMove();
                // Moving the start point makes the next offset incremental, so a steady drag
                // advances in steps larger than 10 px.
                startPoint.set(event.getX(), event.getY());
            }
        }
    }

    /**
     * 移动时，检查边界，给translate的x，y添值
     */
    private void checkBoderAndCenterWhenMove() {
        // Example: with a captured width of 400 and an 800-wide rectangle at left 30, deltaX is
        // -30 and the surface is laid out from 0 to 800. If both edges overshoot, the right-edge
        // check runs last and its delta wins. An axis no wider than the captured size is laid out
        // unclamped.
        float deltaX = 0;
        float deltaY = 0;
        //以下是图片左右边界的检测
        //如果图片的宽度大于父布局的宽度，即图片宽度超出父布局
        if (surfaceDesiton.Width() > mImageWidth) {
            //左越界
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
            //右越界
            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }

        //图片上下边界检测
        //如果图片的高度大于父布局的高度，即图片高度超出父布局
        if (surfaceDesiton.Height() > mImageHeight) {
            //上越界
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
            //下越界
            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }
        //真正给图片设置移动位移
        mSurfaceView.layout((int) (surfaceDesiton.left + deltaX),
                (int) (surfaceDesiton.top + deltaY),
                (int) (surfaceDesiton.right + deltaX),
                (int) (surfaceDesiton.bottom + deltaY));
    }


    /**
     * @return 图片缩放还是拖动时，当前缩放比例不是初始值
     */
    private boolean isZoomChanged() {
        // This is an exact float comparison, so a width that differs by a single pixel already
        // counts as zoomed.
        float scale = mSurfaceView.getWidth() / mImageWidth;
        return scale != mStartScale;
    }

    private void setZoomMatrix(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        // Only pointers 0 and 1 set the spacing and midpoint; further fingers are ignored.
        // Example: spacing growing from 100 to 120 px gives a scale step of 1.2 before clamping.
        float moveDis = distance(event);
        //如果双指距离大于10才进行缩放
        if (moveDis > 10f) {
            //两指距离与之前的距离进行对比，得到当前的缩放比例
            float scale = moveDis / mStartDis;
            //重新记录上一次两指的距离
            mStartDis = moveDis;
            //之前的缩放比例
            float beforeScale = mSurfaceView.getWidth() / mImageWidth;
            //真正的缩放比例
            scale = checkMaxScale(scale, beforeScale);

            // Example: a surface at left 0 and 400 wide, with the midpoint at x 100, gives centerX
            // 0.25.
            float centerPointX = (event.getX(0) + event.getX(1)) / 2;
            float centerPointY = (event.getY(0) + event.getY(1)) / 2;
            centerX = Math.abs(centerPointX - mSurfaceView.getLeft()) / mSurfaceView.getWidth();
            centerY = Math.abs(centerPointY - mSurfaceView.getTop()) / mSurfaceView.getHeight();
            surfaceZoom(scale);
        }
    }

    /**
     * 缩放图片
     *
     * @param scale 缩放比例
     */
    private void surfaceZoom(float scale) {
        // The left edge shifts by centerX times the growth. Example: width 400 at left 0, centerX
        // 0.25 and scale 1.5 give width 600 and left -50, so the point 100 px in stays at screen x
        // 100.
        float scaleWidth = mSurfaceView.getWidth() * scale;
        float scaleHeight = mSurfaceView.getHeight() * scale;
        float left = mSurfaceView.getLeft() - centerX * (scaleWidth - mSurfaceView.getWidth());
        float top = mSurfaceView.getTop() - centerY * (scaleHeight - mSurfaceView.getHeight());
        surfaceDesiton.setDesition(left, top, left + scaleWidth, top + scaleHeight);
        checkBoderAndCenterWhenZoom();
        invalidate();
    }


    /**
     * 缩放时，检查边界，给translate的x，y添值
     * 为了保证图片缩放过程中水平居中，
     */
    private void checkBoderAndCenterWhenZoom() {
        // Uses the same edge clamps as the drag version, but also applies them when the size
        // exactly equals the captured size.
        float deltaX = 0;
        float deltaY = 0;
        //以下是图片左右边界的检测
        //如果图片的宽度大于或等于屏幕的宽度，即图片宽度填满父布局
        if (surfaceDesiton.Width() >= mImageWidth) {
            //左越界
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
            //右越界
            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }
        //图片上下边界检测
        //如果图片的高度大于或等于屏幕的高度，即图片高度填满父布局
        if (surfaceDesiton.Height() >= mImageHeight) {
            //上越界
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
            //下越界
            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }
        //缩放时始终保持图片水平居中
        if (surfaceDesiton.Width() < mImageWidth) {
            // This equals half the captured width minus the rectangle's center. Example: width 300
            // at left 0 in a 400 space gives 200 - 150, a shift of 50 px.
            deltaX = mImageWidth / 2f - surfaceDesiton.right
                    + (surfaceDesiton.Width() / 2f);
        }
        //真正开始进行图片的缩放
        //高度填满父布局，不允许出现上下空余空间
        if (surfaceDesiton.Height() <= mImageHeight) {
            // Here the computed top and height are dropped, and the surface spans exactly 0 to
            // mImageHeight.
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), 0, (int) (surfaceDesiton.right + deltaX), (int) mImageHeight);
        } else {
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX),
                    (int) (surfaceDesiton.top + deltaY),
                    (int) (surfaceDesiton.right + deltaX),
                    (int) (surfaceDesiton.bottom + deltaY));
        }
    }

    /**
     * @param scale        缩放比例
     * @param beforeScale  之前的缩放比例
     * @return 检测缩放比例，使图片缩放的最大倍数为mMaxScale
     * 使图片缩放的最小倍数为初始倍数
     */
    private float checkMaxScale(float scale, float beforeScale) {
        //如果当前比例*缩放比例大于最大缩放限制
        if (beforeScale * scale >= mMaxScale) {
            //最终的缩放比例为最大缩放限制
            scale = mMaxScale / beforeScale;
        }
        //如果当前比例*缩放比例比初始值还小
        if (beforeScale * scale <= mMinScale) {
            //最终的缩放比例为初始值
            scale = mMinScale / beforeScale;
        }
        // Example: at 2.8x, a 1.2 step would reach 3.36, so it becomes 3/2.8, about 1.07; at 1.0x,
        // a 0.8 step becomes 1.0 and the size is unchanged. The minimum check runs second, so it
        // wins if both apply.
        return scale;
    }


    /**
     * @param ev 触摸事件
     * @return 求两指之间的距离
     */
    private float distance(MotionEvent ev) {
        // Reads pointers 0 and 1, so the event must carry at least two. It is called on
        // pointer-down, after a two-pointer check, or when mPointNum counts two or more fingers.
        float x = ev.getX(1) - ev.getX(0);
        float y = ev.getY(1) - ev.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Takes effect on the next touch; turning it off restores the double-tap check when a
     * controller listener is set.
     */
    public void setOnZoomEnable(boolean enable) {
        zoomEnable = enable;
    }

    public void setOnLiveClickItemListener(OnLiveClickItemListener liveClickItemListener) {
        this.liveClickItemListener = liveClickItemListener;
    }

    public interface OnLiveClickItemListener {
        /**
         * type is 1 from the refresh image or 2 from the add-channel image; windowIndex is
         * windowSerial.
         */
        void onLiveClickItem(int type, int windowIndex);
    }

    public void setPlayStatus(int status) {
        // Repeating the current status changes nothing and skips all view updates.
        if (playStadus == status) return;
        // A status outside the four cases changes no views but is still stored, so a later repeat
        // of it is skipped as well.
        switch (status) {
            case 1006:
                //播放中
                mWindowAddChannel.setVisibility(View.GONE);
                mSurfaceView.setVisibility(View.VISIBLE);
                mWinProgressbar.setVisibility(View.GONE);
                mWindowRefreshImage.setVisibility(View.GONE);
                break;
            case 1012:
                //出错，显示刷新
                mWinProgressbar.setVisibility(View.GONE);
                // The error case only swaps the progress bar for the refresh image; the surface
                // and add-channel image keep the visibility the previous status gave them.
                mWindowRefreshImage.setVisibility(View.VISIBLE);
                break;
            case 1008:
                //无通道，显示添加
                mWinProgressbar.setVisibility(View.GONE);
                // INVISIBLE keeps the surface's space in the layout while the add image shows; the
                // info text is cleared as well.
                mSurfaceView.setVisibility(View.INVISIBLE);
                mWindowAddChannel.setVisibility(View.VISIBLE);
                mWindowRefreshImage.setVisibility(View.GONE);
                getWindowInfoText().setText("");
                break;
            case 1011:
                //加载中
                mWindowAddChannel.setVisibility(View.GONE);
                mSurfaceView.setVisibility(View.VISIBLE);
                mWinProgressbar.setVisibility(View.VISIBLE);
                mWindowRefreshImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        playStadus = status;
    }

    /**
     * 释放播放
     */
    public void release() {
        // Stops live playback before releasing the player, then detaches the handler and drops the
        // reference, so a second call does nothing and getmEZPlayer returns null.
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
            mEZPlayer.setHandler(null);
            mEZPlayer = null;
        }
    }
}
