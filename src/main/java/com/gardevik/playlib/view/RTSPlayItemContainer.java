/*
 * Holds one cell of a video window grid. initView must run after inflation to look up the child
 * views. resizeChildParams then resizes those views together, and taps on the refresh and
 * add-channel icons go to a registered listener with a flag and this window's serial. The row,
 * column, screen and serial indices are only stored for callers to read back. When zoom is
 * enabled, onTouchEvent turns drags and pinches into new surface bounds in surfaceDesiton, clamps
 * them against the surface size captured on the first touch, and applies them with layout().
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

import com.gardevik.playlib.Desition;
import com.gardevik.playlib.R;
import com.gardevik.playlib.ijkplayer.IjkVideoView;

/**
 * Desc:视频播放界面
 */

public class RTSPlayItemContainer extends FrameLayout {
    private TextView windowInfoText;
    private FrameLayout mPlaywindowFrame;
    private ImageView mFlashImageview;
    public ImageView mWindowRefreshImage;
    public ImageView mWindowAddChannel;
    public IjkVideoView mIjkVideoView;
    public ProgressBar mWinProgressbar;
    // 播放result
    public int playStadus = 10003;
    // 正在播放的窗口行索引
    private int rowIndex;
    // 正在播放的窗口列索引
    private int columnIndex;
    // 播放窗格所在序号
    private int windowSerial;
    // 正在播放窗口的序号
    private int screenIndex;
    // 窗口
    public WindowLinearLayout mWinLayout;
    // 窗口显示
    public com.gardevik.playlib.widget.CustomSurfaceView mSurfaceView;
    public LinearLayout mSurfaceBg;
    // 点击回调监听
    private OnLiveClickItemListener liveClickItemListener;

    public RTSPlayItemContainer(Context context) {
        this(context, null);
    }

