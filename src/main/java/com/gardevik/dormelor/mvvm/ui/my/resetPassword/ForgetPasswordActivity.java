/*
 * Screen that starts a password reset, bound to ForgetPasswordViewModel through BR.viewModel. It
 * loads a captcha image into imgVerifyCode, and loads it again when the image is tapped or when
 * the ViewModel's updateImg emits, which happens after some failed account checks.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.gardevik.base.V2BaseActivity;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.ActivityForgetPasswordBinding;
import com.gardevik.dormelor.mvvm.glide.CookieUrlWrapper;
import com.gardevik.dormelor.mvvm.utils.GlideApp;
import com.gardevik.dormelor.service.CloudTAddress;

public class ForgetPasswordActivity
        extends V2BaseActivity<ActivityForgetPasswordBinding, ForgetPasswordViewModel> {
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_forget_password;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        binding.imgVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyImg();
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.updateImg.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                getVerifyImg();
            }
        });
    }

    private void getVerifyImg() {
        // Skipping both memory and disk caches forces a fresh download each time, so the image is
        // not reused from an earlier load.
        GlideApp.with(this).load(new CookieUrlWrapper(new GlideUrl(CloudTAddress.getVerifyImgUrl2()))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imgVerifyCode);
    }
}
