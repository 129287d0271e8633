/*
 * Runs the phone-verification step of account binding. Tapping the code button checks the phone
 * field, asks LoginManager for an SMS code and, on success, starts a per-second countdown on that
 * button through mRegistHandler. Tapping next runs validate and then submitBindUser, which sends
 * phone, code and app_server_id to validateUser. The response goes to the host activity's
 * handlerForResult, or to an error toast. validate must run first: it fills phoneNum and smsCode
 * for the request and copies the phone number into mBindUserActivity.phoneNumber, which the info
 * and register fragments read later.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;

import io.reactivex.functions.Consumer;

public class BindUserByPhoneFragment extends Fragment implements View.OnFocusChangeListener{

    /**
     * Seconds left in the resend countdown. Each handler tick lowers it by one, and the value goes
     * back to 60 when the countdown ends or the view is destroyed.
     */
    private int mReSendTime = 60;
    private static final int MODIFY_PHONE_SECOND = 2;
    private Button mBtnNext;
    private TextView mTvRetrievePsdMsg;
    private EditText mTelePhone;
    private EditText mVerifySMSCode;
    /**
     * phoneNum and smsCode are filled by validate and read by submitBindUser, so they are only
     * current after a passing validate.
     */
    private String phoneNum;
    private String smsCode;
    /**
     * Read from the fragment arguments in onCreateView and passed unchanged to validateUser.
     */
    private String app_server_id;
    private Animation mAnimatShake;
    private TextView mGetVerifySMSCode;
    private BindUserActivity mBindUserActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type. Every later call to the host depends on this field.
        mBindUserActivity = (BindUserActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_pwd_by_phone_inlclude, container,false);
        mBtnNext = (Button) view.findViewById(R.id.btn_reset_next);
        mGetVerifySMSCode = (TextView) view.findViewById(R.id.GetPwdSMSVerifyCodeBtm);
        mTvRetrievePsdMsg = (TextView) view.findViewById(R.id.tv_regist_msg);
        mTelePhone = (EditText) view.findViewById(R.id.phonenumber);
        mVerifySMSCode = (EditText) view.findViewById(R.id.verifysmscode);
        // Arguments must be set before the fragment is shown, or this call throws
        // NullPointerException. A missing key gives null, which is then sent in the bind request.
        app_server_id = getArguments().getString("app_server_id");
        mGetVerifySMSCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-then-format checks, and the same messages, as validate and
                // onFocusChange.
                String phone = CommonUtils.formatNull(mTelePhone.getText().toString());
                if (CommonUtils.isNull(phone)) {
                    mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                    mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                    mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                } else if (!CommonUtils.isPhoneNumber(phone)) {
                    mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                    mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
                    mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                } else {
                    // The button is disabled before the request so repeated taps cannot send a
                    // second SMS. It is enabled again on a failed result, a request error or
                    // when the countdown ends.
                    mGetVerifySMSCode.setEnabled(false);

                    LoginManager.getInstance().getRegistSms(phone)
                            .compose(RxUtils.schedulersTransformer())
                            .compose(RxUtils.bindToLifecycle(getContext()))
                            .subscribe(model -> {
                                if (model.isSuccess()){
                                    mTvRetrievePsdMsg.setVisibility(View.GONE);
                                    // On success the button is restyled for the countdown. The end
                                    // branch of mRegistHandler restores the white background and
                                    // common_text color.
                                    mGetVerifySMSCode.setBackgroundColor(BindUserByPhoneFragment.this.mBindUserActivity.getResources().getColor(R.color.regist_smscode_background));
                                    mGetVerifySMSCode.setTextColor(BindUserByPhoneFragment.this.mBindUserActivity.getResources().getColor(R.color.white));

                                    // The first tick is handled at once, so the label changes to
                                    // 59 without waiting a second.
                                    mRegistHandler.sendEmptyMessage(0);
                                } else {
                                    mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                                    mTvRetrievePsdMsg.setText(model.getErrorMsg());
                                    mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                                    mGetVerifySMSCode.setEnabled(true);
                                }
                            }, error -> mGetVerifySMSCode.setEnabled(true));
                }
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindUserByPhoneFragment.this.validate()) {
                    BindUserByPhoneFragment.this.submitBindUser();
                }
            }
        });
        mTelePhone.setOnFocusChangeListener(this);
        mVerifySMSCode.setOnFocusChangeListener(this);
        mVerifySMSCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Turns next on once both fields have text. Nothing here turns it off again if a
                // field is cleared, and validate still rejects empty input.
                String verifyCode = BindUserByPhoneFragment.this.mVerifySMSCode.getText().toString();
                if (!CommonUtils.isNull(BindUserByPhoneFragment.this.mTelePhone.getText().toString())
                        && !CommonUtils.isNull(verifyCode)) {
                    mBtnNext.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Loaded before any listener can fire, because clicks and focus changes only happen after
        // the view is returned. The null check keeps one Animation across view recreations.
        if (mAnimatShake == null)
            mAnimatShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        return view;
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment. It is
     * created in a field initializer, so that thread is the one constructing the fragment.
     */
    private Handler mRegistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Trace: the tick at 60 shows 59 and schedules another, and so on down to the tick
                // at 2, which shows 1. The next tick finds 1, skips this branch and restores the
                // button. The label therefore reads 59 down to 1, one per second.
                if (mReSendTime > 1) {
                    mReSendTime--;
                    mGetVerifySMSCode.setText(String.format(DormeLorApplication.getContext().getResources().getString(R.string.mdba670348b77cc0165e0f4a9587f002a), (mReSendTime)));
                    mRegistHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    mReSendTime = 60;
                    mGetVerifySMSCode.setEnabled(true);
                    mGetVerifySMSCode.setBackgroundColor(mBindUserActivity.getResources().getColor(R.color.white));
                    mGetVerifySMSCode.setTextColor(mBindUserActivity.getResources().getColor(R.color.common_text));
                    mGetVerifySMSCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroyView() {
        // Drops any pending tick so the handler stops writing to views of a destroyed layout. The
        // counter is reset so a recreated view starts again from 60.
        mRegistHandler.removeCallbacksAndMessages(null);
        mReSendTime = 60;
        super.onDestroyView();
    }

    /**
     * Returns true only with a network connection and all three checks passing, tested in order:
     * phone empty, phone format, code empty. The first failure focuses its field and shows the
     * matching message. On success it writes the phone number to the activity.
     */
    private boolean validate() {
        boolean result = false;
        if (CommonUtils.isNetworkConnected(mBindUserActivity)) {
            phoneNum = CommonUtils.formatNull(mTelePhone.getText().toString());
            smsCode = mVerifySMSCode.getText().toString();
            if (CommonUtils.isNull(phoneNum)) {
                mTelePhone.requestFocus();
                this.showMsg(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));

            } else if (!CommonUtils.isPhoneNumber(phoneNum)) {
                mTelePhone.requestFocus();
                this.showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));

            } else if (CommonUtils.isNull(smsCode)) {
                mVerifySMSCode.requestFocus();
                this.showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
            } else {
                mTvRetrievePsdMsg.setVisibility(View.GONE);
                mBindUserActivity.phoneNumber = phoneNum;
                result = true;
            }

        } else {
            // Without a network only a toast appears. The inline message view is left as it was.
            ToastUtils.showShort(R.string.Setting_citydb_update_failed);
        }

        return result;
    }

    private void showMsg(String msg) {
        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
        mTvRetrievePsdMsg.setText(msg);
        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String phoneNumber = CommonUtils.formatNull(mTelePhone.getText().toString());
        String smsCode = mVerifySMSCode.getText().toString();

        switch (v.getId()) {
            case R.id.phonenumber:
                if(!hasFocus){
                    if (CommonUtils.isNull(phoneNumber)) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    }else if(!CommonUtils.isPhoneNumber(phoneNumber)){
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    }else {
                        mTvRetrievePsdMsg.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.verifysmscode:
                if(!hasFocus){
                    if (CommonUtils.isNull(smsCode)) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    }else {
                        mTvRetrievePsdMsg.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitBindUser() {
        // Hidden again by CallBackSuccess, CallBackFailure or on a request error.
        mBindUserActivity.showProgressDialog();

        LoginManager.getInstance().validateUser(phoneNum, smsCode, app_server_id)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(new Consumer<CloudBindUserInfo>() {
                    @Override
                    public void accept(CloudBindUserInfo bindUserInfo) throws Exception {
                        // A successful response is passed whole to the activity. A failed one goes
                        // to CallBackFailure.
                        if (bindUserInfo.isSuccess()) {
                            BindUserByPhoneFragment.this.CallBackSuccess(bindUserInfo);
                        } else {
                            BindUserByPhoneFragment.this.CallBackFailure(bindUserInfo);
                        }
                    }
                }, throwable -> mBindUserActivity.hiddenProgressDialog());
    }

    private void CallBackSuccess(CloudBindUserInfo bindUserInfo) {
        mBindUserActivity.hiddenProgressDialog();
        mBindUserActivity.handlerForResult(bindUserInfo);
    }

    private void CallBackFailure(BaseResultModel baseResultModel) {
        mBindUserActivity.hiddenProgressDialog();

        // The null check comes first, so a missing errorCode falls through to the toast. Code
        // "3013" instead sends null to handlerForResult and shows no toast.
        if (baseResultModel.errorCode != null && baseResultModel.errorCode.equals("3013")) {
            mBindUserActivity.handlerForResult(null);
            return;
        }

        ToastView toastView = new ToastView(mBindUserActivity, baseResultModel.errorMsg);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }

}
