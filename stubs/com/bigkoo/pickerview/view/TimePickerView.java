// Stand-in for Android-PickerView: TimePickerView (date wheels under a custom layout, in a dialog or over the activity).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds its wheels from the platform NumberPicker with a fixed range of 1900 to 2100 years,
 * unlike the library, whose own wheel view draws the columns and takes the range from the builder.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mOptions;
    private final FrameLayout mRootView;
    private final LinearLayout mContentContainer;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private TextView mTitleView;
    private Dialog mDialog;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
        mRootView = new FrameLayout(options.context);
        mContentContainer = new LinearLayout(options.context);
        mContentContainer.setId(R.id.content_container);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(0xFFFFFFFF);
        mContentContainer.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mRootView.addView(mContentContainer, lp);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, mContentContainer, false);
            mContentContainer.addView(custom);
            mTitleView = custom.findViewById(R.id.tvTitle);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final String label = options.labels[i] == null ? "" : options.labels[i];
            final boolean month = FIELDS[i] == Calendar.MONTH;
            wheel.setFormatter(value -> (month ? value + 1 : value) + label);
            // Text color and size are set only on Android 10 and later, where NumberPicker gained
            // setTextColor and setTextSize, so older devices show the platform's default styling;
            // the library's own wheels apply both on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(options.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                        options.context.getResources().getDisplayMetrics()));
            }
            if (FIELDS[i] == Calendar.YEAR || FIELDS[i] == Calendar.MONTH) {
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
            }
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mContentContainer.addView(wheels);
        setDate(options.date);
        if (options.isDialog) {
            mDialog = new Dialog(options.context);
            mDialog.setCancelable(options.cancelable);
            mDialog.setCanceledOnTouchOutside(options.cancelable);
            mDialog.setContentView(mRootView);
        } else {
            mRootView.setBackgroundColor(0x60000000);
            mRootView.setOnClickListener(v -> {
                if (mOptions.cancelable) {
                    dismiss();
                }
            });
        }
    }

    /** Turns the wheels to the date (today when null). */
    public void setDate(Calendar date) {
        Calendar calendar = date != null ? date : Calendar.getInstance();
        int[] min = {1900, 0, 1, 0, 0, 0};
        int[] max = {2100, 11, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = mWheels[i];
            if (wheel == null) {
                continue;
            }
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setWrapSelectorWheel(mOptions.cyclic);
            wheel.setValue(calendar.get(FIELDS[i]));
        }
        updateDayRange();
        if (mWheels[2] != null) {
            mWheels[2].setValue(Math.min(calendar.get(Calendar.DAY_OF_MONTH), mWheels[2].getMaxValue()));
        }
    }

    private void updateDayRange() {
        if (mWheels[2] == null) {
            return;
        }
        Calendar calendar = selectedCalendar(false);
        mWheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mWheels[2].setWrapSelectorWheel(mOptions.cyclic);
    }

    private Calendar selectedCalendar(boolean withDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] != null && (withDay || FIELDS[i] != Calendar.DAY_OF_MONTH)) {
                calendar.set(FIELDS[i], mWheels[i].getValue());
            }
        }
        return calendar;
    }

    public void setTitleText(String text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (mOptions.timeSelectListener != null) {
            // The listener always gets the content container as its view, while the library passes
            // the view that was handed to show(View).
            mOptions.timeSelectListener.onTimeSelect(selectedCalendar(true).getTime(), mContentContainer);
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (mRootView.getParent() == null && mOptions.context instanceof Activity) {
            ((ViewGroup) ((Activity) mOptions.context).getWindow().getDecorView()).addView(mRootView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mRootView.getParent() != null;
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
