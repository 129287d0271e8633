// Stand-in for the VerificationCodeEditText library (a code input drawn as boxes): a plain EditText here.
package com.jkb.vcedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VerificationCodeEditText extends AppCompatEditText {
    public VerificationCodeEditText(Context context) {
        super(context);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
