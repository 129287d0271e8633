/*
 * Defines the three check states stored on tree nodes, and a compound button that shows them by
 * swapping its drawable.
 */
package com.gardevik.lib_bimface.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardevik.lib_bimface.R;

/**
 * checkbox控件
 * A compound button that provides a tri state check box.
 */
public class ThreeStateCheckBox extends CompoundButton {
    /**
     * Values 1, 0 and -1 are stored in Node check types and compared directly, so they must stay
     * distinct.
     */
    public static final int STATUS_CHECK = 1;   //已选中
    public static final int STATUS_CHECK_HALF = 0;  //半选中 (下级存在选中状态)
    public static final int STATUS_CHECK_NO = -1;  //未选中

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
        // Reports itself as a standard CheckBox to accessibility services.
        return CheckBox.class.getName();
    }

    /**
     * checkbox样式
     *
     * @param status
     */
    public void setStatusCheck(int status) {
        // Half-checked changes only the drawable and leaves the checked flag as it was; any other
        // value changes nothing.
        switch (status) {
            case STATUS_CHECK_NO:
                this.setButtonDrawable(R.drawable.bimface_check_no2);
                this.setChecked(false);
                break;

            case STATUS_CHECK_HALF:
                this.setButtonDrawable(R.drawable.bimface_check_half);
                break;

            case STATUS_CHECK:
                this.setButtonDrawable(R.drawable.bimface_check);
                this.setChecked(true);
                break;

            default:
                break;
        }
    }
}
