/*
 * Collapsible label with an arrow, driven by a ValueAnimator whose fraction is 0 when expanded and
 * 1 when collapsed; along the way the text width shrinks to zero and the arrow turns 180 degrees.
 * An RxJava timer collapses the view 5 seconds after creation, after each click while expanded,
 * and after each expand finishes. Clicking while collapsed only expands it; clicks while expanded
 * go to the listener set through setOnClickListener.
 */
package com.gardevik.lib_camera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraWidgetExpandButtonBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Function : 左侧的展开按钮：
 */
public class ExpandButton extends FrameLayout {
    private static final String TAG = "ExpandButton";
    private CameraWidgetExpandButtonBinding mBinding;

    private ValueAnimator mValueAnimator;
    private int defaultTextWidth = 0;

    private Disposable mDisposable;
    private OnClickListener mOnClickListener;

    public ExpandButton(Context context) {
        this(context, null);
    }

    public ExpandButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Overload for this class's OnClickListener; it only stores the listener, which the internal
     * handler calls while expanded.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setText(String text) {
        mBinding.tvCurrentCategory.setText(text);
    }

    private void initView(AttributeSet attrs) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                           R.layout.camera_widget_expand_button,
                                           ExpandButton.this,
                                           true);

        // 5s自动收起
        autoClose();
        // The timer started just above fires 5 seconds later, by which time the animator built
        // here exists.
        initAnimator();

        // 点击
        setOnClickListener(v -> {
            // 如果已经收起，则展开
            if (mValueAnimator.getAnimatedFraction() == 1) {
                // The one-argument lambda matches View's setOnClickListener, not the overload
                // above; a fraction of 1 means collapsed, so this click only plays back to
                // expanded without calling the listener.
                mValueAnimator.reverse();
            } else {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }

                // 重新设置自动收起时间
                autoClose();
            }
        });

    }

    private void initAnimator() {
        mValueAnimator = new ValueAnimator().setDuration(300);
        mValueAnimator.setFloatValues(0, 1);
        mValueAnimator.addUpdateListener(animation -> {
            final float f = animation.getAnimatedFraction();

            if (f == 1) {
                // Measured unconstrained at the collapsed end, so the next expand grows back to
                // the text's full width. Each collapse also measures it before starting.
                mBinding.tvCurrentCategory.measure(0, 0);
                defaultTextWidth = mBinding.tvCurrentCategory.getMeasuredWidth();
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBinding.tvCurrentCategory.getLayoutParams();
            // Shrinks linearly; with defaultTextWidth 200 and f 0.25 the width is 200 - 50 = 150,
            // and 0 when fully collapsed.
            lp.width = (int) (defaultTextWidth - (defaultTextWidth) * f);
            mBinding.tvCurrentCategory.setLayoutParams(lp);

            // 箭头角度
            mBinding.ivArrow.setRotation(180 * f);
        });

        // 展开结束时重新开始自动收起
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A fraction of 0 at the end means a reverse finished and the view is expanded:
                // the timer restarts and wrap content returns so later text changes resize the
                // label.
                if (mValueAnimator.getAnimatedFraction() == 0) {
                    autoClose();

                    // 还原
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBinding.tvCurrentCategory.getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    mBinding.tvCurrentCategory.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * 5s后自动收起
     */
    private void autoClose() {
        // Disposing any pending timer leaves only the latest one able to collapse the view.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // The timer fires on RxJava's computation scheduler, so observeOn moves the collapse to
        // the main thread before views are touched.
        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> close());
    }

    /**
     * 收起当前view
     */
    private void close() {
        // Measured unconstrained just before collapsing so the animation starts from the text's
        // current full width.
        mBinding.tvCurrentCategory.measure(0, 0);
        defaultTextWidth = mBinding.tvCurrentCategory.getMeasuredWidth();
        mValueAnimator.start();
    }

    public interface OnClickListener {
        void onClick();
    }
}
