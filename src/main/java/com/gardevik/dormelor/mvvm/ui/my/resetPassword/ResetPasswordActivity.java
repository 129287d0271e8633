/*
 * Screen for entering a new password, bound to ResetPasswordViewModel. initData copies isSafe,
 * userId and verifyKey from the launching Intent into the ViewModel. Observing mPasswordShow
 * switches both password fields together between hidden and visible input and swaps their icons.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseActivity;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.ActivityResetPasswordBinding;

public class ResetPasswordActivity
        extends V2BaseActivity<ActivityResetPasswordBinding, ResetPasswordViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_reset_password;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent the ViewModel keeps its own defaults. With one, a missing "isSafe"
        // becomes false and missing strings become null.
        if (intent != null) {
            viewModel.isSafe = intent.getBooleanExtra("isSafe", false);
            viewModel.userId = intent.getStringExtra("userId");
            viewModel.verifyKey = intent.getStringExtra("verifyKey");
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.mPasswordShow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // false masks both fields and shows the hide icon; true makes both readable and
                // shows the show icon.
                if (!aBoolean) {
                    binding.etPassword1S2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the caret, so each field's caret is put
                    // back at the end of its text.
                    binding.etPassword1S2.setSelection(binding.etPassword1S2.getText().length());
                    binding.ivPasswordS2.setImageResource(R.drawable.v2_svg_content_hide);
                    binding.etPassword2S2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.etPassword2S2.setSelection(binding.etPassword2S2.getText().length());
                    binding.ivPassword2S2.setImageResource(R.drawable.v2_svg_content_hide);
                } else {
                    binding.etPassword1S2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.etPassword1S2.setSelection(binding.etPassword1S2.getText().length());
                    binding.ivPasswordS2.setImageResource(R.drawable.v2_svg_content_show);
                    binding.etPassword2S2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.etPassword2S2.setSelection(binding.etPassword2S2.getText().length());
                    binding.ivPassword2S2.setImageResource(R.drawable.v2_svg_content_show);
                }
            }
        });
    }
}
