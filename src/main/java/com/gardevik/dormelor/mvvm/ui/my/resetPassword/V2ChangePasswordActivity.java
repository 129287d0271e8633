/*
 * Password-change screen bound to ChangePwdViewModel. QUERY_CODE events start a 60-second resend
 * countdown driven by Handler messages. PASSWORD_VISIBLE_CHANGE toggles both password fields
 * between masked and visible. The image captcha is loaded with Glide, bypassing caches, when the
 * image is tapped or updateImg fires. Back presses go to the view model first, and pending
 * countdown messages are removed on destroy.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.gardevik.base.V2BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2ActivityChangepwdBinding;
import com.gardevik.dormelor.mvvm.glide.CookieUrlWrapper;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.mvvm.utils.GlideApp;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.AssetsUtil;

import java.lang.ref.WeakReference;

/**
 * 修改密码
 */
public class V2ChangePasswordActivity extends V2BaseActivity<V2ActivityChangepwdBinding, ChangePwdViewModel>
        implements NoCheckSession {

    //用于控制重新发送验证码的倒计时
    protected Handler mHandler;
    /**
     * Seconds left before resend; shared across handler ticks and set back to 60 when the
     * countdown ends.
     */
    private int mReSendTime = 60;
    //输入密码是否显示
    private boolean mPasswordShow = false;

    @Override
    public void initData() {
        // Tapping the captcha image loads a new one.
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

        // Created before the observers are registered, because QUERY_CODE posts to it.
        mHandler = new V2ChangePasswordActivity.VerifyCodeHandler(V2ChangePasswordActivity.this);
        viewModel.uc.pSwitchEvent.observe(this, new Observer<ChangePwdViewModel.ChangeEvent>() {
            @Override
            public void onChanged(ChangePwdViewModel.ChangeEvent v) {
                switch (v) {
                    case QUERY_CODE:
                        // The first message is handled right away: 60 becomes 59 on screen, then
                        // one message follows per second.
                        mHandler.sendEmptyMessage(0);
                        break;
                    case PASSWORD_VISIBLE_CHANGE:
                        //切换输入密码显示或隐藏
                        if (mPasswordShow) {
                            binding.etPassword1S2
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // The cursor is placed after the last character again once the input
                            // type changes.
                            binding.etPassword1S2.setSelection(binding.etPassword1S2.getText().length());
                            binding.ivPasswordS2.setImageResource(R.drawable.v2_svg_content_hide);
                            binding.etPassword2S2
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            binding.etPassword2S2.setSelection(binding.etPassword2S2.getText().length());
                            binding.ivPassword2S2.setImageResource(R.drawable.v2_svg_content_hide);
                        } else {
                            binding.etPassword1S2
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            binding.etPassword1S2.setSelection(binding.etPassword1S2.getText().length());
                            binding.ivPasswordS2.setImageResource(R.drawable.v2_svg_content_show);
                            binding.etPassword2S2
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            binding.etPassword2S2.setSelection(binding.etPassword2S2.getText().length());
                            binding.ivPassword2S2.setImageResource(R.drawable.v2_svg_content_show);
                        }

                        mPasswordShow = !mPasswordShow;
                        break;
                }
            }
        });

        // Each emission reloads the captcha; the Boolean value itself is ignored.
        viewModel.updateImg.observe(this,  new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                getVerifyImg();
            }
        });
    }

    private void getVerifyImg(){
        // 图形验证码获取
        GlideApp.with(this)
                .load(new CookieUrlWrapper(new GlideUrl(CloudTAddress.getVerifyImgUrl2())))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.imgVerifyCode);
    }

    @Override
    public void onBackPressed() {
        // A true result from backPre means the view model handled the press, so the activity stays
        // open.
        if (!viewModel.backPre()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing pending messages stops the countdown from ticking after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.v2_activity_changepwd;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    //获取短信验证码倒计时
    private class VerifyCodeHandler extends Handler {
        private WeakReference<V2BaseActivity> mOuter;

        public VerifyCodeHandler(V2BaseActivity activity) {
            mOuter = new WeakReference<V2BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: ticks show 59 down to 1, one per second; the message that finds 1 takes
                // the else branch, about 60 seconds after the start.
                if (mReSendTime > 1) {
                    mReSendTime--;
                    binding.tvVerificationCode.setEnabled(false);
                    binding.tvVerificationCode.setTextColor(0xFF8C8C8C);
                    binding.tvVerificationCode.setText(String.format(AssetsUtil.getString(R.string.mdba670348b77cc0165e0f4a9587f002a), mReSendTime));
                    // Each tick schedules the next one second later.
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Resetting to 60 lets the next QUERY_CODE start a full countdown and
                    // re-enables the button.
                    mReSendTime = 60;
                    binding.tvVerificationCode.setEnabled(true);
                    binding.tvVerificationCode.setTextColor(Color.WHITE);
                    binding.tvVerificationCode.setBackgroundResource(R.drawable.login_new_backgroud_enable_normal);
                    binding.tvVerificationCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
                }
            }
        }
    }
}
