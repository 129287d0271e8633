/*
 * Code-entry screen used by both the change-password and find-password flows. It copies isSafe,
 * mobileNumber, userId and resetTypeEntityList from the intent into VerifyCodeViewModel. It shows
 * the phone number as returned by getSafeMobile. A true queryCode result starts an RxJava
 * one-second countdown on the resend button, and false re-enables the button. Text typed into
 * CodeEditView is copied into viewModel.verifyCode.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.ActivityVerifyCodeBinding;
import com.gardevik.utils.AssetsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *  修改密码和找回密码的输入验证码的页面
 */
public class VerifyCodeActivity extends V2BaseActivity<ActivityVerifyCodeBinding, VerifyCodeViewModel> {

    //验证码重新发送按钮的倒计时
    private int mReSendTime = 60;
    //倒计时
    private Disposable disposable;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave isSafe false and the string and list fields null.
            viewModel.isSafe = intent.getBooleanExtra("isSafe", false);
            viewModel.mobileNumber = intent.getStringExtra("mobileNumber");
            viewModel.userId = intent.getStringExtra("userId");
            viewModel.resetTypeEntityList = (List) intent.getSerializableExtra("resetTypeEntityList");
            binding.tvPhone.setText(viewModel.getSafeMobile(viewModel.mobileNumber));
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_verify_code;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.queryCode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // A null value is ignored; false restores the resend button so the user can ask
                // again.
                if(success != null) {
                    if(success) {
                        sendCodeCountdown();
                    } else {
                        binding.tvVerificationCode.setEnabled(true);
                        binding.tvVerificationCode.setTextColor(AssetsUtil.getColor(R.color.v2_primary));
                        binding.tvVerificationCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
                    }
                }
            }
        });

        binding.codeEditView.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String content) {
            }

            // Every change is copied, so verifyCode follows partial input, not only a complete
            // code.
            @Override
            public void afterTextChanged(String content) {
                viewModel.verifyCode.set(content);
            }
        });
    }

    private void sendCodeCountdown() {
        // Disposing first keeps a repeated success from running two intervals that would each
        // decrement the counter.
        dispose();
        //用于控制重新发送验证码的倒计时
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mReSendTime > 1) {
                            mReSendTime--;
                            binding.tvVerificationCode.setEnabled(false);
                            binding.tvVerificationCode.setTextColor(AssetsUtil.getColor(R.color.textColorGray1));
                            binding.tvVerificationCode.setText(String.format(AssetsUtil.getString(R.string.mdba670348b77cc0165e0f4a9587f002a), mReSendTime));
                        } else {
                            // The subscription disposes itself before resetting the counter to 60
                            // for the next request.
                            dispose();
                            mReSendTime = 60;
                            binding.tvVerificationCode.setEnabled(true);
                            binding.tvVerificationCode.setTextColor(AssetsUtil.getColor(R.color.v2_primary));
                            binding.tvVerificationCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
                        }
                    }
                });
    }

    public void dispose(){
        // The check makes repeated calls, or calls before any countdown, harmless.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the interval so it cannot update the binding after destruction.
        dispose();
        super.onDestroy();
    }
}
