/*
 * Seek bar that, each time it is drawn, draws a text label rotated 90 degrees and centred on the
 * thumb. The label comes from setLabel or, when a listener is set, from the listener on every draw
 * with the progress fraction, replacing any text set before. The text size comes from the
 * labelTextSize attribute, and the paint is white and anti-aliased.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.gardevik.dormelor.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class LabelSeekBar extends AppCompatSeekBar {
    public LabelSeekBar(Context context) {
        this(context, null);
    }

    public LabelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LabelSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnGetLabelListener(OnGetLabelListener onGetLabelListener) {
        mOnGetLabelListener = onGetLabelListener;
    }

    private int textSize = 26;

    /**
     * The labelTextSize attribute overrides the default 26. When it is absent, 10sp converted to
     * pixels is used.
     */
    private void init(Context mContext, AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LabelSeekBar);
        textSize = (int) mTypedArray.getDimension(R.styleable.LabelSeekBar_labelTextSize
                , QMUIDisplayHelper.sp2px(getContext(), 10));
        mTypedArray.recycle();
        initDraw();
    }

    //绘制文字的画笔
    private Paint mPaint;
    //文字
    private String mText;
    //文字宽度
    private float mTextWidth;
    //获取文字回调接口
    private OnGetLabelListener mOnGetLabelListener;


    private void initDraw() {
        //绘制文字的画笔初始化
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Errors while drawing the label are caught and printed, so the bar itself is still drawn.
        try {
            super.onDraw(canvas);

            //回调接口不为空，则在进度改变同时获取文字值
            if (mOnGetLabelListener != null)
                mText = mOnGetLabelListener.getLabel((float) getProgress() / getMax());

            //文字为空不绘制文字
            if (TextUtils.isEmpty(mText))
                return;

            //计算文字宽度
            mTextWidth = mPaint.measureText(mText);
            //获取滑动条进度条矩形
            Rect progressRect = getProgressDrawable().getBounds();
            //获取滑动条滑块矩形
            Rect thumbRect = getThumb().getBounds();
            //获取可滑动长度
            int canMoveWidth = progressRect.width() - thumbRect.width();

            // The x offset is the travel length times progress/max in integer math, plus half the
            // thumb width: a 400 px track, 40 px thumb and progress 50 of 100 give 360*50/100+20 =
            // 200.
            canvas.save();
            //绘制文字时，XY轴需偏移，使绘制的文字中心与滑块中心对齐，Y轴偏移到控件中心点
            canvas.translate(canMoveWidth * getProgress() / getMax() + thumbRect.width() / 2, (getHeight() / 2));

            //旋转90度绘制文字
            canvas.rotate(90.0F);
            //绘制文字。drawText为绘制文字底部，X轴动坐标系时需偏移文字宽度一半，Y轴偏移为一整个画笔中心偏移量
            canvas.drawText(mText, -mTextWidth / 2, getTextY(), mPaint);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绘制文字的baseLineY（相对于文字矩形区中心点）。
    private float getTextY() {
        // Baseline offset that centres the text box on the origin: with top -20 and bottom 5 it
        // gives -12.5 + 20 = 7.5.
        Paint.FontMetrics fmPaint = mPaint.getFontMetrics();
        return (-(fmPaint.bottom - fmPaint.top) / 2 - fmPaint.top);
    }

    /**
     * 设置文字
     *
     * @param text 文字
     */
    public void setLabel(String text) {
        // Shows only while no listener is set, since a listener replaces mText on the next draw.
        mText = text;
        invalidate();
    }


    public interface OnGetLabelListener {
        /**
         * percent is progress divided by max, e.g. 30 of 100 gives 0.3; returning null or empty
         * hides the label.
         */
        String getLabel(float percent);
    }


}
