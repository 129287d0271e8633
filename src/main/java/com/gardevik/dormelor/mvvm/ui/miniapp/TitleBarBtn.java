/*
 * Describes one title bar button by its title, type string and icon. The public static instances
 * are built once, at class load, from app resources, and they are the objects the adapters compare
 * by reference.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

public class TitleBarBtn {

    public static TitleBarBtn SCAN = new TitleBarBtn(
            AssetsUtil.getString(R.string.scan2),
            "scan",
            AssetsUtil.getDrawable(R.drawable.ic_qrcode_menu)
    );

    public static TitleBarBtn SHARE = new TitleBarBtn(
            AssetsUtil.getString(R.string.share),
            "share",
            AssetsUtil.getDrawable(R.drawable.app_toolbar_share)
    );

    public static TitleBarBtn TOUCH = new TitleBarBtn(
            "点击",
            "touch",
            AssetsUtil.getDrawable(R.drawable.app_toolbar_touch)
    );

    public static TitleBarBtn MORE = new TitleBarBtn(
            "更多",
            "more",
            AssetsUtil.getDrawable(R.drawable.v2_svg_more)
    );

    public static TitleBarBtn SMART_CUSTOMER = new TitleBarBtn(
            AssetsUtil.getString(R.string.my_smart_customer),
            "smartCustomer",
            ""
    );

    public static TitleBarBtn CANCEL = new TitleBarBtn(
            AssetsUtil.getString(R.string.cancel_btn),
            "cancel",
            ""
    );

    public static String TYPE_CUSTOM = "custom";

    public String icon;
    public String type;
    public String title;
    public Drawable drawableIcon;

    /**
     * This constructor sets only the icon string and leaves drawableIcon null.
     */
    public TitleBarBtn(String title, String type, String icon) {
        this.icon = icon;
        this.type = type;
        this.title = title;
    }

    /**
     * This constructor sets only drawableIcon and leaves the icon string null.
     */
    public TitleBarBtn(String title, String type, Drawable icon) {
        this.title = title;
        this.type = type;
        this.drawableIcon = icon;
    }

    /**
     * The color filter is applied to a separate copy of the drawable, so other places that show
     * the same static button keep their own tint.
     */
    public Drawable tintedIcon(int color) {
        Drawable.ConstantState state = drawableIcon.getConstantState();
        // mutate() on a fresh drawable from the constant state gives it its own state; without a
        // constant state, the shared drawable itself is tinted.
        Drawable icon = state != null ? state.newDrawable().mutate() : drawableIcon;
        // SRC_ATOP paints the color only over the icon's opaque pixels, keeping its shape.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return icon;
    }

}
