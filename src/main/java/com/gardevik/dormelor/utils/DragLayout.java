/*
 * A LinearLayout that follows the finger. Once a touch moves more than 8 pixels from where it went
 * down, the view is re-laid out at the moved position, clamped to the screen width and a bottom
 * bound. On release, that position is stored as RelativeLayout margins. onMeasure supplies the
 * width and height used for clamping, ACTION_DOWN records the touch point, and isDrag reports
 * whether the last gesture moved the view. setTbScroll locks movement to vertical, and
 * setDragHeight replaces the bottom bound.
 */
package com.gardevik.dormelor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gardevik.utils.ScreenUtils;
import com.gardevik.utils.StatusBarUtils;

/**
 * 可拖动linearLayout，内部元素随意
 */
public class DragLayout extends LinearLayout {

    private float downX, downY; // 按下时的坐标
    private int width, height; // 组件的宽高

    /**
     * Both bounds are read once, when the view is built. The height excludes the status bar unless
     * setDragHeight later replaces it.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(); // 屏幕宽度
    private int screenHeight = ScreenUtils.getScreenHeight()
            - StatusBarUtils.getStatusBarHeight(); // 屏幕高度
    private boolean tbScroll = false; // ***记录是否流程事件***
    private boolean isDrag = false; //***标记是否在拖动状态***

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * When true, ACTION_MOVE keeps the current left edge, so only vertical movement applies.
     */
    public void setTbScroll(boolean flag){
        tbScroll = flag;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Sets the bottom limit that ACTION_MOVE clamps against, in place of screen height minus
     * status bar.
     */
    public void setDragHeight(int preHeight){
        screenHeight = preHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Reset at the start of each gesture. The flag stays set after ACTION_UP until
                    // the next touch goes down, so isDrag() reports whether the last gesture moved
                    // the view.
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Log.e("kid", "ACTION_MOVE");
                    // getX and getY are in the view's own coordinates, and layout() shifts the
                    // view with the finger. So this difference is the movement since the last
                    // repositioning, and downX never needs updating.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;

                    if (Math.abs(moveX) > 8 || Math.abs(moveY) > 8){
                        Log.e("kid", "Drag");
                        isDrag = true;
                        // 流程事件时只允许上下拖动
                        int l;
                        if (tbScroll == true) {
                            l = getLeft();
                        } else {
                            l = (int) (getLeft() + moveX);
                        }
                        int r = l + width;
                        int t = (int) (getTop() + moveY);
                        int b = t + height;
                        // Example: screen width 1080, width 200, left 950 and moveX 20 give l 970
                        // and r 1170. That is past 1080, so r becomes 1080 and l becomes 880.
                        if(l < 0) { // 左越界
                            l = 0;
                            r = 0 + width;
                        } else if(r > screenWidth){ // 右越界
                            r = screenWidth;
                            l = r - width;
                        }
                        if(t < 0) { // 上越界
                            t = 0;
                            b = 0 + height;
                        } else if(b > screenHeight){ // 下越界
                            b = screenHeight;
                            t = b - height;
                        }
                        // layout方法对组件重新定位
                        layout(l, t, r, b);
                    }

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    //重新定位后用RelativeLayout.LayoutParams刷新view，确保下次layout方法用到的坐标点没问题
                    if(isDrag) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(getLeft(), getTop(), 0, 0);
                        setLayoutParams(layoutParams);
                    }
                    break;
                }
            }
            return true; // 此处必须返回true，否则接收不到Move和Up事件
        }
        // While disabled, the event is not consumed, so it can go to the parent.
        return false;
    }
}
