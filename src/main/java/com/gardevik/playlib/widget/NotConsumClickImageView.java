/*
 * Image view that handles its own touches as usual and also hands a copy of each touch event to
 * its parent's onTouchEvent, moved into the parent's coordinates; the parent's result is ignored
 * and the view's own result is returned.
 */
package com.gardevik.playlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 点击后不吞掉触摸：事件同时交给父布局（播放窗口的选中、双击、拖动）
 */
public class NotConsumClickImageView extends AppCompatImageView {
    public NotConsumClickImageView(Context context) {
        super(context);
    }

    public NotConsumClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotConsumClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent instanceof View) {
            MotionEvent copy = MotionEvent.obtain(event);
            // Converts child to parent coordinates: a touch at (10, 5) in a child placed at left
            // 100, top 40 reaches the parent as (110, 45).
            copy.offsetLocation(getLeft(), getTop());
            ((View) parent).onTouchEvent(copy);
            copy.recycle();
        }
        return handled;
    }
}
