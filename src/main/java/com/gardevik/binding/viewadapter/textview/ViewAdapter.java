/*
 * Data-binding adapters that put compound drawables on a TextView and set bold styles. Each
 * drawable setter sizes its drawable in dp via QMUIDisplayHelper.dpToPx, reads the current four
 * compound drawables (left, top, right, bottom) and writes them back with only its own slots
 * replaced, so sides set by other adapters are kept. setCompoundDrawables uses the bounds already
 * on each drawable, which is why setBounds runs first. topDrawableColor acts on whatever top
 * drawable is present when it runs, so it has an effect only once a top drawable is set.
 */
package com.gardevik.binding.viewadapter.textview;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ViewAdapter {
    private static final String TAG = ViewAdapter.class.getSimpleName();

    @BindingAdapter(value = {"rightDrawable", "rightDrawableWidth"}, requireAll = false )
    public static void setTextRightDrawable(TextView textView,  Drawable rightDrawable, int intrinsicWidth){

        if(rightDrawable != null){
            // Example: rightDrawableWidth 20 gives a square of dpToPx(20) pixels per side; with
            // the attribute unset the width is 0, giving a zero-size square.
            rightDrawable.setBounds(0, 0, QMUIDisplayHelper.dpToPx(intrinsicWidth), QMUIDisplayHelper.dpToPx(intrinsicWidth));
        }
        textView.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(4));
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // Index 2 is the right slot; a null rightDrawable clears the right side while the other
        // three are kept.
        textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightDrawable, compoundDrawables[3]);
    }

    @BindingAdapter(value = {"leftDrawable","leftDrawableWidth"}, requireAll = false)
    public static void setTextLeftDrawable(TextView textView,Drawable leftDrawable, int intrinsicWidth){

        if(leftDrawable != null){
            leftDrawable.setBounds(0, 0, QMUIDisplayHelper.dpToPx(intrinsicWidth), QMUIDisplayHelper.dpToPx(intrinsicWidth));

        }
        // Padding is fixed at 4 dp here whatever the width.
        textView.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(4));
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(leftDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    /**
     * Left and right drawables together, each a square of intrinsicWidth dp; top and bottom are kept. A null
     * drawable removes that side's.
     */
    @BindingAdapter(value = {"leftDrawable", "rightDrawable", "drawableWidth", "drawablePadding"}, requireAll = false)
    public static void setTextDrawable(TextView textView, Drawable leftDrawable, Drawable rightDrawable,
                                       int intrinsicWidth, int drawablePadding){
        for (Drawable drawable : new Drawable[]{leftDrawable, rightDrawable}) {
            if (drawable != null) {
                drawable.setBounds(0, 0, QMUIDisplayHelper.dpToPx(intrinsicWidth), QMUIDisplayHelper.dpToPx(intrinsicWidth));
            }
        }
        // drawablePadding is in dp; when unset it is 0, leaving no gap between the text and the
        // drawables.
        textView.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(drawablePadding));
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(leftDrawable, compoundDrawables[1], rightDrawable, compoundDrawables[3]);
    }

    @BindingAdapter(value = {"topDrawable","topDrawableWidth","topDrawableHeight", "topDrawablePadding"}, requireAll = false)
    public static void setTextTopDrawable(TextView textView, Drawable topDrawable, int intrinsicWidth,
                                          int intrinsicHeight, int topDrawablePadding){
        // A null topDrawable leaves the view unchanged, unlike the left and right setters, which
        // clear their side.
        if(topDrawable != null){
            topDrawable.setBounds(0, 0, QMUIDisplayHelper.dpToPx(intrinsicWidth), QMUIDisplayHelper.dpToPx(intrinsicHeight));
            textView.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(4));
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            textView.setCompoundDrawables(compoundDrawables[0], topDrawable, compoundDrawables[2], compoundDrawables[3]);
            // This padding replaces the 4 dp set above, so topDrawablePadding, 0 when unset, is
            // what the view keeps.
            textView.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(topDrawablePadding));
        }
    }

    @BindingAdapter("topDrawableColor")
    public static void setTextTopDrawable(TextView textView, int topDrawableColor){
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        Drawable drawable = compoundDrawables[1];
        if(drawable != null){
            // SRC_ATOP paints the color over the drawable's non-transparent pixels, keeping its
            // alpha shape.
            drawable.setColorFilter(topDrawableColor, PorterDuff.Mode.SRC_ATOP);
            textView.setCompoundDrawables(compoundDrawables[0], drawable, compoundDrawables[2], compoundDrawables[3]);
        }
    }

    /**
     * 1 只显示粗体
     * 2 只设置了Typeface
     * 3 设置了fake以及Typeface
     * @param textView
     * @param fakeBold
     */
    @BindingAdapter("fakeBold")
    public static void setTextFakeBold(TextView textView, int fakeBold){
        // Any other value, 0 included, leaves the typeface and fake-bold flag as they are, so an
        // earlier bold setting is not undone.
        if(fakeBold == 1){
            textView.getPaint().setFakeBoldText(true);
        }else if(fakeBold == 2){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if(fakeBold == 3){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.getPaint().setFakeBoldText(true);
        }
    }
}
