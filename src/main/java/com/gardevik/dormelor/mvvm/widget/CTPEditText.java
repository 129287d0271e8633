/*
 * A framed text field that reads its hint and text size from the same styled attributes
 * BindEditText uses, and shows a clear button only while the field holds text. Tapping the button
 * empties the field, and that change hides the button again through the same watcher. setLoginUI
 * switches to a transparent background and reveals a phone icon.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2WidgetCtpEdittextBinding;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class CTPEditText extends FrameLayout {
    V2WidgetCtpEdittextBinding mBinding;
    String mHint;

    public CTPEditText(@NonNull Context context) {
        this(context, null);
    }

    public CTPEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTPEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.v2_widget_ctp_edittext, this, true);
        // When ctpTextSize is not set, the size falls back to 14sp converted to pixels, which is
        // why it is applied in px below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CTPEditText, defStyleAttr, 0);
        mHint = typedArray.getString(R.styleable.CTPEditText_ctpHint);
        float mTextSize = typedArray.getDimension(R.styleable.CTPEditText_ctpTextSize, QMUIDisplayHelper.sp2px(getContext(), 14));
        typedArray.recycle();

        // A missing or empty attribute leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(mHint)){
            mBinding.etValue.setHint(mHint);
        }
        mBinding.etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mBinding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setText calls, so the clear icon always matches
                // whether the field has content.
                mBinding.ivShow.setVisibility(s.toString().length()>0?VISIBLE:GONE);
            }
        });

        mBinding.ivShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs afterTextChanged, which hides this button.
                mBinding.etValue.setText("");
            }
        });
    }


    public void setText(String value){
        // Null becomes empty, so setSelection gets a valid index and the cursor sits at the end.
        if (value==null)
            value = "";
        mBinding.etValue.setText(value);
        mBinding.etValue.setSelection(value.length());
    }

    public String getText(){
        return mBinding.etValue.getText().toString();
    }

    public void setLoginUI(){
        // Replaces the framed background with a transparent one; nothing in this class restores
        // it.
        mBinding.rvBg.setBackgroundResource(R.color.transparent);
        mBinding.imgPhoneIcon.setVisibility(VISIBLE);
    }
}
