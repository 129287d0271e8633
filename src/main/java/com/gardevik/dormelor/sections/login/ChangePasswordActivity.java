/*
 * Lets a user reset a password by phone number: request an SMS code, enter that code and a new
 * password, then submit. Tapping the code button disables it and sends CloudTService.getSMSCode;
 * on success mRegistHandler runs a one-second countdown that re-enables the button after about a
 * minute. The submit button runs validate(), which stores phoneNum, smsCode and passWord in
 * fields. submitBindUser() then shows a progress dialog, and VerifyCodeSuccess() sends those
 * fields through CloudTService.resetPassword, closing the screen on success. Most validation and
 * server errors appear in mTvRetrievePsdMsg with a shake animation; connection problems appear as
 * toasts.
 */
package com.gardevik.dormelor.sections.login;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseAppCompatActivity implements View.OnFocusChangeListener {

    private Toolbar toolbar;

    /**
     * Seconds left before another SMS code may be requested; mRegistHandler counts it down and
     * sets it back to 60 when the wait ends.
     */
    private int mReSendTime = 60;//重发验证码等待时间

    private static final int MODIFY_PHONE_SECOND = 2;

    /**提交按钮*/
    private Button mBtnSubmit;

    private IconicsDrawable navigationIcon;

    /**获取短信验证码*/
    private TextView mGetVerifySMSCode;

    private Animation mAnimatShake;
    private EditText mEtPassword,mTelePhone;
    private EditText mVerifySMSCode;

    private TextView mTvRetrievePsdMsg;

    IconicsDrawable clearTipIcon;
    /**
     * When true, the next click on mPasswordtips hides the password; when false, it shows it. It
     * starts true, so the first click hides the text.
     */
    private boolean mPasswordShow=true;

    /**
     * Created on the first showProgressDialog() call and reused for every later submit.
     */
    private ProgressDialog mProgressDialog;

    private ImageView mPasswordtips;


    /**
     * Written by validate() and read by VerifyCodeSuccess(), so validate() must succeed before a
     * reset request is sent.
     */
    private String phoneNum,smsCode,passWord;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler cannot touch this activity's views after
        // it is destroyed.
        mRegistHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initWindow() {
        setContentView(R.layout.change_password_activity);
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.md11353bc30fb478a54ed330b14a0667b));

        setSupportActionBar(toolbar);
        navigationIcon = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(Color.WHITE)
                .actionBar();
        toolbar.setNavigationIcon(navigationIcon);

        mBtnSubmit = (Button) findViewById(R.id.btn_changepwd_commit);

        mGetVerifySMSCode = (TextView) findViewById(R.id.GetPwdSMSVerifyCodeBtm);
        mTvRetrievePsdMsg = (TextView) findViewById(R.id.tv_regist_msg);

        mPasswordtips=(ImageView)findViewById(R.id.password_tips_btn);

        clearTipIcon = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_visibility)
                .color(getResources().getColor(R.color.blue)).sizeDp(24);

        mPasswordtips.setImageDrawable(clearTipIcon);

        mEtPassword = (EditText) findViewById(R.id.input_password);
        mTelePhone=(EditText)findViewById(R.id.phonenumber);
        mVerifySMSCode=(EditText)findViewById(R.id.verifysmscode);


        // Loaded once and reused by every error message that shakes.
        if(mAnimatShake==null) {
            mAnimatShake = AnimationUtils.loadAnimation(ChangePasswordActivity.this, R.anim.shake);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initEvent(){

        mPasswordtips.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if(mPasswordShow){
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // setInputType moves the caret, so setSelection puts it back at the end of the
                    // typed text.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    // The icon turns grey while the password is hidden and blue while it is
                    // visible.
                    clearTipIcon.color(getResources().getColor(R.color.text_color_3));
                }else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    clearTipIcon.color(getResources().getColor(R.color.blue));
                }
                mPasswordShow=!mPasswordShow;
            }
        });



        mGetVerifySMSCode.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                String telephone = CommonUtils.formatNull(mTelePhone.getText().toString());

                if(CommonUtils.isNull(telephone)){
                    mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                    mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m9f980ad558a6cab5f444f8e31f7c0b83));
                    mTvRetrievePsdMsg.startAnimation(mAnimatShake);

                }else {
                    ServiceApi service=null;

                    try {
                        service = ServiceCommon.getService();
                    }catch (Exception e) {

                        e.printStackTrace();
                        ToastUtils.showShort(ChangePasswordActivity.this,R.string.server_disconnect);
                        return;
                    }
                    // Disabled before the request so repeated taps cannot send several requests.
                    // It is enabled again on failure, or by the handler when the countdown ends.
                    mGetVerifySMSCode.setEnabled(false);

                    // The "reset" argument is passed as the purpose of the code request.
                    CloudTService.getSMSCode(service, telephone, "reset", new CloudTService.ServiceCallback0() {
                        @Override
                        public void onResponse() {
                            mTvRetrievePsdMsg.setVisibility(View.GONE);
                            mGetVerifySMSCode.setBackgroundColor(getResources().getColor(R.color.regist_smscode_background));
                            mGetVerifySMSCode.setTextColor(getResources().getColor(R.color.white));
                            //发送验证码后，设置按钮颜色状态不可触摸
                            mRegistHandler.sendEmptyMessage(0);

                        }

                        @Override
                        public void onFailure(Throwable error) {
                            mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                            mTvRetrievePsdMsg.setText(error.getMessage());
                            mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                            // Re-enabling here lets the user retry at once, because no countdown
                            // was started.
                            mGetVerifySMSCode.setEnabled(true);
                        }
                    });
                }
            }
        });;


        //提交修改
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (validate()) {
                    submitBindUser();
                }
            }
        });

        mTelePhone.setOnFocusChangeListener(this);
        mVerifySMSCode.setOnFocusChangeListener(this);

        mVerifySMSCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = mVerifySMSCode.getText().toString();
                String tel = mTelePhone.getText().toString();

                // Enables submit once both phone and code are non-empty. This is only a
                // convenience: validate() still checks every field when submit is tapped.
                if (!CommonUtils.isNull(tel) && !CommonUtils.isNull(code)) {
                    mBtnSubmit.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } );
    }

    /**
     * 验证数据
     */
    private boolean validate() {

        // Stays false on every failed check; only the final else branch sets it to true.
        boolean bl = false;
        //获取网络状态
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(ChangePasswordActivity.this, R.string.Setting_citydb_update_failed);
            return bl;
        }
        phoneNum = CommonUtils.formatNull(mTelePhone.getText().toString());


        smsCode = mVerifySMSCode.getText().toString();
        passWord = mEtPassword.getText().toString();


        // Requires 8 to 16 characters that are not all digits, not all letters and not all other
        // symbols. For example, "abc12345" passes, while "12345678", "abcdefgh" and the
        // 7-character "abc1234" fail.
        Pattern pattern = Pattern.compile("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,16}$");
        Matcher matcher = pattern.matcher(passWord);

        // Spaces are rejected first so they get their own message; the pattern's "." would
        // otherwise accept them.
        if(passWord.contains(" ")){
            mEtPassword.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.mbc537ae3d82d54654d45626fa901e20e));
            return bl;
        }

        // Only the first failing check, in order password, phone, code, shows its message and
        // takes focus.
        if (!matcher.matches()) {
            mEtPassword.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m26bec36e556855187a6f6525b53d2fb5));
        } else if (phoneNum.length() < 11) {
            mTelePhone.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.me617decdb9f0154f6943b0a4cebcf8ea));
        } else if (CommonUtils.isNull(smsCode)) {

            mVerifySMSCode.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
        } else {
            mTvRetrievePsdMsg.setVisibility(View.GONE);
            bl = true;
        }
        return bl;
    }

    /**
     * Used by validate() so each failure shows, sets and shakes the same message view.
     */
    private void showMsg(String msg) {
        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
        mTvRetrievePsdMsg.setText(msg);
        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both fields are read whatever view changed focus; each case below uses only its own
        // value.
        String tel = CommonUtils.formatNull(mTelePhone.getText().toString());
        String code = mVerifySMSCode.getText().toString();

        switch (v.getId()) {
            case R.id.phonenumber:
                // Checks run only when the field loses focus, not when it gains it.
                if (!hasFocus) {
                    if (CommonUtils.isNull(tel)) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    } else
                        mTvRetrievePsdMsg.setVisibility(View.GONE);
                }
                break;

            case R.id.verifysmscode:
                if (!hasFocus) {
                    if (CommonUtils.isNull(code)) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    } else {
                        mTvRetrievePsdMsg.setVisibility(View.GONE);

                    }
                }

            // The verifysmscode case has no break and reaches here, which only breaks.
            default:
                break;
        }
    }

    /**
     * Handles the countdown with message 0, one message per second. Starting from 60, the first
     * tick shows 59, and later ticks show 58 down to 1. The tick that arrives with mReSendTime at
     * 1 takes the else branch, which resets the value and the button.
     */
    private Handler mRegistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mReSendTime > 1) {
                    mReSendTime--;
                    mGetVerifySMSCode.setText(
                            DormeLorApplication.getContext().getResources().getString(R.string.mdba670348b77cc0165e0f4a9587f002a) + mReSendTime + ")");
                    // Each tick schedules the next one; the chain stops through the reset
                    // branch or when the activity is destroyed.
                    mRegistHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Reset to 60 so the next successful code request starts a full wait again.
                    mReSendTime = 60;
                    mGetVerifySMSCode.setEnabled(true);
                    mGetVerifySMSCode.setBackgroundColor(getResources().getColor(R.color.white));
                    mGetVerifySMSCode.setTextColor(getResources().getColor(R.color.common_text));


                    mGetVerifySMSCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
                }
            }
            // Messages other than 0 go straight to the default handling.
            super.handleMessage(msg);
        }
    };

    private void submitBindUser() {

        // The dialog is shown before the request. VerifyCodeSuccess() hides it on every path:
        // service error, success and failure.
        showProgressDialog();

        VerifyCodeSuccess();

    }

    private void VerifyCodeSuccess() {

        ServiceApi service=null;
        try {
            service = ServiceCommon.getService();
        }catch (Exception e) {
            e.printStackTrace();
            // No callback will run on this path, so the dialog is dismissed here.
            hiddenProgressDialog();
            ToastUtils.showShort(ChangePasswordActivity.this,R.string.server_disconnect);
            return;
        }
        CloudTService.resetPassword(service, phoneNum, passWord, smsCode, new CloudTService.ServiceCallback0() {
            @Override
            public void onResponse() {

                hiddenProgressDialog();

                ToastUtils.showShort(ChangePasswordActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m0fe3c6ab239d72c469df8516dd191f09));
                // Calls the overridden finish(), so the slide transition also plays after a
                // successful reset.
                finish();

            }

            @Override
            public void onFailure(Throwable error) {

                hiddenProgressDialog();

                // The form keeps its input, so the user can correct the fields and submit again.
                mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                mTvRetrievePsdMsg.setText(error.getMessage());
                mTvRetrievePsdMsg.startAnimation(mAnimatShake);
            }
        });

    }


    public void hiddenProgressDialog() {
        // Does nothing if the dialog has never been shown.
        if(mProgressDialog!=null) {
            mProgressDialog.dismiss();
        }
    }


    public void showProgressDialog() {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // These settings are applied again each time before the dialog is shown.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(DormeLorApplication.getContext().getResources().getString(R.string.m05a49870514ffaccd4ff7bffeb8dfc6d));

        mProgressDialog.show();

    }




    @Override
    public void finish() {
        super.finish();
        // Runs after every close, including the toolbar home button and a successful reset.
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }


}
