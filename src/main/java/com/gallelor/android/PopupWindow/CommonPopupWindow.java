/*
 * Builds focusable popups from a layout resource through a fluent Builder. The builder collects
 * the layout, size, animation, outside-touch setting and a ViewInterface. create() inflates the
 * layout, wraps it in a popup with those settings and then hands the inflated view and the item
 * list to the ViewInterface. The caller wires up the items inside that callback.
 */
package com.gallelor.android.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Drop-down popup built from a layout; the owner fills the layout with the items through ViewInterface.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        /**
         * Gets the inflated root view, the layout id it came from and the items passed to create,
         * so it can fill and wire the views.
         */
        void getChildView(View view, int layoutResId, ArrayList<String> items);
    }

    private CommonPopupWindow(View contentView, int width, int height) {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        super(contentView, width, height, true);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means no animation style was chosen, and the popup keeps its default.
         */
        private int animationStyle = -1;
        private boolean outsideTouchable;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create(ArrayList<String> items) {
            // setView must be called before create, because layoutResId is otherwise 0 and cannot
            // be inflated. With a null root the layout's own root size is ignored, and the
            // builder's width and height apply instead.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow window = new CommonPopupWindow(view, width, height);
            if (animationStyle != -1) {
                window.setAnimationStyle(animationStyle);
            }
            // A transparent background lets outside touches reach the popup's dismiss handling
            // while drawing nothing around the layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(outsideTouchable);
            // The listener runs after the window exists, with the same view the window shows.
            // Without a listener the layout stays as inflated.
            if (listener != null) {
                listener.getChildView(view, layoutResId, items);
            }
            return window;
        }
    }
}
