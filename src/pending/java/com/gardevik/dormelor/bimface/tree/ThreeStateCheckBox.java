/*
 * A CompoundButton that reports itself as a CheckBox to accessibility services and maps three
 * status constants to drawables. SelectPlaceAdapter stores these same constants on nodes and draws
 * them with the same drawables.
 */
package com.gardevik.dormelor.bimface.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardevik.dormelor.R;

public class ThreeStateCheckBox extends CompoundButton {
    public ThreeStateCheckBox(Context context) {
        super(context);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CheckBox.class.getName();
    }
    /**
     * Half is 0, between unchecked -1 and checked 1.
     */
    public static final int  STATUS_CHECK_NO = -1;
    public static final int STATUS_CHECK = 1;
    public static final int STATUS_CHECK_HALF = 0;

    /**
     * Unchecked and checked also set the checked flag. Half-checked changes only the drawable and
     * leaves the flag as it was. Any other value changes nothing.
     */
    public void setStatusCheck(int statusCheck) {
        switch (statusCheck){
            case STATUS_CHECK_NO:
                setButtonDrawable(R.drawable.check_no2);
                setChecked(false);
                break;
            case STATUS_CHECK:
                setButtonDrawable(R.drawable.check);
                setChecked(true);

                break;
            case STATUS_CHECK_HALF:
                setButtonDrawable(R.drawable.check_half);
                break;
        }
    }
}
