/*
 * Builds a borderless pop-up around an inflated layout and shows it at a point of the screen. Most
 * setters only record a value on this object, and show applies them all to the dialog window at
 * once, so they must be called before show to take effect. setTouchOutsideDismiss is the
 * exception: it goes straight to the dialog. Each setter returns this, so calls can be chained.
 */
package com.artifex.mupdf.viewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small pop-up with the given layout, shown at a point of the screen (a menu next to a tapped mark or link).
 */
public class EasyDialog {
    private final Context context;
    private final Dialog dialog;
    private View contentView;
    private int backgroundColor = 0xFF333333;
    /**
     * Only the alpha of this colour is used: show turns it into the dim amount behind the pop-up.
     * The default alpha of 0 means no dimming.
     */
    private int outsideColor = 0x00000000;
    private int[] location;
    private boolean matchParent = false;
    private int marginLeft, marginRight;

    public EasyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this is done
        // here rather than in show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public EasyDialog setLayoutResourceId(int layoutResourceId) {
        // Inflating against a throwaway FrameLayout, with attachToRoot false, resolves the
        // layout's root parameters without attaching the view anywhere. show needs this to have
        // been called first, or contentView is null.
        contentView = LayoutInflater.from(context).inflate(layoutResourceId, new FrameLayout(context), false);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        outsideColor = color;
        return this;
    }

    /** The point (x, y on the screen) the pop-up is shown at. */
    public EasyDialog setLocation(int[] location) {
        this.location = location;
        return this;
    }

    /** Where the pop-up stands against the location; it always opens below and right of it. */
    public EasyDialog setGravity(int gravity) {
        return this;
    }

    /** Hides the pointer towards the location; this pop-up draws none. */
    public EasyDialog isHideTip(boolean hideTip) {
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /** Margins in dp. */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        // Converted to pixels here, so show can add them directly to the pixel location.
        marginLeft = dp(left);
        marginRight = dp(right);
        return this;
    }

    public EasyDialog show() {
        // The 4 dp rounded box is painted on the content view. The window background is made
        // transparent below, so only this box shows.
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(4));
        contentView.setBackground(background);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, an outside colour with alpha 0x80 (128) gives 128 / 255, about 0.5 dim.
            window.setDimAmount(Color.alpha(outsideColor) / 255f);
            WindowManager.LayoutParams params = window.getAttributes();
            // TOP and LEFT gravity make params.x and params.y offsets from the top-left of the
            // screen, so the location's screen coordinates can be used as they are.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (location != null) {
                // The right margin shifts the pop-up left. For example, x 100 with margins 16 dp
                // and 8 dp at density 2 (32 px and 16 px) gives 100 + 32 - 16 = 116.
                params.x = location[0] + marginLeft - marginRight;
                params.y = location[1];
            }
            window.setAttributes(params);
        }
        dialog.show();
        return this;
    }

    public View getView() {
        return contentView;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private int dp(int value) {
        // The cast truncates the result. For example, dp(4) at density 2 gives 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
