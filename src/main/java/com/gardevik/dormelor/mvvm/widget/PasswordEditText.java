/*
 * Turns an inflated layout, which holds a text field and an eye icon, into a password input. Each
 * constructor leads to init, which reads an optional hint attribute and starts the field masked,
 * and then to initEvent, which wires the icon. The shared flag mPasswordShow is flipped on each
 * icon tap. Each tap swaps the field between masked and visible password input and swaps the icon
 * to match. setText, getText and addTextChangedListener all pass through to the inner field.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2PasswordEdittextBinding;

/**
 * 密码Box
 */
public class PasswordEditText extends FrameLayout {

    private V2PasswordEdittextBinding mBinding;
    private String mHint;
    /**
     * Starts false to match the masked input type that init sets.
     */
    private boolean mPasswordShow = false;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initEvent();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is attached to this FrameLayout as its child. It must be inflated before
        // anything below reaches etValue or ivShow through mBinding.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.v2_password_edittext, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText, defStyleAttr, 0);
        mHint = typedArray.getString(R.styleable.PasswordEditText_passwordHint);
        typedArray.recycle();
        // A missing or empty hint attribute leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(mHint)) {
            mBinding.etValue.setHint(mHint);
        }
        mBinding.etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Places the cursor after any existing text, since changing the input type can move it.
        mBinding.etValue.setSelection(mBinding.etValue.getText().length());
    }

    private void initEvent() {
        mBinding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBinding.ivShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the branch, so the first tap reveals the text and the
                // second masks it again.
                mPasswordShow = !mPasswordShow;
                if (mPasswordShow) {
                    mBinding.etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Keeps the cursor at the end of the text after the input type changes.
                    mBinding.etValue.setSelection(mBinding.etValue.getText().length());
                    mBinding.ivShow.setImageResource(R.drawable.v2_svg_content_show);
                } else {
                    mBinding.etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBinding.etValue.setSelection(mBinding.etValue.getText().length());
                    mBinding.ivShow.setImageResource(R.drawable.v2_svg_content_hide);
                }
            }
        });
    }

    public void setText(String text) {
        if (text != null) {
            // A null value is ignored. Equal text is skipped, so the field isn't rewritten and
            // added TextWatchers don't fire for unchanged content.
            if (!text.equals(mBinding.etValue.getText().toString())) {
                mBinding.etValue.setText(text);
            }
        }
    }


    public String getText() {
        return mBinding.etValue.getText().toString();
    }


    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher is added to the inner field itself, so it runs on every edit alongside any
        // watcher added in initEvent.
        mBinding.etValue.addTextChangedListener(watcher);
    }

}
