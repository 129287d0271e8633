/*
 * Provides a verification-code input with a send button and a countdown. A tap on the button asks
 * the SendSmsCodeListener whether to proceed. If it returns true, smsSended starts a 60-second
 * countdown in the view model. TimeHandler drives that countdown by posting messages that lower
 * mLeftTime once a second until it reaches 0. The layout is bound to the view model, so its
 * observable fields are exposed to the layout's bindings. setLoginUI sets a flag in the view model
 * and restyles several views directly.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.WidgetQureyCodeEdittextBinding;
import com.gardevik.utils.AssetsUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.lang.ref.WeakReference;

/**
 * 自定义输入框控件
 */
public class QueryCodeEditText extends FrameLayout {

    WidgetQureyCodeEdittextBinding mBinding;

    String mHint;
    float mEtSize;

    /**
     * Holds the view model only weakly, so a queued message doesn't keep it alive. If the view
     * model has been collected, a tick does nothing. The no-argument Handler uses the Looper of
     * the thread that builds the view model.
     */
    static class TimeHandler extends Handler {
        WeakReference<QueryCodeEditTextViewModel> mViewModel;

        public TimeHandler(QueryCodeEditTextViewModel viewModel) {
            mViewModel = new WeakReference<QueryCodeEditTextViewModel>(viewModel);
        }

        @Override
        public void handleMessage(Message msg) {
            QueryCodeEditTextViewModel vm = mViewModel.get();
            if (vm != null) {
                vm.timeReduce();
            }
        }
    }

    public static class QueryCodeEditTextViewModel {

        /**
         * Seconds left in the countdown. A value of 0 means idle, which is the only state in which
         * send restarts it.
         */
        public ObservableField<Integer> mLeftTime = new ObservableField<>(0);

        public ObservableField<String> verifyCode = new ObservableField<>();

        public ObservableField<Boolean> isLoginUI = new ObservableField<>(false);

        TimeHandler queryHandler = new TimeHandler(this);

        /**
         * Formats a string resource using the remaining seconds as its argument.
         */
        public String getBtnLabel(int leftTime) {
            return AssetsUtil.getString(R.string.mdba670348b77cc0165e0f4a9587f002a, leftTime);
        }

        public void setLoginUI() {
            isLoginUI.set(true);
        }

        public void send() {
            int leftTime = getTimeValue();
            // A call made while the countdown is running is ignored. On an idle call, the first
            // tick is posted with no delay, so 60 drops to 59 at once. After that one tick follows
            // every 1000 ms, reaching 0 about 59 seconds after the send.
            if (leftTime == 0) {
                mLeftTime.set(60);
                queryHandler.sendMessageDelayed(queryHandler.obtainMessage(), 0);
            }
        }

        private void timeReduce() {
            int leftTime = getTimeValue();
            if (leftTime > 0) {
                mLeftTime.set(leftTime-1);
            }
            // The value is read again after the decrement, so the tick that reaches 0 doesn't
            // schedule another.
            leftTime = getTimeValue();
            if (leftTime > 0) {
                queryHandler.sendMessageDelayed(queryHandler.obtainMessage(), 1000);
            }
        }

        private int getTimeValue() {
            Integer leftTime = mLeftTime.get();
            // An unset (null) value counts as 0, which is idle.
            return leftTime != null ? leftTime.intValue() : 0;
        }

    }

    QueryCodeEditTextViewModel mViewModel = new QueryCodeEditTextViewModel();

    public interface SendSmsCodeListener {
        /**
         * Return true to start the countdown. Return false to leave the button as it is.
         */
        boolean send();
    }

    public QueryCodeEditText(Context context) {
        this(context, null);
    }

    public QueryCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueryCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_qurey_code_edittext, this, true);
        // The view model is bound right after inflation, so the layout's expressions see the live
        // fields.
        mBinding.setViewModel(mViewModel);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QueryCodeEditText, defStyleAttr, 0);
        mHint = typedArray.getString(R.styleable.QueryCodeEditText_codeHint);
        // The 14sp default is converted to pixels.
        mEtSize = typedArray.getDimension(R.styleable.QueryCodeEditText_codeEtSize, QMUIDisplayHelper.sp2px(getContext(),14));
        typedArray.recycle();
        if (!TextUtils.isEmpty(mHint)) {
            mBinding.etVerificationCode.setHint(mHint);
        }
        // getDimension already returns pixels, so the pixel unit avoids scaling the size a second
        // time.
        mBinding.etVerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtSize);
        mBinding.tvVerificationCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing. Taps during a countdown still reach the
                // listener, but send in the view model won't restart the timer.
                if (mSendSmsCodeListener != null) {
                    if (mSendSmsCodeListener.send()) {
                        smsSended();
                    }
                }

            }
        });
    }

    public String getText() {
        return mBinding.etVerificationCode.getText().toString();
    }

    SendSmsCodeListener mSendSmsCodeListener;

    public void setSendSmsCodeListener(SendSmsCodeListener sendSmsCodeListener) {
        this.mSendSmsCodeListener = sendSmsCodeListener;
    }

    /**
     * Lets callers start the countdown without a tap. It has the same no-op behaviour while a
     * countdown is running.
     */
    public void smsSended() {
        mViewModel.send();
    }

    public void setLoginUI() {
        // Nothing in this class sets this flag back or restores the views changed below.
        mViewModel.setLoginUI();
        mBinding.imgSafeIcon.setVisibility(VISIBLE);
        mBinding.rlVerificationCode.setBackgroundResource(R.color.transparent);
        mBinding.tvVerificationCode.setBackgroundResource(R.color.transparent);
        mBinding.tvVerificationCode.setTextColor(getResources().getColor(R.color.v2_primary));
    }


}
