/*
 * A CompoundButton that shows one of three check drawables, chosen by setStatusCheck, and presents
 * itself to accessibility services as a CheckBox.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardevik.dormelor.R;

public class ThreeStateCheckBox extends CompoundButton {

    public static final int STATUS_CHECK = 1;
    public static final int STATUS_CHECK_HALF = 0;
    public static final int STATUS_CHECK_NO = -1;

    public ThreeStateCheckBox(Context context) {
        super(context);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CheckBox.class.getName();
    }

    /**
     * Values other than the three constants are ignored.
     */
    public void setStatusCheck(int status) {
        switch (status) {
            // The full and empty states also set the checked flag, after the drawable.
            case STATUS_CHECK:
                setButtonDrawable(R.drawable.bimface_check);
                setChecked(true);
                break;
            // The half state swaps only the drawable and leaves the checked flag as it was, so
            // isChecked() still reports the previous full or empty state.
            case STATUS_CHECK_HALF:
                setButtonDrawable(R.drawable.bimface_check_half);
                break;
            case STATUS_CHECK_NO:
                setButtonDrawable(R.drawable.bimface_check_no);
                setChecked(false);
                break;
            default:
                break;
        }
    }
}