    public RTSPlayItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTSPlayItemContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    // 初始化view
    public void initView() {
        // Each lookup assumes the id exists among this view's inflated children. resizeChildParams
        // and touch handling both dereference these fields, so they need this method to have run
        // first.
        mWinLayout = (WindowLinearLayout) findViewById(R.id.window_surface_infotext_layout);
        mSurfaceView = (com.gardevik.playlib.widget.CustomSurfaceView) findViewById(R.id.window_surfaceview);
        mIjkVideoView = (IjkVideoView) findViewById(R.id.window_videoview);
        windowInfoText = (TextView) findViewById(R.id.window_bottom_textview);
        mPlaywindowFrame = (FrameLayout) findViewById(R.id.window_playwindow_frame);
        mFlashImageview = (ImageView) findViewById(R.id.window_flash_imageview);
        mWindowAddChannel = (ImageView) findViewById(R.id.window_addchannel_imageview);
        mSurfaceBg = (LinearLayout) findViewById(R.id.window_surfaceview_bg);
        mWinProgressbar = (ProgressBar) findViewById(R.id.window_progressbar);
        mWindowRefreshImage = (ImageView) findViewById(R.id.window_refresh_imageview);
        mWindowRefreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 marks a refresh tap. The index passed is the serial from setWindowSerial,
                // not the row or column.
                liveClickItemListener.onLiveClickItem(1, windowSerial);
            }
        });
        mWindowAddChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 2 marks an add-channel tap and carries the same serial.
                liveClickItemListener.onLiveClickItem(2, windowSerial);
            }

        });
    }

    // 重新调整控件坐标
    public void resizeChildParams(int width, int height) {
        // The casts require the surface view, play frame and info text to have LinearLayout
        // parents and the flash image a FrameLayout parent; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        mSurfaceView.setLayoutParams(params);

        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) mPlaywindowFrame.getLayoutParams();
        frameParams.width = width;
        frameParams.height = height;
        mPlaywindowFrame.setLayoutParams(frameParams);

        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mFlashImageview.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        mFlashImageview.setLayoutParams(imageParams);

        // Only the width is set, so the caption spans the resized window while keeping its own
        // height.
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) windowInfoText.getLayoutParams();
        textParams.width = width;
        windowInfoText.setLayoutParams(textParams);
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

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    // 获取窗口下面文字显示控件
    public TextView getWindowInfoText() {
        return windowInfoText;
    }

    // 放大
    private float mStartDis;
    /**
     * The unzoomed surface size, read on the first ACTION_DOWN. Every scale factor and border
     * clamp is measured against it.
     */
    private float mImageWidth;
    private float mImageHeight;
    /**
     * Candidate surface bounds, computed before clamping and then passed to layout().
     */
    private Desition surfaceDesiton;
    /**
     * The pinch midpoint as a fraction of the surface width and height; zooming keeps that point
     * fixed.
     */
    private float centerX = 1f;
    private float centerY = 1f;
    private final float mStartScale = 1f;
    private final int MODE_DRAG = 0x1;
    private final int MODE_ZOOM = 0x2;
    private final int MODE_UNABLE = 0x3;
    //最大可放大到的倍数
    private float mMaxScale = 3.0f;
    // 最小缩放倍数
    private float mMinScale = 1.0f;


    // 判断当前播放视频窗口是否需要缩放处理
    private int mMode = 0;
    /**
     * While false, onTouchEvent returns false and no zoom state changes.
     */
    private boolean zoomEnable = false;
    private boolean isfirstOne = true;

    /**
     * The finger position where the surface was last moved; drag offsets are taken from it.
     */
    private PointF startPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 未开启缩放时不处理触摸事件
        if (!zoomEnable) {
            // Returning false lets the touch go elsewhere. Returning true below keeps this view
            // receiving the rest of the gesture.
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Runs once per instance. If the surface is already resized at that first touch,
                // that size becomes the unzoomed reference.
                if (isfirstOne) {
                    this.mImageWidth = mSurfaceView.getWidth();
                    this.mImageHeight = mSurfaceView.getHeight();
                    surfaceDesiton = new Desition();
                    isfirstOne = false;
                }
                // Every gesture starts as a drag; a second finger switches it to zoom.
                mMode = MODE_DRAG;
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 两指按下之前已经有一指按下
                if (mMode == MODE_UNABLE) {
                    return true;
                }
                mMode = MODE_ZOOM;
                // 计算两手指之间的距离
                mStartDis = distance(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_ZOOM) {
                    setZoomMatrix(event);
                } else if (mMode == MODE_DRAG) {
                    setDragMatrix(event);
                }
                break;
            // Up events change nothing, so after a pinch the mode stays zoom. With one finger
            // left, setZoomMatrix returns early, and dragging waits for the next ACTION_DOWN.
            default:
                break;
        }
        return true;
    }

    /**
     * 用于移动的矩阵设定
     *
     * @param event
     */
    public void setDragMatrix(MotionEvent event) {
        // Dragging works only while the current width differs from the base width.
        if (isZoomChanged()) {
            // dx and dy are measured from the point where the surface was last moved.
            float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
            float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
            // 避免和双击冲突,大于10f才算是拖动
            if (mSurfaceView.getWidth() <= mImageWidth) {
                dx = 0;
            }
            if (mSurfaceView.getHeight() <= mImageHeight) {
                dy = 0;
            }
            // startPoint resets only when a move is applied, so small steps add up: three 4 px
            // moves reach 12 px and pass on the third.
            if (Math.sqrt(dx * dx + dy * dy) > 10f) {
                float pLeft = mSurfaceView.getLeft();
                float pTop = mSurfaceView.getTop();
                float pRight = mSurfaceView.getRight();
                float pBottom = mSurfaceView.getBottom();
                surfaceDesiton.setDesition(pLeft + dx, pTop + dy, pRight + dx, pBottom + dy);
                //检查边界
                checkBoderAndCenterWhenMove();
                startPoint.set(event.getX(), event.getY());
            }
        }
    }

    /**
     * 移动检查边界
     */
    private void checkBoderAndCenterWhenMove() {
        // Keeps the enlarged surface from leaving a gap at any edge. With base width 400 and
        // bounds 30..830, deltaX is -30, giving 0..800. With bounds -450..350, deltaX is 50,
        // giving -400..400.
        float deltaX = 0;
        float deltaY = 0;
        //图片宽度大于空间就检查边界
        if (surfaceDesiton.Width() > mImageWidth) {
            //检查左边界
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
        }
        //图片宽度大于组件宽度就检查边界
        if (surfaceDesiton.Width() > mImageWidth) {
            //检查右边  space - mImage.right > 0 表示右边界留白，往左移动
            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }
        //图片高度大于组件高度就检查边界
        if (surfaceDesiton.Height() > mImageHeight) {
            //检查上边界
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
        }
        //图片高度大于组件高度就检查边界
        if (surfaceDesiton.Height() > mImageHeight) {
            //检查下边
            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }
        //移动图片
        mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), (int) (surfaceDesiton.top + deltaY),
                (int) (surfaceDesiton.right + deltaX), (int) (surfaceDesiton.bottom + deltaY));
    }

    private boolean isZoomChanged() {
        // With base width 400, a width of exactly 400 gives 1 and blocks dragging. Any other
        // width, larger or smaller, counts as zoomed.
        float values = mSurfaceView.getWidth() / mImageWidth;

        if (values != 1) {
            return true;
        }
        return false;
    }

    /**
     * 设置缩放Matrix
     *
     * @param event
     */
    private void setZoomMatrix(MotionEvent event) {
        //只有同时触屏两个点的时候才执行
        if (event.getPointerCount() < 2) {
            // distance() reads pointers 0 and 1, so two are needed.
            return;
        }
        float newDis = distance(event);
        //避免和双击冲突,大于10f才执行
        if (newDis > 10f) {
            // Each ratio is taken against the previous step's distance, so scales compound: 200 to
            // 220 px gives 1.1, and the next step starts from 220.
            float tScale = newDis / mStartDis;
            mStartDis = newDis;
            // The second argument is the current total zoom, so the clamp acts on the product of
            // both.
            tScale = checkMaxScale(tScale, mSurfaceView.getWidth() / mImageWidth);

            float x0 = event.getX(0);
            float x1 = event.getX(1);
            float y0 = event.getY(0);
            float y1 = event.getY(1);
            // The finger midpoint is measured from the surface's top-left corner, then divided by
            // the current size to get the fixed point's fraction.
            float disX = Math.abs((x0 + x1) / 2 - mSurfaceView.getLeft());
            float disY = Math.abs((y0 + y1) / 2 - mSurfaceView.getTop());
            centerX = disX / (mSurfaceView.getWidth());
            centerY = disY / (mSurfaceView.getHeight());
            // 进行缩放
            surfaceZoom(tScale);
        }
    }

    /**
     * 缩放处理
     *
     * @param tScale
     */
    private void surfaceZoom(float tScale) {
        // Growth is split so the point at centerX, centerY stays put. With left 0, width 400,
        // centerX 0.25 and tScale 1.5: new width 600, growth 200, new left -50, bounds -50..550.
        float newWidth = mSurfaceView.getWidth() * tScale;
        float newHeight = mSurfaceView.getHeight() * tScale;
        float deltaWidth = newWidth - mSurfaceView.getWidth();
        float deltaHeight = newHeight - mSurfaceView.getHeight();
        float pLeft = mSurfaceView.getLeft() - centerX * deltaWidth;
        float pTop = mSurfaceView.getTop() - centerY * deltaHeight;
        surfaceDesiton.setDesition(pLeft, pTop, pLeft + newWidth, pTop + newHeight);
        checkBoderAndCenterWhenZoom();
    }


    //检查边界，并移动到中间
    private void checkBoderAndCenterWhenZoom() {
        // Unlike the move clamp, this uses >=, so a surface exactly at base size is also pinned.
        // It also centres a surface smaller than the base.
        float deltaX = 0;
        float deltaY = 0;
        //图片宽度大于组件宽度时
        if (surfaceDesiton.Width() >= mImageWidth) {
            //检查左边界
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
            //检查右边界
            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }
        //图片高度大于组件高度时
        if (surfaceDesiton.Height() >= mImageHeight) {
            //检查上边界
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
            //检查下边
            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }
        //缩放后，图片宽度小于组件宽度，将其居中
        if (surfaceDesiton.Width() < mImageWidth) {
            // If Width() is right minus left, this places the middle of the bounds at half the
            // base width.
            deltaX = mImageWidth / 2f - surfaceDesiton.right + (surfaceDesiton.Width() / 2f);
        }

        //缩放后，图片小于组件高度时，居中
        if (surfaceDesiton.Height() <= mImageHeight) {
            // At or below base height, the surface spans 0 to mImageHeight, ignoring deltaY and
            // snapping its height to the base value.
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), 0,
                    (int) (surfaceDesiton.right + deltaX), (int) (mImageHeight));
        } else {
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), (int) (surfaceDesiton.top + deltaY),
                    (int) (surfaceDesiton.right + deltaX), (int) (surfaceDesiton.bottom + deltaY));

        }
    }


    /**
     * 获取最大限度的等比缩放比例
     */
    private float checkMaxScale(float scale, float toatl) {
        // 如果总和大于mMaxScale
        if (scale * toatl >= mMaxScale) {
            // Caps the total at 3: a total of 2.75 with a step of 1.2 gives 3.3, so the step
            // becomes 3/2.75, about 1.09.
            scale = mMaxScale / toatl;
        }
        // 总和小于mMinScale,
        if (scale * toatl <= mMinScale) {
            // Floors the total at 1: pinching in at base size with a step of 0.9 yields a step of
            // exactly 1.
            scale = mMinScale / toatl;
        }
        return scale;
    }

    /**
     * 获取当前两点的距离
     *
     * @param event
     * @return
     */
    private float distance(MotionEvent event) {
        // Only the first two pointers count; a third finger does not change the distance.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt((x * x + y * y));
    }


    /**
     * This only sets the flag; the surface keeps its current bounds and the stored base size.
     */
    public void setOnZoomEnable(boolean isEnable) {
        this.zoomEnable = isEnable;
    }

    /**
     * flag is 1 for refresh and 2 for add-channel; index is the window serial.
     */
    public interface OnLiveClickItemListener {
        void onLiveClickItem(int flag, int index);
    }

    public void setOnLiveClickItemListener(OnLiveClickItemListener liveClickItemListener) {
        this.liveClickItemListener = liveClickItemListener;
    }
}
