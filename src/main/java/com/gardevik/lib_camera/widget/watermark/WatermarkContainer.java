/*
 * Hosts one watermark view in a frame layout and places it by translation, scale and rotation so
 * that it stays inside the container and turns with the device. An orientation listener snaps the
 * device angle to 0, 90, 180 or 270 and, unless a drag is in progress, re-places the watermark
 * through setWatermarkLayout, which rotates it by the negative of that angle. Positions are
 * remembered per angle in orientationCache as snapshots of translation, view size and scale. Each
 * placement (angle change, resize, zoom, layout) shifts that snapshot to the current size and
 * scale and clamps it with checkBoundary. Touch drags move the watermark and re-cache its
 * position, and lifecycle callbacks switch the orientation listener on and off and tear the view
 * down on destroy.
 */
package com.gardevik.lib_camera.widget.watermark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.gardevik.lib_camera.R;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class WatermarkContainer extends FrameLayout implements SensorEventListener, LifecycleObserver {
    private static final String TAG = "WatermarkContainer";
    /**
     * Set to null in destroy, after which enableOrientation does nothing.
     */
    OrientationEventListener mOrientationEventListener;
    private boolean mOrientationEnable = true;
    /**
     * Shared by the touch listener and the orientation listener: while true, angle changes are
     * ignored, so the watermark cannot be re-placed under the finger.
     */
    private boolean isDragging = false;
    private WatermarkEntity mWatermarkEntity;//当前水印数据
    WatermarkView mWatermarkView;
    //1左下 2左上 3右上 4右下（未旋转时）
    private int gravity = 1;
    /**
     * Gap in pixels kept between the watermark's default position and the container edges; it also
     * shrinks the width available in setWatermark and adjustWidth.
     */
    private int margin = QMUIDisplayHelper.dpToPx(16);


    public WatermarkContainer(@NonNull Context context) {
        this(context, null);
    }

    public WatermarkContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWatermarkView = new WatermarkView(getContext());
        // The child sits at the container's top-left with zero margins, so its translation is its
        // position inside the container; all placement below works only through translation.
        FrameLayout.LayoutParams lp = new LayoutParams(QMUIDisplayHelper.dpToPx(150), QMUIDisplayHelper.dpToPx(90));
        lp.bottomMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.leftMargin = 0;
        mWatermarkView.setLayoutParams(lp);
        addView(mWatermarkView);

        // Runs when the watermark view reports a new size. The stored position is moved so the
        // watermark's own bottom-left corner stays put, then clamped again for the new size.
        mWatermarkView.setOnSizeChangedListener((w, h, oldW, oldH) -> {
            if (mWatermarkView == null) return;
            WatermarkLayoutInfo watermarkLayoutInfo = getWatermarkLayoutInfo();
            // A cached x means the user or an earlier placement fixed a position for this angle;
            // without one the gravity default is used.
            if (watermarkLayoutInfo.x != null) {
                float currentScale = getCurrentScale();
                // Shift is computed from the cached size and scale to the new size and the current
                // scale, so the cache entry itself can stay unchanged.
                float[] transXY = calculateShift(mOrientation, watermarkLayoutInfo.watermarkWidth, watermarkLayoutInfo.watermarkHeight, w, h, watermarkLayoutInfo.scale, currentScale);
                float shiftedX = watermarkLayoutInfo.x + transXY[0];
                float shiftedY = watermarkLayoutInfo.y + transXY[1];
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mWatermarkView.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                mWatermarkView.setLayoutParams(layoutParams);
                float[] newTransXy = checkBoundary(shiftedX, shiftedY, mWatermarkView.getScaleX(), mOrientation);
                setTranslation(currentScale, newTransXy[0], newTransXy[1]);
            } else {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mWatermarkView.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                mWatermarkView.setLayoutParams(layoutParams);
                setWatermarkLayout(watermarkLayoutInfo);
            }
        });


        // Reports the device angle in degrees; only values close to a right angle are acted on.
        mOrientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {

                if (isDragging) return;
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Each right angle has a band of about 20 degrees with open ends: 85 becomes 90,
                // 351 becomes 0, while 60, 80 or 350 are dropped, so the last angle stays in force
                // between bands.
                if (orientation > 350 || orientation < 10) {
                    orientation = 0;
                } else if (orientation > 80 && orientation < 100) {
                    orientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    orientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    orientation = 270;
                } else {
                    return;
                }
                // Re-placing only on a real change avoids redoing layout for every sensor reading
                // inside the same band.
                if (orientation != mOrientation) {
                    setWatermarkRotation(orientation);
                }

            }
        };
    }

    /**
     * 加载在线模板
     */
    public void loadUrl(String url) {
        mWatermarkView.loadUrl(url);
    }

    /**
     * @return 获取水印截图和水印位置信息
     */
    public WatermarkSnapShot getWatermarkSpanShot() throws Exception {
        // Draws the whole container, not only the watermark, and pairs it with the live cache
        // entry of the current angle, so later drags change that entry too.
        return new WatermarkSnapShot(snapshotView(this), getWatermarkLayoutInfo());
    }


    /**
     * Its value may be null; callers here treat null as a ratio of 1.
     */
    public MutableLiveData<Float> getWebViewRatio() {
        return mWatermarkView.mRatio;
    }

    /**
     * Registering makes resume, pause and destroy below follow the owner's lifecycle.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null && lifecycleOwner.getLifecycle() != null)
            lifecycleOwner.getLifecycle().addObserver(this);
    }


    /**
     * Drops the remembered positions for all four angles and the zoom, then places the watermark
     * at its gravity default for the current angle.
     */
    public void resetPoint() {
        orientationCache.clear();
        setCurrentScale(1);
        setWatermarkLayout(getWatermarkLayoutInfo());
    }


    /**
     * The new angle must be stored before getWatermarkLayoutInfo, because that lookup is keyed by
     * mOrientation.
     */
    private void setWatermarkRotation(int rotation) {
        if (mWatermarkView == null) return;
        mOrientation = rotation;
        setWatermarkLayout(getWatermarkLayoutInfo());
    }

    /**
     * Uses the view's current size and the stored gravity; the clamp uses mOrientation, so callers
     * pass that value or set it first.
     */
    private float[] getInitTranslationXY(int orientation, float scale) {
        float[] initTranslationXY = getInitTranslationXY(orientation, gravity, scale, mWatermarkView.getWidth(), mWatermarkView.getHeight());
        return checkBoundary(initTranslationXY[0], initTranslationXY[1], scale, mOrientation);
    }

    /**
     * @param orientation 旋转角度
     * @param gravity     对应位置
     * @param scale       缩放
     * @return 默认显示位置
     */
    private float[] getInitTranslationXY(int orientation, int gravity, float scale, float originWidth, float originHeight) {
        float x, y;
        int width = getWidth();
        int height = getHeight();

        // Before layout, or before the watermark has a width, no position can be computed, so {0,
        // 0} is returned.
        if (width == 0 || originWidth == 0) {
            return new float[]{0, 0};
        }
        // Scaling happens around the view's centre, so a scaled width w*s extends (w*s - w)/2 past
        // each side of the unscaled box. For left alignment x = margin + (w*s - w)/2; for right
        // alignment the centre x + w/2 must sit w*s/2 inside width - margin. Example: container
        // 1080x1920, margin 48, view 450x270, scale 1, gravity 1: x = 48, y = 1920 - 48 - 135 -
        // 135 = 1602, so the bottom edge ends at 1872, 48 above the container bottom.
        switch (orientation) {
            case 0:
                switch (gravity) {
                    case 2:
                        x = margin + (originWidth * scale - originWidth) / 2;
                        y = margin + (originHeight * scale - originHeight) / 2;
                        break;
                    case 3:
                        x = width - margin - originWidth / 2 - originWidth * scale / 2;
                        y = margin + (originHeight * scale - originHeight) / 2;
                        break;
                    case 4:
                        x = width - margin - originWidth / 2 - originWidth * scale / 2;
                        y = height - margin - originHeight / 2 - originHeight * scale / 2;
                        break;
                    case 1:
                        x = margin + (originWidth * scale - originWidth) / 2;
                        y = height - margin - originHeight / 2 - originHeight * scale / 2;
                        break;
                    default:
                        x = 0;
                        y = 0;
                        break;
                }
                break;
            // At 90 and 270 the rotated view covers h*s horizontally and w*s vertically around the
            // same centre, so width and height swap in the edge terms. The gravity numbers also
            // map to other screen corners, so each corner stays the same corner of the rotated
            // watermark.
            case 90:
                switch (gravity) {
                    case 3:
                        x = margin - originWidth / 2 + originHeight * scale / 2;
                        y = margin - originHeight / 2 + originWidth * scale / 2;
                        break;
                    case 4:
                        x = width - margin - originWidth / 2 - originHeight * scale / 2;
                        y = margin - originHeight / 2 + originWidth * scale / 2;
                        break;
                    case 1:
                        x = width - margin - originWidth / 2 - originHeight * scale / 2;
                        y = height - margin - originHeight / 2 - originWidth * scale / 2;
                        break;
                    case 2:
                        x = margin - originWidth / 2 + originHeight * scale / 2;
                        y = height - margin - originHeight / 2 - originWidth * scale / 2;
                        break;
                    default:
                        x = 0;
                        y = 0;
                        break;
                }
                break;
            case 180:
                switch (gravity) {
                    case 1:
                        x = width - margin - originWidth / 2 - originWidth * scale / 2;
                        y = margin + (originHeight * scale - originHeight) / 2;
                        break;
                    case 4:
                        x = margin + (originWidth * scale - originWidth) / 2;
                        y = margin + (originHeight * scale - originHeight) / 2;
                        break;
                    case 3:
                        x = margin + (originWidth * scale - originWidth) / 2;
                        y = height - margin - originHeight / 2 - originHeight * scale / 2;
                        break;
                    case 2:
                        x = width - margin - originWidth / 2 - originWidth * scale / 2;
                        y = height - margin - originHeight / 2 - originHeight * scale / 2;
                        break;
                    default:
                        x = 0;
                        y = 0;
                        break;
                }
                break;
            case 270:
                switch (gravity) {
                    case 3:
                        x = width - margin - originWidth / 2 - originHeight * scale / 2;
                        y = height - margin - originHeight / 2 - originWidth * scale / 2;
                        break;
                    case 4:
                        x = margin - originWidth / 2 + originHeight * scale / 2;
                        y = height - margin - originHeight / 2 - originWidth * scale / 2;
                        break;
                    case 1:
                        x = margin - originWidth / 2 + originHeight * scale / 2;
                        y = margin - originHeight / 2 + originWidth * scale / 2;
                        break;
                    case 2:
                        x = width - margin - originWidth / 2 - originHeight * scale / 2;
                        y = margin - originHeight / 2 + originWidth * scale / 2;
                        break;
                    default:
                        x = 0;
                        y = 0;
                        break;
                }
                break;
            default:
                x = 0;
                y = 0;
        }
        return new float[]{x, y};
    }

    /**
     * 拖动时校验位置是否在边界
     */

    private void setXYInBound(float x, float y) {
        // Clamps with the view's current scale, so a drag never leaves the container.
        float[] xy = checkBoundary(x, y, mWatermarkView.getScaleX(), mOrientation);
        setTranslation(xy[0], xy[1]);
    }

    /**
     * @param x           水印理论位置
     * @param y           水印理论位置
     * @param scaleX      缩放
     * @param orientation 角度
     * @return 根据水印大小、屏幕大小、当前X、Y返回校验过的位置数据
     */
    private float[] checkBoundary(float x, float y, float scaleX, int orientation) {
        // Limits the translation so the scaled, possibly rotated view stays inside the container.
        // boundaryX is the translation at which the visual left edge touches 0. Example: view 450
        // wide at scale 2 gives a scaled width of 900, boundaryX 225 and a largest x of 225 + 1080
        // - 900 = 405, where the right edge is at 1080.
        float boundaryX;
        float boundaryY;

        int watermarkViewScaleWidth = (int) (mWatermarkView.getWidth() * scaleX);
        int watermarkViewScaleHeight = (int) (mWatermarkView.getHeight() * scaleX);
        switch (orientation) {
            case 0:
            case 180:
                // Integer division truncates toward zero, so odd differences lose half a pixel;
                // with scale below 1 the bound is negative, e.g. 225 - 450 gives -112.
                boundaryX = (watermarkViewScaleWidth - mWatermarkView.getWidth()) / 2;
                boundaryY = (watermarkViewScaleHeight - mWatermarkView.getHeight()) / 2;
                // If the scaled view is bigger than the container the two limits cross, and the
                // clamp applied last decides: here the left edge and the bottom edge are kept.
                x = Math.min(boundaryX + getWidth() - watermarkViewScaleWidth, x);
                x = Math.max(boundaryX, x);
                y = Math.max(boundaryY, y);
                y = Math.min(boundaryY + getHeight() - watermarkViewScaleHeight, y);
                break;
            case 90:
            case 270:
                // Rotated by a quarter turn, the scaled height spans the screen horizontally and
                // the scaled width vertically.
                boundaryX = (watermarkViewScaleHeight - mWatermarkView.getWidth()) / 2;
                boundaryY = (watermarkViewScaleWidth - mWatermarkView.getHeight()) / 2;
                x = Math.max(boundaryX, x);
                x = Math.min(boundaryX + getWidth() - watermarkViewScaleHeight, x);
                y = Math.max(boundaryY, y);
                y = Math.min(boundaryY + getHeight() - watermarkViewScaleWidth, y);
                break;
            default:
                break;
        }


        return new float[]{x, y};
    }


    /**
     * 返回某旋转角度下水印尺寸、缩放变化后的X、Y偏移值
     *
     * @param orientation 当前角度
     * @param fromWidth   原宽
     * @param fromHeight  原高
     * @param toWidth     新宽
     * @param toHeight    新高
     * @param fromScale   原缩放
     * @param toScale     新缩放
     * @return X、Y偏移值
     */

    private float[] calculateShift(int orientation, float fromWidth, float fromHeight, float toWidth, float toHeight, float fromScale, float toScale) {
        // Both positions use gravity 1, which ties the watermark's own bottom-left corner to the
        // screen, so the difference keeps that corner fixed. Example at angle 0 and scale 1 to 2
        // with a 450x270 view: x shifts by 225 and y by -135. If either call hits the zero-size
        // guard it yields {0, 0}, and the shift becomes a full position.
        float[] fromXy = getInitTranslationXY(orientation, 1, fromScale, fromWidth, fromHeight);
        float[] toXy = getInitTranslationXY(orientation, 1, toScale, toWidth, toHeight);
        float shiftX = toXy[0] - fromXy[0];
        float shiftY = toXy[1] - fromXy[1];
        return new float[]{shiftX, shiftY};
    }

    /**
     * 快照View
     */
    private Bitmap snapshotView(View view) throws Exception {
        Bitmap screenshot;
        try {
            // Sized to the view and tagged with the display density; a zero width or height makes
            // Bitmap.createBitmap throw IllegalArgumentException, which is not caught here.
            screenshot = Bitmap.createBitmap(getResources().getDisplayMetrics(), view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError o) {
            // Memory exhaustion is turned into an ordinary checked exception carrying a localized
            // message, so callers handle one failure type.
            throw new Exception(AssetsUtil.getString(R.string.base_unkown_error));
        }
        Canvas c = new Canvas(screenshot);
        view.draw(c);
        return screenshot;
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Sensor updates run only while the container is visible.
        enableOrientation(visibility == VISIBLE && mOrientationEnable);
    }

    /**
     * 是否根据水平偏移相应旋转
     */
    public void enableOrientation(boolean enable) {
        if (mOrientationEventListener != null) {
            if (enable) {
                // On devices that cannot sense orientation a toast is shown each time enabling is
                // requested, and the listener is kept off.
                if (mOrientationEventListener.canDetectOrientation()) {
                    mOrientationEventListener.enable();
                } else {
                    ToastUtils.showShort(R.string.camera_device_not_support_orientatiaon);
                    mOrientationEventListener.disable();
                }
            } else {
                mOrientationEventListener.disable();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // Re-enables angle tracking when the owner returns to the foreground.
        if (mOrientationEnable) enableOrientation(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Stops sensor updates while the owner is not in the foreground.
        enableOrientation(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        enableOrientation(false);
        // Without the listener, later resume or visibility changes cannot switch sensor updates on
        // again.
        mOrientationEventListener = null;

        // Stops the web content and releases the view. Most public methods use mWatermarkView
        // without a null check, so they must not be called after this.
        if (mWatermarkView != null) {
            mWatermarkView.stopLoading();
            mWatermarkView.getSettings().setJavaScriptEnabled(false);
            mWatermarkView.clearHistory();
            mWatermarkView.clearView();
            mWatermarkView.removeAllViews();
            mWatermarkView.destroy();
            removeView(mWatermarkView);
            mWatermarkView = null;
        }
    }


    /**
     * Nothing happens here; angles come from the OrientationEventListener instead.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 拖动时的点击和判断
     */
    public void setWatermarkOnClickListener(OnClickListener onClickListener) {
        mWatermarkView.setOnClickListener(onClickListener);
        // Replaces any earlier touch listener; a tap becomes a click, while movement beyond a
        // small threshold becomes a drag.
        mWatermarkView.setOnTouchListener(new OnTouchListener() {
            private float preX;
            private float preY;
            private float downX;
            private float downY;
            long preTime = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Returning false leaves the down event to the view's own handling, so it
                        // can still react to it.
                        preX = downX = event.getRawX();
                        preY = downY = event.getRawY();
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Adds the raw finger movement since the previous event to the current
                        // translation, clamps it and stores it for the current angle.
                        if (isDragging) {
                            float newX = event.getRawX() - preX + mWatermarkView.getTranslationX();
                            float newY = event.getRawY() - preY + mWatermarkView.getTranslationY();
                            setXYInBound(newX, newY);
                            cacheWatermarkLayoutInfo();
                        } else {
                            float dx = event.getRawX() - downX;
                            float dy = event.getRawY() - downY;
                            // A drag starts only when the finger has moved more than 5 dp from the
                            // down point, so a shaky tap still counts as a click.
                            if (Math.sqrt(dx * dx + dy * dy) > QMUIDisplayHelper.dpToPx(5))
                                isDragging = true;
                        }
                        // Updated on every move, also before the drag starts, so the first
                        // dragging step moves only by the movement since the last event.
                        preX = event.getRawX();
                        preY = event.getRawY();
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Up and cancel are handled alike. preTime starts at 0, so the first tap
                        // always passes the 600 ms check.
                        long now = System.currentTimeMillis();
                        boolean handled = false;
                        //拖动中或600ms内重复点击不触发点击
                        if (!isDragging && now - preTime > 600) {
                            preTime = now;
                            handled = mWatermarkView.performClick();
                        }
                        // Clearing the flag lets angle changes through again, and caching keeps
                        // the final position for this angle.
                        isDragging = false;
                        cacheWatermarkLayoutInfo();
                        return handled;


                }
                return false;
            }
        });
    }

    /**
     * 缩放
     *
     * @param scale 缩放值
     */
    public void zoom(float scale) {
        // Changes the zoom while keeping the watermark's own bottom-left corner in place, or uses
        // the gravity default when no position is stored.
        float currentWidth = mWatermarkView.getWidth();
        float currentHeight = mWatermarkView.getHeight();
        WatermarkLayoutInfo watermarkLayoutInfo = getWatermarkLayoutInfo();
        float newX, newY;
        if (watermarkLayoutInfo.x != null) {
            float[] transXY = calculateShift(mOrientation, watermarkLayoutInfo.watermarkWidth, watermarkLayoutInfo.watermarkHeight, currentWidth, currentHeight, watermarkLayoutInfo.scale, scale);
            newX = watermarkLayoutInfo.x + transXY[0];
            newY = watermarkLayoutInfo.y + transXY[1];
        } else {
            float[] initTransXY = getInitTranslationXY(mOrientation, scale);
            newX = initTransXY[0];
            newY = initTransXY[1];
        }
        // Clamped with the new scale, since the visual size changes with it.
        float[] newTransXy = checkBoundary(newX, newY, scale, mOrientation);
        setTranslation(scale, newTransXy[0], newTransXy[1]);
        // The stored value is limited to 0.5 to 2 and is written only when a watermark entity
        // exists.
        setCurrentScale(scale);
    }

    /**
     * 横向拉伸按比例
     *
     * @param widthPercent 0-1之间
     */
    public void adjustWidth(float widthPercent) {
        //webview水印截图比例
        float ratio = getWebViewRatio().getValue() == null ? 1 : getWebViewRatio().getValue();
        //模板宽度的一半
        float remain = mWatermarkEntity != null && mWatermarkEntity.watermarkTemplateStyleDTO != null && mWatermarkEntity.watermarkTemplateStyleDTO.width != null ? mWatermarkEntity.watermarkTemplateStyleDTO.width * ratio : 0;
        // remain is half the template width in screen pixels. widthPercent then maps linearly from
        // that half width to the full width between the margins. Example: template 200, ratio 1.5,
        // container 1080, margin 48: remain 150, available 834. 0 gives 150 / 1.5 = 100, 1 gives
        // (150 + 834) / 1.5 = 656, which is 984 pixels on screen.
        remain *= 0.5f;
        //按比例计算的水印宽度
        float realScale = (remain + widthPercent * (getWidth() - remain - margin - margin)) / ratio;
        // The new width is written into the entity and the template is rendered again; without an
        // entity nothing changes.
        if (mWatermarkEntity != null && mWatermarkEntity.watermarkTemplateStyleDTO != null) {
            mWatermarkEntity.watermarkTemplateStyleDTO.widthModified = realScale;
            mWatermarkView.renderWatermark(WatermarkJsonParser.watermarkToRenderInfo(mWatermarkEntity));
        }
    }

    /**
     * 返回水印总宽比例
     */
    public float getWatermarkWidthRatio() {
        // Inverse of adjustWidth for the view's current width: with the numbers there, a view 984
        // pixels wide returns (984 - 150) / 834 = 1.
        Float ratio = getWebViewRatio().getValue() == null ? 1 : getWebViewRatio().getValue();
        float remain = (mWatermarkEntity != null && mWatermarkEntity.watermarkTemplateStyleDTO != null && mWatermarkEntity.watermarkTemplateStyleDTO.width != null) ? mWatermarkEntity.watermarkTemplateStyleDTO.width * ratio : 0;
        remain *= 0.5f;
        return (mWatermarkView.getWidth() - remain) / (getWidth() - remain - margin - margin);
    }

    /**
     * 设置水印网页消息监听
     */
    public void setOnWaterMarkMessageListener(WatermarkView.OnWebMessageListener listener) {
        mWatermarkView.setOnWebMessageListener(listener);
    }

    /**
     * Adopts a new template: copies its gravity, narrows it to fit the container and renders it. A
     * null argument clears the stored entity without rendering.
     */
    public void setWatermark(WatermarkEntity watermarkEntity) {
        if (watermarkEntity != null) {
            if (watermarkEntity.watermarkTemplateStyleDTO != null) {
                if (gravity != watermarkEntity.watermarkTemplateStyleDTO.gravity) {
                    gravity = watermarkEntity.watermarkTemplateStyleDTO.gravity;
                }
                if (watermarkEntity.watermarkTemplateStyleDTO.getWidth() != null) {
                    float width = watermarkEntity.watermarkTemplateStyleDTO.getWidth();
                    float ratio = getWebViewRatio().getValue() == null ? 1 : getWebViewRatio().getValue();
                    // Before layout the container width is 0, so the width is negative and the
                    // screen width is used instead.
                    int availableW = getWidth() - margin - margin;
                    if (availableW < 0) {
                        availableW = QMUIDisplayHelper.getScreenWidth(getContext()) - margin - margin;
                    }
                    // Only templates wider than the available space are narrowed. Example: width
                    // 800, ratio 1.5 gives 1200 > 984, so widthModified becomes 984 / 1.5 = 656.
                    if (availableW > 0 && availableW < width * ratio) {
                        watermarkEntity.watermarkTemplateStyleDTO.widthModified = availableW / ratio;
                    }
                }
            }
            // A different or missing id counts as a new template, so the remembered positions and
            // zoom are reset; the same id keeps them.
            if (mWatermarkEntity == null || mWatermarkEntity.id == null || !mWatermarkEntity.id.equals(watermarkEntity.id)) {
                resetPoint();
            }
            mWatermarkView.renderWatermark(WatermarkJsonParser.watermarkToRenderInfo(watermarkEntity));
        }
        mWatermarkEntity = watermarkEntity;
    }

    private void setCurrentScale(float scale) {
        // Example: 3 becomes 2 and 0.1 becomes 0.5.
        scale = Math.max(0.5f, Math.min(2f, scale));
        if (mWatermarkEntity != null) {
            if (mWatermarkEntity.watermarkTemplateStyleDTO == null) {
                mWatermarkEntity.watermarkTemplateStyleDTO = new WatermarkEntity.WatermarkTemplateStyleDTODTO();
            }
            mWatermarkEntity.watermarkTemplateStyleDTO.scale = scale;
        }
    }

    public float getCurrentScale() {
        // Scale 1 applies when no entity or style exists.
        if (mWatermarkEntity != null && mWatermarkEntity.watermarkTemplateStyleDTO != null) {
            return mWatermarkEntity.watermarkTemplateStyleDTO.scale;
        } else {
            return 1;
        }
    }


    /**
     * 设置View位置
     */
    private void setTranslation(float x, float y) {
        setTranslation(null, null, x, y);
    }

    /**
     * 设置View位置和缩放
     */
    private void setTranslation(Float scale, float x, float y) {
        setTranslation(null, scale, x, y);
    }

    private void setTranslation(Integer rotation, Float scale, float x, float y) {
        // Nothing is applied before layout; the container's onSizeChanged places the watermark
        // again once it has a size.
        if (getWidth() == 0) return;
        if (rotation != null) {
            // Rotation, scale and translation all act around the view's default pivot, its centre,
            // which the position formulas above assume.
            mWatermarkView.setRotation(rotation);
        }
        if (scale != null) {
            mWatermarkView.setScaleX(scale);
            mWatermarkView.setScaleY(scale);
        }

        mWatermarkView.setTranslationX(x);
        mWatermarkView.setTranslationY(y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every container resize re-applies the cached or default position for the current angle.
        setWatermarkLayout(getWatermarkLayoutInfo());
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * 设置View位置
     */
    public void setPoint(float x, float y) {
        // Unlike dragging, this neither clamps nor caches the position.
        setTranslation(x, y);
    }

    /**
     * Pairs a container bitmap with the layout info of the angle it was taken at.
     */
    public static class WatermarkSnapShot {
        private final Bitmap snapshot;
        private WatermarkLayoutInfo mLayoutInfo;

        public WatermarkSnapShot(Bitmap snapshot, WatermarkLayoutInfo mLayoutInfo) {
            this.snapshot = snapshot;
            this.mLayoutInfo = mLayoutInfo;
        }

        public Bitmap getSnapshot() {
            return snapshot;
        }

        public WatermarkLayoutInfo getLayoutInfo() {
            return mLayoutInfo;
        }
    }

    /**
     * Snapshot of a placement: translation, zoom and watermark size at the time, plus the
     * container size and angle. Positions are later moved from this snapshot to the current size
     * and scale.
     */
    public static class WatermarkLayoutInfo implements Parcelable {
        /**
         * x and y stay null until a position is stored; null makes placement use the gravity
         * default.
         */
        public Float x;
        public Float y;
        public Float scale;

        /**
         * 不旋转情况下水印宽
         */
        public Float watermarkWidth;
        /**
         * 不旋转情况下水印高
         */
        public Float watermarkHeight;
        /**
         * Container size when the entry was made.
         */
        public int width;
        public int height;
        public int orientation;

        public WatermarkLayoutInfo(Float x, Float y, Float scale, Float watermarkWidth, Float watermarkHeight, int width, int height, int orientation) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.watermarkWidth = watermarkWidth;
            this.watermarkHeight = watermarkHeight;
            this.width = width;
            this.height = height;
            this.orientation = orientation;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A flag int says whether x and y follow; only the flag, x, y, width, height and
            // orientation are written, so scale and watermark size come back null after reading.
            if (this.x != null && this.y != null) {
                dest.writeInt(1);
                dest.writeFloat(this.x);
                dest.writeFloat(this.y);
            } else {
                dest.writeInt(0);
            }
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeInt(this.orientation);
        }

        public void readFromParcel(Parcel source) {
            // Must read in the same order as writeToParcel.
            if (source.readInt() == 1) {
                this.x = source.readFloat();
                this.y = source.readFloat();
            }
            this.width = source.readInt();
            this.height = source.readInt();
            this.orientation = source.readInt();
        }

        protected WatermarkLayoutInfo(Parcel in) {
            readFromParcel(in);
        }

        public static final Creator<WatermarkLayoutInfo> CREATOR = new Creator<WatermarkLayoutInfo>() {
            @Override
            public WatermarkLayoutInfo createFromParcel(Parcel source) {
                return new WatermarkLayoutInfo(source);
            }

            @Override
            public WatermarkLayoutInfo[] newArray(int size) {
                return new WatermarkLayoutInfo[size];
            }
        };
    }

    /**
     * One entry per snapped angle, keyed by 0, 90, 180 or 270, so each angle keeps its own
     * position.
     */
    private SparseArray<WatermarkLayoutInfo> orientationCache = new SparseArray<>(4);
    /**
     * Current snapped angle; it starts at 0 and is used as the key for orientationCache.
     */
    private int mOrientation;

    /**
     * Writes the current placement into the cache entry object itself, which
     * getWatermarkLayoutInfo has already stored, so no put is needed.
     */
    private void cacheWatermarkLayoutInfo() {
        WatermarkLayoutInfo watermarkLayoutInfo = getWatermarkLayoutInfo();
        watermarkLayoutInfo.x = mWatermarkView.getTranslationX();
        watermarkLayoutInfo.y = mWatermarkView.getTranslationY();
        watermarkLayoutInfo.watermarkWidth = (float) mWatermarkView.getWidth();
        watermarkLayoutInfo.watermarkHeight = (float) mWatermarkView.getHeight();
        watermarkLayoutInfo.width = getWidth();
        watermarkLayoutInfo.height = getHeight();
        watermarkLayoutInfo.scale = getCurrentScale();
    }

    /**
     * 即时返回对当前角度的水印位置缓存
     */
    public WatermarkLayoutInfo getWatermarkLayoutInfo() {
        // Returns the live cache entry, not a copy; callers that change its fields change the
        // cache.
        WatermarkLayoutInfo watermarkLayoutInfo = orientationCache.get(mOrientation);
        // An entry made before the container was laid out has no size, so it is made again once there is one.
        if (watermarkLayoutInfo == null || watermarkLayoutInfo.width == 0) {
            watermarkLayoutInfo = new WatermarkLayoutInfo(null, null, getCurrentScale(), (float) mWatermarkView.getWidth(), (float) mWatermarkView.getHeight(), getWidth(), getHeight(), getOrientation());

        }
        // Storing even a fresh entry lets cacheWatermarkLayoutInfo fill it in later.
        orientationCache.put(mOrientation, watermarkLayoutInfo);
        return watermarkLayoutInfo;
    }

    /**
     * Places the watermark from an entry: it adopts the entry's angle, then either moves the
     * stored position to the current size and zoom or falls back to the gravity default.
     */
    public void setWatermarkLayout(WatermarkLayoutInfo watermarkLayoutInfo) {
        if (watermarkLayoutInfo == null) return;
        float currentScale = getCurrentScale();
        mOrientation = watermarkLayoutInfo.orientation;
        float x, y;
        if (watermarkLayoutInfo.x != null && watermarkLayoutInfo.y != null) {
            // Shift from the entry's recorded size and scale to the view's present size and the
            // current zoom, then clamp, so a stale snapshot still lands inside the container.
            float[] transXY = calculateShift(watermarkLayoutInfo.orientation, watermarkLayoutInfo.watermarkWidth, watermarkLayoutInfo.watermarkHeight, mWatermarkView.getWidth(), mWatermarkView.getHeight(), watermarkLayoutInfo.scale, currentScale);
            x = watermarkLayoutInfo.x + transXY[0];
            y = watermarkLayoutInfo.y + transXY[1];
            float[] newTransXy = checkBoundary(x, y, currentScale, mOrientation);
            x = newTransXy[0];
            y = newTransXy[1];

        } else {
            // The default position is already clamped inside getInitTranslationXY.
            float[] initTransXY = getInitTranslationXY(watermarkLayoutInfo.orientation, currentScale);
            x = initTransXY[0];
            y = initTransXY[1];
        }
        // The view is rotated by the negative of the device angle, while zoom and position are
        // applied in the same call.
        setTranslation(-mOrientation, currentScale, x, y);

    }



}
