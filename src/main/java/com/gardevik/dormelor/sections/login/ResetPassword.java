/*
 * Lets the signed-in account set a new password with a code sent by SMS, then signs in again with
 * it and closes the activity. Tapping the code button requests an SMS for the stored login
 * account. It also starts a once-a-second countdown, driven by a Handler that re-posts itself,
 * until the button can be used again. Tapping commit checks the network and the fields, shows a
 * progress dialog and calls the reset service; on success it runs a sign-in task with the same
 * phone number and password. The phone number, password and code are kept in fields between these
 * steps.
 */
package com.gardevik.dormelor.sections.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.tasks.ChangePwdLoginAsyncTask;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPassword extends Fragment implements View.OnFocusChangeListener {


    /**
     * Eye icon on the visibility toggle; its colour is changed in place each time the password is
     * masked or shown.
     */
    IconicsDrawable clearTipIcon;
    private ImageView mPasswordtips;
    /**
     * True means the next tap on the toggle masks the password; every tap flips it.
     */
    private boolean mPasswordShow = true;


    private EditText mEtPassword;
    private EditText mVerifySMSCode;
    private Button mBtnNext;
    private Animation mAnimatShake;
    /**
     * Seconds left before another code can be requested; counts down from 60 and is set back to 60
     * when the countdown ends.
     */
    private int mReSendTime = 60;
    private TextView mGetVerifySMSCode;
    /**
     * Created on the first submit and reused afterwards, so repeated submits share one dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Drives the resend countdown on the main thread: each what==0 message lowers the count and
     * posts another one second later. Starting from 60, the first message shows 59 and the label
     * keeps falling to 1; the next message finds the count at 1, resets it to 60 and restores the
     * button. The restore step reads colours through getActivity(), so it runs only while the
     * fragment is added.
     */
    private Handler mRegistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mReSendTime > 1) {
                        mReSendTime--;
                        mGetVerifySMSCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.mdba670348b77cc0165e0f4a9587f002a)
                                + mReSendTime + ")");
                        mRegistHandler.sendEmptyMessageDelayed(0, 1000);
                    } else if (isAdded()) {
                        mReSendTime = 60;
                        mGetVerifySMSCode.setEnabled(true);
                        mGetVerifySMSCode.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        mGetVerifySMSCode.setTextColor(getActivity().getResources().getColor(R.color.common_text));
                        mGetVerifySMSCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroy() {
        // Drops any pending countdown message so the handler stops touching the views once the
        // fragment is destroyed.
        mRegistHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private TextView mTvRetrievePsdMsg;
    /**
     * Set only when the code button is tapped; the reset call and the sign-in that follows both
     * send this value.
     */
    private String phoneNum;
    private String passWord;
    private String smsCode;

    public ResetPassword() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initEvents, because the listeners are attached to the fields
        // initViews fills.
        View localView = inflater.inflate(R.layout.reset_password_include, container, false);
        initViews(localView);
        initEvents();
        return localView;
    }

    public void initViews(View view) {
        mBtnNext = (Button) view.findViewById(R.id.btn_changepwd_commit);
        mPasswordtips = (ImageView) view.findViewById(R.id.password_tips_btn);
        mEtPassword = (EditText) view.findViewById(R.id.input_password);
        mVerifySMSCode = (EditText) view.findViewById(R.id.verifysmscode);

        mGetVerifySMSCode = (TextView) view.findViewById(R.id.GetPwdSMSVerifyCodeBtm);
        mTvRetrievePsdMsg = (TextView) view.findViewById(R.id.tv_regist_msg);


        clearTipIcon = new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_visibility)
                .color(getResources().getColor(R.color.common_text))
                .sizeDp(24);
        mPasswordtips.setImageDrawable(clearTipIcon);
        // Loaded once and shared by every error message on this screen.
        if (mAnimatShake == null) {
            mAnimatShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        }
    }

    public void initEvents() {
        mPasswordtips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPasswordShow) {

                    // This masks the text. Changing the input type can move the cursor, so it is
                    // put back at the end.
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    // The icon colour tracks the state: text_color_2 while masked, common_text
                    // while shown.
                    clearTipIcon.color(getResources().getColor(R.color.text_color_2));
                } else {
                    // This shows the text in plain form.
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    clearTipIcon.color(getResources().getColor(R.color.common_text));
                }
                mPasswordShow = !mPasswordShow;
            }
        });
        mEtPassword.setOnFocusChangeListener(this);

        mGetVerifySMSCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes to the stored login account, not to a number typed on this screen,
                // and that account is kept for the reset call.
                phoneNum = DormeLorApplication.getLoginAccount();
                // Disabled at once so a second tap cannot send another request; it is enabled
                // again on failure or when the countdown ends.
                mGetVerifySMSCode.setEnabled(false);
                mBtnNext.setEnabled(true);

                CloudTService.getSMSCode(ServiceCommon.getService(), phoneNum, "reset", new CloudTService.ServiceCallback0() {
                    @Override
                    public void onResponse() {
                        mTvRetrievePsdMsg.setVisibility(View.GONE);
                        mGetVerifySMSCode.setBackgroundColor(DormeLorApplication.getContext().getResources().getColor(R.color.regist_smscode_background));
                        mGetVerifySMSCode.setTextColor(DormeLorApplication.getContext().getResources().getColor(R.color.white));
                        // Starts the countdown; the button stays disabled until the handler
                        // restores it.
                        mRegistHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(e.getMessage());
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                        // No countdown runs after a failure, so the button is enabled again for a
                        // retry.
                        mGetVerifySMSCode.setEnabled(true);
                    }
                });
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validate() passes; validate() also stores the password
                // and code read from the fields.
                boolean validate = validate();
                if (validate) {
                    submitBindUser();
                }
            }
        });


    }

    /**
     * The dialog stays up across both network steps. It is dismissed only when the reset call
     * fails or when the sign-in task reports either outcome.
     */
    private void submitBindUser() {
        showProgressDialog();
        verifyCodeSuccess();
    }

    private void verifyCodeSuccess() {
        // Sends the stored phone number, the new password and the SMS code; only on success does
        // it go on to sign in with the new password.
        CloudTService.resetPassword(ServiceCommon.getService(), phoneNum, passWord, smsCode, new CloudTService.ServiceCallback0() {
            @Override
            public void onResponse() {
                changePwdLogin();
            }

            @Override
            public void onFailure(Throwable e) {
                hiddenProgressDialog();
                mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                mTvRetrievePsdMsg.setText(e.getMessage());
                mTvRetrievePsdMsg.startAnimation(mAnimatShake);
            }
        });

    }

    private void changePwdLogin() {
        ChangePwdLoginAsyncTask task = new ChangePwdLoginAsyncTask(new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                CallBackSuccess();
            }

            @Override
            public void onFailure(BaseResultModel baseResultModel) {
                CallBackFailure(baseResultModel);
            }
        });
        // The task receives the phone number first, then the password.
        task.execute(phoneNum, passWord);
    }

    /**
     * Dismisses the dialog, shows a short toast and closes the hosting activity.
     */
    private void CallBackSuccess() {
        hiddenProgressDialog();
        ToastUtils.showShort(getActivity(), DormeLorApplication.getContext().getResources().getString(R.string.m0fe3c6ab239d72c469df8516dd191f09));
        getActivity().finish();
    }

    /**
     * Does the same as the success path: the result model is not read, and the same message is
     * shown before the activity closes.
     */
    private void CallBackFailure(BaseResultModel result) {
        hiddenProgressDialog();
        ToastUtils.showShort(getActivity(), DormeLorApplication.getContext().getResources().getString(R.string.m0fe3c6ab239d72c469df8516dd191f09));
        getActivity().finish();
    }


    /**
     * Returns true only when the network is up and the password and code pass three checks in this
     * order: no space, then the pattern, then a non-empty code. The first failed check focuses its
     * field, shows its message with a shake and returns false. With no network, only a toast is
     * shown and no field is read.
     */
    private boolean validate() {

        boolean result = false;

        boolean networkConnected = CommonUtils.isNetworkConnected(getActivity());
        if (networkConnected) {
            smsCode = mVerifySMSCode.getText().toString();
            passWord = mEtPassword.getText().toString();
            // Accepts 8 to 16 characters that are not all digits, not all letters and not all
            // other characters. For example, "abcdefgh" fails as letters only and "12345678" fails
            // as digits only. "abc12345" passes, and "abc1" fails on length.
            String regex = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,16}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(passWord);

            // The pattern on its own would accept spaces, so they are rejected first with their
            // own message.
            if (passWord.contains(" ")) {
                mEtPassword.requestFocus();
                showMsg(DormeLorApplication.getContext().getResources().getString(R.string.mbc537ae3d82d54654d45626fa901e20e));
                return result;
            }

            if (!m.matches()) {
                mEtPassword.requestFocus();
                showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m26bec36e556855187a6f6525b53d2fb5));
                return result;
            }

            if (CommonUtils.isNull(smsCode)) {
                mVerifySMSCode.requestFocus();
                showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
                return result;
            }
            // Clears any earlier error once every check has passed.
            mTvRetrievePsdMsg.setVisibility(View.GONE);

            result = true;
        } else {
            ToastUtils.showShort(getActivity(), R.string.Setting_citydb_update_failed);
        }

        return result;
    }


    private void showMsg(String msg) {
        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
        mTvRetrievePsdMsg.setText(msg);
        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        int vID = view.getId();
        switch (vID) {
            case R.id.input_password:
                break;
            default:
                break;

        }
    }

    public void hiddenProgressDialog() {
        // Does nothing if the dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        // Touches outside the dialog do not close it while a request is running.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(DormeLorApplication.getContext().getResources().getString(R.string.m05a49870514ffaccd4ff7bffeb8dfc6d));
        mProgressDialog.show();
    }

}
