/*
 * Collects a new phone number and an SMS code for changing the account's mobile number. The code
 * button checks the typed number and starts a 60-second resend countdown through a Handler that
 * re-posts itself. The text watcher enables the next button once both fields hold text. Pressing
 * it checks the network and the fields, then builds a request path from the user id, the number, a
 * key held in the code field's tag, and the code. When either field loses focus it is checked
 * again, and the shared error line is shown or hidden.
 */
package com.gardevik.dormelor.sections.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;

public class ResetPhoneNumber extends Fragment implements View.OnFocusChangeListener {


    private Animation mAnimatShake;
    private EditText mTelePhone;
    private EditText mVerifySMSCode;
    private Button mBtnNext;
    private TextView mGetVerifySMSCode;
    /**
     * Seconds left on the resend countdown; starts at 60 and is set back to 60 when it ends.
     */
    private int mReSendTime = 60;
    private TextView mTvRetrievePsdMsg;


    /**
     * Each what==0 message lowers the count and posts itself again after one second. From 60 the
     * label shows 59 down to 1, and the message after that restores the button and resets the
     * count. The restore step needs getActivity(), so it runs only while the fragment is added.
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
        // Clears pending countdown messages so none run after the fragment is destroyed.
        mRegistHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public ResetPhoneNumber() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before the listeners are attached, because initEvents uses the
        // fields initViews fills.
        View localView = inflater.inflate(R.layout.reset_phonenumber_inlclude, container, false);
        initViews(localView);
        initEvents();
        return localView;
    }

    public void initViews(View view) {
        mBtnNext = (Button) view.findViewById(R.id.btn_reset_next);
        mGetVerifySMSCode = (TextView) view.findViewById(R.id.GetPwdSMSVerifyCodeBtm);
        mTvRetrievePsdMsg = (TextView) view.findViewById(R.id.tv_regist_msg);
        mTelePhone = (EditText) view.findViewById(R.id.phonenumber);
        mVerifySMSCode = (EditText) view.findViewById(R.id.verifysmscode);
    }

    public void initEvents() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validate = validate();
                if (validate) {
                    doNext();
                }
            }
        });

        mGetVerifySMSCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // formatNull is applied before the checks, so the emptiness test sees its result
                // rather than the raw text.
                String phoneNumber = CommonUtils.formatNull(mTelePhone.getText().toString());
                //首先判断手机号是否为空，再判断手机号格式是否正确，有误则显示相关提示信息
                if (CommonUtils.isNull(phoneNumber)) {
                    //提示该手机号错误信息
                    mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                    mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                    mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                    //提示该手机号错误信息
                    mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                    mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
                    mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                } else {

                    // Only a number that passes both checks disables the button and starts the
                    // countdown; the button stays disabled until the handler restores it.
                    mGetVerifySMSCode.setEnabled(false);
                    mRegistHandler.sendEmptyMessage(0);

                }
            }
        });


        // Both fields share this fragment's onFocusChange, which tells them apart by view id.
        mTelePhone.setOnFocusChangeListener(this);
        mVerifySMSCode.setOnFocusChangeListener(this);
        mVerifySMSCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String code = mVerifySMSCode.getText().toString();
                // The button is only ever enabled here, never disabled, so clearing a field later
                // leaves it enabled; validate() still catches the empty field.
                if (!CommonUtils.isNull(mTelePhone.getText().toString()) && !CommonUtils.isNull(code)) {
                    mBtnNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        if (mAnimatShake == null) {
            mAnimatShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        }

    }

    /**
     * Returns true only with a network connection and, in this order, a non-empty number, a number
     * accepted by isPhoneNumber, and a non-empty code. The first failed check focuses its field,
     * shows its message and returns false. Without a network it shows a long toast and reads no
     * field.
     */
    private boolean validate() {
        boolean result = false;


        boolean networkConnected = CommonUtils.isNetworkConnected(getActivity());

        if (networkConnected) {
            // The number goes through formatNull but the code is read raw, so the two emptiness
            // checks see differently prepared text.
            String phoneNumber = CommonUtils.formatNull(mTelePhone.getText().toString());

            String code = mVerifySMSCode.getText().toString();


            if (CommonUtils.isNull(phoneNumber)) {
                mTelePhone.requestFocus();
                showMsg(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                return result;
            }
            if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                mTelePhone.requestFocus();
                showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
                return result;
            }
            if (CommonUtils.isNull(code)) {
                mVerifySMSCode.requestFocus();
                showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
                return result;
            }
            // Clears any earlier error once all checks pass.
            mTvRetrievePsdMsg.setVisibility(View.GONE);
            result = true;
        } else {
            ToastUtils.showLong(getActivity(), R.string.Setting_citydb_update_failed);
        }

        return result;
    }

    private void showMsg(String msg) {
        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
        mTvRetrievePsdMsg.setText(msg);
        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
    }


    // 当输入框失去焦点时校验其内容，有误则显示错误提示信息，否则隐藏提示
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        String phoneNumber = CommonUtils.formatNull(mTelePhone.getText().toString());

        String code = mVerifySMSCode.getText().toString();
        // Both values are read whichever field changed focus, though each case uses only its own;
        // gaining focus changes nothing.
        int vID = view.getId();
        switch (vID) {
            case R.id.phonenumber:
                if (!hasFocus) {
                    if (CommonUtils.isNull(phoneNumber)) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                        mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                        mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
                        mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                    } else {
                        // The error line is shared, so a valid number hides it even if it was
                        // showing a message about the code field.
                        mTvRetrievePsdMsg.setVisibility(View.GONE);
                    }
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
                break;
            default:
                break;

        }


    }

    /**
     * Builds a path of the form /user/mobile/<user
     * id>?mobile=<number>&key=<tag>&verifyCode=<code>, appending the field text as typed with no
     * URL encoding.
     */
    private void doNext() {

        StringBuilder sb = new StringBuilder();

        sb.append("/user/mobile").append("/").append(DormeLorApplication.getUserId_2());
        sb.append("?").append("mobile=").append(mTelePhone.getText().toString());
        // The key comes from the code field's tag, and toString() is called on it, so the tag must
        // be set before next is pressed.
        sb.append("&").append("key=").append(mVerifySMSCode.getTag().toString());
        sb.append("&").append("verifyCode=").append(mVerifySMSCode.getText().toString());

    }
}
