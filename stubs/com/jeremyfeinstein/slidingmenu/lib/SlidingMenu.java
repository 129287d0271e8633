// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a menu behind an activity's content that the
// content slides off to show, by a call or by a swipe from the left.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** The bottom inset (navigation bar) of the window the menu is attached to. */
    public int bottomPadding;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private boolean fadeEnabled;
    private float fadeDegree;
    private float behindScrollScale;
    private boolean menuShowing;
    private OnOpenedListener onOpenedListener;
    private OnCloseListener onCloseListener;
    private float downX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
    }

    /**
     * Only LEFT opens by swipe here, and showMenu slides the content right in any mode, whereas
     * for RIGHT the library opens a right-hand menu and moves the content left.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    /** The width of the content that stays in view while the menu shows. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.rightMargin = offset;
        behind.setLayoutParams(params);
        if (menuShowing) {
            above.setTranslationX(menuWidth());
        }
    }

    /** The menu moves without a slide here, so the fade and the behind scroll have no frames to act on. */
    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    /** Moves the activity's content (its content view's children) above the menu, and puts this in its place. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        // slideStyle and actionbarOverlay are ignored, so this always moves just the content
        // view's children; given SLIDING_WINDOW, the library moves the window decor's whole child,
        // action bar included.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void showMenu() {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        // The content jumps at once instead of scrolling in an animation as in the library, so
        // onOpened below fires straight away.
        above.setTranslationX(menuWidth());
        behind.setTranslationX(0);
        invalidate();
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        above.setTranslationX(0);
        behind.setTranslationX(-menuWidth() * behindScrollScale);
        behind.setVisibility(INVISIBLE);
        invalidate();
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    /** Only the LEFT mode is here, which has no secondary (right) menu to show. */
    public void showSecondaryMenu() {
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public boolean isSecondaryMenuShowing() {
        return false;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        bottomPadding = insets.getSystemWindowInsetBottom();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                // A touch on the content beside an open menu closes it.
                return menuShowing && downX >= menuWidth();
            case MotionEvent.ACTION_MOVE:
                if (!menuShowing && mayOpenFrom(downX) && event.getX() - downX > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            return menuShowing || mayOpenFrom(event.getX());
        }
        if (action == MotionEvent.ACTION_UP) {
            if (menuShowing) {
                showContent();
            } else if (dragging && event.getX() - downX > menuWidth() / 3f) {
                showMenu();
            }
            dragging = false;
        }
        return true;
    }

    private boolean mayOpenFrom(float x) {
        if (mode != LEFT || touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        // The margin is the left edge, as wide as the shadow or 48dp.
        float margin = Math.max(shadowWidth, 48 * getResources().getDisplayMetrics().density);
        return touchModeAbove == TOUCHMODE_FULLSCREEN || x <= margin;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!menuShowing) {
            return;
        }
        int left = (int) above.getTranslationX();
        if (shadowDrawable != null && shadowWidth > 0) {
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
