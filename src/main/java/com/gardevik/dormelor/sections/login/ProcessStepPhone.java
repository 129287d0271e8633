/*
 * Serves as the phone-number and SMS-code page of the reset flow. Tapping the code button checks
 * the number, disables the button and asks CloudTService for a code. On success a Handler
 * countdown starts and later re-enables the button; on failure the button is enabled at once.
 * validate checks the number and code locally and saves the number in the activity. doNext then
 * sends the code to the server and, if it is accepted, clears the change flag and calls the
 * activity's onNextAction. Errors appear in one inline message view with a shake animation; only
 * the offline case uses a toast.
 */
package com.gardevik.dormelor.sections.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.utils.CommonUtils;

/**
 * 重置密码_输入手机号码,获取短信验证码
 */
public class ProcessStepPhone extends ProcessStep implements
      View.OnFocusChangeListener {
   // 重发
   private static final int MODIFY_PHONE_SECOND = 0X02;// 消息id
   /**
    * Seconds left before a new code may be requested; set back to 60 when the countdown ends.
    */
   private int mReSendTime = 60;// 间隔时间
   private TextView mGetVerifySMSCode, mTvRetrievePsdMsg;
   private EditText mTelePhone;
   private EditText mVerifySMSCode;
   private Button mBtnNext;
   // 动画
   private Animation mAnimatShake;
   /**
    * True while the entered code still needs server verification; cleared on successful
    * verification and set again by clearSMSCode.
    */
   private boolean mIsChange = true;

   /**
    * 动画轮询,用来设置"获取短信验证码" 的显示
    */
   private Handler mRegistHandler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
         // Each what-0 message is one countdown tick. Example: starting at 60, the first tick
         // shows 59 and schedules the next one a second later. Ticks continue down to showing 1,
         // then the tick that finds 1 restores 60, the normal colours and text, and enables the
         // button, about 59 seconds after the code was sent.
         if (msg.what == 0) {
            if (mReSendTime > 1) {
               mReSendTime--;
               mGetVerifySMSCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.mdba670348b77cc0165e0f4a9587f002a) + mReSendTime + ")");
               mRegistHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
               mReSendTime = 60;
               mGetVerifySMSCode.setEnabled(true);
               mGetVerifySMSCode.setBackgroundColor(mActivity.getResources()
                     .getColor(R.color.white));
               mGetVerifySMSCode.setTextColor(mActivity.getResources().getColor(
                     R.color.common_text));
               mGetVerifySMSCode.setText(DormeLorApplication.getContext().getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f));
            }
         }
         super.handleMessage(msg);
      }
   };

   public ProcessStepPhone(ProcessResetPsdActivity activity, View view) {
      super(activity, view);
   }

   /**
    * 初始化界面
    */
   @Override
   public void initViews() {
      mBtnNext = (Button) findViewById(R.id.btn_reset_next);
      mGetVerifySMSCode = (TextView) findViewById(R.id.GetPwdSMSVerifyCodeBtm);
      mTvRetrievePsdMsg = (TextView) findViewById(R.id.tv_regist_msg);
      mTelePhone = (EditText) findViewById(R.id.phonenumber);
      mVerifySMSCode = (EditText) findViewById(R.id.verifysmscode);
   }

   /**
    * 初始化界面事件
    */
   @Override
   public void initEvents() {
      mGetVerifySMSCode.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            String phonenumber = CommonUtils.formatNull(mTelePhone.getText()
                  .toString());

            // Runs the same phone checks as validate before any request, so an empty or malformed
            // number does not reach the server from this button.
            if (CommonUtils.isNull(phonenumber)) {// 判断手机号码是否为空
               mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
               mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
               mTvRetrievePsdMsg.startAnimation(mAnimatShake);
            } else if (!CommonUtils.isPhoneNumber(phonenumber)) {// 判断手机号码格式是否正确
               mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
               mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
               mTvRetrievePsdMsg.startAnimation(mAnimatShake);
            } else {
               // 防止快速点击,按钮不可用
               mGetVerifySMSCode.setEnabled(false);
               // Failure re-enables the button; after success it stays disabled until the
               // countdown ends.
               CloudTService.getSMSCode(mActivity.httpService, phonenumber, "reset", new CloudTService.ServiceCallback0() {
                  @Override
                  public void onResponse() {
                     // Success hides any earlier error, switches the button to the countdown
                     // colours and sends the first tick immediately.
                     mTvRetrievePsdMsg.setVisibility(View.GONE);
                     mGetVerifySMSCode.setBackgroundColor(mActivity.getResources().getColor(R.color.regist_smscode_background));
                     mGetVerifySMSCode.setTextColor(mActivity.getResources().getColor(R.color.white));
                     mRegistHandler.sendEmptyMessage(0);
                  }

                  @Override
                  public void onFailure(Throwable throwable) {
                     mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                     // The throwable's message is shown as the inline error.
                     mTvRetrievePsdMsg.setText(throwable.getMessage());
                     mTvRetrievePsdMsg.startAnimation(mAnimatShake);
                     mGetVerifySMSCode.setEnabled(true);
                  }
               });
            }
         }
      });
      mTelePhone.setOnFocusChangeListener(this);
      mVerifySMSCode.setOnFocusChangeListener(this);
      // Enables next once both fields are non-empty after an edit of the code field; edits to the
      // phone field alone do not run this check.
      mVerifySMSCode.addTextChangedListener(new TextWatcher() {

         @Override
         public void onTextChanged(CharSequence s, int start, int before,
                                   int count) {
            String strTel = mTelePhone.getText().toString();
            String strVerifysmscode = mVerifySMSCode.getText().toString();
            if (!CommonUtils.isNull(strTel) && !CommonUtils.isNull(strVerifysmscode)) {
               mBtnNext.setEnabled(true);
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                                       int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });

      // Loaded here because this runs inside the superclass constructor, where a field initializer
      // would not yet have run; the handlers that use it fire only later.
      if (mAnimatShake == null)
         mAnimatShake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
   }

   /**
    * 校验手机号码和短信验证码
    */
   @Override
   public boolean validate() {
      // Checks run in order (number empty, number format, code empty) and stop at the first
      // failure, focusing the field at fault. The code itself is verified only later, by doNext.
      if (CommonUtils.isNetworkConnected(mContext)) {
         String phonenumber = CommonUtils.formatNull(mTelePhone.getText()
               .toString());
         String strVerifySMSCode = mVerifySMSCode.getText().toString();
         if (CommonUtils.isNull(phonenumber)) {
            mTelePhone.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
            return false;
         } else if (!CommonUtils.isPhoneNumber(phonenumber)) {
            mTelePhone.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
            return false;
         } else if (CommonUtils.isNull(strVerifySMSCode)) {
            mVerifySMSCode.requestFocus();
            showMsg(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
            return false;
         }
         mTvRetrievePsdMsg.setVisibility(View.GONE);
         // Stored only after all checks pass; the password page displays it.
         mActivity.phoneNumber = phonenumber;
         return true;
      } else {
         // Offline is reported as a toast, not in the inline message view.
         showShortToast(R.string.Setting_citydb_update_failed);
         return false;
      }
   }

   private void showMsg(String msg) {
      mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
      mTvRetrievePsdMsg.setText(msg);
      mTvRetrievePsdMsg.startAnimation(mAnimatShake);
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      // Both values are read on every focus change, but only the field losing focus is checked,
      // and a passing check hides the message.
      String phonenumber = CommonUtils.formatNull(mTelePhone.getText()
            .toString());
      String strVerifySMSCode = mVerifySMSCode.getText().toString();
      switch (v.getId()) {
         case R.id.phonenumber:
            if (hasFocus == false) {
               if (CommonUtils.isNull(phonenumber)) {
                  mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                  mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma8ead34770b7c2f19843979542717201));
                  mTvRetrievePsdMsg.startAnimation(mAnimatShake);
               } else if (!CommonUtils.isPhoneNumber(phonenumber)) {
                  mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                  mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m168f683203bbbf3572cea2754bb63a9f));
                  mTvRetrievePsdMsg.startAnimation(mAnimatShake);
               } else {
                  mTvRetrievePsdMsg.setVisibility(View.GONE);
               }
            }
            break;
         case R.id.verifysmscode:
            if (hasFocus == false) {
               if (CommonUtils.isNull(strVerifySMSCode)) {
                  mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                  mTvRetrievePsdMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m421c83a3fd46cc1a00477dafa1ef0177));
                  mTvRetrievePsdMsg.startAnimation(mAnimatShake);
               } else {
                  mTvRetrievePsdMsg.setVisibility(View.GONE);
               }
            }
            break;
      }
   }

   @Override
   public void doNext() {
      // Asynchronous: the step advances only from onResponse. A wrong code leaves mIsChange true,
      // so the next click sends another verification.
      String strVerifySMSCode = mVerifySMSCode.getText().toString();
      // 根据短信验证码,验证是否正确
      CloudTService.verifyCode(mActivity.httpService,
            strVerifySMSCode,
            new CloudTService.ServiceCallback0() {
               @Override
               public void onResponse() {
                  // Cleared before notifying, so the flag already reads false when the activity
                  // moves on; the listener here is the activity.
                  mIsChange = false;
                  mTvRetrievePsdMsg.setVisibility(View.GONE);
                  mOnNextActionListener.onNextAction();
               }

               @Override
               public void onFailure(Throwable throwable) {
                  mTvRetrievePsdMsg.setVisibility(View.VISIBLE);
                  mTvRetrievePsdMsg.setText(throwable.getMessage());
                  mTvRetrievePsdMsg.startAnimation(mAnimatShake);
               }
            });

   }

   @Override
   public boolean isChange() {
      return mIsChange;
   }

   /**
    * Called by the activity on return to this page, so going forward again requires entering and
    * verifying a code anew.
    */
   public void clearSMSCode() {
      mVerifySMSCode.setText("");
      mIsChange = true;
   }
}
